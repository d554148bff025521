/*
 * Holds an optional name, Extras and id; each defaults to null, so every field may be omitted.
 */
package com.talnenia.connect.model.follow

data class Byy(
        val name: String? = null,
        val extras: Extras? = null,
        val _id: String? = null
)
