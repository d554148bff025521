/*
 * Response holding batchId and orgId as nullable read-only strings, defaulting to null.
 */
package com.talnenia.connect.model.selfonboarding

data class RespCodeValidity(
    val batchId: String? = null,
    val orgId: String? = null
)
