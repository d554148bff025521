/*
 * Groups two Boolean flags, an id string, a message and a Double progress value.
 */
package com.talnenia.connect.model.marketplace

data class RespContentProgress(
    val has_review: Boolean,
    val inv_id: String,
    val message: String,
    val progress: Double,
    val show_popup: Boolean
)
