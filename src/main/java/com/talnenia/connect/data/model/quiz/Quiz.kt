/*
 * Holds one quiz, with six fields bound to JSON keys through Gson's SerializedName and the rest
 * matched by their Kotlin names. Every constructor parameter has a default, so Kotlin emits a
 * no-argument constructor, and keys missing from the JSON keep these defaults.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.HashMap

/**
 * Serializable lets an instance be written whole with Java serialization, but maps stores values
 * typed only as Any, so every value put there must itself be serializable for that to succeed;
 * maps stays null until set.
 */
data class Quiz (
    @SerializedName("course")
    val course: String = "",
    @SerializedName("duration")
    val duration: Int  = 0,
    @SerializedName("instructions")
    var instructions: List<String> = emptyList(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("published")
    val published: Boolean = false,
    @SerializedName("quizType")
    val quizType: Int = 0,
    var id : String = "",
    var quizName: String = "" ,
    var quizDuration : String = "",
    var quizStarts : String = "",
    var quizEnds : String = "",
    var attempts : Int = 0,
    var courseId: String = "",
    var orgId: String = "",
    var subjects : List<String> = emptyList(),
    var maps: HashMap<String,Any>? = null
    ) : Serializable
