/*
 * Holds what resuming a quiz needs: saved responses, an id, pattern settings and a pattern
 * version.
 */
package com.talnenia.connect.model

import com.google.gson.annotations.SerializedName
import com.talnenia.connect.data.model.quiz.JeePatternLimit
import java.io.Serializable

/**
 * Settings and jeePatternVersion are non-null and take their defaults when the constructor omits
 * them.
 */
data class RespResumeQuiz(

    val responses: List<ResponsesItem?>? = null,

    val id: String? = null,

    @field:SerializedName("settings")
    val settings: JeePatternLimit = JeePatternLimit(),

    @field:SerializedName("jeePatternVersion")
    val jeePatternVersion: String = ""
) : Serializable
