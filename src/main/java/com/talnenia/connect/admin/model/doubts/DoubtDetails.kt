/*
 * Pairs a Data payload with a message string in one value.
 */
package com.talnenia.connect.admin.model.doubts

data class DoubtDetails(
    val data: Data,
    val message: String
)
