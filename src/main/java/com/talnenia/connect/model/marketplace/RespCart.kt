/*
 * Pairs a non-null CartData payload with a message string in one immutable value.
 */
package com.talnenia.connect.model.marketplace

data class RespCart(
    val `data`: CartData,
    val message: String
)
