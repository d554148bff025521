package com.talnenia.connect.model.follow

/**
 * Holds one read-only message that is null when absent; copy() builds changed instances.
 */
data class RespAccept(
    val message: String? = null
)
