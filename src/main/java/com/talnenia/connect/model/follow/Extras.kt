/*
 * Wraps a single optional avatar string, which stays null unless one is given.
 */
package com.talnenia.connect.model.follow

data class Extras(
        val avatar: String? = null
)
