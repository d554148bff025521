/*
 * Describes a recursive content tree; each node lists its child nodes in contents.
 */
package com.talnenia.connect.model.marketplace

import java.util.ArrayList

data class Content(
    val _id: String,
    val contents:ArrayList<Content>,
    val extras: Extras,
    val isLocked: Boolean,
    val name: String,
    val type: String,
    val progress:Int
)
