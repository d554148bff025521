/*
 * Request body for publishing a quiz; every field has a default, so an instance can be created
 * empty and filled in by assigning properties.
 */
package com.talnenia.connect.admin.model.quiz

data class ReqQuizPublish(

	var batches: List<BatchesItem?>? = null,

	var settings: Setting? = null,

	var quizId: String? = null,

	var published: Boolean? = null,

	var name: String? = null,

	var duration: Int? = null,

	var orgId: String? = null,

	var instructions: List<String> = listOf("")
)
