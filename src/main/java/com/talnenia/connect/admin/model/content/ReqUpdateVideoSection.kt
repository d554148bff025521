/*
 * Carries a new name and section id, both defaulting to empty strings.
 */
package com.talnenia.connect.admin.model.content

data class ReqUpdateVideoSection(
    var name: String? = "",
    var sectionId: String? = "")
