/*
 * Holds one mutable, nullable message, initialised to an empty string.
 */
package com.talnenia.connect.admin.model.content

data class RespCreateVideoClass(
    var message:String?=""
)
