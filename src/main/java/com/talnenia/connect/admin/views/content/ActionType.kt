/*
 * Enumerates four action kinds: class, section, lecture and content.
 */
package com.talnenia.connect.admin.views.content

enum class ActionType {
    CLASS , SECTION, LECTURE, CONTENT
}
