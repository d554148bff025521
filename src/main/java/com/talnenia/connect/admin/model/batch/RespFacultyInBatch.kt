/*
 * Wraps a nullable UsersItem list that stays null unless supplied, so callers must check it before
 * iterating.
 */
package com.talnenia.connect.admin.model.batch

data class RespFacultyInBatch(

	val users: List<UsersItem>? = null
)
