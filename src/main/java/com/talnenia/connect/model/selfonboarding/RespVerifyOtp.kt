/*
 * Holds an optional message and type, and each is null when not supplied.
 */
package com.talnenia.connect.model.selfonboarding

data class RespVerifyOtp(
    val message: String? = null,
    val type: String? = null
)
