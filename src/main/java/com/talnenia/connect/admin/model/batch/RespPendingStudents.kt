/*
 * Wraps a nullable UsersItem list that is null by default, the same shape as RespFacultyInBatch.
 */
package com.talnenia.connect.admin.model.batch

data class RespPendingStudents(

	val users: List<UsersItem>? = null
)
