/*
 * Serializable chapter reference whose name and id both default to null.
 */
package com.talnenia.connect.model.quiz

import java.io.Serializable

data class Chapter(
    val name: String? = null,
    val id: String? = null
) : Serializable
