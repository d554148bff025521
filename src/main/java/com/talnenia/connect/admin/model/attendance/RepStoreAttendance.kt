/*
 * Wraps one optional message string, which stays null unless a value is given.
 */
package com.talnenia.connect.admin.model.attendance

data class RepStoreAttendance(

	val message: String? = null
)
