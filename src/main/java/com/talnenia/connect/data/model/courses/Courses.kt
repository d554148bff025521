package com.talnenia.connect.data.model.courses

import java.io.Serializable

/**
 * Mutable, serializable course record with no Gson key names; every field has a default.
 */
data class Courses(
    var id: String = "",
    var courseName: String = "",
    var desc: String = "",
    var percentage: Int = 0,
    var imageUrl: String = "",
    var bgColor: String = ""
) : Serializable
