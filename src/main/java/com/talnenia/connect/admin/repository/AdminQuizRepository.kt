/*
 * Groups the admin quiz operations: paging through an organisation's quizzes, cloning, deleting
 * and restoring, publishing and unpublishing, tracking active students, resuming attempts, and the
 * summary and unattempted reports. Each method calls one ApiInterface endpoint with the value of
 * utils.getToken() and the caller's body, and returns that Single unchanged. Any ordering between
 * calls is left to the caller.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.content.ReqResumeAttempt
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.quiz.ReqActiveStudents
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ReqUnpublishQuiz
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.admin.model.quiz.RespQuizReport
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuiz
import com.talnenia.connect.admin.model.quiz.RespUnpublishQuiz
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminQuizRepository(private val apiInterface: ApiInterface,
                          private val utils: Utils
) {

    /**
     * page is passed beside the body as its own argument, so the filter in ReqFetchQuiz can stay
     * the same while the caller steps through pages; no bound on page is checked here.
     */
    fun getAllQuizInOrg(body: ReqFetchQuiz, page : Int): Single<RespFetchQuiz> {
        return apiInterface.getAllQuizzesInOrg(utils.getToken(), body, page)
    }

    fun cloneQuiz(body: ReqCloneQuiz): Single<RespCloneQuiz> {
        return apiInterface.cloneQuiz(utils.getToken(), body)
    }

    /**
     * Restore and delete take the same ReqDeleteQuiz body and both return RespDeleteQuiz, so one
     * request object can drive either call; only the endpoint differs.
     */
    fun restoreQuiz(body: ReqDeleteQuiz): Single<RespDeleteQuiz> {
        return apiInterface.restoreQuiz(utils.getToken(), body)
    }

    fun deleteQuiz(body: ReqDeleteQuiz): Single<RespDeleteQuiz> {
        return apiInterface.deleteQuiz(utils.getToken(), body)
    }

    fun getActiveStudent(body: ReqActiveStudents): Single<List<RespLiveTracking>> {
        return apiInterface.fetchActiveStudents(utils.getToken(), body)
    }

    fun resumeAttempts(body: ReqResumeAttempt) : Single<RespResumeAttempt> {
        return apiInterface.resumeStudentsAttempt(utils.getToken(), body)
    }

    /**
     * This method and the two report methods below take an untyped HashMap, so key names and
     * values are not checked at compile time; whatever the caller puts in is handed to the
     * interface unchanged.
     */
    fun getBatchByQuiz(body: HashMap<String, String>) : Single<ResQuizByBatch> {
        return apiInterface.getAllBatchByQuiz(utils.getToken(), body)
    }

    fun publishQuiz(body: ReqQuizPublish) : Single<RespQuizPublish> {
        return apiInterface.publishQuiz(utils.getToken(), body)
    }

    fun unPublishQuiz(body: ReqUnpublishQuiz) : Single<RespUnpublishQuiz> {
        return apiInterface.unpublishQuiz(utils.getToken(), body)
    }

    fun getQuizReport(body: HashMap<String, String>) : Single<RespQuizReport> {
        return apiInterface.getQuizSummaryReport(utils.getToken(), body)
    }

    fun getUnattemptedReport(body: HashMap<String, String>) : Single<RespUnattemptedQuiz> {
        return apiInterface.getUnattempted(utils.getToken(), body)
    }
}
