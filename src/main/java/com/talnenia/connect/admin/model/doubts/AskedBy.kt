/*
 * Author details nested in Data.askedBy; JSON keys match the property names.
 */
package com.talnenia.connect.admin.model.doubts

data class AskedBy(
    val avatar: String,
    val name: String
)
