/*
 * Pairs a subject with its response tallies, serializable together with Response.
 */
package com.talnenia.connect.admin.model.quiz

import java.io.Serializable

data class RespQuizReportItem(
    val Subject: String,
    val responses: List<Response>
) : Serializable
