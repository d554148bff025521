/*
 * Holds one nullable message, which defaults to an empty string rather than null.
 */
package com.talnenia.connect.admin.model.enquiry

data class RespDeleteEnquiry(
    var message: String? = ""
)
