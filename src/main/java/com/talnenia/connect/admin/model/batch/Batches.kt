/*
 * Holds a fuller batch record in mutable nullable properties; strings default to empty, lists to
 * empty lists, booleans to false, and deletedAt to a non-null plain object.
 */
package com.talnenia.connect.admin.model.batch

data class Batches(
    var __v: Int? = 0,
    var _id: String? = "",
    var batchCode: String? = "",
    var content: List<Any?>? = listOf(),
    var courseOffered: List<String?>? = listOf(),
    var created_at: String? = "",
    var deletedAt: Any? = Any(),
    var instantApprove: Boolean? = false,
    var isPublic: Boolean? = false,
    var name: String? = "",
    var quizzes: List<Quizzes?>? = listOf(),
    var startedAt: String? = "",
    var updated_at: String? = "",
    var users: String? = ""
)
