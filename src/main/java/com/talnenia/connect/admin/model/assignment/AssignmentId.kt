/*
 * Carries one assignment record as Gson reads it from JSON, with every field nullable and
 * defaulting to null so absent keys stay null, and Serializable for Java serialization.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Batches are held here as plain id strings, not AssignmentBatches objects; dates stay unparsed
 * strings, and deletedAt is typed Any so Gson accepts whatever JSON value arrives.
 */
data class AssignmentId(

	@field:SerializedName("endDate")
	val endDate: String? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("created_at")
	val createdAt: String? = null,

	@field:SerializedName("marks")
	val marks: Int? = null,

	@field:SerializedName("title")
	val title: String? = null,

	@field:SerializedName("orgId")
	val orgId: String? = null,

	@field:SerializedName("batches")
	val batches: List<String>? = null,

	@field:SerializedName("deletedAt")
	val deletedAt: Any? = null,

	@field:SerializedName("updated_at")
	val updatedAt: String? = null,

	@field:SerializedName("__v")
	val V: Int? = null,

	@field:SerializedName("_id")
	val id: String? = null,

	@field:SerializedName("attachements")
	val attachements: List<String>? = null,

	@field:SerializedName("startDate")
	val startDate: String? = null
) : Serializable
