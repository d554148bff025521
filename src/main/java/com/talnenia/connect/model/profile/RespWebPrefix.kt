/*
 * Holds one JSON response describing an organisation's app profile, read by Gson through the
 * SerializedName keys on each backing field. The response covers branding, payment and
 * subscription terms, store and social links, location and config. Nested objects map to their own
 * model classes. Every property is nullable with a null default, so a key absent from the JSON
 * leaves its property null, and callers must null-check before use. Properties typed Any? take
 * whatever Gson builds from the raw JSON, such as a String, a Double for any number, or a map for
 * an object.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which Gson can call before writing the fields; the annotations use the field target so Gson sees
 * them on those fields.
 */
data class RespWebPrefix(

	@field:SerializedName("closedBy")
	val closedBy: Any? = null,

	@field:SerializedName("aboutUs")
	val aboutUs: String? = null,

	@field:SerializedName("coverPicture")
	val coverPicture: String? = null,

	@field:SerializedName("appLogo")
	val appLogo: String? = null,

	@field:SerializedName("prefix")
	val prefix: String? = null,

	@field:SerializedName("courseOffered")
	val courseOffered: List<CourseOfferedItem>? = null,

	@field:SerializedName("paymentLink")
	val paymentLink: String? = null,

	@field:SerializedName("isDemo")
	val isDemo: Boolean? = null,

	@field:SerializedName("totalDealSize")
	val totalDealSize: Int? = null,

	@field:SerializedName("demoRequestDate")
	val demoRequestDate: Any? = null,

	@field:SerializedName("csmId")
	val csmId: String? = null,

	@field:SerializedName("isInstitutePaying")
	val isInstitutePaying: Boolean? = null,

	@field:SerializedName("expires_at")
	val expiresAt: String? = null,

	@field:SerializedName("subscriptionModels")
	val subscriptionModels: List<SubscriptionModelsItem>? = null,

	@field:SerializedName("orgCode")
	val orgCode: String? = null,

	@field:SerializedName("__v")
	val V: Int? = null,

	@field:SerializedName("logo")
	val logo: String? = null,

	@field:SerializedName("gallery")
	val gallery: List<Any>? = null,

	@field:SerializedName("utmSource")
	val utmSource: Any? = null,

	@field:SerializedName("amount")
	val amount: Int? = null,

	@field:SerializedName("playstorePackageName")
	val playstorePackageName: String? = null,

	@field:SerializedName("appName")
	val appName: String? = null,

	@field:SerializedName("lastSteps")
	val lastSteps: Int? = null,

	@field:SerializedName("demoResolvedDate")
	val demoResolvedDate: Any? = null,

	@field:SerializedName("store")
	val store: Store? = null,

	@field:SerializedName("socialMedia")
	val socialMedia: SocialMedia? = null,

	@field:SerializedName("deletedAt")
	val deletedAt: Any? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("location")
	val location: Location? = null,

	@field:SerializedName("hostUrls")
	val hostUrls: List<Any?>? = null,

	@field:SerializedName("_id")
	val _id: String? = null,

	@field:SerializedName("socialPlatforms")
	val socialPlatforms: List<Any?>? = null,

	@field:SerializedName("config")
	val config: Config? = null,

	@field:SerializedName("termsAcceptedAt")
	val termsAcceptedAt: String? = null
)
