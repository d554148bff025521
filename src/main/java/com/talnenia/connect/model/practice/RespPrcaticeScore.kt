/*
 * Carries a chapter, type and percent, each nullable with a null default.
 */
package com.talnenia.connect.model.practice

data class RespPrcaticeScore(
    val chapter: String? = null,
    val type: String? = null,
    val percent: Double? = null
)
