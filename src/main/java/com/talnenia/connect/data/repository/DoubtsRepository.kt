/*
 * Wraps ApiInterface calls for doubts, subjects, chapters, uploads and bookmarks, returning each
 * Retrofit Single unchanged. Every call sends a token read at call time, from Utils or, for
 * posting a doubt, straight from the token preference. The subject and doubt-listing calls write
 * orgId into the map they are given before sending it, while the detail, chapter, answer and
 * bookmark calls send the caller's map as is.
 */
package com.talnenia.connect.data.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.ChapterResponse
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.courses.AllSubjects
import com.talnenia.connect.data.model.doubts.DoubtsPojo
import com.talnenia.connect.data.model.doubts.DoubtsResponse
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

import java.util.HashMap

import okhttp3.MultipartBody

class DoubtsRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun postDoubtResponse(map: java.util.HashMap<String, String>): Single<DoubtsResponse> {
        // Read on each call; the !! throws NullPointerException if Prefs hands back null.
        val string = Prefs.getString("token", "")

        return apiInterface.postDoubtTask(
            string!!, map
        )
    }

    fun uploadImage(body: MultipartBody.Part): Single<UploadResponse> {

        return apiInterface.uploadFileToServer(utils.getToken(), body)

    }

    fun getAllSubjects(map: java.util.HashMap<String, String>): Single<List<AllSubjects>> {

        // Mutates the caller's map: any orgId already there is overwritten and stays in the map
        // after the call.
        map["orgId"] = utils.getOrgId()

        return apiInterface.getSubjectsFromOrg(utils.getToken(), map)

    }

    fun getAllDoubtsBySubject(map: HashMap<String, String>): Single<DoubtsPojo> {
        map["orgId"] = utils.getOrgId()
        return apiInterface.getDoubtsBySubject(
                utils.getToken(),
                map
        )
    }

    fun getAllDoubtsSorted(map: HashMap<String, String>, type: Int): Single<DoubtsPojo> {
        map["orgId"] = utils.getOrgId()
        return apiInterface.getDoubtsSorted(utils.getToken(), map, type)
    }

    fun getParticularDoubtDetail(map: java.util.HashMap<String, String>): Single<ParticularDoubt> {

        // No orgId is added here, so the caller's map must already hold every key the endpoint
        // needs.
        return apiInterface.getDetailforOneDoubt(utils.getToken(), map)
    }

    fun getChaptersInSubject(map: java.util.HashMap<String, String>): Single<ChapterResponse> {

        return apiInterface.getChapterForSubject(utils.getToken(), map)

    }

    fun postAnswerToDoubt(map: HashMap<String, String>): Single<SuccessResponse> {
        return apiInterface.submitAnswerDoubt(utils.getToken(), map)

    }

    fun getMyDoubts(): Single<DoubtsPojo> {
        // A fresh map whose only key is orgId.
        val map = HashMap<String, String>()
        map["orgId"] = utils.getOrgId()
        return apiInterface.getMyDoubts(utils.getToken(), map)
    }

    fun storeBookmarkOnServer(map: java.util.HashMap<String, String>): Single<SuccessResponse> {
        return apiInterface.storeBookmark(utils.getToken(), map)
    }


}
