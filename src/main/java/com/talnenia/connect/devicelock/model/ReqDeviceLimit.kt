/*
 * Gson request body pairing a string-keyed map, whose values may be of any type, with an
 * organisation id.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqDeviceLimit (

	@SerializedName("\u201cdeviceAllowed\u201d") var deviceAllowed : HashMap<String, Any>? = null,
	@SerializedName("\u201corgId\u201d") var orgId: String? = null


)
