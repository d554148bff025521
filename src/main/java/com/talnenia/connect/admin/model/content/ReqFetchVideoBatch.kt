/*
 * Wraps one nullable, mutable batch id that callers can reassign.
 */
package com.talnenia.connect.admin.model.content

data class ReqFetchVideoBatch(var batchId: String? = "")
