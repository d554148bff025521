/*
 * Groups a nullable id and name with a mutable ArrayList of Content, which copy() shares rather
 * than duplicates.
 */
package com.talnenia.connect.model.marketplace

import java.util.ArrayList

data class Section(
    val _id: String?,
    val contents: ArrayList<Content>,
    val name: String?
)
