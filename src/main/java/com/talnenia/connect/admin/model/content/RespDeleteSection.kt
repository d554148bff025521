/*
 * Holds a mutable message field whose starting value is an empty string.
 */
package com.talnenia.connect.admin.model.content

data class RespDeleteSection(
    var message:String?=""
)
