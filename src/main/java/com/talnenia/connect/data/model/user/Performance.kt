/*
 * Pairs a subject name with an integer percentile; both properties are mutable.
 */
package com.talnenia.connect.data.model.user

data class Performance(
    var subject: String = "",
    var percentile:Int = 0
)
