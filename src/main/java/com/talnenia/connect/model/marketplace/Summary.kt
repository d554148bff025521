/*
 * Holds five integer counts and implements Serializable; since every field is an Int, the whole
 * object can be serialized.
 */
package com.talnenia.connect.model.marketplace

import java.io.Serializable

data class Summary(
    val files: Int,
    val liveClasses: Int,
    val quizzes: Int,
    val sections: Int,
    val videos: Int
): Serializable
