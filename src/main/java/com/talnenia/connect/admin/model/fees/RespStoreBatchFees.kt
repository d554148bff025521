/*
 * A response holding one nullable messages field. It has no SerializedName, so Gson matches the
 * property name.
 */
package com.talnenia.connect.admin.model.fees

data class RespStoreBatchFees(
    val messages: String? = null
)
