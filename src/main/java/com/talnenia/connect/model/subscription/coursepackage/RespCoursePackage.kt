/*
 * Pairs a nullable list of possibly-null ResponseItem entries with an optional Id.
 */
package com.talnenia.connect.model.subscription.coursepackage

data class RespCoursePackage(
    val response: List<ResponseItem?>? = null,
    val _id: Id? = null
)
