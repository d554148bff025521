/*
 * Holds only a message string, which stays null when none is given.
 */
package com.talnenia.connect.admin.model.batch

data class RespAddStudent(
    val message: String? = null
)
