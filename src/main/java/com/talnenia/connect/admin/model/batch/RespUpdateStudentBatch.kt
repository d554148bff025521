/*
 * Holds one mutable message that starts empty but accepts null.
 */
package com.talnenia.connect.admin.model.batch

data class RespUpdateStudentBatch(
    var message: String? = ""
)
