/*
 * Holds a single nullable message field with no SerializedName annotation.
 */
package com.talnenia.connect.admin.model.zoom

data class RespUpdateZoomMeeting(
    val message: String? = null
)
