/*
 * Message and type of a reply, bound through Moshi's @Json names rather than Gson's.
 */
package com.talnenia.connect.data.model.analysis

import com.squareup.moshi.Json

data class OtpSuccess(
    @Json(name = "message") val message: String = "",
    @Json(name = "type") val type: String = "",
)
