/*
 * Immutable holder of an optional name and id, both defaulting to null.
 */
package com.talnenia.connect.model.follow

data class By(
        val name: String? = null,
        val _id: String? = null
)
