/*
 * Request body carrying only an orgId, null unless set.
 */
package com.talnenia.connect.admin.model.enquiry

data class ReqFetchEnquiry(
    var orgId: String? = null
)
