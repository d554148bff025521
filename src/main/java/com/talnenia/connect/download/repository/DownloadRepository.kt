/*
 * Adds the stored token to each report request so callers supply only the body. The service's
 * Single is handed back unsubscribed, which leaves threading and subscription to the caller.
 */
package com.talnenia.connect.download.repository

import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf
import com.talnenia.connect.download.remote.DownloadApiInterface
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class DownloadRepository(private val utils: Utils) {
    /**
     * Created once per repository and shared by all four methods.
     */
    private val downloadService: DownloadApiInterface = ApiUtils.getDownloadService()

    fun downloadAssignmentReport(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        // The token is read when this method runs, not when the returned Single is subscribed.
        return downloadService.downloadAssignmentReport(utils.getToken(), body)
    }

    fun downloadFeeReport(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        return downloadService.downloadFeeReport(utils.getToken(), body)
    }

    /**
     * Forwards to the plural downloadQuizQuestions endpoint, which posts to report/quiz-questions.
     */
    fun downloadQuizQuestion(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        return downloadService.downloadQuizQuestions(utils.getToken(), body)
    }

    fun downloadQuizAnalysis(body: ReqAssignmentPdf): Single<RespAssignmentPdf> {
        return downloadService.downloadQuizAnalysis(utils.getToken(), body)
    }
}
