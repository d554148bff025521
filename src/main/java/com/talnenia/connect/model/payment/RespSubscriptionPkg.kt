/*
 * Holds an amount, validity, id and title, each nullable with a null default.
 */
package com.talnenia.connect.model.payment

data class RespSubscriptionPkg(
    val amount: Int? = null,
    val validity: Int? = null,
    val _id: String? = null,
    val title: String? = null
)
