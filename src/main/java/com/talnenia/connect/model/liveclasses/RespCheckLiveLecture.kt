/*
 * Live-lecture check reply, Serializable for Java object serialization; all fields default to
 * null.
 */
package com.talnenia.connect.model.liveclasses

import java.io.Serializable

data class RespCheckLiveLecture(
    val amount: Int? = null,
    val message: String? = null,
    val razorpayOrderId: String? = null,
    val transactionId: String? = null
) : Serializable
