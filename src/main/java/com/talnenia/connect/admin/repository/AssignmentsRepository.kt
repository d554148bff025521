/*
 * Carries the admin assignment workflow to the server: listing assignments in an organisation,
 * reading one assignment and a student's submission, evaluating, storing, updating, deleting,
 * unlinking attachments and uploading files. Every method adds the utils.getToken() value,
 * forwards the caller's object to one ApiInterface endpoint and returns its Single without
 * mapping. Files go through uploadImage as a multipart part, while the store and update calls take
 * typed request bodies.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.assignment.ReqAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.ReqDeleteAssignment
import com.talnenia.connect.admin.model.assignment.ReqEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.ReqShowAssignments
import com.talnenia.connect.admin.model.assignment.ReqStoreAssignment
import com.talnenia.connect.admin.model.assignment.ReqStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.ReqUnlinkAttachment
import com.talnenia.connect.admin.model.assignment.RespAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespAssignmentUpdate
import com.talnenia.connect.admin.model.assignment.RespDeleteAssignment
import com.talnenia.connect.admin.model.assignment.RespEvaluateAssignment
import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.model.assignment.RespStoreAssignment
import com.talnenia.connect.admin.model.assignment.RespStudentAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespUnlinkAttachment
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import okhttp3.MultipartBody

class AssignmentsRepository(private val apiInterface: ApiInterface,
                            private val utils: Utils
) {

    fun getAllAssignmentsInOrg(body : ReqShowAssignments): Single<RespShowAssignment> {
        return apiInterface.fetchAllAssignmentsInOrganisation(utils.getToken(), body)
    }

    /**
     * The details come back as a list even though a single request body is sent.
     */
    fun getAssignmentDetails(body : ReqAssignmentDetails): Single<List<RespAssignmentDetails>> {
        return apiInterface.fetchAssignmentDetails(utils.getToken(), body)
    }

    fun getStudentAssignmentDetail(body : ReqStudentAssignmentDetails): Single<List<RespStudentAssignmentDetails>> {
        return apiInterface.fetchStudentAssignmentDetail(utils.getToken(), body)
    }

    /**
     * This overload shares its name with the one above. Kotlin selects it when the argument is a
     * ReqEvaluateAssignment; it calls the evaluation endpoint rather than a detail fetch and
     * returns a single RespEvaluateAssignment.
     */
    fun getStudentAssignmentDetail(body : ReqEvaluateAssignment): Single<RespEvaluateAssignment> {
        return apiInterface.evaluateStudentsAssignment(utils.getToken(), body)
    }

    fun storeAssignment(body : ReqStoreAssignment): Single<RespStoreAssignment> {
        return apiInterface.storeAssignment(utils.getToken(), body)
    }

    /**
     * The MultipartBody.Part is forwarded exactly as the caller built it, so its form field name,
     * file name and media type are all set by the caller; nothing here limits it to images.
     */
    fun uploadImage(body : MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    fun deleteAssignment(body : ReqDeleteAssignment): Single<RespDeleteAssignment> {
        return apiInterface.deleteAssignment(utils.getToken(), body)
    }

    fun unlinkAttchment(body : ReqUnlinkAttachment): Single<RespUnlinkAttachment> {
        return apiInterface.unlinkAttachment(utils.getToken(), body)
    }

    fun updateAssignment(body : ReqAssignmentUpdate): Single<RespAssignmentUpdate> {
        return apiInterface.updateAssignment(utils.getToken(), body)
    }
}
