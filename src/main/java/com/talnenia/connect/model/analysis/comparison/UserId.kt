/*
 * Pairs a name with an id, both nullable and defaulting to null.
 */
package com.talnenia.connect.model.analysis.comparison

data class UserId(
    val name: String? = null,
    val id: String? = null,
)
