/*
 * Wraps the admin doubt calls on ApiInterface, sending each one with the token from Utils. The
 * calls cover listing doubts, subjects and chapters, reading one doubt, posting an answer and
 * uploading an image. Most methods forward the body unchanged and return the Single as is.
 * getAllDoubtsSorted is the exception: it adds the organisation id to the request before sending.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.doubts.DoubtDetails
import com.talnenia.connect.admin.model.doubts.DoubtPostResponse
import com.talnenia.connect.admin.model.doubts.ReqAllDoubts
import com.talnenia.connect.admin.model.doubts.RespAllDoubts
import com.talnenia.connect.data.model.analysis.ChapterResponse
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.doubts.DoubtsPojo
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import okhttp3.MultipartBody

class AdminDoubtsRepository( private val apiInterface: ApiInterface, private val utils: Utils) {

    fun getAllDoubts(body: ReqAllDoubts): Single<RespAllDoubts> {
        return apiInterface.fetchAllDoubts(utils.getToken(), body)
    }

    fun getAllSubjects(): Single<List<Subjects>> {
        return apiInterface.getAllSubjects(utils.getToken())
    }

    /**
     * The HashMap is passed straight through, so its keys must match what getChapterForSubject
     * expects.
     */
    fun getChaptersOfSubject(body: HashMap<String, String>): Single<ChapterResponse> {
        return apiInterface.getChapterForSubject(utils.getToken(), body)
    }

    fun getDoubtDetails(body: HashMap<String, String>): Single<DoubtDetails>{
        return apiInterface.getDoubtDetails(utils.getToken(), body)
    }

    fun postAnswer(body: HashMap<String, String>): Single<DoubtPostResponse>{
        return apiInterface.postAnswer( utils.getToken(), body)
    }

    fun uploadImage(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    /**
     * Sends the same getChapterForSubject request as getChaptersOfSubject. The two methods differ
     * only in their parameter name.
     */
    fun getChaptersInSubject(map: HashMap<String, String>): Single<ChapterResponse> {
        return apiInterface.getChapterForSubject(utils.getToken(), map)
    }

    /**
     * Writes utils.getOrgId() into the caller's own map under "orgId", replacing any value already
     * there, so the map stays changed after the call. For example, {"page"="1"} becomes
     * {"page"="1", "orgId"=<current org id>}. The type argument is sent to getDoubtsSorted
     * separately.
     */
    fun getAllDoubtsSorted(map: HashMap<String, String>, type: Int): Single<DoubtsPojo> {
        map["orgId"] = utils.getOrgId()
        return apiInterface.getDoubtsSorted(utils.getToken(), map, type)
    }

}
