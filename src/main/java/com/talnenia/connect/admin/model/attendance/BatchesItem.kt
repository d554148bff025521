/*
 * Without annotations, Gson matches keys to these names as written, _id included.
 */
package com.talnenia.connect.admin.model.attendance

data class BatchesItem(
    var name: String? = null,
    var _id: String? = null,
    val deletedAt: Any? = null
)
