/*
 * Holds a postal address as five required, non-nullable strings.
 */
package com.talnenia.connect.model.marketplace

data class Address(
    val city: String,
    val line_1: String,
    val line_2: String,
    val pin_code: String,
    val state: String
)
