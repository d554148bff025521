/*
 * Holds a profile's social media links as Gson reads them from JSON, with one optional string per
 * network.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a network whose key is missing from the JSON stays null.
 */
data class SocialMedia(
	@field:SerializedName("youtube")
	val youtube: String? = null,
	@field:SerializedName("linkdin")
	val linkdin: String? = null,
	@field:SerializedName("twitter")
	val twitter: String? = null,
	@field:SerializedName("facebook")
	val facebook: String? = null,
	@field:SerializedName("justdial")
	val justdial: String? = null,
	@field:SerializedName("telegram")
	val telegram: String? = null,
	@field:SerializedName("instagram")
	val instagram: String? = null,
)
