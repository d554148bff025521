/*
 * Add-to-cart request carrying a list of item strings, which may be null.
 */
package com.talnenia.connect.model.marketplace

data class ReqAddToCart(val items: List<String>?)
