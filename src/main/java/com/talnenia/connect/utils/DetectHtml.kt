package com.talnenia.connect.utils

import java.util.regex.Pattern

class DetectHtml {

    companion object {
        private const val TAG_START =
            "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>"
        private const val TAG_END = "\\</\\w+\\>"
        private const val TAG_SELF_CLOSING =
            "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>"
        private const val HTML_ENTITY = "&[a-zA-Z][a-zA-Z0-9]+;"

        private val htmlPattern: Pattern = Pattern.compile(
            "($TAG_START.*$TAG_END)|($TAG_SELF_CLOSING)|($HTML_ENTITY)",
            Pattern.DOTALL
        )
    }

    // True when the text holds an html tag pair, a self-closing tag or an html entity
    fun isHtml(s: String?): Boolean {
        return s != null && htmlPattern.matcher(s).find()
    }
}
