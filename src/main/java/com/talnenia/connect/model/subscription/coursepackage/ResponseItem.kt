/*
 * Describes one item (name, logo, banner, description, batchId, totalQuiz), all nullable with null
 * defaults.
 */
package com.talnenia.connect.model.subscription.coursepackage

data class ResponseItem(
    val name: String? = null,
    val logo: String? = null,
    val banner: String? = null,
    val description: String? = null,
    val batchId: String? = null,
    val totalQuiz: Int? = null,
)
