/*
 * Holds a question's body, solution, id and options list, each nullable, default null.
 */
package com.talnenia.connect.model.practice

data class QuestionId(
    val solution: String? = null,
    val options: List<OptionsItem>? = null,
    val _id: String? = null,
    val body: String? = null)
