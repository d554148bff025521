/*
 * Selects content by batch id, with folderFilter set to 1 unless the caller overrides it.
 */
package com.talnenia.connect.model.content

data class ReqBatchWiseContent(var batchId: String? =null,
                               var folderFilter: Int? = 1)
