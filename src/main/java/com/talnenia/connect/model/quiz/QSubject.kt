/*
 * Pairs a non-null identifier with a non-null name, so both must always be supplied.
 */
package com.talnenia.connect.model.quiz

data class QSubject(
    val _id: String,
    val name: String
)
