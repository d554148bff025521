/*
 * Immutable cart record that nests one AddToCartAddress and an AddToCartItem list next to amounts,
 * identifiers and payment fields.
 */
package com.talnenia.connect.model.marketplace

/**
 * Every property is non-null, so each must be supplied when constructing.
 */
data class AddToCartData(
    val address: AddToCartAddress,
    val convenience_fee: Double,
    val id: String,
    val items: List<AddToCartItem>,
    val orderId: String,
    val orgId: String,
    val payable: Double,
    val razorpay_payment_id: String,
    val razorpay_signature: String,
    val state: String,
    val userId: String,
    val value: Int
)
