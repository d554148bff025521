/*
 * Admin-side view model that sends assignment requests through AssignmentsRepository and publishes
 * their results as LiveData. Each request method builds a new DisposableSingleObserver and fills a
 * request object from its arguments plus the organization id read from Prefs. It runs the
 * repository Single on the io scheduler, delivers on the main thread, and registers the observer
 * in compositeDisposable. Successes go to a LiveData for that operation, while every assignment
 * operation shares assignmentError and assignmentLoader. Cancelling pending work relies on
 * disposeElements, because the class does not override onCleared.
 */
package com.talnenia.connect.admin.views.assignment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.AttachementsItem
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
import com.talnenia.connect.admin.repository.AssignmentsRepository
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

/**
 * The constructor takes a repository, so the default ViewModelProvider factory cannot create this
 * class; a factory that supplies the repository is needed.
 */
class AssignmentsViewModel(private val assignmentsRepository: AssignmentsRepository): ViewModel() {
    /**
     * Reassigned on every getAllAssignments call, so it holds only the latest observer. Earlier
     * observers remain registered in compositeDisposable.
     */
    private lateinit var assignmentListDisposableObserver: DisposableSingleObserver<RespShowAssignment>
    private var assignmentList: MutableLiveData<RespShowAssignment> = MutableLiveData()
    fun assignmentList(): LiveData<RespShowAssignment> = assignmentList

    /**
     * Shared error channel for all assignment operations, so an observer cannot tell which request
     * produced a given message.
     */
    private var assignmentError: MutableLiveData<String> = MutableLiveData()
    fun assignmentError(): LiveData<String> = assignmentError

    /**
     * Nothing in this class posts true here; each finished assignment request posts false, whether
     * it succeeded or failed.
     */
    private var assignmentLoader: MutableLiveData<Boolean> = MutableLiveData()
    fun assignmentLoader(): LiveData<Boolean> = assignmentLoader

    /**
     * Loads the assignments of one batch: id becomes batchId, and the organization id comes from
     * the "my_organization" preference. The response is posted whole to assignmentList.
     */
    fun getAllAssignments(id:String){

        assignmentListDisposableObserver = object : DisposableSingleObserver<RespShowAssignment>() {
            override fun onSuccess(t: RespShowAssignment) {
                // postValue queues delivery to the main thread, and if several posts arrive before
                // it runs, observers see only the last value. The loader is cleared after the data
                // is posted.
                assignmentList.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // Constants.getErrorMessage turns the Throwable into display text. The loader is
                // cleared on this path too, so a failure never leaves it stuck at a previous true.
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }
        val assignments = ReqShowAssignments()
        assignments.batchId = id
        assignments.orgId = Prefs.getString("my_organization", "")
        // subscribeOn runs the repository Single on the io pool, and observeOn moves onSuccess and
        // onError to the main thread. With the ?. calls, a null Single skips subscription, so
        // nothing is posted, yet the observer is still added below.
        assignmentsRepository.getAllAssignmentsInOrg(assignments)?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(assignmentListDisposableObserver)

        // Adding the observer after subscribe lets disposeElements cancel an in-flight request. If
        // compositeDisposable is already disposed, RxJava disposes the observer at once,
        // cancelling the request just started.
        compositeDisposable.add(assignmentListDisposableObserver)
    }

    /**
     * The details response arrives as a list, and the whole list is posted unchanged.
     */
    private var assignmentDetailsList: MutableLiveData<List<RespAssignmentDetails>> = MutableLiveData()
    fun assignmentDetailsList(): LiveData<List<RespAssignmentDetails>> = assignmentDetailsList

    private var studentAssignmentDetails: MutableLiveData<List<RespStudentAssignmentDetails>> = MutableLiveData()
    fun studentAssignmentDetails(): LiveData<List<RespStudentAssignmentDetails>> = studentAssignmentDetails

    private lateinit var assignmentDetailsListDisposableObserver: DisposableSingleObserver<List<RespAssignmentDetails>>
    /**
     * Fetches one assignment by id, together with the organization id, and posts the returned list
     * to assignmentDetailsList.
     */
    fun getAssignmentDetails(id: String){
        assignmentDetailsListDisposableObserver = object : DisposableSingleObserver<List<RespAssignmentDetails>>() {
            override fun onSuccess(t: List<RespAssignmentDetails>) {
                assignmentDetailsList?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }
        val details = ReqAssignmentDetails()
        details.assignmentId = id
        details.orgId = Prefs.getString("my_organization", "")


        assignmentsRepository.getAssignmentDetails(details)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(assignmentDetailsListDisposableObserver)

        compositeDisposable.add(assignmentDetailsListDisposableObserver)
    }
    /**
     * Like the other observer fields, this is replaced on each call, and earlier instances stay in
     * compositeDisposable.
     */
    private lateinit var studentAssignmentDetailsDisposableObserver: DisposableSingleObserver<List<RespStudentAssignmentDetails>>
    /**
     * Fetches one student's submission: st_id and sub_id go into the request unchanged, together
     * with the organization id, and the resulting list goes to studentAssignmentDetails.
     */
    fun getStudentAssignmentDetails(st_id: String, sub_id: String){

        studentAssignmentDetailsDisposableObserver = object : DisposableSingleObserver<List<RespStudentAssignmentDetails>>() {
            override fun onSuccess(t: List<RespStudentAssignmentDetails>) {
                studentAssignmentDetails?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val details = ReqStudentAssignmentDetails()
        details.setStudentId(st_id)
        details.setSubmissionId(sub_id)
        details.setOrgId(Prefs.getString("my_organization", ""))

        assignmentsRepository.getStudentAssignmentDetail(details)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(studentAssignmentDetailsDisposableObserver)

        compositeDisposable.add(studentAssignmentDetailsDisposableObserver)

    }

    /**
     * The result of grading is exposed through evaluateAssignmentSuccess, not through a getter
     * named after the field.
     */
    private var evaluateAssignment: MutableLiveData<RespEvaluateAssignment> = MutableLiveData()
    fun evaluateAssignmentSuccess(): LiveData<RespEvaluateAssignment> = evaluateAssignment
    private lateinit var evaluateAssignmentDisposableObserver: DisposableSingleObserver<RespEvaluateAssignment>
    /**
     * Grades submission sid. marks may be null and is passed through as-is, as is remarks; the
     * result goes to the evaluateAssignment LiveData.
     */
    fun evaluateAssignment(sid: String,marks: Int?,remarks: String){
        evaluateAssignmentDisposableObserver = object : DisposableSingleObserver<RespEvaluateAssignment>() {
            override fun onSuccess(t: RespEvaluateAssignment) {
                evaluateAssignment?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val assignment = ReqEvaluateAssignment()
        assignment.setSubmissionId(sid)
        assignment.setMarks(marks)
        // The request always carries empty notes and evaluated set to true, whatever the caller
        // passes.
        assignment.setNotes("")
        assignment.setRemarks(remarks)
        assignment.setOrgId(Prefs.getString("my_organization", ""))
        assignment.setEvaluated(true)

        assignmentsRepository.getStudentAssignmentDetail(assignment)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(evaluateAssignmentDisposableObserver)

        compositeDisposable.add(evaluateAssignmentDisposableObserver)

    }

    private var storeAssignment: MutableLiveData<RespStoreAssignment> = MutableLiveData()
    fun storeAssignmentSuccess(): LiveData<RespStoreAssignment> = storeAssignment

    private lateinit var storeAssignmentDisposableObserver: DisposableSingleObserver<RespStoreAssignment>
    /**
     * Creates an assignment. attachements, batches and marks may be null and are set on the
     * request without checks, and dates and text are passed as given with no format check here.
     */
    fun storeAssignment(attachements: List<AttachementsItem>?,
                                batches: List<String>?,
                                desc: String,
                                startDate: String,
                                endDate: String,
                                title: String,
                                marks: Int?){

        storeAssignmentDisposableObserver = object : DisposableSingleObserver<RespStoreAssignment>() {
            override fun onSuccess(t: RespStoreAssignment) {
                storeAssignment?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val assignment = ReqStoreAssignment()
        assignment.setAttachements(attachements)
        assignment.setBatches(batches)
        assignment.setDescription(desc)
        assignment.setStartDate(startDate)
        assignment.setEndDate(endDate)
        assignment.setTitle(title)
        assignment.setMarks(marks)
        // The organization id is read at call time, so a change to the stored preference affects
        // the next request.
        assignment.setOrgId(Prefs.getString("my_organization", ""))

        assignmentsRepository.storeAssignment(assignment)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(storeAssignmentDisposableObserver)

        compositeDisposable.add(storeAssignmentDisposableObserver)

    }

    /**
     * Delete results get their own LiveData, so a screen can react to deletion apart from the list
     * reload.
     */
    private var deleteAssignment: MutableLiveData<RespDeleteAssignment> = MutableLiveData()
    fun deleteAssignmentSuccess(): LiveData<RespDeleteAssignment> = deleteAssignment

    private lateinit var deleteAssignmentDisposableObserver: DisposableSingleObserver<RespDeleteAssignment>
    /**
     * Deletes the assignment with the given id in the current organization and posts the response
     * to deleteAssignment.
     */
    fun deleteAssignment(id:String){
        deleteAssignmentDisposableObserver = object : DisposableSingleObserver<RespDeleteAssignment>() {
            override fun onSuccess(t: RespDeleteAssignment) {
                deleteAssignment?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val assignment = ReqDeleteAssignment()
        assignment.setAssignmentId(id)
        assignment.setOrgId(Prefs.getString("my_organization", ""))

        assignmentsRepository.deleteAssignment(assignment)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(deleteAssignmentDisposableObserver)

        compositeDisposable.add(deleteAssignmentDisposableObserver)
    }

    /**
     * Unlink results are kept apart from the update and delete results.
     */
    private var unlinkAttachment: MutableLiveData<RespUnlinkAttachment> = MutableLiveData()
    fun unlinkAttachmentSuccess(): LiveData<RespUnlinkAttachment> = unlinkAttachment

    private lateinit var unlinkAttachmentDisposableObserver: DisposableSingleObserver<RespUnlinkAttachment>
    /**
     * Detaches attachment attId from assignment assid. Both ids and the organization id go into
     * ReqUnlinkAttachment, and the response is posted to unlinkAttachment.
     */
    fun unlinkAttchment(assid: String, attId: String){
        unlinkAttachmentDisposableObserver = object : DisposableSingleObserver<RespUnlinkAttachment>() {
            override fun onSuccess(t: RespUnlinkAttachment) {
                unlinkAttachment?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val attachment = ReqUnlinkAttachment()

        attachment.setAssignmentId(assid)
        attachment.setOrgId(Prefs.getString("my_organization", ""))
        attachment.setAttachementId(attId)

        assignmentsRepository.unlinkAttchment(attachment)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(unlinkAttachmentDisposableObserver)

        compositeDisposable.add(unlinkAttachmentDisposableObserver)

    }

    private var updateAssignment: MutableLiveData<RespAssignmentUpdate> = MutableLiveData()
    fun updateAssignmentSuccess(): LiveData<RespAssignmentUpdate> = updateAssignment

    private lateinit var updateAssignmentDisposableObserver: DisposableSingleObserver<RespAssignmentUpdate>
    /**
     * Takes the same fields as storeAssignment plus assignmentId. Here batchList must be non-null,
     * while attachements and marks may still be null.
     */
    fun updateAssignment(assignmentId: String,
                         marks: Int?,
                         batchList: List<String>,
                         desc: String,
                         startDate: String,
                         endDate: String,
                         title: String,
                         attachements: List<AttachementsItem>?){
        updateAssignmentDisposableObserver = object : DisposableSingleObserver<RespAssignmentUpdate>() {
            override fun onSuccess(t: RespAssignmentUpdate) {
                updateAssignment?.postValue(t)
                assignmentLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                assignmentError.postValue(Constants?.getErrorMessage(e))
                assignmentLoader.postValue(false)
            }
        }

        val update = ReqAssignmentUpdate()
        update.setAssignmentId(assignmentId)
        update.setMarks(marks)
        update.setBatches(batchList)
        update.setDescription(desc)
        update.setStartDate(startDate)
        update.setEndDate(endDate)
        update.setTitle(title)
        update.setAttachements(attachements)
        update.setOrgId(Prefs.getString("my_organization", ""))

        assignmentsRepository.updateAssignment(update)?.subscribeOn(
            Schedulers.io()
        )
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(updateAssignmentDisposableObserver)

        compositeDisposable.add(updateAssignmentDisposableObserver)

    }

    //Uploadfile

    private var uploadFile: MutableLiveData<UploadResponse> = MutableLiveData()
    /**
     * Delivers the server response for the most recent successful upload.
     */
    fun uploadedFile(): LiveData<UploadResponse> = uploadFile

    /**
     * Upload state uses its own loader and error fields rather than assignmentLoader and
     * assignmentError, so upload failures never reach the shared error channel.
     */
    private var uploadLoader: MutableLiveData<Boolean> = MutableLiveData()
    private var uploadError: MutableLiveData<String> = MutableLiveData()

    private lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>

    /**
     * Sends one multipart part through uploadImage and posts the response to uploadFile. Like the
     * other methods, it replaces the observer field on each call.
     */
    fun uploadFileToServer(body: MultipartBody.Part){
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                uploadFile.postValue(t)
                uploadLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                uploadError?.postValue(Constants?.getErrorMessage(e))
                uploadLoader?.postValue(false)
            }
        }

        // uploadImage's result is called without ?., so this path relies on the repository
        // returning a non-null Single.
        assignmentsRepository.uploadImage(body).subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(uploadFileDisposable)

        compositeDisposable.add(uploadFileDisposable)
    }

    /**
     * Declared after the methods, but it is initialized during construction, before any method can
     * be called. It holds every observer registered by the request methods.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Disposes all registered observers, which cancels pending requests so no further values are
     * posted. After this the instance cannot run requests, because CompositeDisposable disposes
     * any observer added later.
     */
    fun disposeElements() {
        // The check skips a repeated dispose, although CompositeDisposable.dispose does nothing on
        // a second call anyway.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable?.dispose()
        }
    }
}
