/*
 * Holds a non-null list of CommitData entries plus a message string.
 */
package com.talnenia.connect.model.marketplace

data class RespCommitCart(
    val `data`: List<CommitData>,
    val message: String
)
