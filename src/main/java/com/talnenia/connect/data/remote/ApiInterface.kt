/*
 * Declares the client's HTTP API as a Retrofit service. Each method maps to one endpoint of the
 * main backend or of the marketplace service, and returns an RxJava Single (or, in two places, an
 * Observable) that delivers the decoded reply. Most calls send the session token in the
 * Authorization header, plus either a typed request object or a String-keyed HashMap as the body.
 * Relative paths resolve against the Retrofit instance's base URL, and a path with a leading slash
 * resolves from the host root. Marketplace methods carry absolute addresses, either as a default
 * @Url argument or inside the annotation, so they bypass the base URL. Several routes are reached
 * by more than one method with different request or response types, so one server reply must
 * decode into each declared model.
 */
package com.talnenia.connect.data.remote

import com.talnenia.connect.admin.model.assignment.ReqAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.ReqDeleteAssignment
import com.talnenia.connect.admin.model.assignment.ReqDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.ReqEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.ReqShowAssignments
import com.talnenia.connect.admin.model.assignment.ReqStoreAssignment
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.model.assignment.ReqStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqUnlinkAttachment
import com.talnenia.connect.admin.model.assignment.ReqUpdateStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.RespDeleteAssignment
import com.talnenia.connect.admin.model.assignment.RespDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.RespEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.model.assignment.RespStoreAssignment
import com.talnenia.connect.admin.model.assignment.RespStoreSubmission
import com.talnenia.connect.admin.model.assignment.RespStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespUnlinkAttachment
import com.talnenia.connect.admin.model.assignment.RespUpdateStudentSubmission
import com.talnenia.connect.admin.model.attendance.ReqFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqUpdateBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.attendance.RespStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespUpdateBatchAttendance
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqAddStudent
import com.talnenia.connect.admin.model.batch.ReqApprovePendingStudents
import com.talnenia.connect.admin.model.batch.ReqBatchUpdate
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.ReqChangeStudentPassword
import com.talnenia.connect.admin.model.batch.ReqCloneBatch
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.model.batch.ReqNotifyStudent
import com.talnenia.connect.admin.model.batch.ReqPendingBatches
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.ReqSendMessage
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.ReqUpdateProfile
import com.talnenia.connect.admin.model.batch.ReqUpdateStudentBatch
import com.talnenia.connect.admin.model.batch.ReqUserDelete
import com.talnenia.connect.admin.model.batch.ReqUserProfileDetail
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespAddStudent
import com.talnenia.connect.admin.model.batch.RespApprovePendingStudents
import com.talnenia.connect.admin.model.batch.RespBatchUpdate
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.batch.RespChangeStudentPassword
import com.talnenia.connect.admin.model.batch.RespCloneBatch
import com.talnenia.connect.admin.model.batch.RespDeleteBatch
import com.talnenia.connect.admin.model.batch.RespDeletedBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespExcelUpload
import com.talnenia.connect.admin.model.batch.RespNotifyStudent
import com.talnenia.connect.admin.model.batch.RespPendingBatches
import com.talnenia.connect.admin.model.batch.RespRestoreBatch
import com.talnenia.connect.admin.model.batch.RespSendMessage
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespUpdateProfile
import com.talnenia.connect.admin.model.batch.RespUpdateStudentBatch
import com.talnenia.connect.admin.model.batch.RespUserDelete
import com.talnenia.connect.admin.model.batch.RespUserProfileDetail
import com.talnenia.connect.admin.model.content.ReqAddLecture
import com.talnenia.connect.admin.model.content.ReqAddSubFolder
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqCreateVideoClass
import com.talnenia.connect.admin.model.content.ReqCreateVideoSection
import com.talnenia.connect.admin.model.content.ReqDeleteClass
import com.talnenia.connect.admin.model.content.ReqDeleteSection
import com.talnenia.connect.admin.model.content.ReqDeleteSubFolder
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqEditSubFolder
import com.talnenia.connect.admin.model.content.ReqFetchLectureLog
import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.model.content.ReqFolderUpdate
import com.talnenia.connect.admin.model.content.ReqLectureDelete
import com.talnenia.connect.admin.model.content.ReqLecturesList
import com.talnenia.connect.admin.model.content.ReqResumeAttempt
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.ReqStoreFolder
import com.talnenia.connect.admin.model.content.ReqUpdateLecture
import com.talnenia.connect.admin.model.content.ReqUpdateVideoClass
import com.talnenia.connect.admin.model.content.ReqUpdateVideoSection
import com.talnenia.connect.admin.model.content.RespAddLecture
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespContentFileDelete
import com.talnenia.connect.admin.model.content.RespCreateVideoClass
import com.talnenia.connect.admin.model.content.RespCreateVideoSection
import com.talnenia.connect.admin.model.content.RespDeleteClass
import com.talnenia.connect.admin.model.content.RespDeleteSection
import com.talnenia.connect.admin.model.content.RespDeleteSubFolder
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.model.content.RespFolderDelete
import com.talnenia.connect.admin.model.content.RespFolderUpdate
import com.talnenia.connect.admin.model.content.RespLectureDelete
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.RespStoreFolder
import com.talnenia.connect.admin.model.content.RespUpdateLecture
import com.talnenia.connect.admin.model.content.RespUpdateVideoClass
import com.talnenia.connect.admin.model.content.RespUpdateVideoSection
import com.talnenia.connect.admin.model.csm.ReqCsmDetails
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.doubts.DoubtDetails
import com.talnenia.connect.admin.model.doubts.DoubtPostResponse
import com.talnenia.connect.admin.model.doubts.ReqAllDoubts
import com.talnenia.connect.admin.model.doubts.RespAllDoubts
import com.talnenia.connect.admin.model.enquiry.ReqDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
import com.talnenia.connect.admin.model.enquiry.RespDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespSendSms
import com.talnenia.connect.admin.model.enquiry.RespStoreEnquiry
import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.ReqFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.ReqNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.model.fees.ReqAccountApproval
import com.talnenia.connect.admin.model.fees.ReqAddBankAccount
import com.talnenia.connect.admin.model.fees.ReqAllStudentFee
import com.talnenia.connect.admin.model.fees.ReqBankAccountValidity
import com.talnenia.connect.admin.model.fees.ReqDeleteStudentFees
import com.talnenia.connect.admin.model.fees.ReqIndividualFees
import com.talnenia.connect.admin.model.fees.ReqStoreBatchFees
import com.talnenia.connect.admin.model.fees.ReqStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.ReqUpdateIndividualStudent
import com.talnenia.connect.admin.model.fees.RespAccountApproval
import com.talnenia.connect.admin.model.fees.RespAddBankAccount
import com.talnenia.connect.admin.model.fees.RespAllStudentFees
import com.talnenia.connect.admin.model.fees.RespBankAccountValidity
import com.talnenia.connect.admin.model.fees.RespDeleteStudentFees
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.model.fees.RespStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.RespUpdateIndividualStudent
import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.model.main.ReqAdminDashboardProgress
import com.talnenia.connect.admin.model.main.ReqDateWiseRevenue
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.ReqFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.ReqFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.ReqSendPushNotification
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.RespFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.RespFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.RespSendPushNotification
import com.talnenia.connect.admin.model.main.RespTutorPayment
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
import com.talnenia.connect.admin.model.revenue.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue
import com.talnenia.connect.admin.model.revenue.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespPendingStudentsFees
import com.talnenia.connect.admin.model.revenue.RespRevenueFromStudent
import com.talnenia.connect.admin.model.revenue.RespRevenueMetrics
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.admin.model.zoom.ReqFetchLicense
import com.talnenia.connect.admin.model.zoom.ReqFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqScheduleMeeting
import com.talnenia.connect.admin.model.zoom.ReqUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespFetchLicense
import com.talnenia.connect.admin.model.zoom.RespFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespScheduleMeeting
import com.talnenia.connect.admin.model.zoom.RespStudentsAttendanceList
import com.talnenia.connect.admin.model.zoom.RespUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespZoomMeetingList
import com.talnenia.connect.data.model.analysis.ChapterAnalysis
import com.talnenia.connect.data.model.analysis.ChapterResponse
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.StreakDay
import com.talnenia.connect.data.model.analysis.StreakResponse
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.data.model.analysis.SubtopicAnalysis
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.data.model.archive.ArchiveAttempt
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.data.model.courses.AllSubjects
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.doubts.DoubtsPojo
import com.talnenia.connect.data.model.doubts.DoubtsResponse
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.data.model.extras.OldExamContent
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.data.model.practice.SubtopicsData
import com.talnenia.connect.data.model.quiz.AttemptId
import com.talnenia.connect.data.model.quiz.PracticeAttemptId
import com.talnenia.connect.data.model.quiz.PracticeQuestion
import com.talnenia.connect.data.model.quiz.QuizResponse
import com.talnenia.connect.data.model.quiz.QuizSingle
import com.talnenia.connect.data.model.quiz.QuizzesPojo
import com.talnenia.connect.data.model.user.BatchesPojo
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.model.user.UserAttendance
import com.talnenia.connect.devicelock.model.ReqLoginV2
import com.talnenia.connect.devicelock.model.ReqLoginViaOtpV2
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.course.ReqBatchWiseCourse
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.selfonboarding.RespVerifyUser

import io.reactivex.Observable
import io.reactivex.Single

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag
import retrofit2.http.Url

interface ApiInterface {

    @Multipart
    @POST("file/excel")
    fun uploadExcelFile(@Header("Authorization") token:String?, @Query("orgId") orgId: String?,
         @Query("batchId") batchId:String?,
        @Part file: MultipartBody.Part?) : Single<RespExcelUpload>

    /**
     * General file upload that decodes into UploadResponse. Unlike uploadExcelFile, the token is
     * non-null, so the Authorization header is always present. No orgId or batchId query is added
     * to the address. As with the spreadsheet upload, the caller must build the part with its own
     * field name, because the annotation carries none.
     */
    @Multipart
    @POST("file/upload")
    fun uploadFileToServer(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part?
    ): Single<UploadResponse>

    // Send OTP To Server
    @POST("notifications/verify-otp")
    fun sendOtpToServer(@Body body: HashMap<String, String>): Single<OtpSuccess>

    // send token to firebase
    @POST("user/fcm/register")
    fun sendTokenToFirebase(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Single<SuccessResponse>

    // Get OTP from server
    @POST("notifications/send-otp")
    fun getOtpFromServer(@Body body: HashMap<String, String>): Single<SuccessResponse>

    // Send OTP To Server
    @POST("auth/login/otp")
    fun loginViaOtpGetUserData(@Body body: HashMap<String, String>): Single<UserResponse>

    // Send Login Data to server
    @POST("auth/login")
    fun makeLoginOnServer(@Body body: HashMap<String, String>): Single<UserResponse>

    // fetch batch list from server
    @POST("/user/organisation/batches")
    fun getAllBatchesForUser(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Single<BatchesPojo>

    /**
     * Add bookmarks
     *
     */
    //Add Bookmarks
    @POST("bookmark/store")
    fun storeBookmark(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Single<SuccessResponse>

    // Bookmarks by category
    @POST("bookmark/category")
    fun fetchCategoryBookmark(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Single<List<Bookmark>>

    //For Obtaining count of all bookmarks
    @GET("bookmark/all")
    fun getAllBookmarkCount(@Header("Authorization") token: String): Single<List<BookmarkCount>>

    // get user profile
    @GET("user/profile")
    fun getUserProfile(@Header("Authorization") token: String): Single<Profile>

    // Fetch events
    @POST("/event/fetch")
    fun getAllEvents(@Header("Authorization") token: String): Single<List<RespEvents>>

    //// File Manager API

    // store folder
    @POST("content-library/content/store/folder")
    fun storeFolder(@Header("Authorization") token: String?, @Body body: ReqStoreFolder?): Single<RespStoreFolder>

    // Update folder
    @POST("content-library/content/update/folder")
    fun updateFolder(@Header("Authorization") token: String?, @Body body: ReqFolderUpdate?): Single<RespFolderUpdate>

    // Delete folder
    @POST("content-library/content/delete/folder")
    fun deleteContentFolder(@Header("Authorization") token: String?, @Body body: ReqFolderDelete?): Single<RespFolderDelete>

    // Add sub folder
    @POST("content-library/content/store/subFolder")
    fun addSubFolder(@Header("Authorization") token: String?, @Body body: ReqAddSubFolder?): Single<RespAddSubFolder>

    // Edit sub folder
    @POST("content-library/content/update/folder")
    fun editSubFolder(@Header("Authorization") token: String?, @Body body: ReqEditSubFolder?): Single<RespEditSubFolder>

    // Delete sub folder
    @POST("content-library/content/delete/folder")
    fun deleteSubFolder(@Header("Authorization") token: String?, @Body body: ReqDeleteSubFolder?): Single<RespDeleteSubFolder>

    // Store file
    @POST("content-library/content/store/file")
    fun storeFile(@Header("Authorization") token: String?, @Body body: ReqStoreFile?): Single<RespStoreFile>

    // Edit file Name
    @POST("content-library/content/update/file")
    fun editFileName(@Header("Authorization") token: String?, @Body body: ReqEditFileName?): Single<RespEditFileName>

    // Delete file
    @POST("content-library/content/delete/file")
    fun deleteContentFile(@Header("Authorization") token: String?, @Body body: ReqContentFileDelete?): Single<RespContentFileDelete>

    // Fetch folder wise content
    @POST("content-library/content/fetchDetails")
    fun fetchFolderWiseContent(
        @Header("Authorization") token: String?,
        @Body body: ReqFolderWiseContent?
    ): Single<List<RespFolderWiseContent>>

    // Fetch sub folder wise content
    @POST("content-library/content/subFolder/fetchDetails")
    fun fetchSubFolderContent(
        @Header("Authorization") token: String?,
        @Body body: ReqFolderWiseContent?
    ): Single<List<RespFolderWiseContent>>



    // Fetch Video Content on the Basis of batch wise
    @POST("content-library/videos/fetch/batch")
    fun fetchVideoBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqFetchVideoBatch?
    ): Single<List<RespFetchVideoBatch>>

    // Create Video Section
    @POST("content-library/videos/section/create")
    fun createVideoSection(@Header("Authorization") token: String?, @Body body: ReqCreateVideoSection?): Single<RespCreateVideoSection>

    // Create Video Class
    @POST("content-library/videos/create")
    fun createVideoClass(@Header("Authorization") token: String?, @Body body: ReqCreateVideoClass?): Single<RespCreateVideoClass>

    // Update video section
    @POST("content-library/videos/section/update")
    fun updateVideoSection(@Header("Authorization") token: String?, @Body body: ReqUpdateVideoSection?): Single<RespUpdateVideoSection>

    // Delete video section
    @POST("content-library/videos/section/delete")
    fun deleteSection(@Header("Authorization") token: String?, @Body body: ReqDeleteSection?): Single<RespDeleteSection>

    // Update video class
    @POST("content-library/videos/update")
    fun updateVideoClass(@Header("Authorization") token: String?, @Body body: ReqUpdateVideoClass?): Single<RespUpdateVideoClass>

    // Delete video class
    @POST("content-library/videos/delete")
    fun deleteClass(@Header("Authorization") token: String?, @Body body: ReqDeleteClass?): Single<RespDeleteClass>

    // Add Lecture
    @POST("content-library/videos/lecture/add")
    fun addLecture(@Header("Authorization") token: String?, @Body body: ReqAddLecture?): Single<RespAddLecture>

    /**
     * Edits a lecture in the video library. Together with addLecture and deleteLecture, it covers
     * lectures under content-library/videos/lecture. Each of the three has its own request and
     * response types, so the compiler rejects an add or delete request passed here. The reply
     * decodes into RespUpdateLecture regardless of which fields the request changed.
     */
    @POST("content-library/videos/lecture/update")
    fun updateLecture(@Header("Authorization") token: String?, @Body body: ReqUpdateLecture?): Single<RespUpdateLecture>

    /**
     * Removes a lecture. Like the other content-library calls, the header is nullable and is
     * dropped when null. The body type is also nullable, but a null body makes the call fail
     * before anything is sent. The reply decodes into RespLectureDelete, a type separate from the
     * ones used by deleteClass and deleteSection.
     */
    @POST("content-library/videos/lecture/delete")
    fun deleteLecture(@Header("Authorization") token: String?, @Body body: ReqLectureDelete?): Single<RespLectureDelete>

    // Fetch Encrypted Videos Details
    @POST("content-library/videos/fetch/section/details/v2")
    fun fetchEncryptedVideoDetails(
        @Header("Authorization") token: String?,
        @Body body: ReqVideoDetails?
    ): Single<List<RespVideoDetails>>

    /**
     * Closes a quiz attempt and decodes the same AttemptId type that getAttemptId returns from
     * attempt/begin. This map accepts String values only, so any numeric field must be turned into
     * text before it is put in. The begin call's body is a HashMap<String, Any> and takes numbers
     * as they are. The token here is non-null, so the header is always sent.
     */
    @POST("attempt/finish")
    fun finishAttempt(
        @Header("Authorization") token: String,
        @Body body: HashMap<String, String>
    ): Single<AttemptId>

    // Fetch Pending Batches
    @POST("batch/pendingRequests")
    fun fetchPendingRequests(
        @Header("Authorization") token: String?,
        @Body body: ReqPendingBatches?
    ): Single<RespPendingBatches>

    // Approve Pending Batches
    @POST("user/profile/approve/request")
    fun approvePendingRequest(
        @Header("Authorization") token: String?,
        @Body body: ReqApprovePendingStudents?
    ): Single<RespApprovePendingStudents>

    // Restore Pending Batches
    @POST("user/profile/restore/request")
    fun restorePendingRequest(
        @Header("Authorization") token: String?,
        @Body body: ReqApprovePendingStudents?
    ): Single<RespApprovePendingStudents>

    // Reject Pending Batches
    @POST("user/profile/reject/request")
    fun rejectPendingRequest(
        @Header("Authorization") token: String?,
        @Body body: ReqApprovePendingStudents?
    ): Single<RespApprovePendingStudents>

    // Students In batch
    @POST("batch/student")
    fun fetchStudentsInBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqStudentsInBatch?
    ): Single<RespStudentsInBatch>

    // User Profile Details
    @POST("user/profile/details")
    fun fetchUserProfileDetail(
        @Header("Authorization") token: String?,
        @Body body: ReqUserProfileDetail?
    ): Single<RespUserProfileDetail>

    // Delete student
    @POST("user/profile/delete")
    fun deleteUser(
        @Header("Authorization") token: String?,
        @Body body: ReqUserDelete?
    ): Single<RespUserDelete>

    // Delete batch
    @POST("batch/delete")
    fun deleteBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqDeleteBatch?
    ): Single<RespDeleteBatch>

    // Restore batch
    @POST("batch/restore")
    fun restoreBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqRestoreBatch?
    ): Single<RespRestoreBatch>

    // Edit batch
    @POST("batch/update")
    fun editBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqBatchUpdate?
    ): Single<RespBatchUpdate>

    // Add Batch Api
    @POST("batch/register")
    fun addBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqAddBatch?
    ): Single<RespAddBatch>

    // Clone batch
    @POST("batch/clone")
    fun cloneBatch(
        @Header("Authorization") token: String?,
        @Body body: ReqCloneBatch?
    ): Single<RespCloneBatch>

    // Batches of users
    @POST("batch/fetch/batch/users")
    fun fetchBatchesInOrganisation(
        @Header("Authorization") token: String?,
        @Body body: ReqUserBatches?
    ): Single<List<RespUserBatches>>

    // Change password
    @POST("user/profile/update/password")
    fun changeStudentPassword(
        @Header("Authorization") token: String?,
        @Body body: ReqChangeStudentPassword?
    ): Single<RespChangeStudentPassword>

    // Update student profile
    @POST("user/profile/update")
    fun updateStudentProfile(
        @Header("Authorization") token: String?,
        @Body body: ReqUpdateProfile?
    ): Single<RespUpdateProfile>

    // Mark student fee status
    @POST("studentFees/update")
    fun updateIndividualInstallment(
        @Header("Authorization") token: String?,
        @Body body: ReqUpdateIndividualStudent?
    ): Single<RespUpdateIndividualStudent>

    // store student installment
    @POST("studentFees/store")
    fun storeIndividualInstallment(
        @Header("Authorization") token: String?,
        @Body body: ReqStoreStudentInstallment?
    ): Single<RespStoreStudentInstallment>

    // delete student installment
    @POST("studentFees/delete")
    fun deleteIndividualInstallment(
        @Header("Authorization") token: String?,
        @Body body: ReqDeleteStudentFees?
    ): Single<RespDeleteStudentFees>

    // store batch installment
    @POST("studentFees/batch/fees")
    fun storeBatchInstallment(
        @Header("Authorization") token: String?,
        @Body body: ReqStoreBatchFees?
    ): Single<RespStoreBatchFees>

    // Fetch total revenue
    @POST("studentFees/total/revenue")
    fun fetchStudentFeesTotalRevenue(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqFetchTotalRevenue?
    ): Single<RespFetchTotalRevenue>

    // Fetch total fee revenue
    @POST("studentFees/total/revenue")
    fun getTotalFeeRevenue(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: com.talnenia.connect.admin.model.feedashboard.ReqFetchTotalRevenue?
    ): Single<com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue>

    // Fetch student wise fees transaction
    @POST("studentFees/transactions")
    fun fetchStudentFeesTransaction(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqFetchTotalRevenue?
    ): Single<RespStudentFeesTransaction>


    // Fetch students revenue
    @POST("studentFees/students/revenue")
    fun fetchRevenueFromStudents(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqFetchTotalRevenue?
    ): Single<RespRevenueFromStudent>

    // Fetch total pending fees
    @POST("studentFees/total/fees/pending")
    fun fetchPendingFees(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqFetchTotalRevenue?
    ): Single<RespPendingStudentsFees>

    // Send pending fee notification
    @POST("studentFees/students/fees/pending/notify")
    fun notifyPendingFeeStudents(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqNotifyPendingFeeStudents?
    ): Single<RespNotifyPendingFeeStudents>

    // Fetch all transactions
    @POST("studentFees/transactions")
    fun getFeeTransactions(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Query("pageLimit") pageLimit:Int,
        @Body body: ReqFetchFeeTransactions?
    ): Single<RespFetchFeeTransactions>

    // Fetch chart wise data
    @POST("studentFees/total/revenue/chartwise")
    fun fetchChartwiseRevenue(
        @Header("Authorization") token: String?,
        @Query("dataFormat") dataRange:String,
        @Body body: ReqFetchTotalRevenue?
    ): Single<RespChartWiseRevenue>

    // Fetch chart wise data
    @POST("studentFees/total/revenue/chartwise")
    fun getFeeTransactionChart(
        @Header("Authorization") token: String?,
        @Query("dataFormat") dataRange:String,
        @Body body: ReqFetchFeeTransChart?
    ): Single<RespFetchFeeTransChart>

    // Fetch pending fees
    @POST("studentFees/total/fees/pending")
    fun getPendingFees(
        @Header("Authorization") token: String?,
        @Query("dateRange") dataRange:String,
        @Body body: ReqFetchPendingFees?
    ): Single<RespFetchPendingFees>

    // Fetch individual fees detail
    @POST("studentFees/individual/fees")
    fun fetchIndividualFeesDetails(
        @Header("Authorization") token: String?,
        @Body body: ReqIndividualFees?
    ): Single<List<RespIndividualFees>>

    // fetch all students details with their fees status
    @POST("studentFees/fetch/all")
    fun getAllStudentFees(
        @Header("Authorization") token: String?,
        @Body request: ReqAllStudentFee?
    ): Single<RespAllStudentFees>

    // Send notification to selected student
    @POST("user/send/notification")
    fun sendIndividualNotification(
        @Header("Authorization") token: String?,
        @Body request: ReqNotifyStudent?
    ): Single<RespNotifyStudent>

    // add bank account
    @POST("bankAccount/store")
    fun storeBankAccount(
        @Header("Authorization") token: String?,
        @Body request: ReqAddBankAccount
    ): Single<RespAddBankAccount>

    // Check account approval
    @POST("bankAccount/approve/validity")
    fun checkAccountApproval(
        @Header("Authorization") token: String?,
        @Body request: ReqAccountApproval
    ): Single<RespAccountApproval>

    // Check bank account validity
    @POST("bankAccount/validity")
    fun bankAccountValidity(
        @Header("Authorization") token: String?,
        @Body request: ReqBankAccountValidity
    ): Single<RespBankAccountValidity>

    // Fetch last week product sold
    @POST("store/product/fetch/product/sold/report")
    fun fetchLastWeekProductSold(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchLastWeekProductSold?
    ): Single<RespFetchLastWeekProductSold>

    // Fetch last week revenue amount
    @POST("store/product/fetch/total/revenue/report")
    fun fetchLastWeekRevenueAmount(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchLastWeekRevenueAmount?
    ): Single<RespFetchLastWeekRevenueAmount>

    // Fetch product revenue amount
    @POST("store/product/fetch/org/totals")
    fun fetchProductPurchaseTotals(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchProductPurchaseTotals?,
        @Query("all") all: Boolean
    ): Single<RespFetchProductPurchaseTotals>

    // Fetch transaction history
    @POST("store/product/fetch/student/history")
    fun fetchTransactionHistory(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchStudentTransactionHistory?,
        @Query("all") all: Boolean
    ): Single<RespFetchStudentTransactionHistory>

    // Fetch date wise dataset for chart
    @POST("store/product/fetch/date/revenue/report")
    fun fetchDateWiseDataForChart(
        @Header("Authorization") token: String?,
        @Body request: ReqDateWiseRevenue?
    ): Single<RespDateWiseRevenue>

    // Send push notification for cart
    @POST("store/product/fetch/sendPushNotification")
    fun sendPushNotificationForCart(
        @Header("Authorization") token: String?,
        @Body request: ReqSendPushNotification?
    ): Single<RespSendPushNotification>

    // Fetch student's assignments
    @POST("homework/assignments/fetch/details")
    fun fetchAssignmentDetails(
        @Header("Authorization") token: String?,
        @Body request: ReqAssignmentDetails?
    ): Single<List<RespAssignmentDetails>>

    // Edit student's assignment
    @POST("homework/assignments/update")
    fun updateAssignment(
        @Header("Authorization") token: String?,
        @Body request: ReqAssignmentUpdate?
    ): Single<RespAssignmentUpdate>

    // delete student's assignment
    @POST("homework/assignments/delete")
    fun deleteAssignment(
        @Header("Authorization") token: String?,
        @Body request: ReqDeleteAssignment?
    ): Single<RespDeleteAssignment>

    // Fetch all assignment details
    @POST("homework/assignments/show")
    fun fetchAllAssignmentsInOrganisation(
        @Header("Authorization") token: String?,
        @Body request: ReqShowAssignments?
    ): Single<RespShowAssignment>

    // Store assignment
    @POST("homework/assignments/store")
    fun storeAssignment(
        @Header("Authorization") token: String?,
        @Body request: ReqStoreAssignment?
    ): Single<RespStoreAssignment>

    // Store student's submission
    @POST("homework/submission/store")
    fun storeSubmission(
        @Header("Authorization") token: String?,
        @Body request: ReqStoreSubmission?
    ): Single<RespStoreSubmission>

    // Fetch student's assignment
    @POST("homework/submission/fetch/student")
    fun fetchStudentSubmissions(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchStudentSubmission?
    ): Single<RespFetchStudentSubmission>

    // fetch Student's assignments
    @POST("homework/submission/assignment/student")
    fun fetchAllStudentAssignments(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchStudentAssignment?
    ): Single<RespFetchStudentAssignment>

    // update Student's attachment
    @POST("homework/submission/update")
    fun updateStudentSubmission(
        @Header("Authorization") token: String?,
        @Body request: ReqUpdateStudentSubmission?
    ): Single<RespUpdateStudentSubmission>

    // evaluate student's assignment
    @POST("homework/submission/evalute/marks")
    fun evaluateStudentsAssignment(
        @Header("Authorization") token: String?,
        @Body request: ReqEvaluateAssignment?
    ): Single<RespEvaluateAssignment>

    // Delete student's submitted attachment
    @POST("homework/submission/delete")
    fun deleteAttachmentStudent(
        @Header("Authorization") token: String?,
        @Body request: ReqDeleteStudentAttachment?
    ): Single<RespDeleteStudentAttachment>

    // Unlink attachment
    @POST("assignments/unlink/attachements")
    fun unlinkAttachment(
        @Header("Authorization") token: String?,
        @Body request: ReqUnlinkAttachment?
    ): Single<RespUnlinkAttachment>

    // fetch student details
    @POST("homework/submission/details")
    fun fetchStudentAssignmentDetail(
        @Header("Authorization") token: String?,
        @Body request: ReqStudentAssignmentDetails?
    ): Single<List<RespStudentAssignmentDetails>>

    // add enquiry data
    @POST("enquiry/store")
    fun storeEnquiry(
        @Header("Authorization") token: String?,
        @Body request: ReqStoreEnquiry?
    ): Single<RespStoreEnquiry>

    // fetch all enquiry data
    @POST("enquiry/fetch/all")
    fun fetchAllEnquiries(
        @Header("Authorization") token: String?,
        @Body request: ReqFetchEnquiry?
    ): Single<List<RespFetchEnquiry>>

    // delete  enquiry data
    @POST("enquiry/delete")
    fun deleteEnquiry(
        @Header("Authorization") token: String?,
        @Body request: ReqDeleteEnquiry?
    ): Single<RespDeleteEnquiry>

    /**
     * Creates a single lead. addMultipleLeads posts several at once to lead/add/multiple with its
     * own request and response types. Leads are read back through getAllLeads or getFilteredLeads,
     * both of which decode into a list of RespFetchLeads. A change to that type therefore affects
     * both listings, while the add calls are unaffected.
     */
    @POST("lead/add")
    fun addNewLead(
        @Header("Authorization") token: String?,
        @Body request: ReqAddLead?
    ): Single<RespAddLead>

    /**
     * Lists leads with a GET, so the organisation goes in the orgId query parameter instead of a
     * body. If orgId is null, Retrofit omits the parameter, and the request becomes a bare
     * lead/fetch/all with no organisation in it. getFilteredLeads reaches the lead/fetch/find
     * route instead and adds LeadType filters; both decode into the same list type.
     */
    @GET("lead/fetch/all")
    fun getAllLeads(
        @Header("Authorization") token: String?,
        @Query("orgId") orgId: String?
    ): Single<List<RespFetchLeads>>

    // update lead
    @POST("lead/update")
    fun updateLead(
        @Header("Authorization") token: String?,
        @Body request: ReqUpdateLead?
    ): Single<RespUpdateLead>

    // fetch all doubts
    @POST("doubt/fetch/all")
    fun fetchAllDoubts(
        @Header("Authorization") token: String?,
        @Body request: ReqAllDoubts?
    ): Single<RespAllDoubts>


    // Admins Feedback Api's

    // Post admin's feedback
    @POST("adminsFeedback/store")
    fun postFeedback(
        @Header("Authorization") token: String?,
        @Body request: ReqAdminFeedback?
    ): Single<RespAdminFeedback>

    // Check admin feedback
    @POST("adminsFeedback/fetch/all")
    fun checkForAdminFeedback(
        @Header("Authorization") token: String?,
        @Body request: ReqCheckAdminFeedback?
    ): Single<RespCheckAdminFeedback>

    // Send SMS
    @POST("notifications/send-message")
    fun sendSMS(
        @Header("Authorization") token: String?,
        @Body request: ReqSendSms?
    ): Single<RespSendSms>

    /**
     * Fetches previous-exam material as a single OldExamContent object. No body and no query are
     * sent, so the token in the Authorization header is the only per-caller value in the request.
     * A null token leaves the request with nothing to tell one caller from another.
     */
    @GET("oldExams")
    fun getOldExamsFromServer(
        @Header("Authorization") token: String?
    ): Single<OldExamContent>

    /**
     * Lists a user's past quiz attempts as ArchiveAttempt items. The filter travels in a
     * String-valued map body. A reply of [] decodes into an empty list rather than an error, so
     * callers must handle the empty case themselves.
     */
    @POST("attempt/quiz/all")
    fun fecthAllAttemptList(
        @Header("Authorization") token: String?,
        @Body httpRequestBody: HashMap<String, String>
    ): Single<List<ArchiveAttempt>>

    /**
     * Posts a ReqCsmDetails body to csm/fetch/details and decodes a single RespCsmDetails object.
     * Both the header and the body type are nullable, but only a null header is tolerated; a null
     * body fails the call.
     */
    @POST("csm/fetch/details")
    fun fetchCsmDetails(
        @Header("Authorization") token: String?,
        @Body body: ReqCsmDetails?
    ): Single<RespCsmDetails>

    @GET("quizzes?syllabus=0&type=Exam")
    fun getQuizzesForUser(
        @Header("Authorization") token: String?
    ): Single<QuizResponse>

    // Subjects
    @GET("subject/all")
    fun getAllSubjects(
        @Header("Authorization") token: String?
    ): Single<List<Subjects>>


    /**
     * Returns the courses for the batch described by ReqBatchWiseCourse. The reply is one
     * RespBatchWiseCourse wrapper object, not a list, so any collection inside it comes from that
     * model's fields.
     */
    @POST("course/fetch/batch")
    fun fetchBatchWiseCourses(
        @Header("Authorization") token: String?,
        @Body body: ReqBatchWiseCourse?
    ): Single<RespBatchWiseCourse>


    // fetch batches in organisation
    @POST("organisation/batches")
    fun fetchAllBatchesInOrg(
        @Header("Authorization") token: String?,
        @Body body: ReqOrgBatches?
    ): Single<RespOrgBatches>

    /**
     * Posts to the same organisation/batches route as fetchAllBatchesInOrg, but with the
     * ReqBatchesInOrganisation and RespBatchesInOrganisation pair. The server's single reply
     * format must decode into whichever response type the chosen method declares. A change to that
     * endpoint's payload can therefore break one method while the other still works.
     */
    @POST("organisation/batches")
    fun fetchAllBatchesInOrganisation(
        @Header("Authorization") token: String?,
        @Body body: ReqBatchesInOrganisation?
    ): Single<RespBatchesInOrganisation>

    /**
     * Versioned listing at organisation/batches/v2 with its own request and response types. Moving
     * a screen between this call and the unversioned one changes both the body that is sent and
     * the shape that is decoded, so the two cannot be swapped by changing the path alone.
     */
    @POST("organisation/batches/v2")
    fun fetchAllBatchesInOrganisationV2(
        @Header("Authorization") token: String?,
        @Body body: ReqBatchesInOrganisationV2?
    ): Single<RespBatchesInOrganisationV2>

    /**
     * Reuses ReqOrgBatches, the body type of fetchAllBatchesInOrg, but calls the faculty route. It
     * decodes a bare list of RespFacultyBatches instead of a wrapper object, so one built request
     * can be sent to either endpoint while the replies are handled differently.
     */
    @POST("organisation/fetch/faculty/batches")
    fun fetchBatchesForFaculty(
        @Header("Authorization") token: String?,
        @Body body: ReqOrgBatches?
    ): Single<List<RespFacultyBatches>>

    /**
     * Records attendance for a batch. updateBatchAttendance changes it and fetchBatchAttendance
     * reads it back. Store and update use different request types, so a body built for one cannot
     * be passed to the other without conversion.
     */
    @POST("attendance/store")
    fun storeBatchAttendance(
        @Header("Authorization") token: String?,
        @Body body: ReqStoreBatchAttendance?
    ): Single<RespStoreBatchAttendance>

    /**
     * Changes attendance through attendance/update with a ReqUpdateBatchAttendance body. The reply
     * is a single RespUpdateBatchAttendance object. The token is nullable and is dropped from the
     * request when null.
     */
    @POST("attendance/update")
    fun updateBatchAttendance(
        @Header("Authorization") token: String?,
        @Body body: ReqUpdateBatchAttendance?
    ): Single<RespUpdateBatchAttendance>

    /**
     * Reads attendance for a batch as a list, with one RespFetchBatchAttendance per entry.
     * fetchAttendanceOfUser covers a single user instead, through a String map body and
     * UserAttendance items, at attendance/fetch/user/attendance.
     */
    @POST("attendance/fetch/batch/attendance")
    fun fetchBatchAttendance(
        @Header("Authorization") token: String?,
        @Body body: ReqFetchBatchAttendance?
    ): Single<List<RespFetchBatchAttendance>>

    // batch specific content
    @POST("content-library/content/fetch/batch")
    fun fetchBatchWiseContent(
        @Header("Authorization") token: String?,
        @Body body: ReqBatchWiseContent?
    ): Single<List<RespBatchWiseContent>>

    /**
     * The deleted=1 flag is part of the fixed path, so this GET always asks for deleted batches
     * and has no way to request the live ones. Only the token varies between calls. restoreBatch
     * posts to batch/restore with its own request type.
     */
    @GET("batch/fetch/all?deleted=1")
    fun fetchDeletedBatchesInOrganisation(
        @Header("Authorization") token: String?
    ): Single<RespDeletedBatchesInOrganisation>

    //update batch to student api
    @POST("user/batches/update")
    fun updateStudentBatches(
        @Header("Authorization") token: String?,
        @Body body: ReqUpdateStudentBatch?
    ): Single<RespUpdateStudentBatch>

    // admin dashboard apis

    // fetch Percentage Progress
    @POST("/user/dashboard/progress")
    fun getAdminDashboardProgress(
        @Header("Authorization") token: String?,
        @Body body: ReqAdminDashboardProgress?
    ): Single<RespAdminDashboardProgress>


    // fetch all batch by quiz
    @POST("batch/fetch/quiz/batch")
    fun getAllBatchByQuiz(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<ResQuizByBatch>


    //publish quiz
    @POST("quiz/publish")
    fun publishQuiz(
        @Header("Authorization") token: String?,
        @Body body: ReqQuizPublish?
    ): Single<RespQuizPublish>

    /**
     * Reverses publishQuiz. The capital P in quiz/unPublish is part of the route string; URL paths
     * are case-sensitive, so it must match the server exactly. Request and response types are
     * separate from the publish pair.
     */
    @POST("quiz/unPublish")
    fun unpublishQuiz(
        @Header("Authorization") token: String?,
        @Body body: ReqUnpublishQuiz?
    ): Single<RespUnpublishQuiz>

    /**
     * Resumes attempts for the students listed in one ReqResumeAttempt through the v2 bulk route.
     * A single RespResumeAttempt comes back for the whole request rather than one reply per
     * student.
     */
    @POST("attempt/bulkresume/v2")
    fun resumeStudentsAttempt(
        @Header("Authorization") token: String?,
        @Body body: ReqResumeAttempt?
    ): Single<RespResumeAttempt>

    // students currently attempting a quiz
    @POST("attempt/fetch/quiz/attempt")
    fun fetchActiveStudents(
        @Header("Authorization") token: String?,
        @Body body: ReqActiveStudents?
    ): Single<List<RespLiveTracking>>

    // begin attempt
    @POST("attempt/begin")
    fun getAttemptId(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, Any>
    ): Single<AttemptId>

    /**
     * Fetches reference material for a topic. The body is a String-valued map, so every identifier
     * is sent as text. The reply decodes into ContentVideos, the same practice model family as
     * SubtopicsData.
     */
    @POST("reference-material/topic/fetch")
    fun getReferenceContent(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<ContentVideos>

    // Update device limit of organization
    @POST("organisation/update")
    fun updateDeviceLimit(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, Any>
    ): Single<RespRemoveDevice>

    // Fetch fee details of student
    @POST("fee/student/details")
    fun getStudentFeeDetails(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<FeeModel>

    // fetch courses of user
    @POST("user/organisation/courses")
    fun getUserCourses(
        @Header("Authorization") contentRange: String?,
        @Body body: HashMap<String, String>
    ): Observable<UserCourses>

    // get subject information
    @POST("course/details")
    fun getSubjectsFromCourseId(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Observable<SubjectsPojo>

    // Gets quiz by passing id
    @POST("quiz/show")
    fun getQuizById(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, Any>
    ): Single<QuizSingle>

    // Fetch Practice content
    @POST("practiceAttempt/fetch/practice")
    fun fetchPracticeQuestion(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<PracticeQuestion>

    // get all subjects present in org
    @POST("organisation/subjects")
    fun getSubjectsFromOrg(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<List<AllSubjects>>

    //fetch all analysis data
    @POST("analysis/individual")
    fun getDetailedAnalysis(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<DetailedAnalysis>

    // fetch all chapter list
    @POST("subject/chapters")
    fun getChapterForSubject(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<ChapterResponse>

    // get subtopic analysis
    @POST("analysis/subtopic")
    fun getSubtopicAnalysis(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<List<SubtopicAnalysis>>

    // fetch subtopics data
    @POST("chapter/subtopics")
    fun getSubtopicsData(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<SubtopicsData>

    // Gets subject wise analysis progress
    @POST("analysis/subject")
    fun subjectWiseAnalysis(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<List<SubjectAnalysis>>


    // fetch streak
    @POST("streak/show")
    fun streakShow(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<StreakDay>

    // store streak
    @POST("streak/store")
    fun streakStore(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<StreakResponse>

    // fetch announcement list
    @POST("annoucement/fetch/batch")
    fun getAnnouncement(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<List<Announcement>>


    // submit doubt
    @POST("doubt/ask")
    fun postDoubtTask(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<DoubtsResponse>

    /**
     * Lists quizzes for a batch as a QuizzesPojo, using a String map body. getQuizzesForUser
     * reaches the quizzes route instead, by a GET with a fixed filter and no body, and decodes
     * QuizResponse.
     */
    @POST("quiz/fetch/batch")
    fun getQuizForBatch(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<QuizzesPojo>

    // attendance of one user
    @POST("attendance/fetch/user/attendance")
    fun fetchAttendanceOfUser(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ):Single<List<UserAttendance>>

    // fetch doubt list
    @POST("doubt/fetch/all")
    fun getDoubtsBySubject(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ):Single<DoubtsPojo>

    /**
     * Decodes the same DoubtsPojo as getDoubtsBySubject and getDoubtsSorted, but from
     * doubt/fetch/my. The three differ only in path and, for the sorted one, an extra query value.
     * Code that reads DoubtsPojo therefore works with any of them.
     */
    @POST("doubt/fetch/my")
    fun getMyDoubts(
        @Header("Authorization")  token:String?,
        @Body body: HashMap<String, String>
    ):Single<DoubtsPojo>

    /**
     * The trailing slash is part of the path and is kept when the path is resolved against the
     * base URL. The filter is sent as the Int query parameter all, while the map goes in the body.
     * With filter 2, for example, the address ends in doubt/sort/?all=2.
     */
    @POST("doubt/sort/")
    fun getDoubtsSorted(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>,
        @Query("all") filter:Int
    ):Single<DoubtsPojo>

    // Post an answer of doubt
    @POST("doubt/store/solution")
    fun postAnswer(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ):Single<DoubtPostResponse>

    // get doubt details
    @POST("doubt/details")
    fun getDetailforOneDoubt(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ):Single<ParticularDoubt>


    /**
     * Uses the same doubt/details route as getDetailforOneDoubt but decodes into DoubtDetails
     * instead of ParticularDoubt. Both models must stay compatible with the server's one reply for
     * that route. A caller picks the model by picking the method.
     */
    @POST("doubt/details")
    fun getDoubtDetails(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ):Single<DoubtDetails>

    // submit answer of doubt
    @POST("doubt/store/solution")
    fun submitAnswerDoubt(
        @Header("Authorization") token:String?,
        @Body body: HashMap<String, String>
    ): Single<SuccessResponse>

    // Start Practice Attempt
    @POST("practiceAttempt/begin")
    fun startPracticeAttempt(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<PracticeAttemptId>

    // Submit Answers to server
    @POST("attempt/response/submit")
    fun saveOfflineResponse(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, Any>
    ): Observable<SuccessResponse>

    // Submit Answers to server
    @POST("attempt/response/submit")
    fun saveResponseOnServer(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, Any>
    ): Single<SuccessResponse>


    // fetch chapter analysis
    @POST("analysis/chapter")
    fun getChapterAnalysis(
        @Header("Authorization") contentRange: String?,
        @Body body: HashMap<String, String>
    ): Single<List<ChapterAnalysis>>

    // Gets Quiz Summary Report
    @POST("analysis/admin/question/count")
    fun getQuizSummaryReport(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<RespQuizReport>

    // Gets Unattempted Questions
    @POST("quiz/fetch/unattempted")
    fun getUnattempted(
        @Header("Authorization") token: String?,
        @Body body: HashMap<String, String>
    ): Single<RespUnattemptedQuiz>

    // accessing content data from mkt place

    // Add To Cart
    @POST
    fun addToCart(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/cart/add",
                  @Header("Authorization") header:String,
                  @Query("orgId") orgId:String,
                  @Body cart: ReqAddToCart
                  ):Single<RespAddToCart>

    // remove item from cart
    @POST
    fun removeFromCart(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/cart/remove",
                       @Header("Authorization") header:String,
          @Query("orgId") orgId:String,
         @Body cart: ReqAddToCart):Single<RespCart>

    // get cart detail
    @GET
     fun getCart(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/cart",
                       @Header("Authorization") header:String,
                       @Query("orgId") orgId:String,
                      ):Single<RespCart>

    // check out from cart
    @POST
    fun checkOutCart(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/cart/checkout",
                     @Header("Authorization") header:String,
                     @Query("orgId") orgId:String,
                     @Body reqAddress: ReqCheckoutCart
                     ):Single<RespCart>

    // commit cart
    @POST
    fun commitCart(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/cart/commit",
                   @Header("Authorization") header:String,
                   @Query("orgId") orgId:String,
                   @Body cart: ReqCommitCart
                   ):Single<RespCommitCart>

    // begin a marketplace quiz attempt
    @POST
    fun attemptMarketplaceQuiz(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/quiz/attempt/begin",
                               @Header("Authorization") header:String,
                               @Query("orgId") orgId:String,
                               @Body quiz: ReqAttemptQuiz
                               ):Single<RespAttemptQuiz>

    // Get All packages
    @GET
    fun getPackages(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/packages/",
                    @Header("Authorization") header:String,
                    @Query("orgId") orgId:String,
                    @Query("next") lastItemId:String,
                    @Query("limit")defultPageLimit:Int):Single<RespMarketPlaceProducts>

    // Get packages details
    @GET("https://api.marketplace.example/mkt/v1/package/{packageId}")
    fun getPackageDetails(@Tag marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/package/{packageId}",
                    @Header("Authorization") header:String,
                    @Path("packageId") packageId:String,
                    @Query("orgId") orgId:String):Single<RespPackageDetails>


    // Get my courses
    @GET
    fun getMyCourses(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/inventory",
                    @Header("Authorization") header:String,
                    @Query("orgId") orgId:String):Single<RespMyCourse>

    // Get package content
    @GET("https://api.marketplace.example/mkt/v1/package/{packageId}/content")
    fun getPackageContent(@Tag marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/package/{packageId}/content",
                     @Header("Authorization") header:String,
                          @Path("packageId") packageId:String,
                     @Query("orgId") orgId:String):Single<RespPackage>

    // Get Public Package Details
    @GET("https://api.marketplace.example/mkt/v1/public/package/{packageId}")
    fun getPublicPackageDetails(@Tag marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/public/package/{packageId}",
                                @Path("packageId") packageId:String):Single<RespPackageDetails>

    // Verify Valid Users
    @JvmSuppressWildcards
    @POST
    fun verifyUserByPhone(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/pre-check",
                          @Body map: HashMap<String, String>,
                          @Query("orgId") orgId:String
                            ):Single<RespVerifyUser>

    // Add student
    @POST("auth/register")
    fun addUser(@Header("Authorization") token: String?, @Body request: ReqAddStudent?): Single<RespAddStudent>

    // Update user info
    @POST("user/profile/update/student")
    fun updateUserInfo(@Header("Authorization") token: String?, @Body request: com.talnenia.connect.model.profile.ReqUpdateProfile?): Single<com.talnenia.connect.model.profile.RespUpdateProfile>

    // Update user profile
    @POST("user/profile/update/student")
    fun updateUserProfile(@Header("Authorization") token: String?, @Body body: HashMap<String, Any>): Single<SuccessResponse>

    // Organisation Specific

    // fetch linked courses
    @POST("organisation/courses/linked")
    fun fetchOrgCourses(
        @Header("Authorization") token: String?,
        @Body body: ReqFetchOrgCourses?
    ): Single<RespFetchOrgCourses>

    // fetch pending tutor payments
    @POST("tutorFees/pending/payments")
    fun getTutorPayment(
        @Header("Authorization") token: String?,
        @Body body: ReqTutorPayment?
    ): Single<List<RespTutorPayment>>

    // event related APIs

    // create event
    @POST("event/create")
    fun createOrgEvents(
        @Header("Authorization") token: String?,
        @Body body: ReqEventCreate?
    ): Single<RespEventCreate>

    // delete event
    @POST("event/delete")
    fun deleteOrgEvents(
        @Header("Authorization") token: String?,
        @Body body: ReqDeleteEvent?
    ): Single<RespDeleteEvent>

    //get events
    @POST("event/fetch/org/details")
    fun fetchOrgEvents(
        @Header("Authorization") token: String?,
        @Body body: ReqViewEvents?
    ): Single<List<RespViewEvents>>

    /**
     * Deletes a quiz. restoreQuiz posts the same ReqDeleteQuiz body type to quiz/restore and
     * decodes the same RespDeleteQuiz. A request object built for a deletion can therefore be sent
     * again to undo it, and a change to either type affects both calls.
     */
    @POST("quiz/delete")
    fun deleteQuiz(
        @Header("Authorization") token: String?,
        @Body body: ReqDeleteQuiz?
    ): Single<RespDeleteQuiz>

    // restore deleted quiz
    @POST("quiz/restore")
    fun restoreQuiz(
        @Header("Authorization") token: String?,
        @Body body: ReqDeleteQuiz?
    ): Single<RespDeleteQuiz>

    /**
     * Copies a quiz described by ReqCloneQuiz and decodes the reply as RespCloneQuiz. The header
     * is nullable and is omitted when null; the body must not be null.
     */
    @POST("quiz/clone")
    fun cloneQuiz(
        @Header("Authorization") token: String?,
        @Body body: ReqCloneQuiz?
    ): Single<RespCloneQuiz>

    /**
     * Schedules a meeting through zoom/meeting/create with a ReqScheduleMeeting body. The other
     * zoom/ methods in this interface list meetings, licences and attendance, end a meeting or
     * update a credential. This is the only one that creates a meeting.
     */
    @POST("zoom/meeting/create")
    fun createZoomMeeting(
        @Header("Authorization") token: String?,
        @Body body: ReqScheduleMeeting?
    ): Single<RespScheduleMeeting>

    /**
     * Posts to notifications/send-message, the same route as sendSMS, but with ReqSendMessage and
     * RespSendMessage from the batch models. The server receives whichever body the chosen method
     * sends, so both request types must remain acceptable to that one endpoint.
     */
    @POST("notifications/send-message")
    fun sendMessage(
        @Header("Authorization") token:String?,
        @Body body: ReqSendMessage?
    ):Single<RespSendMessage>

    /**
     * Lists meetings through the v2 route. Request and response share the GoZoomMeeting names, and
     * the reply is a list with one RespGoZoomMeeting per meeting; an empty array decodes to an
     * empty list.
     */
    @POST("zoom/fetch/all/meetings/v2")
    fun fetchAllZoomMeetings(
        @Header("Authorization") token: String?,
        @Body body: ReqGoZoomMeeting?
    ): Single<List<RespGoZoomMeeting>>

    /**
     * Fetches the organisation's meeting licences as a list of RespFetchLicense from
     * zoom/credential/fetch/allorg. Other methods also use the zoom/credential routes:
     * finishZoomMeetings, and updateZoomCredentialStatus, which posts to the update route.
     */
    @POST("zoom/credential/fetch/allorg")
    fun fetchAllZommLicense(
        @Header("Authorization") token: String?,
        @Body body: ReqFetchLicense?
    ): Single<List<RespFetchLicense>>

    /**
     * Ends a meeting through a credential route rather than a meeting route, at
     * zoom/credential/finish. The body is ReqFinishZoomMeeting and the reply is
     * RespFinishZoomMeeting.
     */
    @POST("zoom/credential/finish")
    fun finishZoomMeetings(
        @Header("Authorization") token: String?,
        @Body body: ReqFinishZoomMeeting?
    ): Single<RespFinishZoomMeeting>

    /**
     * A GET with three query filters: orgId, zoomCredentialId and startDate. Each is nullable, and
     * Retrofit drops a null one. Passing null for zoomCredentialId, for example, sends only orgId
     * and startDate, with no credential filter. The date is sent exactly as the string given, so
     * the caller is responsible for its format.
     */
    @GET("zoom/fetch/all/zoomCredentials/meetings")
    fun getMeetingHistoryForDay(
        @Header("Authorization") token:String?,
        @Query("orgId") orgId:String?,
        @Query("zoomCredentialId") zoomCredentialId:String?,
        @Query("startDate") startDate:String?
    ):Single<List<RespZoomMeetingList>>

    /**
     * Attendance for one meeting, selected by the orgId and zoomMeetingId query values. The reply
     * is a list of RespStudentsAttendanceList. A null zoomMeetingId is left out of the URL rather
     * than sent empty, so the request then carries no meeting at all.
     */
    @GET("zoom/fetch/meeting/attendance")
    fun getStudentsAttendanceList(
        @Header("Authorization") token:String?,
        @Query("orgId") orgId:String?,
        @Query("zoomMeetingId") zoomMeetingId:String?
    ):Single<List<RespStudentsAttendanceList>>


    /// FEED DASH BOARD APIS

    // Update zoom credential on server
    @POST("zoom/credential/update")
    fun updateZoomCredentialStatus(
        @Header("Authorization") token: String?,
        @Body body: ReqUpdateZoomCredentials?
    ): Single<RespUpdateZoomCredentials>

    // revenue metrics for a custom date range
    @GET
    fun getCustomRevenueMetrics(
        @Url marketPlaceUrl:String="https://api.marketplace.example/mkt/v1/revenue/metrics",
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("start") start:String,
        @Query("end") end: String
    ):Single<RespRevenueMetrics>


    // access data for filter
    @GET
    fun getFilterRevenueMetrics(
        @Url marketPlaceUrl:String="https://api.marketplace.example/mkt/v1/revenue/metrics",
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("filter") filter: String
    ):Single<RespRevenueMetrics>

    // revenue products for a custom date range
    @GET
    fun getCustomRevenueProducts(
        @Url marketPlaceUrl:String="https://api.marketplace.example/mkt/v1/revenue/products",
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("start") start:String,
        @Query("end") end: String
    ):Single<RespRevenueProducts>

    // get data for filter
    @GET
    fun getFilterRevenueProducts(
        @Url marketPlaceUrl:String="https://api.marketplace.example/mkt/v1/revenue/products",
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("filter") filter: String
    ):Single<RespRevenueProducts>

    @GET
    fun getCustomRevenueProductInfo(
        @Url marketPlaceUrl:String,
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("start") startDate:String,
        @Query("end") endDate: String
    ):Single<RespRevenueProductInfo>

    @GET
    fun getFilterRevenueProductInfo(
        @Url marketPlaceUrl:String,
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
        @Query("filter") filter: String
    ):Single<RespRevenueProductInfo>

    @GET
    fun getTopRevenueInfo(
        @Url marketplaceUrl:String="https://api.marketplace.example/mkt/v1/revenue/top",
        @Header("Authorization") token: String?,
        @Query("orgId") orgId:String,
    ):Single<RespRevenueTop>

    // update content progress
    @PUT("https://api.marketplace.example/mkt/v1/package/{packageId}/update-status/{contentId}")
    fun updateContentProgress(
        @Tag marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/package/{packageId}/update-status/{contentId}",
        @Header("Authorization") defaultTocken:String,
        @Path("packageId") packageId:String,
        @Path("contentId") contentId:String,
        @Query("orgId") orgId:String)
      :Single<RespContentProgress>

    //Content

    @POST("content-library/videos/lecture/fetch/visit/details")
    fun fetchLogDetails(
        @Header("Authorization") token: String?,
        @Body body: ReqFetchLectureLog?
    ): Single<List<RespFetchLectureLogNew>>

    // get all quizzes
    @POST("quiz/v2/fetch/organisation")
    fun getAllQuizzesInOrg(
        @Header("Authorization") token:String,
        @Body body: ReqFetchQuiz?,
        @Query("page") page: Int
    ):Single<RespFetchQuiz>

    /**
     * Lists the lectures selected by ReqLecturesList as RespLecturesList items through the v2
     * route. Unlike most content-library calls, the token is non-null, so the Authorization header
     * is always present.
     */
    @POST("content-library/videos/fetch/lecture/details/v2")
    fun fetchVideoLecturesV2(
        @Header("Authorization") token:String,
        @Body body: ReqLecturesList?
    ):Single<List<RespLecturesList>>

    /**
     * Lists registered devices as RespAllDevices. The organisation and batch are passed as query
     * parameters, and both are non-null here, so both always appear in the URL. removeDevice and
     * getIndividualDeviceDetails work on the same user-api-key routes.
     */
    @GET("user-api-key/fetch/all")
    fun getAllDevicesInOrg(
        @Header("Authorization") token:String,
        @Query("orgId") orgId: String,
        @Query("batchId") batchId: String
    ):Single<List<RespAllDevices>>

    // remove device api
    @POST("user-api-key/update")
    fun removeDevice(
        @Header("Authorization") token: String,
        @Body body: ReqRemoveDevice?
    ):Single<RespRemoveDevice>

    /**
     * Password login. Like makeLoginOnServer, it decodes UserResponse, but it takes a typed
     * ReqLoginV2 instead of a String map. No Authorization header is declared, so the request
     * carries only the body.
     */
    @POST("auth/v2/login")
    fun userLoginV2(@Body body:ReqLoginV2?):Single<UserResponse>

    /**
     * OTP login through the v2 route with a typed ReqLoginViaOtpV2 body and no Authorization
     * header. The reply is the same UserResponse as the other three login methods, so code that
     * handles a login result can treat all four alike.
     */
    @POST("auth/v2/login/otp")
    fun userLoginViaOtpV2(@Body body: ReqLoginViaOtpV2?):Single<UserResponse>

    // devices of a student
    @GET("user-api-key/fetch/student/all")
    fun getIndividualDeviceDetails(
        @Header("Authorization") token:String,
        @Query("orgId") orgId:String,
        @Query("studentId") studentId:String
    ):Single<List<ResponseItem>>

    /**
     * Reads the organisation's device-limit status as RespOrgDeviceLimit, with orgId as a query
     * value. updateDeviceLimit changes the limit through organisation/update with a
     * HashMap<String, Any> body and decodes its reply as RespRemoveDevice.
     */
    @GET("user-api-key/admin/device/status")
    fun getDeviceLimitOfOrg(
        @Header("Authorization") token:String,
        @Query("orgId")orgId:String
    ):Single<RespOrgDeviceLimit>

    @POST
    fun hecknultipleOrgDeviceLockC(@Url marketPlcaeUrl:String="https://api.marketplace.example/mkt/v1/pre-check",
                                   @Body body: HashMap<String, String>,
                                   @Query("orgId") orgId: String
    ):Single<RespVerifyUser>

    // Lead apis
    @POST("lead/add/multiple")
    fun addMultipleLeads(
        @Header("Authorization") token: String?,
        @Body body: ReqAddMultipleLeads?
    ):Single<RespAddMultipleLeads>


    /**
     * Each list element becomes its own LeadType query pair, and null elements are skipped. For
     * example, listOf("a", "b") sends LeadType=a&LeadType=b. A null or empty list sends no
     * LeadType at all, which leaves only orgId, and a null orgId is dropped as well.
     */
    @GET("lead/fetch/find")
    fun getFilteredLeads(
        @Header("Authorization") token: String?,
        @Query("orgId") orgId: String?,
        @Query("LeadType") body: List<String?>?
    ):Single<List<RespFetchLeads>>


}
