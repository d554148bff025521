package com.talnenia.connect.data.model.extras

/**
 * Data class representing content related to old exams.
 *
 * This class groups a title with a list of `Exams`.
 *
 * @property title The title for this set of old exams.
 * @property list A list of `Exams` objects.
 */
data class OldExamContent(
    var title: String = "",
    var list: List<Exams> = emptyList()
)
