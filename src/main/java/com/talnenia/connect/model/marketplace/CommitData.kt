/*
 * Links a cart and item to a user and organisation, with address, amount, progress, status and
 * content status.
 */
package com.talnenia.connect.model.marketplace

data class CommitData(
    val address: Address,
    val amount: Double,
    val cartId: String,
    val content_status: ContentStatus,
    val created_at: String,
    val exp_date: String,
    val id: String,
    val item_id: String,
    val orgId: String,
    val progress: Int,
    val status: String,
    val userId: String
)
