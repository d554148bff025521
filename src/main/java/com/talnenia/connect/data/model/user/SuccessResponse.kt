/*
 * Carries a reply's message and questionId, each empty text when the JSON omits it.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

data class SuccessResponse(

    @SerializedName("message")
    val message : String = "" ,
    @SerializedName("questionId")
    val questionId: String =""

)
