/*
 * Holds nullable counts of practice questions and attempts, both null by default.
 */
package com.talnenia.connect.model.otheruser

data class Practice(
    val noOfquestions: Int? = null,
    val practiceAttempted: Int? = null
)
