/*
 * Read-only response model wrapping one optional Product, which stays null when absent.
 */
package com.talnenia.connect.model.market

data class RespRecomendedProd (
        val product : Product? = null
        )
