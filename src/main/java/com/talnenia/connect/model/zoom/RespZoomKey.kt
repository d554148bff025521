/*
 * Holds two nullable strings read from the JSON keys tokenA and tokenS.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class RespZoomKey(
    @SerializedName("tokenA")
    val tokenA: String? = null,

    @SerializedName("tokenS")
    val tokenS: String? = null
)
