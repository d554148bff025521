/*
 * Groups a cart's address, item list, payment identifiers and amounts; payable is the only
 * nullable field.
 */
package com.talnenia.connect.model.marketplace

data class CartData(
    val address: Address,
    val convenience_fee: Double,
    val id: String,
    val items: List<ItemCart>,
    val orderId: String,
    val orgId: String,
    val payable: Double?,
    val razorpay_payment_id: String,
    val razorpay_signature: String,
    val state: String,
    val userId: String,
    val value: Int
)
