/*
 * Read-only response model holding one optional message, which is null when not supplied.
 */
package com.talnenia.connect.model.market

data class RespCartRemove (
    val message : String? = null
        )
