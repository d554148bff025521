/*
 * Wraps a nullable list of Item, so callers must handle null.
 */
package com.talnenia.connect.model.marketplace

data class Data(
    val items: List<Item>?
)
