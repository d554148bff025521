/*
 * Wraps a single message whose default is empty, though null is allowed.
 */
package com.talnenia.connect.admin.model.content

data class RespCreateVideoSection(
    var message:String?=""
)
