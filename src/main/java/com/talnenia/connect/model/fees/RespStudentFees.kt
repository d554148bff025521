/*
 * Models one student fee record read from JSON by Gson, with each key mapped through
 * @SerializedName. Every property has a default, so keys missing from the JSON leave null.
 */
package com.talnenia.connect.model.fees

import com.google.gson.annotations.SerializedName

data class RespStudentFees(
    @SerializedName("amount")
    val amount: Double? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("orgId")
    val orgId: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @SerializedName("deletedAt")
    val deletedAt: Any? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("paymentDate")
    val paymentDate: String? = null,
    @SerializedName("reminderDate")
    val reminderDate: String? = null,
    @SerializedName("status")
    val status: Boolean? = null,
    val isStudentPayable: Boolean = false
)
