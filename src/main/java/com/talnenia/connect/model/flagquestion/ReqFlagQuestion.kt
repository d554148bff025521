/*
 * Mutable request data that flags one item by its id and type, with a comment.
 */
package com.talnenia.connect.model.flagquestion

data class ReqFlagQuestion(
    var flagableId: String? = null,
    var flagableType: String? = null,
    var comment: String? = null,
    var orgId: String? = null,
    var status: Boolean? = null
)
