/*
 * Response holding a single nullable message string, null when absent.
 */
package com.talnenia.connect.model.follow

data class RespFollowuser(
    val message: String? = null
)
