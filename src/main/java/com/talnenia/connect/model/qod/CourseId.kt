/*
 * Serializable course name and identifier. Both default to null, and the identifier property is
 * id, not _id.
 */
package com.talnenia.connect.model.qod

import java.io.Serializable

data class CourseId (
   val name: String? = null,
   val id: String? = null
) : Serializable
