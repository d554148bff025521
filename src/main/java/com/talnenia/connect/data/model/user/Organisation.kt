/*
 * Holds one organisation record as Gson reads it from JSON, matching each property to its
 * annotated key.
 */
package com.talnenia.connect.data.model.user

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves empty text, an empty list
 * or zero.
 */
data class Organisation(
    @SerializedName("_id")
    val id: String = "",
    @SerializedName("batches")
    val batches: List<String> = listOf(),
    @SerializedName("logo")
    val logo: String = "",
    @SerializedName("name")
    val name: String = "",

    @SerializedName("isInstitutePaying")
    val isInstitutePaying: String = "",

    @SerializedName("amount")
    val amount: Int = 0


)
