/*
 * Gson model for a dashboard event, holding a title, a description with an optional
 * DescriptionLink, and schedule start and end as raw strings rather than parsed dates; the key
 * "created_at" maps to createdAt.
 */
package com.talnenia.connect.model.dashboard

import com.google.gson.annotations.SerializedName

data class RespDashboardEvents(

	@SerializedName("scheduleStart") val scheduleStart: String? = null,
	@SerializedName("created_at") val createdAt: String? = null,
	@SerializedName("description") val description: String? = null,
	@SerializedName("descriptionLink") val descriptionLink: DescriptionLink? = null,
	@SerializedName("scheduleEnd") val scheduleEnd: String? = null,
	@SerializedName("title") val title: String? = null
)
