/*
 * Pairs two nullable strings, forStudent and forFaculty, both starting as null.
 */
package com.talnenia.connect.admin.model.event

data class DescriptionLink(
    var forStudent: String? = null,
    var forFaculty: String? = null
    )
