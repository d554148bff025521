/*
 * A pair of nullable strings for a user's name and phone.
 */
package com.talnenia.connect.admin.model.zoom

/**
 * Has no SerializedName annotations, unlike the other annotated models.
 */
data class RespStudentsAttendanceList(
    val userName: String? = null,
    val phone: String? = null
)
