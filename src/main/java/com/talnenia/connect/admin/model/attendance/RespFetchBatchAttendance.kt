/*
 * Pairs one date with a list of per-user rows. Unlike the null-defaulting models beside it, every
 * field here starts as an empty string, false or an empty list.
 */
package com.talnenia.connect.admin.model.attendance

data class RespFetchBatchAttendance(
    var date: String? = "",
    var userDetails: List<UserDetail>? = listOf()
) {
    /**
     * Each row repeats a date of its own next to the outer one.
     */
    data class UserDetail(
        var _id: String? = "",
        var date: String? = "",
        var present: Boolean? = false,
        var userId: String? = ""
    )
}
