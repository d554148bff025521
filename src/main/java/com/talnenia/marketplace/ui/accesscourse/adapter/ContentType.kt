/*
 * Names the two levels, SECTION and SUBSECTION, that a ContentIndex can carry.
 */
package com.talnenia.marketplace.ui.accesscourse.adapter

enum class ContentType {
    SECTION,
    SUBSECTION
}
