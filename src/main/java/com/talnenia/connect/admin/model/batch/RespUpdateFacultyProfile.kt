/*
 * Holds one read-only message that is null when the constructor receives no value.
 */
package com.talnenia.connect.admin.model.batch

data class RespUpdateFacultyProfile(

	val message: String? = null
)
