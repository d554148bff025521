/*
 * Holds an optional name and _id, each defaulting to null.
 */
package com.talnenia.connect.model.practice.chapter

data class ChaptersItem(
    val name: String? = null,
    val _id: String? = null
)
