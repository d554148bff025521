/*
 * Pairs a student id with an orgId; both default to null.
 */
package com.talnenia.connect.admin.model.fees

data class ReqIndividualFees(
    var studentId: String? = null,
    var orgId: String? = null,
)
