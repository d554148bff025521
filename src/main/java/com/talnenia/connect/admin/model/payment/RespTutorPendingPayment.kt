/*
 * Holds one pending tutor payment as Gson reads it from JSON, with each property bound to its wire
 * key through @SerializedName.
 */
package com.talnenia.connect.admin.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves its
 * property null; status arrives as a Boolean and amount as an Int.
 */
data class RespTutorPendingPayment(

	@SerializedName("amount")
	val amount: Int? = null,

	@SerializedName("updated_at")
	val updatedAt: String? = null,

	@SerializedName("__v")
	val V: Int? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("created_at")
	val createdAt: String? = null,

	@SerializedName("_id")
	val id: String? = null,

	@SerializedName("paymentDate")
	val paymentDate: String? = null,

	@SerializedName("reminderDate")
	val reminderDate: String? = null,

	@SerializedName("orgId")
	val orgId: String? = null,

	@SerializedName("paymentType")
	val paymentType: String? = null,

	@SerializedName("status")
	val status: Boolean? = null
)
