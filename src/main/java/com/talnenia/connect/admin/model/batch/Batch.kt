/*
 * Holds a batch's identifier and name, each nullable but defaulting to an empty string.
 */
package com.talnenia.connect.admin.model.batch

data class Batch(
    var _id : String? = "",
    var name : String? = ""
)
