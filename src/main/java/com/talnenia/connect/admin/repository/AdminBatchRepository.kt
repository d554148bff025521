/*
 * Puts the admin side's batch, student, pending-request, upload and notification endpoints behind
 * one class. Each method reads the current token from Utils.getToken() and hands it, with its
 * arguments, to the matching ApiInterface call. The returned Single is passed back as is, with no
 * mapping or error handling. Several methods share request types, and some names differ from the
 * ApiInterface method they call, so trace the called method rather than the name.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.attendance.ReqOrgBatches
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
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
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * The token is looked up afresh on every call, so whatever Utils.getToken() returns next applies
 * to the next request without rebuilding this repository.
 */
class AdminBatchRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    /**
     * Uses the attendance-package ReqOrgBatches/RespOrgBatches pair, unlike the batch-package
     * types used by the organisation variants below.
     */
    fun getAllBatchesInOrg(body: ReqOrgBatches): Single<RespOrgBatches> {
        return apiInterface.fetchAllBatchesInOrg(utils.getToken(), body)
    }

    /**
     * Calls the same ApiInterface method as
     * AdminAttendanceRepository.fetchAllBatchesInOrganisation; the V2 variant further down has its
     * own request and response types.
     */
    fun getAllBatchesInOrganisation(body: ReqBatchesInOrganisation): Single<RespBatchesInOrganisation> {
        return apiInterface.fetchAllBatchesInOrganisation(utils.getToken(), body)
    }

    /**
     * Named for linked courses but served by fetchOrgCourses, taking the enquiry-package request
     * type.
     */
    fun getLinkedCourses(body: ReqFetchOrgCourses): Single<RespFetchOrgCourses> {
        return apiInterface.fetchOrgCourses(utils.getToken(), body)
    }

    fun registerBatch(body: ReqAddBatch): Single<RespAddBatch> {
        return apiInterface.addBatch(utils.getToken(), body)
    }

    fun cloneBatch(body: ReqCloneBatch): Single<RespCloneBatch> {
        return apiInterface.cloneBatch(utils.getToken(), body)
    }

    fun getStudentsInBatch(body: ReqStudentsInBatch): Single<RespStudentsInBatch> {
        return apiInterface.fetchStudentsInBatch(utils.getToken(), body)
    }

    /**
     * Announcements are created through the organisation events endpoint, so the request and
     * response are the event-create types.
     */
    fun createAnnouncement(body: ReqEventCreate): Single<RespEventCreate> {
        return apiInterface.createOrgEvents(utils.getToken(), body)
    }

    /**
     * Paired with restoreBatch, but each takes its own request type, so a delete body cannot be
     * passed back to restore.
     */
    fun deleteBatch(body: ReqDeleteBatch): Single<RespDeleteBatch> {
        return apiInterface.deleteBatch(utils.getToken(), body)
    }

    /**
     * Students are registered through the add-user endpoint.
     */
    fun registerStudent(body: ReqAddStudent): Single<RespAddStudent> {
        return apiInterface.addUser(utils.getToken(), body)
    }

    fun restoreBatch(body: ReqRestoreBatch): Single<RespRestoreBatch> {
        return apiInterface.restoreBatch(utils.getToken(), body)
    }

    fun editBatch(body: ReqBatchUpdate): Single<RespBatchUpdate> {
        return apiInterface.editBatch(utils.getToken(), body)
    }

    /**
     * Sends one multipart part with no org or batch ids; the response type comes from the analysis
     * model package, not the batch one.
     */
    fun uploadContent(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    /**
     * The part comes first here but last on ApiInterface, and orgId and batchId are both Strings,
     * so swapping them at a call site still compiles and sends each id in the other's place.
     */
    fun uploadExcel(body: MultipartBody.Part, orgId: String, batchId: String): Single<RespExcelUpload> {
        return apiInterface.uploadExcelFile(utils.getToken(), orgId, batchId, body)
    }

    fun fetchPendingRequests(body: ReqPendingBatches): Single<RespPendingBatches> {
        return apiInterface.fetchPendingRequests(utils.getToken(), body)
    }

    /**
     * Approve, reject and restore all take ReqApprovePendingStudents and return
     * RespApprovePendingStudents; only the endpoint differs, so the same body can be sent to any
     * of the three.
     */
    fun approvePendingRequest(body: ReqApprovePendingStudents): Single<RespApprovePendingStudents> {
        return apiInterface.approvePendingRequest(utils.getToken(), body)
    }

    fun rejectPendingRequest(body: ReqApprovePendingStudents): Single<RespApprovePendingStudents> {
        return apiInterface.rejectPendingRequest(utils.getToken(), body)
    }

    fun restorePendingRequest(body: ReqApprovePendingStudents): Single<RespApprovePendingStudents> {
        return apiInterface.restorePendingRequest(utils.getToken(), body)
    }

    /**
     * Uses ReqSendMessage; sendIndividualNotification near the end goes through a separate
     * endpoint with ReqNotifyStudent, so the two bodies are not interchangeable.
     */
    fun sendMessage(body: ReqSendMessage): Single<RespSendMessage> {
        return apiInterface.sendMessage(utils.getToken(), body)
    }

    fun changeStudentPassword(body: ReqChangeStudentPassword): Single<RespChangeStudentPassword> {
        return apiInterface.changeStudentPassword(utils.getToken(), body)
    }

    fun fetchAllBatchesInOrganisationV2(body: ReqBatchesInOrganisationV2): Single<RespBatchesInOrganisationV2> {
        return apiInterface.fetchAllBatchesInOrganisationV2(utils.getToken(), body)
    }

    /**
     * Profile update, profile fetch, user delete and batch reassignment below each take their own
     * request type and go to a separate endpoint.
     */
    fun updateStudentProfile(body: ReqUpdateProfile): Single<RespUpdateProfile> {
        return apiInterface.updateStudentProfile(utils.getToken(), body)
    }

    fun fetchUserProfileDetail(body: ReqUserProfileDetail): Single<RespUserProfileDetail> {
        return apiInterface.fetchUserProfileDetail(utils.getToken(), body)
    }

    fun deleteUser(body: ReqUserDelete): Single<RespUserDelete> {
        return apiInterface.deleteUser(utils.getToken(), body)
    }

    fun updateStudentBatches(body: ReqUpdateStudentBatch): Single<RespUpdateStudentBatch> {
        return apiInterface.updateStudentBatches(utils.getToken(), body)
    }

    fun sendIndividualNotification(body: ReqNotifyStudent): Single<RespNotifyStudent> {
        return apiInterface.sendIndividualNotification(utils.getToken(), body)
    }

    /**
     * Returns a bare list rather than a wrapper, reusing the ReqOrgBatches body type that
     * getAllBatchesInOrg takes.
     */
    fun fetchBatchesForFaculty(body: ReqOrgBatches): Single<List<RespFacultyBatches>> {
        return apiInterface.fetchBatchesForFaculty(utils.getToken(), body)
    }
}
