/*
 * Carries total and present counts with a batch name and id, all nullable.
 */
package com.talnenia.connect.model.attendance

data class RespAttendanceBatch(
    val total: Int? = null,
    val present: Int? = null,
    val batch: String? = null,
    val batchId: String? = null
)
