/*
 * Holds the message returned after changing a student's password.
 */
package com.talnenia.connect.admin.model.batch

data class RespChangeStudentPassword(
    var message: String? = ""
)
