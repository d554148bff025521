/*
 * Bundles an enquiry's fields in one mutable holder; each is a nullable var defaulting to null, so
 * it can be filled piecemeal.
 */
package com.talnenia.connect.admin.model.enquiry

data class ReqStoreEnquiry(
    var enquiryType: String? = null,
    var comments: String? = null,
    var details: Detail? = null,
    var enquiry: String? = null,
    var orgId: String? = null,
    var status: Int? = null
)
