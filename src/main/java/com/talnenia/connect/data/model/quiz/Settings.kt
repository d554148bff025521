/*
 * Quiz settings read by Gson; every field has a default, so Kotlin generates a no-arg constructor
 * and absent keys keep their defaults.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * solutionReleaseAt is typed Any?, so Gson stores whatever JSON shape arrives, and JSON null
 * becomes null.
 */
data class Settings(
    @SerializedName(value = "attempts")
    val attempts: Int = 0,
    @SerializedName(value = "public")
    val `public`: Boolean = false,
    @SerializedName(value = "security")
    val security: Boolean = false,
    @SerializedName(value = "sendMessageToParents")
    val sendMessageToParents: Boolean = false,
    @SerializedName(value = "sendMessageToStudent")
    val sendMessageToStudent: Boolean = false,
    @SerializedName(value = "solutionReleaseAt")
    val solutionReleaseAt: Any? = Any(),
    @SerializedName(value = "solutionReleaseType")
    val solutionReleaseType: Int = 0,
    @SerializedName(value = "jeePatternLimit")
    val jeePatternLimit: JeePatternLimit = JeePatternLimit()
) : Serializable
