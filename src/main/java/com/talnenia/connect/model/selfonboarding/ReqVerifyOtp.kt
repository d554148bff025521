/*
 * Request body pairing a mobile number with an OTP, both nullable strings.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqVerifyOtp(
    var mobile: String? = null,
    var otp: String? = null
)
