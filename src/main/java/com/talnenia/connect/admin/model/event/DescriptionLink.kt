/*
 * Serializable holder of two mutable nullable strings, forStudent and forFaculty, both null by
 * default.
 */
package com.talnenia.connect.admin.model.event

import java.io.Serializable

data class DescriptionLink(
    var forStudent: String? = null,
    var forFaculty: String? = null
    ) : Serializable
