/*
 * Gson-mapped mobile and OTP pair; by default, Gson leaves null fields out of the JSON it writes.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class ReqOtpLogin(

    @SerializedName("mobile")
    var mobile: String? = null,

    @SerializedName("otp")
    var otp: String? = null
)
