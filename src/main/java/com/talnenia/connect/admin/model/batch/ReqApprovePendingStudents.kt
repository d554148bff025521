/*
 * Pairs a list of userId values with one orgId; both default to null.
 */
package com.talnenia.connect.admin.model.batch

data class ReqApprovePendingStudents(
    var userId: List<String>?=null,
    var orgId: String?=null,

)
