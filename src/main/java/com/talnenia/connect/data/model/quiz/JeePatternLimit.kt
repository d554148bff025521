/*
 * Three Subjects values read from the physics, chemistry and maths keys, each defaulting to a
 * fresh empty Subjects.
 */
package com.talnenia.connect.data.model.quiz

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JeePatternLimit(
    @SerializedName("physics")
    val physics: Subjects = Subjects(),
    @SerializedName("chemistry")
    val chemistry: Subjects = Subjects(),
    @SerializedName("maths")
    val maths: Subjects = Subjects()
) : Serializable
