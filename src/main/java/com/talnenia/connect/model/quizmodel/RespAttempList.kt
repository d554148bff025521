package com.talnenia.connect.model.quizmodel

/**
 * @Param finished:: Quiz completed if true otherwise false
 */

data class RespAttempList(

    val created_at: String? = null,
    val finished: Boolean? = null,
    val _id: String? = null

)
