package com.talnenia.connect.data.model.extras

/**
 * Data class representing an exam.
 *
 * This class holds the name of an exam, a link, and its date.
 *
 * @property name The name of the exam.
 * @property link A link associated with the exam.
 * @property date The date of the exam.
 */
data class Exams(
    var name: String = "",
    var link: String = "",
    var date: String = ""
)
