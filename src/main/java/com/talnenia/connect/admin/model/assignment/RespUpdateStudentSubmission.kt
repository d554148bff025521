/*
 * Holds one message string, defaulting to empty and keyed by its property name.
 */
package com.talnenia.connect.admin.model.assignment

data class RespUpdateStudentSubmission(
    var message: String? =""
)
