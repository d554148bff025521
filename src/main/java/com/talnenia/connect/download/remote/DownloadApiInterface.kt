/*
 * Declares four Retrofit endpoints under report/. Each one posts a ReqAssignmentPdf body with an
 * Authorization header value that the caller supplies, and returns a Single that emits one
 * RespAssignmentPdf or an error.
 */
package com.talnenia.connect.download.remote

import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface DownloadApiInterface {
    /**
     * Paths resolve against the base URL of the Retrofit instance that creates this interface.
     * Only the path and the request fields the caller fills in differ between the four calls.
     */
    @POST("report/assignment")
    fun downloadAssignmentReport(
        @Header("Authorization") authorization: String,
        @Body reqAssignmentPdf: ReqAssignmentPdf
    ): Single<RespAssignmentPdf>

    @POST("report/fee")
    fun downloadFeeReport(
        @Header("Authorization") authorization: String,
        @Body reqAssignmentPdf: ReqAssignmentPdf
    ): Single<RespAssignmentPdf>

    @POST("report/quiz-questions")
    fun downloadQuizQuestions(
        @Header("Authorization") authorization: String,
        @Body reqAssignmentPdf: ReqAssignmentPdf
    ): Single<RespAssignmentPdf>

    @POST("report/quiz-analysis")
    fun downloadQuizAnalysis(
        @Header("Authorization") authorization: String,
        @Body reqAssignmentPdf: ReqAssignmentPdf
    ): Single<RespAssignmentPdf>
}
