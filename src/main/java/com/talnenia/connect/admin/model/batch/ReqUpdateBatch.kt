/*
 * Holds a batch name, batch id and public flag, each nullable and null by default.
 */
package com.talnenia.connect.admin.model.batch

data class ReqUpdateBatch(
    var name: String? = null,
    var batchId: String? = null,
    var isPublic: Boolean? = null
)
