package com.talnenia.connect.model.marketplace

/**
 * Both fields are nullable, so either one may be absent.
 */
data class CreatedAt(
    val I: Int?,
    val T: Int?
)
