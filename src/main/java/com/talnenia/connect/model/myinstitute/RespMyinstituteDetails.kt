/*
 * Holds an institute's profile, pricing, subscription, batch, course, gallery and configuration
 * data in one immutable value, with separate item types for its nested lists and objects.
 */
package com.talnenia.connect.model.myinstitute

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields and readers must null-check each one; deletedAt, childOrgs and socialPlatforms use Any,
 * so their contents carry no type.
 */
data class RespMyinstituteDetails(

	val aboutUs: String? = null,

	val amount: Int? = null,

	val coverPicture: String? = null,

	val playstoreAppLink: String? = null,

	val prefix: String? = null,

	val courseOffered: List<CourseOfferedItem>? = null,

	val createdAt: String? = null,

	val isDemo: Boolean? = null,

	val batches: List<BatchesItem>? = null,

	val isInstitutePaying: Boolean? = null,

	val deletedAt: Any? = null,

	val expiresAt: String? = null,

	val subscriptionModels: List<SubscriptionModelsItem>? = null,

	val updatedAt: String? = null,

	val V: Int? = null,

	val name: String? = null,

	val messages: Int? = null,

	val logo: String? = null,

	val location: Location? = null,

	val childOrgs: List<Any?>? = null,

	val id: String? = null,

	val socialPlatforms: List<Any?>? = null,

	val config: Config? = null,

	val gallery: List<GalleryItem>? = null
)
