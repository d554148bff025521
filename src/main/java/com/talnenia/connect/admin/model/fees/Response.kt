/*
 * Holds one fee record; deletedAt is typed Any, so callers must check its runtime type.
 */
package com.talnenia.connect.admin.model.fees

data class Response(
    val _id: String,
    val amount: Int,
    val batchId: BatchId,
    val deletedAt: Any,
    val description: String,
    val paymentDate: String,
    val paymentType: String,
    val reminderDate: String,
    val status: Boolean
)
