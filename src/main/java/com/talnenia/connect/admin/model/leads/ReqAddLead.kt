/*
 * Request fields for adding one lead, each defaulting to an empty string or list.
 */
package com.talnenia.connect.admin.model.leads

data class ReqAddLead(
    var leadType: String? = "",
    var contact: String? = "",
    var course : List<String>? = emptyList(),
    var name: String? = "",
    var orgId: String? = ""
)
