/*
 * Holds one nullable present flag, which is null when not given.
 */
package com.talnenia.connect.model

data class AttendanceItem(
        val present: Boolean? = null
)
