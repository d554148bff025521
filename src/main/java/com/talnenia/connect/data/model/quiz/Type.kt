/*
 * Holds two mutable strings with empty defaults, and is Serializable so instances can be
 * serialized as Java objects.
 */
package com.talnenia.connect.data.model.quiz

import java.io.Serializable

data class Type(
    var pBody: String = "",
    var pCount: String = ""
): Serializable
