/*
 * Read-only response model carrying a single nullable message that defaults to null.
 */
package com.talnenia.connect.model.market

data class RespStoreCallback(
    val message: String? = null
)
