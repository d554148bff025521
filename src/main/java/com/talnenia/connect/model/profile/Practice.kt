/*
 * Holds two practice counts as nullable Ints that default to null.
 */
package com.talnenia.connect.model.profile

data class Practice(

    val noOfquestions: Int? = null,
    val practiceAttempted: Int? = null
)
