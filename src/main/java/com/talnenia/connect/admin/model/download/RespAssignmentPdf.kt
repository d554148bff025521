/*
 * Holds one optional message read from the "message" key, null when absent.
 */
package com.talnenia.connect.admin.model.download

import com.google.gson.annotations.SerializedName

data class RespAssignmentPdf(
    @SerializedName("message")
    val message: String? = null

)
