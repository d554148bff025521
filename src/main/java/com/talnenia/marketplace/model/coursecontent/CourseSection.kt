package com.talnenia.marketplace.model.coursecontent

import com.talnenia.connect.model.marketplace.Content

/**
 * Class containing data to display in a section
 *
 * @param title that should appear in the section
 * @param content there is a list of content file to be displayed
 *
 */

 data class CourseSection(
    val title: String,
    val content: List<Content>
)
