/*
 * Wraps one marketplace Content item as a course content entry.
 */
package com.talnenia.marketplace.model.coursecontent

import com.talnenia.connect.model.marketplace.Content

class CourseContent(val content: Content)
