/*
 * Example question with a solution, answer options, body text and subject references. Here
 * chapterId is typed SubtopicId, and subtopics holds SubjectId values.
 */
package com.talnenia.connect.model.qod

data class ExamplesItem(
	val solution: String? = null,
	val options: List<OptionsItem>? = null,
	val _id: String? = null,
	val body: String? = null,
	val subjectId: SubjectId? = null,
	val chapterId: SubtopicId? = null,
	val subtopics: List<SubjectId>? = null
)
