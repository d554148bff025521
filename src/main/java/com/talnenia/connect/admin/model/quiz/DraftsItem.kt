/*
 * Holds one draft quiz record. Each property is nullable with a null default, so absent fields
 * stay null instead of blocking construction.
 */
package com.talnenia.connect.admin.model.quiz

data class DraftsItem(

	val settings: Settings? = null,

	val instructions: List<Any?>? = null,

	val quizType: Int? = null,

	val createdAt: String? = null,

	val published: Boolean? = null,

	val orgId: String? = null,

	val duration: Int? = null,

	val deletedAt: Any? = null,

	val updatedAt: String? = null,

	val V: Int? = null,

	val name: String? = null,

	val _id: String? = null,

	val courseId: String? = null,

	val createdBy: String? = null
)
