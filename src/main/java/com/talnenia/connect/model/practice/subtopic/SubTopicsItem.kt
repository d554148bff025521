/*
 * Holds an optional name and _id, each defaulting to null.
 */
package com.talnenia.connect.model.practice.subtopic

data class SubTopicsItem(
    val name: String? = null,
    val _id: String? = null
)
