/*
 * Gson-mapped lecture fields, all nullable and null by default; each @SerializedName equals its
 * property name, so renaming a property leaves the JSON key unchanged.
 */
package com.talnenia.connect.admin.model.content

import com.google.gson.annotations.SerializedName

/**
 * duration is the only Int field; maxVisitCount is held as a String.
 */
data class ReqAddLecture(
	@SerializedName("duration") 	var duration: Int? = null,
	@SerializedName("classId") 	var classId: String? = null,
	@SerializedName("name") 	var name: String? = null,
	@SerializedName("description") 	var description: String? = null,
	@SerializedName("sectionId") 	var sectionId: String? = null,
	@SerializedName("url") 	var url: String? = null,
	@SerializedName("maxVisitCount") 	var maxVisitCount: String? = null
)
