/*
 * Gson request body carrying phone and password credentials with device, API key and organisation
 * details. Every field defaults to null, and Gson by default omits null fields.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqLoginV2 (

	@SerializedName("deviceType") var deviceType : String? = null,
	@SerializedName("password") var password : String? = null,
	@SerializedName("apiKey") var apiKey : String? = null,
	@SerializedName("phone") var phone : String? = null,
	@SerializedName("deviceName") var deviceName:String? = null,
	@SerializedName("orgId") var orgId: String? = null


)
