/*
 * Gson binds the JSON "message" key to message, which defaults to null.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class RespSendIndividualNotification(
    @SerializedName("message")
    val message: String? = null
)
