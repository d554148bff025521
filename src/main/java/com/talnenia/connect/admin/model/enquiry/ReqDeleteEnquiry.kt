package com.talnenia.connect.admin.model.enquiry

/**
 * The list defaults to empty rather than null.
 */
data class ReqDeleteEnquiry(
    var enquires: List<String?>? = emptyList()
)
