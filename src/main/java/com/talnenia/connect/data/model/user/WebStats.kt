/*
 * Mutable holder for optional marks and speed, both null until set.
 */
package com.talnenia.connect.data.model.user

data class WebStats(
        var marks: Int? = null,
        var speed: Double? = null
)
