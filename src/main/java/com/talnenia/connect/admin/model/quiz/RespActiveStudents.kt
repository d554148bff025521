/*
 * Response holding a list of users; users defaults to null rather than an empty list.
 */
package com.talnenia.connect.admin.model.quiz

data class RespActiveStudents(
	val users: List<UsersItem>? = null
)
