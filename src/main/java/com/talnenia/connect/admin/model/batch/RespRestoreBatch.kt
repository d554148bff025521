/*
 * Holds one read-only message that stays null unless it is passed to the constructor.
 */
package com.talnenia.connect.admin.model.batch

data class RespRestoreBatch(

	val message: String? = null
)
