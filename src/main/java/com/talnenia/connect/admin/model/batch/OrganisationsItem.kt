/*
 * Holds one organisation record that Gson fills from JSON, using the @SerializedName keys where
 * they differ from the property names, as with "_id" to id and "created_at" to createdAt. The
 * class is also an Android Parcelable, so it can be passed between components. Every property is
 * nullable and starts as null, so any key missing from the JSON leaves its property null.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrganisationsItem(
    @field:SerializedName("appLogo") val appLogo: String? = null,

    @field:SerializedName("appName") val appName: String? = null,

    @field:SerializedName("lastSteps") val lastSteps: Int? = null,

    @field:SerializedName("prefix") val prefix: String? = null,

    @field:SerializedName("created_at") val createdAt: String? = null,

    @field:SerializedName("socialMedia") val socialMedia: SocialMedia? = null,

    @field:SerializedName("isDemo") val isDemo: Boolean? = null,

    @field:SerializedName("batches") val batches: List<String?>? = null,

    @field:SerializedName("isInstitutePaying") val isInstitutePaying: Boolean? = null,

    @field:SerializedName("deletedAt") val deletedAt: String? = null,

    @field:SerializedName("subscriptionModels") val subscriptionModels: List<SubscriptionModelsItem?>? = null,

    @field:SerializedName("orgCode") val orgCode: String? = null,

    @field:SerializedName("name") val name: String? = null,

    @field:SerializedName("messages") val messages: Messages? = null,

    @field:SerializedName("logo") val logo: String? = null,

    @field:SerializedName("location") val location: Location? = null,

    @field:SerializedName("_id") val id: String? = null,

    @field:SerializedName("config") val config: Config? = null
) : Parcelable
