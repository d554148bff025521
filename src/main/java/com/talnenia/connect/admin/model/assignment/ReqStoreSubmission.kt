/*
 * Request body for a submission with nested attachment records; the defaults keep every field
 * non-null, starting empty.
 */
package com.talnenia.connect.admin.model.assignment

data class ReqStoreSubmission(
    var assignmentId: String = "",
    var attachements: List<Attachement> = listOf(),
    var orgId: String = ""
) {
    data class Attachement(
        var name: String = "",
        var orgId: String = "",
        var size: String = "",
        var url : String = ""
    )
}
