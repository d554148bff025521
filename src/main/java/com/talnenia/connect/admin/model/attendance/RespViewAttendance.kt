/*
 * Holds a read-only date and UserDetailsItem list, both null when absent, unlike
 * RespFetchBatchAttendance's empty defaults.
 */
package com.talnenia.connect.admin.model.attendance

data class RespViewAttendance(
    val date: String? = null,
    val userDetails: List<UserDetailsItem>? = null
)
