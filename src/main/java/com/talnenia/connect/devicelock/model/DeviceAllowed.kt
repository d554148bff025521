/*
 * Gson model with two nullable integers, web and mobile, that default to null.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class DeviceAllowed(

	@SerializedName("web")
	var web: Int? = null,

	@SerializedName("mobile")
	var mobile: Int? = null


)
