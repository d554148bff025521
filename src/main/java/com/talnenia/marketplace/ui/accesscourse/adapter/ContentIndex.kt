/*
 * Pairs a flat index with section, content, subsection and subcontent numbers and a ContentType.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

data class ContentIndex(
        val index: Int,
        val sectionNo: Int,
        val contentNo: Int,
        val subSectionNo: Int,
        val subContentNo: Int,
        val type: ContentType
)
