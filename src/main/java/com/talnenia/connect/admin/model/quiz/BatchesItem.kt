/*
 * Links a quiz to a batch with schedule start and end strings, all mutable.
 */
package com.talnenia.connect.admin.model.quiz

data class BatchesItem(

	var scheduleStart: String? = null,

	var quizId: String? = null,

	var scheduleEnd: String? = null,

	var batchId: String? = null
)
