/*
 * A mutable metadata holder for a stored file. Every field is nullable except isDownloadable,
 * which defaults to false.
 */
package com.talnenia.connect.admin.model.content

data class StoreFileItem(
    var size: String? = null,
    var name: String? = null,
    var contentType: String? = null,
    var orgId: String? = null,
    var url: String? = null,
    var isDownloadable: Boolean = false
)
