/*
 * Groups several leads under one orgId so they go in a single request.
 */
package com.talnenia.connect.admin.model.leads

data class ReqAddMultipleLeads(
    var leadArray: List<LeadArray>? = emptyList(),
    var orgId: String? = ""
) {
    /**
     * Without a SerializedName, Gson uses the capitalised key LeadType here.
     */
    data class LeadArray(
        var LeadType: String? = "",
        var contact:  String? = "",
        var course :  List<String>? = emptyList(),
        var name:     String? = ""
    )
}
