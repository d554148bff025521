/*
 * Holds one nullable, mutable attempt id that stays null until a caller sets it.
 */
package com.talnenia.connect.model.practice

data class ReqFinishPracticeAttempt(

    var practiceAttemptId: String? = null
)
