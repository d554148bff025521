/*
 * Holds one mutable nullable message with no serialized-name annotation and a non-null default.
 */
package com.talnenia.connect.admin.model.assignment

data class RespDeleteStudentAttachment(
	var message: String? = ""
)
