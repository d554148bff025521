/*
 * Declares the server endpoints the app talks to as a Retrofit service interface. Retrofit reads
 * each method's HTTP verb, relative path, Authorization header, query and path parameters and body
 * model, and builds the request from them. Callers pass a request model, which the converter
 * registered on the Retrofit builder serializes into the body. They get back a Call that sends
 * nothing until it is executed or enqueued, then decodes the reply into the declared response type
 * or a list of it; one method returns an RxJava Single instead. A few public lookups carry no
 * Authorization header, and several paths are bound by more than one method with different body,
 * query or response types.
 */
package com.talnenia.connect.retrofit

import com.talnenia.connect.admin.model.assignment.ReqSendIndividualNotifications
import com.talnenia.connect.admin.model.assignment.ReqSendMultipleNotification
import com.talnenia.connect.admin.model.assignment.RespSendIndividualNotification
import com.talnenia.connect.admin.model.assignment.RespSendMultipleNotifications
import com.talnenia.connect.admin.model.attendance.RepStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqBatchUsers
import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.ReqStoreAttendance
import com.talnenia.connect.admin.model.attendance.ReqViewAttendance
import com.talnenia.connect.admin.model.attendance.RespBatchUser
import com.talnenia.connect.admin.model.attendance.RespBatchUsers
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.model.attendance.RespViewAttendance
import com.talnenia.connect.admin.model.batch.ReqAddBatch
import com.talnenia.connect.admin.model.batch.ReqApprovePendingStudents
import com.talnenia.connect.admin.model.batch.ReqBatchPhone
import com.talnenia.connect.admin.model.batch.ReqDeleteBatch
import com.talnenia.connect.admin.model.batch.ReqFacultyInBatch
import com.talnenia.connect.admin.model.batch.ReqPendingBatches
import com.talnenia.connect.admin.model.batch.ReqPendingStudents
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.ReqUpdateBatch
import com.talnenia.connect.admin.model.batch.ReqUpdateFacultyProfile
import com.talnenia.connect.admin.model.batch.ReqUpdatePassword
import com.talnenia.connect.admin.model.batch.ReqUserAdd
import com.talnenia.connect.admin.model.batch.ReqUserDelete
import com.talnenia.connect.admin.model.batch.ReqUserRestore
import com.talnenia.connect.admin.model.batch.RespAddBatch
import com.talnenia.connect.admin.model.batch.RespApprovePendingStudents
import com.talnenia.connect.admin.model.batch.RespBatchPhone
import com.talnenia.connect.admin.model.batch.RespDeleteBatch
import com.talnenia.connect.admin.model.batch.RespFacultyInBatch
import com.talnenia.connect.admin.model.batch.RespPendingBatches
import com.talnenia.connect.admin.model.batch.RespPendingStudents
import com.talnenia.connect.admin.model.batch.RespRestoreBatch
import com.talnenia.connect.admin.model.batch.RespUpdateBatch
import com.talnenia.connect.admin.model.batch.RespUpdateFacultyProfile
import com.talnenia.connect.admin.model.batch.RespUpdatePassword
import com.talnenia.connect.admin.model.batch.RespUserAdd
import com.talnenia.connect.admin.model.batch.RespUserDelete
import com.talnenia.connect.admin.model.batch.RespUserRestore
import com.talnenia.connect.admin.model.content.ReqAddLecture
import com.talnenia.connect.admin.model.content.ReqDeleteContent
import com.talnenia.connect.admin.model.content.ReqDeleteVideoFIle
import com.talnenia.connect.admin.model.content.ReqDeleteVideoFolder
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqFetchFolder
import com.talnenia.connect.admin.model.content.ReqFetchLectureLog
import com.talnenia.connect.admin.model.content.ReqFolderContent
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.model.content.ReqFolderUpdate
import com.talnenia.connect.admin.model.content.ReqLectureDelete
import com.talnenia.connect.admin.model.content.ReqLecturesList
import com.talnenia.connect.admin.model.content.ReqResumeAttempt
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.ReqStoreFolder
import com.talnenia.connect.admin.model.content.ReqUpdateLecture
import com.talnenia.connect.admin.model.content.ReqUpdateVideoFile
import com.talnenia.connect.admin.model.content.ReqVideoFolderUpdate
import com.talnenia.connect.admin.model.content.RespAddLecture
import com.talnenia.connect.admin.model.content.RespDeleteContent
import com.talnenia.connect.admin.model.content.RespDeleteVideoFolder
import com.talnenia.connect.admin.model.content.RespDeleteVideofile
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespFetchFolder
import com.talnenia.connect.admin.model.content.RespFetchLectureLog
import com.talnenia.connect.admin.model.content.RespFolderContent
import com.talnenia.connect.admin.model.content.RespFolderDelete
import com.talnenia.connect.admin.model.content.RespFolderUpdate
import com.talnenia.connect.admin.model.content.RespLectureDelete
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.RespStoreFolder
import com.talnenia.connect.admin.model.content.RespUpdateLecture
import com.talnenia.connect.admin.model.content.RespUpdateVideoFile
import com.talnenia.connect.admin.model.content.RespVideoFolderUpdate
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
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
import com.talnenia.connect.admin.model.leave.ReqUpdateLeave
import com.talnenia.connect.admin.model.leave.ReqViewLeave
import com.talnenia.connect.admin.model.leave.RespUpdateLeave
import com.talnenia.connect.admin.model.leave.RespViewLeave
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.model.main.RespCarousel
import com.talnenia.connect.admin.model.payment.ReqTutorPendingPayment
import com.talnenia.connect.admin.model.payment.ReqTutorTransactionInit
import com.talnenia.connect.admin.model.payment.RespTutorCallback
import com.talnenia.connect.admin.model.payment.RespTutorPendingPayment
import com.talnenia.connect.admin.model.payment.RespTutorTransactionInit
import com.talnenia.connect.admin.model.quiz.ReqActiveStudents
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchFacultyQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizBatch
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ReqUnpublishQuiz
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizBatch
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.admin.model.quiz.RespUnpublishQuiz
import com.talnenia.connect.admin.model.search.ReqStudentDetailByPh
import com.talnenia.connect.admin.model.search.RespStudentDetailByPh
import com.talnenia.connect.admin.model.store.ReqAddStoreProduct
import com.talnenia.connect.admin.model.store.ReqAdminProducts
import com.talnenia.connect.admin.model.store.ReqAdminStoreCallback
import com.talnenia.connect.admin.model.store.ReqAdminStoreInit
import com.talnenia.connect.admin.model.store.ReqDeleteProduct
import com.talnenia.connect.admin.model.store.ReqEditAdminProduct
import com.talnenia.connect.admin.model.store.ReqProductCategory
import com.talnenia.connect.admin.model.store.ReqRecommendProducts
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespAddStoreProduct
import com.talnenia.connect.admin.model.store.RespAdminProducts
import com.talnenia.connect.admin.model.store.RespAdminStoreCallback
import com.talnenia.connect.admin.model.store.RespAdminStoreInit
import com.talnenia.connect.admin.model.store.RespDeleteProduct
import com.talnenia.connect.admin.model.store.RespEditAdminProduct
import com.talnenia.connect.admin.model.store.RespProductCategory
import com.talnenia.connect.admin.model.store.RespRecommendProducts
import com.talnenia.connect.admin.model.store.RespRecommendedProducts
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentInit
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentcallBack
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentCallBack
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentInit
import com.talnenia.connect.admin.model.zoom.ReqFetchLicense
import com.talnenia.connect.admin.model.zoom.ReqGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqInitLicensePurchase
import com.talnenia.connect.admin.model.zoom.ReqLicensePurchaseCallback
import com.talnenia.connect.admin.model.zoom.ReqUpdateZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespFetchLicense
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespInitLicensePurchase
import com.talnenia.connect.admin.model.zoom.RespUpdateZoomMeeting
import com.talnenia.connect.data.model.content.ReqCoursePackage
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.ReqDashboardEvents
import com.talnenia.connect.model.ReqFInshChallenge
import com.talnenia.connect.model.RespDashboardDetails
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.model.RespFinishChallenge
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.model.analysis.ReqSubjectAnalysis
import com.talnenia.connect.model.analysis.RespSubjectAnalysis
import com.talnenia.connect.model.analysis.comparison.ReqComparison
import com.talnenia.connect.model.analysis.comparison.RespComparison
import com.talnenia.connect.model.attendance.ReqAttendanceBatch
import com.talnenia.connect.model.attendance.RespAttendanceBatch
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.chapteranalysismodel.ReqChapterAnalysis
import com.talnenia.connect.model.chapteranalysismodel.RespChapterAnalysis
import com.talnenia.connect.model.chat.ReqChatUsers
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.model.complain.ReqStoreComplain
import com.talnenia.connect.model.complain.RespStoreComplain
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqContentDetails
import com.talnenia.connect.model.content.ReqFetchVideos
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.ReqLogStudentVisit
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespContentDetails
import com.talnenia.connect.model.content.RespFetchVideos
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.content.RespLogStudentVisit
import com.talnenia.connect.model.course.RespCourses
import com.talnenia.connect.model.dashboard.ReqAllContent
import com.talnenia.connect.model.dashboard.ReqAllVideos
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.model.dashboard.RespDashBoardDetails
import com.talnenia.connect.model.dashboard.RespDashboardEvents
import com.talnenia.connect.model.doubts.ReqMyDoubts
import com.talnenia.connect.model.doubts.ReqSortDoubts
import com.talnenia.connect.model.doubts.RespMyDoubts
import com.talnenia.connect.model.doubts.RespSortDoubt
import com.talnenia.connect.model.feedback.ReqFeedback
import com.talnenia.connect.model.feedback.RespFeedback
import com.talnenia.connect.model.fees.ReqStudentFees
import com.talnenia.connect.model.fees.ReqStudentfeeCallback
import com.talnenia.connect.model.fees.ReqStudentfeeInit
import com.talnenia.connect.model.fees.RespStudentFeeInit
import com.talnenia.connect.model.fees.RespStudentFees
import com.talnenia.connect.model.flagquestion.ReqFlagQuestion
import com.talnenia.connect.model.flagquestion.RespFlagQuestion
import com.talnenia.connect.model.follow.ReqAccept
import com.talnenia.connect.model.follow.ReqFollowUser
import com.talnenia.connect.model.follow.ReqInitializeChallenge
import com.talnenia.connect.model.follow.ReqMyFollower
import com.talnenia.connect.model.follow.ReqMyFollowers
import com.talnenia.connect.model.follow.ReqMyFollowing
import com.talnenia.connect.model.follow.ReqPending
import com.talnenia.connect.model.follow.ReqStoreChallenge
import com.talnenia.connect.model.follow.RespAccept
import com.talnenia.connect.model.follow.RespFollowuser
import com.talnenia.connect.model.follow.RespInitializeChallenge
import com.talnenia.connect.model.follow.RespMyFollower
import com.talnenia.connect.model.follow.RespMyFollowers
import com.talnenia.connect.model.follow.RespMyFollowing
import com.talnenia.connect.model.follow.RespPending
import com.talnenia.connect.model.follow.RespStoreChallenge
import com.talnenia.connect.model.friends.ReqUserList
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.model.leave.ReqMyLeave
import com.talnenia.connect.model.leave.ReqRequestLeave
import com.talnenia.connect.model.leave.RespMyLeave
import com.talnenia.connect.model.leave.RespRequestLeave
import com.talnenia.connect.model.liveclasses.ReqBatchWiseLiveClasses
import com.talnenia.connect.model.liveclasses.ReqCheckLiveLecture
import com.talnenia.connect.model.liveclasses.ReqLectureCallback
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespBatchWiseLiveClasses
import com.talnenia.connect.model.liveclasses.RespCheckLiveLecture
import com.talnenia.connect.model.liveclasses.RespLectureCallback
import com.talnenia.connect.model.liveclasses.RespLiveClassesList
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.model.market.ReqCartRemove
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqInitCheckout
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.ReqStoreCallback
import com.talnenia.connect.model.market.ReqStoreCart
import com.talnenia.connect.model.market.RespCartRemove
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespInitCheckout
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.model.market.RespStoreCallback
import com.talnenia.connect.model.market.RespStoreCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.myinstitute.ReqMyInstituteDetail
import com.talnenia.connect.model.myinstitute.RespMyinstituteDetails
import com.talnenia.connect.model.notification.ReqNotification
import com.talnenia.connect.model.notification.RespNotifications
import com.talnenia.connect.model.notification.RespUserNotification
import com.talnenia.connect.model.otheruser.ReqOtherUser
import com.talnenia.connect.model.otheruser.RespOtherUser
import com.talnenia.connect.model.payment.ReqPaymentValidity
import com.talnenia.connect.model.payment.ReqSubscriptionPkg
import com.talnenia.connect.model.payment.ReqTransactionCallback
import com.talnenia.connect.model.payment.ReqTransactionInit
import com.talnenia.connect.model.payment.RespPaymentValidity
import com.talnenia.connect.model.payment.RespSubscriptionPkg
import com.talnenia.connect.model.payment.RespTransactionCallback
import com.talnenia.connect.model.payment.RespTransactionInit
import com.talnenia.connect.model.practice.ReqChallangeCompare
import com.talnenia.connect.model.practice.ReqChallengeDetails
import com.talnenia.connect.model.practice.ReqFetchChallenges
import com.talnenia.connect.model.practice.ReqFinishPracticeAttempt
import com.talnenia.connect.model.practice.ReqPracticeScore
import com.talnenia.connect.model.practice.ReqStoreChallengeAnswer
import com.talnenia.connect.model.practice.ReqStorePractice
import com.talnenia.connect.model.practice.RespChallengeCompare
import com.talnenia.connect.model.practice.RespChallengeDetails
import com.talnenia.connect.model.practice.RespFetchChallenges
import com.talnenia.connect.model.practice.RespFinishPracticeAttempt
import com.talnenia.connect.model.practice.RespPrcaticeScore
import com.talnenia.connect.model.practice.RespStoreChallengeAnswers
import com.talnenia.connect.model.practice.RespStorePractice
import com.talnenia.connect.model.practice.chapter.ReqChapter
import com.talnenia.connect.model.practice.chapter.RespChapter
import com.talnenia.connect.model.practice.subtopic.ReqSubtopic
import com.talnenia.connect.model.practice.subtopic.RespSubTopic
import com.talnenia.connect.model.profile.ReqFetchProfile
import com.talnenia.connect.model.profile.ReqMulipleOrgDevice
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.ReqWebPrefix
import com.talnenia.connect.model.profile.RespFetchprofile
import com.talnenia.connect.model.profile.RespMultipleOrgDevice
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.model.profile.RespWebPrefix
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespCategories
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.model.qod.ReqConceptOfDay
import com.talnenia.connect.model.qod.ReqQod
import com.talnenia.connect.model.qod.ReqQuestionOfDay
import com.talnenia.connect.model.qod.ReqStoreDailyActivity
import com.talnenia.connect.model.qod.RespConceptOfDay
import com.talnenia.connect.model.qod.RespDailyActivity
import com.talnenia.connect.model.qod.RespQod
import com.talnenia.connect.model.qod.RespQuestionOfDay
import com.talnenia.connect.model.qod.RespStoreDailyActivity
import com.talnenia.connect.model.quiz.ReqFinishQuiz
import com.talnenia.connect.model.quiz.ReqQuizQuestion
import com.talnenia.connect.model.quiz.ReqStoreQuizAnswer
import com.talnenia.connect.model.quiz.RespFinishQuiz
import com.talnenia.connect.model.quiz.RespQuizQuestions
import com.talnenia.connect.model.quiz.RespStoreQuizAnswer
import com.talnenia.connect.model.quizmodel.ReqAttempts
import com.talnenia.connect.model.quizmodel.ReqQuizStatus
import com.talnenia.connect.model.quizmodel.ReqResumeQuiz
import com.talnenia.connect.model.quizmodel.RespAttempList
import com.talnenia.connect.model.quizmodel.RespQuizStatus
import com.talnenia.connect.model.score.ReqQuizList
import com.talnenia.connect.model.score.ReqQuizScoreList
import com.talnenia.connect.model.score.RespNewQuizScoreList
import com.talnenia.connect.model.score.RespQuizList
import com.talnenia.connect.model.selfonboarding.ReqCodeValidity
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.ReqSelfRegister
import com.talnenia.connect.model.selfonboarding.ReqVerifyOtp
import com.talnenia.connect.model.selfonboarding.RespCodeValidity
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.model.selfonboarding.RespSelfRegister
import com.talnenia.connect.model.selfonboarding.RespVerifyOtp
import com.talnenia.connect.model.stats.combinedchart.RespCombinedChart
import com.talnenia.connect.model.stats.webchartstats.RespWebChart
import com.talnenia.connect.model.stats.webchartstats.RespWebChartStats
import com.talnenia.connect.model.subscription.coursepackage.RespCoursePackage
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.model.userrights.RespUserRights
import com.talnenia.connect.model.zoom.ReqAllZoomLecture
import com.talnenia.connect.model.zoom.ReqStoreZoomAttendance
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.ReqZoomLeacture
import com.talnenia.connect.model.zoom.RespAllZoomLecture
import com.talnenia.connect.model.zoom.RespStoreZoomAttendance
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.model.zoom.RespZoomLecture

import io.reactivex.Single

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation from these annotations, so the interface itself keeps no
 * state between calls. Paths have no leading slash and therefore resolve beneath the base URL's
 * own path, which Retrofit requires to end in a slash. For a Call, a non-2xx reply still arrives
 * as a Response whose isSuccessful is false and whose body() is null, with the server text in
 * errorBody(). A transport or decoding failure reaches onFailure, or is thrown by execute().
 */
interface UserService {

    /**
     * The returned Call is single-use: it can be executed or enqueued once, and a retry needs
     * clone(). This holds for every Call-returning method below.
     */
    @POST("notifications/fcm/send")
    fun sendPushNotifications(
        @Header("Authorization") auth: String,
        @Body request: ReqNotification
    ): Call<RespNotifications>

    /**
     * Uses the same request model as fetchDashBoardDetails but the unversioned path. Replies
     * decode into RespDashboardDetails from the base model package.
     */
    @POST("user/dashboard")
    fun getDashboardDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqDasboardDetails
    ): Call<RespDashboardDetails>

    /**
     * RespDashBoardDetails, with a capital B and from the dashboard package, is a different class
     * from the RespDashboardDetails used just above. A caller must use the method whose model
     * matches the fields it reads.
     */
    @POST("user/dashboard/v2")
    fun fetchDashBoardDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqDasboardDetails
    ): Call<RespDashBoardDetails>


    /**
     * Binds the same path as getFollowingUsers' twin getFollowersList. Here the body is
     * ReqMyFollowing and the reply is read as RespMyFollowing.
     */
    @POST("user/organisation/following")
    fun getFollowingUsers(
        @Header("Authorization") auth: String,
        @Body request: ReqMyFollowing
    ): Call<RespMyFollowing>

    /**
     * The follow-request path returns a single RespPending object rather than a list.
     */
    @POST("user/organisation/follow/request")
    fun getPendingUser(
        @Header("Authorization") auth: String,
        @Body request: ReqPending
    ): Call<RespPending>

    /**
     * The followers path is decoded as one RespMyFollower object, while the following path is
     * bound twice with other types.
     */
    @POST("user/organisation/followers")
    fun getFollowUsers(
        @Header("Authorization") auth: String,
        @Body request: ReqMyFollower
    ): Call<RespMyFollower>

    /**
     * Posts to the same "following" path as getFollowingUsers, but with ReqMyFollowers and
     * RespMyFollowers. Whatever the server returns there must fit both response models, or one of
     * the two methods fails to decode it.
     */
    @POST("user/organisation/following")
    fun getFollowersList(
        @Header("Authorization") auth: String,
        @Body request: ReqMyFollowers
    ): Call<RespMyFollowers>

    /**
     * The reply must decode as a list. If the server answers with a single object, decoding fails
     * and the Call reports a failure rather than an empty list.
     */
    @POST("user/details/v2")
    fun getQuizList(
        @Header("Authorization") auth: String,
        @Body request: ReqQuizList
    ): Call<List<RespQuizList>>


    /**
     * Posts to challenge/fetch/details and reads one RespChallengeDetails object back.
     */
    @POST("challenge/fetch/details")
    fun getPracticeQuestions(
        @Header("Authorization") auth: String,
        @Body request: ReqChallengeDetails
    ): Call<RespChallengeDetails>

    /**
     * The request type keeps the spelling ReqChallangeCompare while the response is
     * RespChallengeCompare; both come from the practice package.
     */
    @POST("challenge/compare")
    fun getChallengeComparison(
        @Header("Authorization") auth: String,
        @Body request: ReqChallangeCompare
    ): Call<RespChallengeCompare>

    /**
     * Starts an attempt at practiceAttempt/begin. The request and response models come from the
     * follow package, not the practice package that the other practiceAttempt calls use.
     */
    @POST("practiceAttempt/begin")
    fun initChallenge(
        @Header("Authorization") auth: String,
        @Body request: ReqInitializeChallenge
    ): Call<RespInitializeChallenge>

    /**
     * practiceAttempt/finish/challenge is a separate path from practiceAttempt/finish, which
     * finishPracticeAttempt posts to.
     */
    @POST("practiceAttempt/finish/challenge")
    fun finishChallenges(
        @Header("Authorization") auth: String,
        @Body request: ReqFInshChallenge
    ): Call<RespFinishChallenge>

    /**
     * Shares practiceAttempt/store/response with storePracticeResponse. The two differ only in the
     * body and response types they bind.
     */
    @POST("practiceAttempt/store/response")
    fun setChallengeAnswers(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreChallengeAnswer
    ): Call<RespStoreChallengeAnswers>

    /**
     * Uses the versioned score path and returns a list. The element type keeps the spelling
     * RespPrcaticeScore.
     */
    @POST("user/practice/score/v2")
    fun fetchPracticeScore(
        @Header("Authorization") auth: String,
        @Body request: ReqPracticeScore
    ): Call<List<RespPrcaticeScore>>

    /**
     * Despite the request being about a chapter's subtopics, the reply is one RespSubTopic object,
     * not a list.
     */
    @POST("chapter/subtopics")
    fun getSubtopic(
        @Header("Authorization") auth: String,
        @Body request: ReqSubtopic
    ): Call<RespSubTopic>

    /**
     * Returns a single RespChapter object for the subject-chapters path.
     */
    @POST("subject/chapters")
    fun getChapter(
        @Header("Authorization") auth: String,
        @Body request: ReqChapter
    ): Call<RespChapter>

    /**
     * Chapter analysis returns a list of RespChapterAnalysis entries.
     */
    @POST("analysis/chapter")
    fun getChapterAnalysis(
        @Header("Authorization") auth: String,
        @Body request: ReqChapterAnalysis
    ): Call<List<RespChapterAnalysis>>

    /**
     * Subject analysis also returns a list, so a single-object reply would fail to decode.
     */
    @POST("analysis/subject")
    fun getSubjectAnalysis(
        @Header("Authorization") auth: String,
        @Body request: ReqSubjectAnalysis
    ): Call<List<RespSubjectAnalysis>>

    /**
     * Comparison data comes from the attempt/quiz/topper path and decodes into one RespComparison.
     */
    @POST("attempt/quiz/topper")
    fun getComparisonData(
        @Header("Authorization") auth: String,
        @Body request: ReqComparison
    ): Call<RespComparison>

    /**
     * Checks the user's API key against user-api-key/check/validity. expireUserTokenApi is the
     * other call on the user-api-key path family.
     */
    @POST("user-api-key/check/validity")
    fun multipleOrgDevice(
        @Header("Authorization") auth: String,
        @Body request: ReqMulipleOrgDevice
    ): Call<RespMultipleOrgDevice>


    /**
     * The closing parenthesis and return type sit on the body line. The endpoint is
     * challenge/store and the reply is read as RespStoreChallenge.
     */
    @POST("challenge/store")
    fun storeChallenge(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreChallenge): Call<RespStoreChallenge>


    /**
     * Posts to the same path as setChallengeAnswers but sends ReqStorePractice and reads
     * RespStorePractice.
     */
    @POST("practiceAttempt/store/response")
    fun storePracticeResponse(
        @Header("Authorization") auth: String,
        @Body request: ReqStorePractice): Call<RespStorePractice>


    //profile
    @POST("user/profile/update/student")
    fun updateUserInfo(
        @Header("Authorization") auth: String,
        @Body request: ReqUpdateProfile
    ): Call<RespUpdateProfile>

    /**
     * Posts to the same path as updateUserInfo, but the body is a free-form HashMap that the
     * converter serializes key by key. It returns an RxJava Single, so the Retrofit instance needs
     * an RxJava call adapter registered or Retrofit rejects this method. The Single emits
     * SuccessResponse on success and signals an error otherwise.
     */
    @POST("user/profile/update/student")
    fun updateUserProfile(
        @Header("Authorization") auth: String,
        @Body request: HashMap<String, Any>
    ): Single<SuccessResponse>

    /**
     * Reads the signed-in user's profile from the v2 profile path.
     */
    @POST("user/v2/profile")
    fun fetchProfileDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchProfile
    ): Call<RespFetchprofile>

    /**
     * Uses the other-user variant of the v2 profile path, with its own request and response
     * models.
     */
    @POST("user/v2/other/profile")
    fun fetchOtherUserData(
        @Header("Authorization") auth: String,
        @Body request: ReqOtherUser
    ): Call<RespOtherUser>

    /**
     * Fetches organisation rights into RespUserRights.
     */
    @POST("orgRights/fetch/rights")
    fun fetchUserRights(
        @Header("Authorization") auth: String,
        @Body request: ReqUserRights
    ): Call<RespUserRights>

    /**
     * A name search returns a list, so an empty result arrives as an empty list when the server
     * sends one.
     */
    @POST("user/fetch/name")
    fun searchUser(
        @Header("Authorization") auth: String,
        @Body request: ReqUserList
    ): Call<List<RespUserSearch>>

    /**
     * Sends a follow for the user described in ReqFollowUser. The reply type keeps the spelling
     * RespFollowuser.
     */
    @POST("user/follow")
    fun followUser(
        @Header("Authorization") auth: String,
        @Body request: ReqFollowUser
    ): Call<RespFollowuser>

    /**
     * Posts to the follow-accept path.
     */
    @POST("user/follow/accept")
    fun acceptUser(
        @Header("Authorization") auth: String,
        @Body request: ReqAccept
    ): Call<RespAccept>


    /**
     * Reads question-of-the-day details from the daily-dose path family.
     */
    @POST("daily-dose/question/fetch/details")
    fun fetchQuestionOfDay(
        @Header("Authorization") auth: String,
        @Body request: ReqQuestionOfDay
    ): Call<RespQuestionOfDay>

    /**
     * The daily-dose quizShow path returns one RespQod object.
     */
    @POST("daily-dose/quizShow")
    fun fetchQod(
        @Header("Authorization") auth: String,
        @Body request: ReqQod
    ): Call<RespQod>

    /**
     * OTP verification sits under the notifications path and still sends the Authorization header.
     */
    @POST("notifications/verify-otp")
    fun verifyOtp(
        @Header("Authorization") auth: String,
        @Body request: ReqVerifyOtp
    ): Call<RespVerifyOtp>


    /**
     * Concept-of-the-day uses the concept branch of the same daily-dose fetch/details path pattern
     * as the question call.
     */
    @POST("daily-dose/concept/fetch/details")
    fun fetchConceptOfDay(
        @Header("Authorization") auth: String,
        @Body request: ReqConceptOfDay
    ): Call<RespConceptOfDay>


    /**
     * Finishes a practice attempt, which is distinct from finishChallenges'
     * practiceAttempt/finish/challenge path.
     */
    @POST("practiceAttempt/finish")
    fun finishPracticeAttempt(
        @Header("Authorization") auth: String,
        @Body request: ReqFinishPracticeAttempt
    ): Call<RespFinishPracticeAttempt>

    /**
     * Queries a student's quiz status on the v2 path and returns one RespQuizStatus.
     */
    @POST("attempt/quiz/student/v2")
    fun getQuizStatus(
        @Header("Authorization") auth: String,
        @Body request: ReqQuizStatus
    ): Call<RespQuizStatus>

    /**
     * Returns every attempt as a list. The element type keeps the spelling RespAttempList.
     */
    @POST("attempt/quiz/all")
    fun getAttemptList(
        @Header("Authorization") auth: String,
        @Body request: ReqAttempts
    ): Call<List<RespAttempList>>

    /**
     * Loads quiz questions from quiz/show into a single RespQuizQuestions.
     */
    @POST("quiz/show")
    fun fetchQuizQuestions(
        @Header("Authorization") auth: String,
        @Body request: ReqQuizQuestion
    ): Call<RespQuizQuestions>

    /**
     * Submits one quiz answer to attempt/response/submit.
     */
    @POST("attempt/response/submit")
    fun storeQuizAnswer(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreQuizAnswer
    ): Call<RespStoreQuizAnswer>

    /**
     * Uses the versioned score path and returns a list of RespNewQuizScoreList entries.
     */
    @POST("user/score/v2")
    fun getQuizDetailsList(
        @Header("Authorization") auth: String,
        @Body request: ReqQuizScoreList
    ): Call<List<RespNewQuizScoreList>>

    /**
     * The request model comes from the data.model.content package and the response from
     * subscription.coursepackage. The reply must be a list.
     */
    @POST("package/fetch/course")
    fun getCoursePackage(
        @Header("Authorization") auth: String,
        @Body request: ReqCoursePackage
    ): Call<List<RespCoursePackage>>

    /**
     * ReqResumeQuiz is the quizmodel class and RespResumeQuiz is from the base model package. The
     * resume endpoint returns a list of them.
     */
    @POST("attempt/student/resume")
    fun getResumeAttemptResponse(
        @Header("Authorization") auth: String,
        @Body request: ReqResumeQuiz
    ): Call<List<RespResumeQuiz>>

    /*Store APIs*/

    @POST("store/productCategory/fetch")
    fun fetchProductCategory(
        @Header("Authorization") auth: String,
        @Body request: ReqProductCategory
    ): Call<List<RespProductCategory>>


    /**
     * Posts to the recommend path under store/product and reads one RespRecommendProducts.
     */
    @POST("store/product/recommend/products")
    fun recommendProducts(
        @Header("Authorization") auth: String,
        @Body request: ReqRecommendProducts
    ): Call<RespRecommendProducts>


    /**
     * Despite the name, this reads from store/product/dashboard and returns a list of
     * RespRecommendedProducts.
     */
    @POST("store/product/dashboard")
    fun getRecommendedProducts(
        @Header("Authorization") auth: String,
        @Body request: ReqRecommendedProducts
    ): Call<List<RespRecommendedProducts>>

    /**
     * Stores a product through store/product/store. expireUserTokenApi also decodes its reply into
     * RespAddStoreProduct.
     */
    @POST("store/product/store")
    fun addProductToStore(
        @Header("Authorization") auth: String,
        @Body request: ReqAddStoreProduct
    ): Call<RespAddStoreProduct>

    /**
     * Deletes a store product described by ReqDeleteProduct.
     */
    @POST("store/product/delete")
    fun deleteStoreProduct(
        @Header("Authorization") auth: String,
        @Body request: ReqDeleteProduct
    ): Call<RespDeleteProduct>


    /**
     * This is the market-package recommendation call, separate from the admin store's
     * fetch/admin/recommended path used by getAdminStore.
     */
    @POST("store/product/fetch/recommended")
    fun fetchRecomendedProducts(
        @Header("Authorization") auth: String,
        @Body request: ReqRecomendedProd
    ): Call<RespRecomendedProd>

    /**
     * Updates a product through store/product/update with the admin edit model.
     */
    @POST("store/product/update")
    fun updateAdminProduct(
        @Header("Authorization") auth: String,
        @Body request: ReqEditAdminProduct
    ): Call<RespEditAdminProduct>

    /**
     * The cart comes back as a list of RespFetchCart entries.
     */
    @POST("store/cart/fetch")
    fun fetchCart(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchCart
    ): Call<List<RespFetchCart>>

    /**
     * Stores a cart entry and returns a single RespStoreCart.
     */
    @POST("store/cart/store")
    fun storeCart(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreCart
    ): Call<RespStoreCart>

    /**
     * Removes a cart item through store/cart/remove.
     */
    @POST("store/cart/remove")
    fun removeItem(
        @Header("Authorization") auth: String,
        @Body request: ReqCartRemove
    ): Call<RespCartRemove>

    /**
     * Initiates a store order. storeCallback posts to the callback path nested under this one.
     */
    @POST("store/order/initiate")
    fun initCheckout(
        @Header("Authorization") auth: String,
        @Body request: ReqInitCheckout
    ): Call<RespInitCheckout>

    /**
     * Posts to the initiate/callback path with ReqStoreCallback.
     */
    @POST("store/order/initiate/callback")
    fun storeCallback(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreCallback
    ): Call<RespStoreCallback>

    /**
     * Reads admin-recommended store products into one RespAdminProducts object.
     */
    @POST("store/product/fetch/admin/recommended")
    fun getAdminStore(
        @Header("Authorization") auth: String,
        @Body request: ReqAdminProducts
    ): Call<RespAdminProducts>


    //subscription


    @POST("orgSubscription/initiate")
    fun getTransactionInit(
        @Header("Authorization") auth: String,
        @Body request: ReqTransactionInit
    ): Call<RespTransactionInit>

    /**
     * Posts to the subscription callback path, the counterpart of orgSubscription/initiate.
     */
    @POST("orgSubscription/callback")
    fun getTransactionCallback(
        @Header("Authorization") auth: String,
        @Body request: ReqTransactionCallback
    ): Call<RespTransactionCallback>

    /**
     * Sends no Authorization header. Retrofit drops a null query value, so a null packageName
     * yields the bare auth/public/store URL.
     */
    @POST("auth/public/store")
    fun fetchPublicStoreProducts(
        @Body request: ReqPublicStoreProducts,
        @Query("packageName") packageName: String?
    ): Call<RespPublicStoreProducts>

    /**
     * A GET with neither a body nor an auth header. It returns a list of categories.
     */
    @GET("auth/public/category")
    fun fetchFilterCategories(): Call<List<RespCategories>>

    /**
     * Same path as fetchPublicStoreProducts. Each nullable query is dropped on its own when null,
     * so passing both as null produces the same request as fetchPublicStoreProducts with a null
     * packageName.
     */
    @POST("auth/public/store")
    fun fetchPublicStoreProductsWithFilters(
        @Body request: ReqPublicStoreProducts,
        @Query("packageName") packageName: String?,
        @Query("category") category: String?
    ): Call<RespPublicStoreProducts>

    /**
     * Deletes content through the content/delete path rather than the content-library paths.
     */
    @POST("content/delete")
    fun deleteContent(
        @Header("Authorization") auth: String,
        @Body request: ReqDeleteContent
    ): Call<RespDeleteContent>


    //payment
    @POST("orgSubscription/payment/validity")
    fun checkPaymentValidity(
        @Header("Authorization") auth: String,
        @Body request: ReqPaymentValidity
    ): Call<RespPaymentValidity>


    /**
     * The body and the orgId query travel together. orgId is non-null, so the query parameter is
     * always present.
     */
    @POST("mkt/v1/cart/commit")
    fun commitCart(
        @Header("Authorization") auth: String,
        @Query("orgId") orgId: String,
        @Body request: ReqCommitCart
    ): Call<RespCommitCart>


    /**
     * user/fetch/batch is bound three times. Each method fills a different query name with the
     * same argument and sends the same ReqStudentDetailByPh body, and Retrofit URL-encodes the
     * query value.
     */
    @POST("user/fetch/batch")
    fun fetchStudentDetailByPh(
        @Header("Authorization") auth: String,
        @Query("phone") number: String,
        @Body request: ReqStudentDetailByPh
    ): Call<List<RespStudentDetailByPh>>

    /**
     * The argument named number is sent as the "name" query parameter.
     */
    @POST("user/fetch/batch")
    fun fetchStudentDetailByName(
        @Header("Authorization") auth: String,
        @Query("name") number: String,
        @Body request: ReqStudentDetailByPh
    ): Call<List<RespStudentDetailByPh>>

    /**
     * The argument named number is sent as "rollNumber" to the same path.
     */
    @POST("user/fetch/batch")
    fun fetchStudentDetailByRoll(
        @Header("Authorization") auth: String,
        @Query("rollNumber") number: String,
        @Body request: ReqStudentDetailByPh
    ): Call<List<RespStudentDetailByPh>>


    /**
     * Sends ReqRecommendedProducts as the body and decodes the reply as RespAddStoreProduct. These
     * types are shared with the store methods.
     */
    @POST("user-api-key/disble/token")
    fun expireUserTokenApi(
        @Header("Authorization") auth: String,
        @Body request: ReqRecommendedProducts
    ): Call<RespAddStoreProduct>

    /**
     * Self-registration still carries an Authorization header value, unlike the public
     * organisation lookups.
     */
    @POST("auth/register/self/student")
    fun registerNewUser(
        @Header("Authorization") auth: String,
        @Body request: ReqSelfRegister
    ): Call<RespSelfRegister>

    /**
     * The static deleted=1 query is part of the relative URL, so every call sends it. The GET has
     * no body, and the trailing comma in the parameter list is valid Kotlin.
     */
    @GET("course/all?deleted=1")
    fun fetchAllCourses(
        @Header("Authorization") auth: String,
    ): Call<List<RespCourses>>

    /**
     * Code validity returns a list of RespCodeValidity, not a single object.
     */
    @POST("auth/code/validity")
    fun registerCodeVaidity(
        @Header("Authorization") auth: String,
        @Body request: ReqCodeValidity
    ): Call<List<RespCodeValidity>>

    /**
     * Sends no Authorization header. It shares auth/organisation with fetchOrgFromPkg, which
     * differs by its body type and the packageName query.
     */
    @POST("auth/organisation")
    fun fetchOrgFromPrefix(@Body request: ReqWebPrefix
    ): Call<RespWebPrefix>

    /**
     * packageName is non-null here, so the query is always sent. The reply is read as RespOrgId.
     */
    @POST("auth/organisation")
    fun fetchOrgFromPkg(
        @Query("packageName") org: String,
        @Body request: ReqOrgId
    ): Call<RespOrgId>

    // Public batch list used during self-onboarding (no auth header)
    @POST("v2/fetch/public/batch")
    fun fetchOrgBatches(
        @Body request: com.talnenia.connect.model.selfonboarding.ReqOrgBatches
    ): Call<com.talnenia.connect.model.selfonboarding.RespOrgBatches>


    /**
     * Stores a daily activity record. The trailing comma after the body parameter is valid Kotlin.
     */
    @POST("daily-dose/dailyActivity/store")
    fun storeDailyActivity(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreDailyActivity,
    ): Call<RespStoreDailyActivity>

    /**
     * A GET with only the Authorization header that returns the activity list.
     */
    @GET("daily-dose/dailyActivity/fetch")
    fun fetchDailyActivity(
        @Header("Authorization") auth: String,
    ): Call<List<RespDailyActivity>>

    /**
     * The path keeps its trailing slash, which is part of the URL sent. The all query takes an Int
     * that goes out as its decimal string.
     */
    @POST("doubt/sort/")
    fun sortDoubts(
        @Header("Authorization") auth: String,
        @Body request: ReqSortDoubts,
        @Query("all") all: Int,
    ): Call<RespSortDoubt>

    /**
     * Fetches the caller's own doubts into one RespMyDoubts object.
     */
    @POST("doubt/fetch/my")
    fun fetchMyDoubts(
        @Header("Authorization") auth: String,
        @Body request: ReqMyDoubts,
    ): Call<RespMyDoubts>


    /**
     * Shares content-library/content/fetchDetails with fetchFolderWiseContent. The two differ in
     * request and response models from different packages.
     */
    @POST("content-library/content/fetchDetails")
    fun fetchFolderDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqFolderContent,
    ): Call<List<RespFolderContent>>

    /**
     * Uses the same path as fetchFolderDetails but with the base model's folder-wise types, which
     * fetchSubFolderContent also uses.
     */
    @POST("content-library/content/fetchDetails")
    fun fetchFolderWiseContent(
        @Header("Authorization") auth: String,
        @Body request: ReqFolderWiseContent,
    ): Call<List<RespFolderWiseContent>>

    /**
     * Batch-wise content returns a list of RespBatchWiseContent.
     */
    @POST("content-library/content/fetch/batch")
    fun fetchBatchWiseContent(
        @Header("Authorization") auth: String,
        @Body request: ReqBatchWiseContent,
    ): Call<List<RespBatchWiseContent>>

    /**
     * The response type is named RepStoreAttendance, with no s, in the admin attendance package.
     */
    @POST("attendance/store")
    fun storeAttendance(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreAttendance,
    ): Call<RepStoreAttendance>

    /**
     * Stores a complaint and returns one RespStoreComplain.
     */
    @POST("complain/store")
    fun storeComplain(
        @Header("Authorization") auth: String,
        @Body request: ReqStoreComplain,
    ): Call<RespStoreComplain>

    /**
     * Posts feedback to feedback/create.
     */
    @POST("feedback/create")
    fun postFeedback(
        @Header("Authorization") auth: String,
        @Body request: ReqFeedback,
    ): Call<RespFeedback>

    /**
     * Subscriptions come back as a list of RespSubscriptionPkg.
     */
    @POST("orgSubscription/subscriptions/all")
    fun fetchSubscriptionPackage(
        @Header("Authorization") auth: String,
        @Body request: ReqSubscriptionPkg,
    ): Call<List<RespSubscriptionPkg>>

    /**
     * Reads the courses linked to an organisation into a single RespFetchOrgCourses.
     */
    @POST("organisation/courses/linked")
    fun fetchOrgCourses(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchOrgCourses,
    ): Call<RespFetchOrgCourses>

    /**
     * Faculty and admin quiz fetches share RespFetchQuiz but use different paths and request
     * models.
     */
    @POST("quiz/fetch/faculty/quiz")
    fun fetchQuizForFaculty(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchFacultyQuiz,
    ): Call<RespFetchQuiz>

    /**
     * This is the organisation-wide variant and takes ReqFetchQuiz instead of ReqFetchFacultyQuiz.
     */
    @POST("quiz/fetch/organisation")
    fun fetchQuizForAdmin(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchQuiz,
    ): Call<RespFetchQuiz>

    /**
     * Submits a leave request. viewLeave and fetchMyLeaveRequest read requests back, and
     * updateLeave changes one.
     */
    @POST("leave-request/store")
    fun requestLeave(
        @Header("Authorization") auth: String,
        @Body request: ReqRequestLeave,
    ): Call<RespRequestLeave>

    /**
     * Organisation events come back as a list.
     */
    @POST("event/fetch/org/details")
    fun viewEvents(
        @Header("Authorization") auth: String,
        @Body request: ReqViewEvents,
    ): Call<List<RespViewEvents>>

    /**
     * Reads leave requests at organisation level, while fetchMyLeaveRequest reads them at user
     * level.
     */
    @POST("leave-request/fetch/organisation")
    fun viewLeave(
        @Header("Authorization") auth: String,
        @Body request: ReqViewLeave,
    ): Call<List<RespViewLeave>>

    /**
     * Posts to the user-level leave path and returns a list of RespMyLeave.
     */
    @POST("leave-request/fetch/user")
    fun fetchMyLeaveRequest(
        @Header("Authorization") auth: String,
        @Body request: ReqMyLeave,
    ): Call<List<RespMyLeave>>

    /**
     * Updates a leave request through leave-request/update.
     */
    @POST("leave-request/update")
    fun updateLeave(
        @Header("Authorization") auth: String,
        @Body request: ReqUpdateLeave,
    ): Call<RespUpdateLeave>

    /**
     * Declared as Call<Any>, so the converter yields an untyped structure. Callers must inspect
     * and cast the body themselves.
     */
    @POST("content/fetch/batch")
    fun fetchBatchDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqContentDetails,
    ): Call<Any>

    /**
     * Each list element is untyped Any, so callers must interpret the elements themselves.
     */
    @POST("liveLecture/fetch")
    fun fetchBatchWiseLiveClasses(
        @Header("Authorization") auth: String,
        @Body request: ReqBatchWiseLiveClasses,
    ): Call<List<Any>>

    /**
     * Reads all live lectures into a typed list, unlike fetchBatchWiseLiveClasses.
     */
    @POST("liveLecture/fetch/all")
    fun fetchAllLiveClasses(
        @Header("Authorization") auth: String,
        @Body request: ReqLiveClassesList,
    ): Call<List<RespLiveClassesList>>

    /**
     * Posts the live-lecture callback with ReqLectureCallback.
     */
    @POST("liveLecture/callback")
    fun lectureCallback(
        @Header("Authorization") auth: String,
        @Body request: ReqLectureCallback,
    ): Call<RespLectureCallback>

    /**
     * Checks student payment for a live lecture.
     */
    @POST("liveLecture/student/payment")
    fun checkLeacturePayment(
        @Header("Authorization") auth: String,
        @Body request: ReqCheckLiveLecture,
    ): Call<RespCheckLiveLecture>

    /**
     * Videos for a batch come back as a list of RespFetchVideos.
     */
    @POST("content-library/videos/fetch/batch")
    fun fetchVideos(
        @Header("Authorization") auth: String,
        @Body request: ReqFetchVideos,
    ): Call<List<RespFetchVideos>>

    /**
     * Shares both model classes with fetchEncryptedVideoDetails, so replies from both paths must
     * fit RespVideoDetails.
     */
    @POST("content-library/videos/fetch/section/details")
    fun fetchVideoDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqVideoDetails,
    ): Call<List<RespVideoDetails>>

    /**
     * This is the v2 path of the section details. The request and response classes are the same as
     * in fetchVideoDetails.
     */
    @POST("content-library/videos/fetch/section/details/v2")
    fun fetchEncryptedVideoDetails(
        @Header("Authorization") auth: String,
        @Body request: ReqVideoDetails,
    ): Call<List<RespVideoDetails>>

    /**
     * fetchGoZoomMeetingsV2 binds the same models to the v2 path.
     */
    @POST("zoom/fetch/all/meetings")
    fun fetchGoZoomMeetings(
        @Header("Authorization") auth: String,
        @Body request: ReqGoZoomMeeting,
    ): Call<List<RespGoZoomMeeting>>

    /**
     * Same request and response models as fetchGoZoomMeetings, sent to the v2 path.
     */
    @POST("zoom/fetch/all/meetings/v2")
    fun fetchGoZoomMeetingsV2(
        @Header("Authorization") auth: String,
        @Body request: ReqGoZoomMeeting,
    ): Call<List<RespGoZoomMeeting>>

    /**
     * A GET carrying only the Authorization header. Topic accuracy decodes into RespWebChart
     * items.
     */
    @GET("personalized/topic/accuracy")
    fun fetchWebChart(
        @Header("Authorization") auth: String,
    ): Call<List<RespWebChart>>

    /**
     * The subject-accuracy GET decodes into RespWebChartStats items.
     */
    @GET("personalized/subject/accuracy")
    fun fetchWebChartValues(
        @Header("Authorization") auth: String,
    ): Call<List<RespWebChartStats>>

    /**
     * Quiz accuracy analysis for the student feeds the combined chart model.
     */
    @GET("analysis/student/quizAccuracy")
    fun fetchCombinedChartData(
        @Header("Authorization") auth: String,
    ): Call<List<RespCombinedChart>>

    /**
     * Logs a lecture visit. fetchLectureLog reads these visit details back.
     */
    @POST ("content-library/videos/lecture/logvisit")
    fun logStudentVisit(
        @Header("Authorization" ) auth :String,
        @Body request : ReqLogStudentVisit
    ): Call<RespLogStudentVisit>

    /**
     * Creates a folder in the content library. updateFolder and deleteContentFolder act on folders
     * through sibling paths.
     */
    @POST ("content-library/content/store/folder")
    fun storeFolder(
        @Header("Authorization" ) auth :String,
        @Body request : ReqStoreFolder
    ): Call<RespStoreFolder>

    /**
     * Uses the subFolder variant of fetchDetails but the same models as fetchFolderWiseContent.
     */
    @POST ("content-library/content/subFolder/fetchDetails")
    fun fetchSubFolderContent(
        @Header("Authorization" ) auth :String,
        @Body request : ReqFolderWiseContent
    ): Call<List<RespFolderWiseContent>>

    /**
     * Flags a question through flag/store.
     */
    @POST ("flag/store")
    fun flagQuestions(
        @Header("Authorization" ) auth :String,
        @Body request : ReqFlagQuestion
    ): Call<RespFlagQuestion>

    /**
     * Stores a file entry under content-library/content.
     */
    @POST ("content-library/content/store/file")
    fun storeFile(
        @Header("Authorization" ) auth :String,
        @Body request : ReqStoreFile
    ): Call<RespStoreFile>

    /**
     * Updates a folder through content/update/folder.
     */
    @POST ("content-library/content/update/folder")
    fun updateFolder(
        @Header("Authorization" ) auth :String,
        @Body request : ReqFolderUpdate
    ): Call<RespFolderUpdate>

    /**
     * Deletes a folder through content/delete/folder.
     */
    @POST ("content-library/content/delete/folder")
    fun deleteContentFolder(
        @Header("Authorization" ) auth :String,
        @Body request : ReqFolderDelete
    ): Call<RespFolderDelete>

    /**
     * Renames a file via the update/file path.
     */
    @POST ("content-library/content/update/file")
    fun editFileName(
        @Header("Authorization" ) auth :String,
        @Body request : ReqEditFileName
    ): Call<RespEditFileName>

    /**
     * A GET with two queries. orgId is a non-null String and limitFilter is an Int sent as its
     * decimal string.
     */
    @GET ("notification/report/student")
    fun fetchUserNotifications(
        @Header("Authorization" ) auth :String,
        @Query("orgId") org: String,
        @Query("limitFilter") limitFilter: Int,
    ): Call<List<RespUserNotification>>

    /**
     * Carousel items return as a list.
     */
    @POST ("appCarousel/fetch/details")
    fun getAppCarousel(
        @Header("Authorization" ) auth :String,
        @Body request : ReqCarousel
    ): Call<List<RespCarousel>>

    /**
     * The body is a free-form HashMap. The same path is bound by tutorPaymentCallback with a typed
     * body and a different response type, RespTutorPaymentCallBack.
     */
    @POST ("premium/callback/tutor/payment")
    fun tutorTransactionCallback(
        @Header("Authorization" ) auth :String,
        @Body request : HashMap<String,Any>
    ): Call<RespTutorCallback>

    /**
     * Pending student fees return as a list. fetchStudentFeesDetails sends the same ReqStudentFees
     * to the payments/all path.
     */
    @POST ("studentFees/pending/payments")
    fun fetchStudentPayment(
        @Header("Authorization" ) auth :String,
        @Body request : ReqStudentFees
    ): Call<List<RespStudentFees>>

    /**
     * Retrofit substitutes packageId into the path and URL-encodes it by default, so a slash in
     * the id becomes %2F instead of a new path segment. orgId is always sent as a query.
     */
    @GET ("mkt/v1/package/{packageId}")
    fun getPackageDetails(
        @Header("Authorization") auth :String,
        @Path("packageId") packageId: String,
        @Query("orgId") orgId: String
    ):Call<RespPackageDetails>


        //Attendence


    @POST ( "attendance/fetch/batch/attendance")
    /**
     * Posts ReqViewAttendance to the batch-attendance path and returns a list of
     * RespViewAttendance.
     */
    fun fetchBatchWiseUser(
        @Header("Authorization") auth :String,
        @Body viewAttendance: ReqViewAttendance
    ):Call<List<RespViewAttendance>>

    @POST ( "attendance/fetch/batch/accuracy")
    /**
     * Batch accuracy uses the base model's attendance types, not the admin package's.
     */
    fun fetchAttendanceBatches(
        @Header("Authorization") auth :String,
        @Body attendanceBatch: ReqAttendanceBatch
    ):Call<List<RespAttendanceBatch>>

    @POST ( "organisation/fetch/faculty/batches")
    /**
     * Sends the admin attendance ReqOrgBatches model to the faculty-batches path and decodes a
     * list of RespFacultyBatches.
     */
    fun fetchBatchesForFaculty(
        @Header("Authorization") auth :String,
        @Body facultyBatches: ReqOrgBatches
    ):Call<List<RespFacultyBatches>>



    // notification

    @POST ( "homework/assignments/send/notification/students")
    /**
     * Sends assignment notifications to individual students.
     */
    fun sendIndividualNotifications(
        @Header("Authorization") auth :String,
        @Body sendNotification: ReqSendIndividualNotifications
    ):Call<RespSendIndividualNotification>

    @POST ( "homework/assignments/send/notification/all")
    /**
     * This is the "all" variant of the assignment notification path, with its own request and
     * response models.
     */
    fun sendNotificationToAll(
        @Header("Authorization") auth :String,
        @Body sendMultipleNotification: ReqSendMultipleNotification
    ):Call<RespSendMultipleNotifications>


    @POST ( "enquiry/fetch/all")
    /**
     * Enquiries come back as a list.
     */
    fun fetchEnquiry(
        @Header("Authorization") auth :String,
        @Body fetchEnquiry: ReqFetchEnquiry
    ):Call<List<RespFetchEnquiry>>

    @POST ( "enquiry/store")
    /**
     * Stores an enquiry and returns one RespStoreEnquiry.
     */
    fun storeEnquiry(
        @Header("Authorization") auth :String,
        @Body reqStoreEnquiry: ReqStoreEnquiry
    ):Call<RespStoreEnquiry>

    @POST ( "event/create")
    /**
     * Creates an event. deleteEvent removes one through event/delete.
     */
    fun createEvent(
        @Header("Authorization") auth :String,
        @Body eventCreate: ReqEventCreate
    ):Call<RespEventCreate>

    @POST ( "event/delete")
    /**
     * Deletes an event described by ReqDeleteEvent.
     */
    fun deleteEvent(
        @Header("Authorization") auth :String,
        @Body deleteEvent: ReqDeleteEvent
    ):Call<RespDeleteEvent>


   ////////// batch

   @POST ( "organisation/batches")
   /**
    * ReqOrgBatches and RespOrgBatches here are the admin attendance classes. The self-onboarding
    * classes with the same simple names are written fully qualified in fetchOrgBatches because
    * these imports already bind the short names.
    */
   fun fetchBatchesInOrg(
       @Header("Authorization") auth :String,
       @Body reqOrgBatches: ReqOrgBatches
   ):Call<RespOrgBatches>

   @POST ( "batch/student")
   /**
    * batch/student is bound three times: here with RespBatchUsers, in fetchUsersInBatch2 with
    * RespBatchUser, and in pendingStudents with its own request and response models.
    */
   fun fetchUsersInBatch(
       @Header("Authorization") auth :String,
       @Body reqBatchUsers: ReqBatchUsers
   ):Call<RespBatchUsers>


   @POST ( "studentFees/payments/all")
   /**
    * Same request type as fetchStudentPayment, but the payments/all path returns all fee payments.
    */
   fun fetchStudentFeesDetails(
       @Header("Authorization") auth :String,
       @Body reqStudentFees: ReqStudentFees
   ):Call<List<RespStudentFees>>

   @POST ( "studentFees/initiate/student/payment")
   /**
    * Initiates a student fee payment. studentPaymentCallback posts to the matching callback path.
    */
   fun studentPaymentInit(
       @Header("Authorization") auth :String,
       @Body reqStudentFees: ReqStudentfeeInit
   ):Call<RespStudentFeeInit>


   @POST ( "studentFees/callback/student/payment")
   /**
    * The callback reply decodes into RespTutorPaymentCallBack from the tutorpayment package.
    */
   fun studentPaymentCallback(
       @Header("Authorization") auth :String,
       @Body reqStudentFees: ReqStudentfeeCallback
   ):Call<RespTutorPaymentCallBack>


   @POST ( "batch/student")
   /**
    * Same path and request as fetchUsersInBatch, but the reply is read into the singular
    * RespBatchUser class.
    */
   fun fetchUsersInBatch2(
       @Header("Authorization") auth :String,
       @Body reqBatchUsers: ReqBatchUsers
   ):Call<RespBatchUser>


   @POST ( "batch/register")
   /**
    * Registers a new batch through batch/register.
    */
   fun addBatch(
       @Header("Authorization") auth :String,
       @Body reqAddBatch: ReqAddBatch
   ):Call<RespAddBatch>

   @POST ( "batch/users/phoneNumber")
   /**
    * Reads every user phone number in a batch. The parameter is named reqAddBatch but is typed
    * ReqBatchPhone.
    */
   fun allUsersPhoneNumber(
       @Header("Authorization") auth :String,
       @Body reqAddBatch: ReqBatchPhone
   ):Call<RespBatchPhone>


   @POST ( "batch/update")
   /**
    * Updates a batch. deleteBatch and restoreBatch use sibling batch paths.
    */
   fun updateBatch(
       @Header("Authorization") auth :String,
       @Body reqUpdateBatch: ReqUpdateBatch
   ):Call<RespUpdateBatch>

   @POST ( "user/profile/update/password")
   /**
    * Changes a password through the profile path.
    */
   fun updatePassword(
       @Header("Authorization") auth :String,
       @Body reqUpdatePassword: ReqUpdatePassword
   ):Call<RespUpdatePassword>

   @POST ( "batch/delete")
   /**
    * Deletes a batch. restoreBatch is the reverse call.
    */
   fun deleteBatch(
       @Header("Authorization") auth :String,
       @Body reqDeleteBatch: ReqDeleteBatch
   ):Call<RespDeleteBatch>

   @POST ( "batch/fetch/quiz/batch")
   /**
    * Batches for a quiz come back as a list.
    */
   fun fetchQuizBatch(
       @Header("Authorization") auth :String,
       @Body request: ReqQuizBatch
   ):Call<List<RespQuizBatch>>

   @POST ( "batch/fetch/batch/users")
   /**
    * Despite its name, this sends ReqUserBatches to batch/fetch/batch/users and returns a list.
    */
   fun fetchBatchByOrgId(
       @Header("Authorization") auth :String,
       @Body request: ReqUserBatches
   ):Call<List<RespUserBatches>>

   @POST ( "batch/restore")
   /**
    * Restores a deleted batch.
    */
   fun restoreBatch(
       @Header("Authorization") auth :String,
       @Body reqRestoreBatch: ReqRestoreBatch
   ):Call<RespRestoreBatch>


   @POST ( "attempt/finish/v2")
   /**
    * Finishes a quiz attempt on the v2 path.
    */
   fun finishQuiz(
       @Header("Authorization") auth :String,
       @Body reqFinishQuiz: ReqFinishQuiz
   ):Call<RespFinishQuiz>

   @POST ( "attempt/fetch/quiz/attempt")
   /**
    * Reads live attempt data for a quiz as a list of RespLiveTracking.
    */
   fun fetchActiveStudents(
       @Header("Authorization") auth :String,
       @Body request: ReqActiveStudents
   ):Call<List<RespLiveTracking>>

   @POST ( "attempt/bulkresume/v2")
   /**
    * Resumes many student attempts in one request through the bulk-resume v2 path.
    */
   fun resumeStudentsAttempt(
       @Header("Authorization") auth :String,
       @Body request: ReqResumeAttempt
   ):Call<RespResumeAttempt>


   /// User profile

   @POST ( "user/profile/update")
   /**
    * user/profile/update differs from the student profile path that updateUserInfo and
    * updateUserProfile use.
    */
   fun updateFacultyProfile(
       @Header("Authorization") auth :String,
       @Body reqUpdateFacultyProfile: ReqUpdateFacultyProfile
   ):Call<RespUpdateFacultyProfile>


   @POST ( "user/profile/delete")
   /**
    * Deletes a user profile. restoreUser reverses it.
    */
   fun deleteUser(
       @Header("Authorization") auth :String,
       @Body reqUserDelete: ReqUserDelete
   ):Call<RespUserDelete>

   @POST ( "batch/pendingRequests")
   /**
    * Reads pending batch requests into one RespPendingBatches.
    */
   fun pendingBatches(
       @Header("Authorization") auth :String,
       @Body reqPendingBatches: ReqPendingBatches
   ):Call<RespPendingBatches>

   @POST ( "auth/register")
   /**
    * Posts to auth/register with an Authorization header, separately from self-registration.
    */
   fun addUser(
       @Header("Authorization") auth :String,
       @Body reqUserAdd: ReqUserAdd
   ):Call<RespUserAdd>

   @POST ( "user/profile/restore")
   /**
    * Restores a deleted user profile.
    */
   fun restoreUser(
       @Header("Authorization") auth :String,
       @Body reqUserRestore: ReqUserRestore,
   ):Call<RespUserRestore>

   @POST ( "user/profile/approve/request")
   /**
    * Approves pending student requests.
    */
   fun approvePendingStudents(
       @Header("Authorization") auth :String,
       @Body reqApprovePendingStudents: ReqApprovePendingStudents,
   ):Call<RespApprovePendingStudents>

   @POST ( "batch/student")
   /**
    * This is the third binding of batch/student and uses the pending-student models.
    */
   fun pendingStudents(
       @Header("Authorization") auth :String,
       @Body reqPendingStudents: ReqPendingStudents
   ):Call<RespPendingStudents>


   @POST ( "batch/faculty")
   /**
    * Reads the faculty assigned to a batch.
    */
   fun fetchFacultyInBatch(
       @Header("Authorization") auth :String,
       @Body reqFacultyInBatch: ReqFacultyInBatch
   ):Call<RespFacultyInBatch>


   @POST ( "quiz/clone")
   /**
    * Clones a quiz through quiz/clone.
    */
   fun cloneQuiz(
       @Header("Authorization") auth :String,
       @Body request: ReqCloneQuiz
   ):Call<RespCloneQuiz>

   @POST ( "content-library/videos/lecture/fetch/visit/details")
   /**
    * Lecture visit logs come back as a list.
    */
   fun fetchLectureLog(
       @Header("Authorization") auth :String,
       @Body request: ReqFetchLectureLog
   ):Call<List<RespFetchLectureLog>>

   @POST ( "content-library/videos/delete")
   /**
    * Deletes a video folder through content-library/videos/delete.
    */
   fun deleteVideoFolder(
       @Header("Authorization") auth :String,
       @Body request: ReqDeleteVideoFolder
   ):Call<RespDeleteVideoFolder>

   @POST ( "content-library/videos/section/delete")
   /**
    * Deletes a video section. The request type keeps the spelling ReqDeleteVideoFIle and the
    * response RespDeleteVideofile.
    */
   fun deleteVideoFile(
       @Header("Authorization") auth :String,
       @Body request: ReqDeleteVideoFIle
   ):Call<RespDeleteVideofile>


   @POST ( "content-library/videos/lecture/delete")
   /**
    * Deletes a lecture through the lecture/delete path.
    */
   fun deleteLecture(
       @Header("Authorization") auth :String,
       @Body request: ReqLectureDelete
   ):Call<RespLectureDelete>

   @POST ( "content-library/videos/lecture/add")
   /**
    * Adds a lecture through the lecture/add path.
    */
   fun addLecture(
       @Header("Authorization") auth :String,
       @Body request: ReqAddLecture
   ):Call<RespAddLecture>

   @POST ( "content-library/videos/update")
   /**
    * Updates a video folder.
    */
   fun updateVideoFolder(
       @Header("Authorization") auth :String,
       @Body request: ReqVideoFolderUpdate
   ):Call<RespVideoFolderUpdate>


   @POST ( "content-library/videos/fetch/lecture/details/v2")
   /**
    * This is the v2 lecture details path, with the same models as fetchVideoLectures.
    */
   fun fetchVideoLecturesV2(
       @Header("Authorization") auth :String,
       @Body request: ReqLecturesList
   ):Call<List<RespLecturesList>>

   @POST ( "content-library/videos/fetch/lecture/details")
   /**
    * Uses the unversioned lecture details path with the same request and list response as the v2
    * call.
    */
   fun fetchVideoLectures(
       @Header("Authorization") auth :String,
       @Body request: ReqLecturesList
   ):Call<List<RespLecturesList>>

   @POST ( "content-library/videos/section/update")
   /**
    * Renames a video section through the section/update path.
    */
   fun updateVideoFileName(
       @Header("Authorization") auth :String,
       @Body request: ReqUpdateVideoFile
   ):Call<RespUpdateVideoFile>

   @POST ( "content-library/videos/lecture/update")
   /**
    * Updates lecture details.
    */
   fun updateLecture(
       @Header("Authorization") auth :String,
       @Body request: ReqUpdateLecture
   ):Call<RespUpdateLecture>

   @POST ( "content-library/content/fetch/all")
   /**
    * Reads all content folders as a list.
    */
   fun fetchFolders(
       @Header("Authorization") auth :String,
       @Body request: ReqFetchFolder
   ):Call<List<RespFetchFolder>>


   @POST ( "content-library/content/fetch/org/all")
   /**
    * Reads all organisation content as a list.
    */
   fun fetchAllContents(
       @Header("Authorization") auth :String,
       @Body request: ReqAllContent
   ):Call<List<RespAllContent>>


   @POST ( "content-library/videos/fetch/org/all")
   /**
    * Reads all organisation videos as a list.
    */
   fun fetchAllVideos(
       @Header("Authorization") auth :String,
       @Body request: ReqAllVideos
   ):Call<List<RespAllVideos>>

   @POST ( "zoom/credential/fetch/allorg")
   /**
    * Zoom credentials across organisations come back as a list.
    */
   fun fetchLicense(
       @Header("Authorization") auth :String,
       @Body request: ReqFetchLicense
   ):Call<List<RespFetchLicense>>

   @POST ( "zoom/initiate/payment")
   /**
    * Initiates a licence purchase. licensePurchaseCallback reports the outcome.
    */
   fun initLicensePurchase(
       @Header("Authorization") auth :String,
       @Body request: ReqInitLicensePurchase
   ):Call<RespInitLicensePurchase>


   @POST ( "zoom/callback/payment")
   /**
    * The reply decodes into RespTutorCallback, the same class tutorTransactionCallback uses.
    */
   fun licensePurchaseCallback(
       @Header("Authorization") auth :String,
       @Body request: ReqLicensePurchaseCallback
   ):Call<RespTutorCallback>

   @POST ( "quiz/unPublish")
   /**
    * Unpublishes a quiz. publishQuiz is its counterpart.
    */
   fun unpublishQuiz(
       @Header("Authorization") auth :String,
       @Body request: ReqUnpublishQuiz
   ):Call<RespUnpublishQuiz>

   @POST ( "quiz/delete")
   /**
    * Deletes a quiz.
    */
   fun deleteQuiz(
       @Header("Authorization") auth :String,
       @Body request: ReqDeleteQuiz
   ):Call<RespDeleteQuiz>


   @POST ( "quiz/publish")
   /**
    * Publishes a quiz.
    */
   fun publishQuiz(
       @Header("Authorization") auth :String,
       @Body request: ReqQuizPublish
   ):Call<RespQuizPublish>

   @POST ( "zoom/store/attendance")
   /**
    * Stores Zoom attendance.
    */
   fun storeZoomAttendance(
       @Header("Authorization") auth :String,
       @Body request: ReqStoreZoomAttendance
   ):Call<RespStoreZoomAttendance>


   /**
    * Shares its path with tutorTransactionCallback. This variant sends the typed
    * ReqTutorPaymentcallBack and reads RespTutorPaymentCallBack.
    */
   @POST ( "premium/callback/tutor/payment")
   fun tutorPaymentCallback(
       @Header("Authorization") auth :String,
       @Body request: ReqTutorPaymentcallBack
   ):Call<RespTutorPaymentCallBack>


   @POST ( "premium/initiate/tutor/payment")
   /**
    * premium/initiate/tutor/payment is bound twice. This method uses the payment-package models,
    * and initTutorPayment uses the tutorpayment-package models.
    */
   fun tutorTransactionInitiate(
       @Header("Authorization") auth :String,
       @Body request: ReqTutorTransactionInit
   ):Call<RespTutorTransactionInit>

   @POST ( "premium/initiate/tutor/payment")
   /**
    * Same path as tutorTransactionInitiate, with ReqTutorPaymentInit and RespTutorPaymentInit.
    */
   fun initTutorPayment(
       @Header("Authorization") auth :String,
       @Body request: ReqTutorPaymentInit
   ):Call<RespTutorPaymentInit>

   @POST ( "tutorFees/pending/payments")
   /**
    * Pending tutor fees come back as a list.
    */
   fun fetchTutorPendingPayments(
       @Header("Authorization") auth :String,
       @Body request: ReqTutorPendingPayment
   ):Call<List<RespTutorPendingPayment>>

   @POST ( "store/order/initiate/admin/store")
   /**
    * Initiates an admin store order.
    */
   fun adminStoreTransactionInit(
       @Header("Authorization") auth :String,
       @Body request: ReqAdminStoreInit
   ):Call<RespAdminStoreInit>

   @POST ( "store/order/initiate/callback/admin/store")
   /**
    * Posts the admin store order callback.
    */
   fun adminStoreTransactionCallback(
       @Header("Authorization") auth :String,
       @Body request: ReqAdminStoreCallback
   ):Call<RespAdminStoreCallback>


    /**
     * Sends an SMS message through notifications/send-message.
     */
    @POST("notifications/send-message")
        fun sendSms(
            @Header("Authorization") auth: String,
            @Body request: ReqSendSms
        ): Call<RespSendSms>


    /**
     * All Zoom lectures come back as a list.
     */
    @POST("zoom/fetch/all")
    fun fetchAllZoomMeetings(
        @Header("Authorization") auth :String,
        @Body request: ReqAllZoomLecture
    ):Call<List<RespAllZoomLecture>>


    @POST ("zoom/meeting/fetch/batch")
    /**
     * The batch Zoom lookup returns one RespZoomLecture object. The request class keeps the
     * spelling ReqZoomLeacture.
     */
    fun fetchZoomMeetingByBatch(
        @Header("Authorization") auth :String,
        @Body request: ReqZoomLeacture
    ):Call<RespZoomLecture>

    /**
     * Same request and response models as fetchZoomMeetingByBatch, on the v2 path.
     */
    @POST("zoom/meeting/fetch/batch/v2")
    fun fetchZoomMeetingByBatchV2(
        @Header("Authorization") auth :String,
        @Body request: ReqZoomLeacture
    ):Call<RespZoomLecture>

    /**
     * Fetches Zoom keys for mobile use.
     */
    @POST("zoom/fetch/mobile")
    fun fetchZoomMeetingKeys(
        @Header("Authorization") auth :String,
        @Body request: ReqZoomKey
    ):Call<RespZoomKey>


    /**
     * Updates a Zoom meeting. The method name starts with a capital U, so Kotlin callers must
     * write it that way.
     */
    @POST("zoom/update")
    fun UpdateGoZoomMeetings(
        @Header("Authorization") auth :String,
        @Body request: ReqUpdateZoomMeeting
    ):Call<RespUpdateZoomMeeting>

    /**
     * Dashboard events for students come back as a list.
     */
    @POST("event/fetch/org/students")
    fun fetchDashboardEvents(
        @Header("Authorization") auth :String,
        @Body request: ReqDashboardEvents
    ):Call<List<RespDashboardEvents>>

    /**
     * The caller's challenges come back as a list.
     */
    @POST("challenge/myChallenges")
    fun fetchMyChallenges(
        @Header("Authorization") auth :String,
        @Body request: ReqFetchChallenges
    ):Call<List<RespFetchChallenges>>


    /**
     * Searches the organisation and returns one RespMyinstituteDetails.
     */
    @POST("organisation/search")
    fun getMyInstituteData(
        @Header("Authorization") auth :String,
        @Body request: ReqMyInstituteDetail
    ):Call<RespMyinstituteDetails>


    /**
     * auth is nullable here. Retrofit omits the Authorization header entirely when the value is
     * null.
     */
    @POST("organisation/fetch/chat/users")
    fun fetchUserListInOrg(
        @Header("Authorization") auth: String?,
        @Body request: ReqChatUsers
    ): Call<List<RespChatUsers>>

}
