/*
 * Shared string keys and parameter names for an address, package summary, organisation name,
 * marketplace calls, meeting ids, courses, sections and the last viewed lecture, so that every
 * caller uses the same spelling for each.
 */
package com.talnenia.marketplace.utils

object Constants {

    const val KEY_ADDRESS: String = "Address"
    const val KEY_PACKAGE_SUMMARY: String = "pacakge summary"
    /**
     * This is a plain val rather than const, so Kotlin reads it through the object's field instead
     * of inlining it at compile time.
     */
    val KEY_ORG_NAME: String = "orgName"
    const val IS_MARKETPLACE_CALL: String = "IS_MARKET_PLACE_CALL"
    const val PARAM_JITSI_MEETING_ID: String = "meetingId"
    const val PARAM_JITSI_ID: String = "jitsiId"
    const val PARAM_COURSE_ID: String = "course id"
    const val PARAM_SECTION_NUMBER: String = "section numbr"
    const val LAST_LECTURE_IMG_URL: String = "last_lecture_image_url"
    const val LAST_LECTURE_NAME: String = "last_lecture_name"
    const val LAST_LECTURE_COURSE_NAME: String = "LAST_LECT_CPURSE_NAME"
    const val LAST_LECTURE_COURSE_ID: String = "last_lecture_course_id"
    const val LAST_LECTURE_AVAILABLE: String = "is_LAST_LECT_AVAILABLE"

}
