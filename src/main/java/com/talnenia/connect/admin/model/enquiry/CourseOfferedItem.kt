/*
 * Holds one offered course as an immutable value that Java serialization can write.
 */
package com.talnenia.connect.admin.model.enquiry

import java.io.Serializable

data class CourseOfferedItem(
    val name : String? = null,
    val logo : String? = null,
    val _id : String? = null,
    val isVisible: Boolean? = false,
    val orgId : String? = null
) : Serializable
