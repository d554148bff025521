/*
 * Pairs an id with a name; two items are equal only when both strings match.
 */
package com.talnenia.connect.admin.model.doubts

data class FilterItem(
    val id: String,
    val name: String
)
