/*
 * Collects an organisation's feedback answers: text ratings, a list of chosen descriptors, a free
 * comment and an integer recommend score defaulting to zero.
 */
package com.talnenia.connect.admin.model.feedback

data class ReqAdminFeedback(
    var comment: String? = "",
    var describe: List<String>? = emptyList(),
    var howLongCustomer: String? = "",
    var meetNeeds: String? = "",
    var orgId: String? = "",
    var quality: String? = "",
    var recommend: Int? = 0,
    var responsive: String? = "",
    var satisfaction: String? = "",
    var valueForMoney: String? = "",
)
