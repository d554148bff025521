/*
 * Groups one subject's scalar fields with its list of ChaptersItem; every field is nullable and
 * defaults to null.
 */
package com.talnenia.connect.model.practice.chapter

data class SubjectData(
    val sqlId: Int? = null,
    val deletedAt: Any? = null,
    val updatedAt: String? = null,
    val chapters: List<ChaptersItem>? = null,
    val V: Int? = null,
    val name: String? = null,
    val logo: String? = null,
    val createdAt: String? = null,
    val id: String? = null
)
