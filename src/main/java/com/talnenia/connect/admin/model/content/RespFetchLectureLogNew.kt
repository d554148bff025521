/*
 * Pairs a count with a visitor record, both Serializable so they can travel as one object.
 */
package com.talnenia.connect.admin.model.content

import java.io.Serializable

data class RespFetchLectureLogNew(
    var count: Int? = 0,
    var visitBy: VisitBy? = VisitBy()
) : Serializable {
    data class VisitBy(
        var _id: String? = "",
        var name: String? = "",
        var phone: String? = ""
    ) : Serializable
}
