/*
 * Holds only a message string, which stays null when none is given.
 */
package com.talnenia.connect.admin.model.batch

data class RespApprovePendingStudents(
    val message: String? = null
)
