/*
 * Holds one optional message string, which is null unless a value is supplied.
 */
package com.talnenia.connect.model.selfonboarding

data class RespSelfRegister(
    val message: String? = null
)
