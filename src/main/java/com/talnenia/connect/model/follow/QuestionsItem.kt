/*
 * Nullable question id and record id, Serializable so instances can pass through Java
 * serialization.
 */
package com.talnenia.connect.model.follow

import java.io.Serializable

data class QuestionsItem(
        val questionId: String? = null,
        val _id: String? = null
) : Serializable
