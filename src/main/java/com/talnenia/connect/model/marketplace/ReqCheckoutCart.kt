/*
 * Checkout request that wraps one required, non-nullable Address.
 */
package com.talnenia.connect.model.marketplace

data class ReqCheckoutCart(val address: Address)
