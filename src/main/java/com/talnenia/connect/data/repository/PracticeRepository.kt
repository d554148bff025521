/*
 * Wraps the practice and quiz endpoints of ApiInterface as RxJava Single or Observable sources,
 * adding the auth token from Utils to each call. Some methods pass a caller-built map straight
 * through. The analysis, streak and finish methods build their own map from the organisation id
 * and the current attempt and quiz ids that Utils reports. Those values are read when the method
 * is called, not when the returned source is subscribed, so a source built before the current
 * attempt changes still carries the old ids. The repository keeps no state of its own.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.ChapterAnalysis
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.data.model.analysis.StreakResponse
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.data.model.analysis.SubtopicAnalysis
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.data.model.archive.ArchiveAttempt
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.quiz.AttemptId
import com.talnenia.connect.data.model.quiz.QuizSingle
import com.talnenia.connect.data.model.quiz.QuizzesPojo
import com.talnenia.connect.data.model.user.BatchesPojo
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import io.reactivex.Single

class PracticeRepository(private val apiInterface: ApiInterface,
                         private val utils: Utils) {

    /**
     * Returns an Observable, unlike most methods here, and passes the map as given with no orgId
     * added.
     */
    fun getCoursesForUser(map: HashMap<String,String>): Observable<UserCourses> {

        return apiInterface.getUserCourses(utils.getToken(), map)
    }

    fun getBatchesForUser(map: HashMap<String, String>): Single<BatchesPojo> {
        return apiInterface.getAllBatchesForUser(utils.getToken(), map)
    }

    fun getQuizzesForBatch(map: HashMap<String, String>): Single<QuizzesPojo> {
        return apiInterface.getQuizForBatch(utils.getToken(), map)

    }

    fun getQuizzesbyQuizId(map: HashMap<String, Any>): Single<QuizSingle> {
        return apiInterface.getQuizById(utils.getToken(), map)
    }

    fun getAttemptId(map: HashMap<String, Any>): Single<AttemptId> {
        return apiInterface.getAttemptId(utils.getToken(), map)
    }

    fun saveResponseOnServer(map: HashMap<String, Any>): Single<SuccessResponse> {
        return apiInterface.saveResponseOnServer(utils.getToken(), map)
    }
    /**
     * Reaches the same saveResponseOnServer endpoint with the same arguments as the method above,
     * so responses stored offline and live responses are sent the same way.
     */
    fun saveOfflineResponseOnServer(map: HashMap<String, Any>): Single<SuccessResponse> {
        return apiInterface.saveResponseOnServer(utils.getToken(), map)
    }

    fun storeStreakOnServer(): Single<StreakResponse> {
        val map= HashMap<String ,String>()
        map["orgId"]=utils.getOrgId()
        return apiInterface.streakStore(utils.getToken(),map)
    }

    fun finishAttempt(): Single<AttemptId> {
        val map = HashMap<String, String>()
        // Finishes whatever attempt Utils reports as current, and type is sent as mobile on every
        // call.
        map["attemptId"]=utils.getCurrentAttemptId()
        map["type"] = "mobile"
        return apiInterface.finishAttempt(utils.getToken(),map)
        }

    fun getSubjectWiseAnalysis(): Single<List<SubjectAnalysis>> {
        val map = HashMap<String, String>()
        map["attemptId"]=utils.getCurrentAttemptId()
        map["quizId"]=utils.getCurrentQuizId()
        return apiInterface.subjectWiseAnalysis(utils.getToken(),map)
    }
    /**
     * Uses the same endpoint as getSubjectWiseAnalysis but takes explicit ids, so an earlier
     * attempt can be analysed without relying on the current-attempt values in Utils.
     */
    fun getCompletedSubjectWiseAnalysis(quizid:String,attemptid:String): Single<List<SubjectAnalysis>> {
        val map = HashMap<String, String>()
        map["attemptId"]=attemptid
        map["quizId"]=quizid
        return apiInterface.subjectWiseAnalysis(utils.getToken(),map)
    }

    fun getDetailedAnalysis(): Single<DetailedAnalysis> {
        val map = HashMap<String, String>()
        map["attemptId"]=utils.getCurrentAttemptId()
        // The batch id comes straight from the preferences key current_batch_id rather than
        // through Utils.
        val batchId = Prefs.getString("current_batch_id", "")
        map["batchId"]=batchId
        return apiInterface.getDetailedAnalysis(utils.getToken(),map)
    }

    fun getAnnouncement(map: HashMap<String, String>): Single<List<Announcement>> {
        return apiInterface.getAnnouncement(utils.getToken(), map)
    }

    /**
     * getChapterAnalysis and getSubtopicAnalysis send the same attemptId and orgId pair and differ
     * only in the endpoint they call.
     */
    fun getChapterAnalysis(): Single<List<ChapterAnalysis>> {
        val map= HashMap<String, String>()
        map["attemptId"]=utils.getCurrentAttemptId()
        map["orgId"]=utils.getOrgId()
        return apiInterface.getChapterAnalysis(utils.getToken(),map)
    }

    fun getSubtopicAnalysis(): Single<List<SubtopicAnalysis>> {
        val map= HashMap<String, String>()
        map["attemptId"]=utils.getCurrentAttemptId()
        map["orgId"]=utils.getOrgId()
        return apiInterface.getSubtopicAnalysis(utils.getToken(),map)
    }

    fun getAttemptList(quizId: String): Single<List<ArchiveAttempt>> {
        val map = HashMap<String, String>()
        map["quizId"] = quizId
        return apiInterface.fecthAllAttemptList(utils.getToken(), map)
    }
    /**
     * Takes no map, so only the token is sent.
     */
    fun getEvents(): Single<List<RespEvents>> {
        return apiInterface.getAllEvents(utils.getToken())
    }
}
