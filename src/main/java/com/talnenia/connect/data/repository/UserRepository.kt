/*
 * Wraps the user, login, profile, course, practice, attendance, bookmark and assignment endpoints
 * of ApiInterface as RxJava sources. Most calls add the auth token from Utils, which is read when
 * the method runs, but the login, OTP and phone verification calls send no token. Login goes
 * through makeLoginOnServer, which checks connectivity first and then picks password or OTP
 * credentials by password length. Maps and request bodies built by callers are passed through
 * unchanged, except in getUserCourses, which writes orgId into the caller's map. The repository
 * holds no state beyond its two dependencies.
 */
package com.talnenia.connect.data.repository

import com.talnenia.connect.admin.model.assignment.ReqDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.model.assignment.ReqUpdateStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespStoreSubmission
import com.talnenia.connect.admin.model.assignment.RespUpdateStudentSubmission
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.StreakDay
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.data.model.practice.SubtopicsData
import com.talnenia.connect.data.model.quiz.PracticeAttemptId
import com.talnenia.connect.data.model.quiz.PracticeQuestion
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.model.user.UserAttendance
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.course.ReqBatchWiseCourse
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.utils.Utils
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody

class UserRepository(private val apiInterface: ApiInterface,
                     private val utils: Utils) {

    /**
     * Returns null without contacting the server when Utils reports no connection, so callers must
     * handle that null before subscribing.
     */
    fun makeLoginOnServer(userName:String, password:String): Single<UserResponse>? {
        val connectedToInternet = utils.isConnectedToInternet()
        var userResponse:Single<UserResponse>?= null

        if (connectedToInternet){
            userResponse= loginUser(userName,password)
        }

        if (connectedToInternet){
            userResponse!!
        }

        return userResponse
    }

    // A 4-character password is treated as an OTP
    private fun loginUser(userName:String, password:String):Single<UserResponse>{
        val user: Single<UserResponse>
        // For example, a six-character password is sent under the keys phone and password to
        // makeLoginOnServer. A four-character one is sent under mobile and otp to
        // loginViaOtpGetUserData. In both cases userName is the phone or mobile value.
        if(password.length!=4){
            val credentials = HashMap<String, String>()
            credentials["phone"] = userName
            credentials["password"] = password
            user = apiInterface.makeLoginOnServer(credentials)
        }
        else{
            val credentials = HashMap<String,String>()
            credentials["mobile"]=userName
            credentials["otp"]=password
            user = apiInterface.loginViaOtpGetUserData(credentials)
        }
        return user
        }

    fun sendTokenToServer(token:String): Single<SuccessResponse>{
        val data = HashMap<String, String>()
        // The given token is sent under the key fcmToken, alongside the auth token from Utils.
        data["fcmToken"] = token
        return apiInterface.sendTokenToFirebase(utils.getToken(), data)
    }

    fun getUserProfile(): Single<Profile> {
        return apiInterface.getUserProfile(utils.getToken())
    }

    fun getUserCourses(map: HashMap<String, String>): Observable<UserCourses> {
        // Writes orgId into the caller's own map and replaces any orgId already there, so the
        // caller sees the change after this returns. PracticeRepository.getCoursesForUser calls
        // the same endpoint without adding it.
        map["orgId"] = utils.getOrgId()
        return apiInterface.getUserCourses(utils.getToken(), map)
    }

    fun updateUserProfile(map: HashMap<String, Any>): Single<SuccessResponse> {
        return apiInterface.updateUserProfile(utils.getToken(), map)
    }

    /**
     * Calls the same endpoint with the same arguments as uploadFileToServer below.
     */
    fun uploadImage(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    /**
     * This overload looks up subjects through getSubjectsFromCourseId with the caller's map and
     * returns an Observable. The no-argument overload below fetches all subjects as a Single.
     */
    fun getUserSubjects(map: HashMap<String, String>): Observable<SubjectsPojo> {
        return apiInterface.getSubjectsFromCourseId(utils.getToken(), map)
    }

    fun getUserSubjects(): Single<List<Subjects>> {
        return apiInterface.getAllSubjects(utils.getToken())
    }

    /**
     * orgId comes from Utils rather than from the caller, as it also does in getStreakData.
     */
    fun getFeeDetailsForUser(): Single<FeeModel> {
        val map = HashMap<String, String>()
        map["orgId"] = utils.getOrgId()
        return apiInterface.getStudentFeeDetails(utils.getToken(), map)
    }

    /**
     * Sends only the mobile number, with no auth token.
     */
    fun getOtpFromMob(mob: String): Single<SuccessResponse> {
        val map = HashMap<String, String>()
        map["mobile"] = mob
        return apiInterface.getOtpFromServer(map)
    }

    fun getStreakData(): Single<StreakDay> {
        val map = HashMap<String, String>()
        map["orgId"] = utils.getOrgId()
        return apiInterface.streakShow(utils.getToken(), map)
    }

    /**
     * The parameters come in the order otp then number, while the map keys them as mobile and otp.
     * The call is sent without an auth token.
     */
    fun sendOtpToServer(otp: String, number: String): Single<OtpSuccess> {
        val map = HashMap<String, String>()
        map["mobile"] = number
        map["otp"] = otp
        return apiInterface.sendOtpToServer(map)
    }

    /**
     * getSubtopics and getContentForSubTopicId each send a single id under its own key, chapterId
     * or subtopicId.
     */
    fun getSubtopics(chapterId: String): Single<SubtopicsData> {
        val map = HashMap<String, String>()
        map["chapterId"] = chapterId
        return apiInterface.getSubtopicsData(utils.getToken(), map)
    }

    fun getContentForSubTopicId(subtopicId: String): Single<ContentVideos> {
        val map = HashMap<String, String>()
        map["subtopicId"] = subtopicId

        return apiInterface.getReferenceContent(utils.getToken(), map)
    }

    /**
     * The caller builds the whole map, and nothing but the token is added here.
     */
    fun beginPracticeAttempt(map: HashMap<String, String>): Single<PracticeAttemptId> {
        return apiInterface.startPracticeAttempt(utils.getToken(), map)
    }

    /**
     * Sends the given id under the key practiceAttemptId, which differs from the attemptId key
     * used by the quiz analysis calls in PracticeRepository.
     */
    fun fetchPracticeQuestion(attemptId: String): Single<PracticeQuestion> {
        val map = HashMap<String, String>()
        map["practiceAttemptId"] = attemptId
        return apiInterface.fetchPracticeQuestion(utils.getToken(), map)
    }

    /**
     * The three strings are passed as given, with no date parsing and no check on their order.
     */
    fun fetchStudentAttendance(startDate: String, endDate: String,batchId: String): Single<List<UserAttendance>> {
        val map = HashMap<String, String>()
        map["startDate"] = startDate
        map["endDate"] = endDate
        map["batchId"] = batchId

        return apiInterface.fetchAttendanceOfUser(utils.getToken(), map)
    }

    fun getAllBookmarkCount(): Single<List<BookmarkCount>> {
        return apiInterface.getAllBookmarkCount(utils.getToken())
    }

    fun getCategoryWiseBookmarks(category: String): Single<List<Bookmark>> {
        val map = HashMap<String, String>()
        map["category"] = category
        return apiInterface.fetchCategoryBookmark(utils.getToken(), map)
    }

    /**
     * From here on, each method passes a typed request body instead of a map, still with the token
     * from Utils.
     */
    fun getBatchWiseCourse(body: ReqBatchWiseCourse): Single<RespBatchWiseCourse> {
        return apiInterface.fetchBatchWiseCourses(utils.getToken(),body)
    }

    fun getAllStudentAssignments(body:ReqFetchStudentAssignment): Single<RespFetchStudentAssignment> {
        return apiInterface.fetchAllStudentAssignments(utils.getToken(), body)
    }

    fun storeSubmission(body: ReqStoreSubmission): Single<RespStoreSubmission> {
        return apiInterface.storeSubmission(utils.getToken(), body)
    }

    fun deleteAttachmentStudent(body: ReqDeleteStudentAttachment): Single<RespDeleteStudentAttachment> {
        return apiInterface.deleteAttachmentStudent(utils.getToken(), body)
    }

    fun uploadFileToServer(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    fun updateStudentSubmission(body: ReqUpdateStudentSubmission): Single<RespUpdateStudentSubmission> {
        return apiInterface.updateStudentSubmission(utils.getToken(), body)
    }

    fun fetchStudentSubmissions(body: ReqFetchStudentSubmission): Single<RespFetchStudentSubmission> {
        return apiInterface.fetchStudentSubmissions(utils.getToken(), body)
    }

    fun fetchBatchesInOrganisation(body: ReqUserBatches): Single<List<RespUserBatches>> {
        return apiInterface.fetchBatchesInOrganisation(utils.getToken(), body)
    }

    fun updateUserData(body: ReqUpdateProfile): Single<RespUpdateProfile> {
        return apiInterface.updateUserInfo(utils.getToken(), body)
    }

    /**
     * Sends no auth token. orgId travels as its own argument, apart from the phone map, and the
     * named arguments bind each value by parameter name rather than by position.
     */
    fun verifyUserByPhone(phone: String,orgId:String): Single<RespVerifyUser> {
        val map = hashMapOf("phone" to phone)
        return apiInterface.verifyUserByPhone(map = map, orgId = orgId)
    }
}
