/*
 * Holds a nullable Data payload and a nullable message, so callers must null-check both.
 */
package com.talnenia.connect.model.marketplace

data class RespMyCourse(
    val `data`: Data?,
    val message: String?
)
