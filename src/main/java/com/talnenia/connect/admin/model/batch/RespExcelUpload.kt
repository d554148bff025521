/*
 * Carries one mutable message that starts as an empty string but may still be set to null.
 */
package com.talnenia.connect.admin.model.batch

data class RespExcelUpload(
    var message: String? = ""
)
