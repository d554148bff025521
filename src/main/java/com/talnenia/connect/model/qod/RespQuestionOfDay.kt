/*
 * Holds one question record: body, options, solution, tags, difficulty and ids of its subject,
 * chapter, course and subtopics; every field is nullable and defaults to null.
 */
package com.talnenia.connect.model.qod

import java.io.Serializable

data class RespQuestionOfDay(

	val createdAt: String? = null,

	val body: String? = null,

	val subjectId: SubjectId? = null,

	val tags: List<String?>? = null,

	val difficulty: Int? = null,

	val deletedAt: Any? = null,

	val solution: String? = null,

	val chapterId: ChapterId? = null,

	val options: List<OptionsItem?>? = null,

	val pointsToRemember: String? = null,

	val _id: String? = null,

	val courseId: CourseId? = null,

	val subtopic: List<SubtopicItem?>? = null

):Serializable
