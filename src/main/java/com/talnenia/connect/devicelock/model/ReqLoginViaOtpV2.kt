/*
 * Gson request body carrying a mobile number and OTP with device, API key and organisation
 * details. Every field defaults to null, and Gson by default omits null fields.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqLoginViaOtpV2 (

	@SerializedName("deviceType") var deviceType : String? = null,
	@SerializedName("apiKey") var apiKey : String? = null,
	@SerializedName("mobile") var mobile : String? = null,
	@SerializedName("otp") var otp : String? = null,
	@SerializedName("deviceName") var deviceName:String? = null,
	@SerializedName("orgId") var orgId: String? = null


)
