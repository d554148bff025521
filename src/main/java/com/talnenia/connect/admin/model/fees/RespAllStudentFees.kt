/*
 * A list of per-student entries, each with an id, a name and a nullable response list.
 */
package com.talnenia.connect.admin.model.fees

class RespAllStudentFees : ArrayList<RespAllStudentFeesItem>()

data class RespAllStudentFeesItem(
    val response: List<Response>?,
    val userId: String,
    val userName: String
)
