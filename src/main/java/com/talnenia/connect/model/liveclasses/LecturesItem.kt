/*
 * Holds one lecture's duration, name, description, _id and video URL; every field may be null.
 */
package com.talnenia.connect.model.liveclasses

data class LecturesItem(
    val duration: Int? = null,
    val name: String? = null,
    val description: String? = null,
    val _id: String? = null,
    val videoUrl: String? = null
)
