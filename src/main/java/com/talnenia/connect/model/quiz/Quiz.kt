/*
 * Describes a quiz's settings; every field is nullable with a null default, so any subset can be
 * given. Being Serializable lets it pass through Java serialization.
 */
package com.talnenia.connect.model.quiz

import java.io.Serializable

data class Quiz(

    val duration: Int? = null,
    val instructions: List<String>? = null,
    val quizType: Int? = null,
    val name: String? = null,
    val course: String? = null,
    val published: Boolean? = null,
    val isSuffle: Boolean? = null

) : Serializable
