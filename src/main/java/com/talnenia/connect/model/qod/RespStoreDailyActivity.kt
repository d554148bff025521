/*
 * Carries one optional message, which stays null when none is given.
 */
package com.talnenia.connect.model.qod

data class RespStoreDailyActivity(

	val message: String? = null
)
