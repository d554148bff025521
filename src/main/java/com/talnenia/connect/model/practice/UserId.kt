/*
 * Groups nullable name, Extras and _id fields, each null by default.
 */
package com.talnenia.connect.model.practice

data class UserId(
    val name: String? = null,
    val extras: Extras? = null,
    val _id: String? = null
)
