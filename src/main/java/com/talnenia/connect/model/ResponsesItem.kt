/*
 * Records one saved response: question and subject ids, options and answer, all nullable.
 */
package com.talnenia.connect.model

import java.io.Serializable

data class ResponsesItem(

    val questionId: String? = null,

    val options: List<String>? = null,

    val answer: String? = null,

    val subjectId: String? = null

) : Serializable
