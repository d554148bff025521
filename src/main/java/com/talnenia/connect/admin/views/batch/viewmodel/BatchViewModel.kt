/*
 * Drives the admin batch screens: each action method sends one request through
 * AdminBatchRepository as an RxJava Single and republishes the outcome as LiveData. Every action
 * builds a fresh DisposableSingleObserver, does the repository work on the io scheduler with
 * callbacks on the main thread, and registers the observer in a single CompositeDisposable. On
 * success the response goes to the LiveData reserved for that action; on failure a message string
 * goes to the shared adminError stream, and in both cases false is posted to the shared
 * adminLoader. Screens observe the read-only getters, call the action methods, and call
 * disposeElements last, because any subscription made after it is cancelled as soon as it is
 * registered.
 */
package com.talnenia.connect.admin.views.batch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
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
import com.talnenia.connect.admin.repository.AdminBatchRepository
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

/**
 * The repository arrives through the constructor, so the default ViewModelProvider cannot build
 * this class without a factory that supplies it. Beyond it, the class uses only the static Prefs
 * and Constants helpers.
 */
class BatchViewModel(
        private val adminBatchRepository: AdminBatchRepository
) : ViewModel() {

    /**
     * Each backing store is private and mutable and reaches screens only as read-only LiveData
     * through the getters below, so only this class can post to it. Each store keeps the last
     * response of one action, and LiveData replays that value to a new observer, so a screen that
     * subscribes again, for example after rotation, receives the previous response once more.
     */
    private var respOrgBatches = MutableLiveData<RespOrgBatches>()
    private var respBatchesInOrganisation = MutableLiveData<RespBatchesInOrganisation>()
    private var respLinkedCourses = MutableLiveData<RespFetchOrgCourses>()
    private var respAddBatch = MutableLiveData<RespAddBatch>()
    private var respCloneBatch = MutableLiveData<RespCloneBatch>()
    private var respStudentsInBatch = MutableLiveData<RespStudentsInBatch>()
    private var respAnnouncement = MutableLiveData<RespEventCreate>()
    private var respDeleteBatch = MutableLiveData<RespDeleteBatch>()
    private var respAddStudent = MutableLiveData<RespAddStudent>()
    private var respRestoreBatch = MutableLiveData<RespRestoreBatch>()
    private var respBatchUpdate = MutableLiveData<RespBatchUpdate>()
    private var uploadFile = MutableLiveData<UploadResponse>()
    private var respExcelUpload = MutableLiveData<RespExcelUpload>()
    private var respPendingBatches = MutableLiveData<RespPendingBatches>()
    /**
     * approvePendingRequest, rejectPendingRequest and restorePendingRequest all post here, so an
     * observer receives whichever of the three finished last; nothing in the stream marks which
     * call produced a value.
     */
    private var respApprovePendingStudents = MutableLiveData<RespApprovePendingStudents>()
    private var respSendMessage = MutableLiveData<RespSendMessage>()
    private var respChangeStudentPassword = MutableLiveData<RespChangeStudentPassword>()
    private var respBatchesInOrganisationV2 = MutableLiveData<RespBatchesInOrganisationV2>()
    private var respUpdateStudentProfile = MutableLiveData<RespUpdateProfile>()
    private var respUserProfileDetail = MutableLiveData<RespUserProfileDetail>()
    private var respUserDelete = MutableLiveData<RespUserDelete>()
    private var respUpdateStudentBatch = MutableLiveData<RespUpdateStudentBatch>()
    private var respNotifyStudent = MutableLiveData<RespNotifyStudent>()
    /**
     * Holds a plain list rather than a wrapper response, matching what fetchBatchesForFaculty
     * emits.
     */
    private var facultyBatchList = MutableLiveData<List<RespFacultyBatches>>()
    /**
     * Every action in the class reports its failure text here, so one observer handles errors for
     * all requests. If two failures are posted before the main thread runs, postValue delivers
     * only the later message.
     */
    private var adminError = MutableLiveData<String>()
    /**
     * Each finished request posts false here, whether it succeeded or failed. With several
     * requests in flight, the first one to finish posts false while the others are still running.
     */
    private var adminLoader = MutableLiveData<Boolean>()

    /**
     * Collects every observer subscribed below so that disposeElements can cancel them all at
     * once. Completed observers are not removed automatically, so they stay in it until disposal.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each lateinit field holds the observer from the latest call of its action and is reassigned
     * on every call. The earlier observer is still disposed later, because the composite keeps its
     * own reference. Reading a field before its action has run would throw
     * UninitializedPropertyAccessException, but each field is read only right after it is
     * assigned.
     */
    private lateinit var respOrgBatchesDisposable: DisposableSingleObserver<RespOrgBatches>
    private lateinit var respBatchesInOrganisationDisposable: DisposableSingleObserver<RespBatchesInOrganisation>
    private lateinit var respLinkedCoursesDisposable: DisposableSingleObserver<RespFetchOrgCourses>
    private lateinit var respAddBatchDisposable: DisposableSingleObserver<RespAddBatch>
    private lateinit var respCloneBatchDisposable: DisposableSingleObserver<RespCloneBatch>
    private lateinit var respStudentsInBatchDisposable: DisposableSingleObserver<RespStudentsInBatch>
    private lateinit var respAnnouncementDisposable: DisposableSingleObserver<RespEventCreate>
    private lateinit var respDeleteBatchDisposable: DisposableSingleObserver<RespDeleteBatch>
    private lateinit var respAddStudentDisposable: DisposableSingleObserver<RespAddStudent>
    private lateinit var respRestoreBatchDisposable: DisposableSingleObserver<RespRestoreBatch>
    private lateinit var respBatchUpdateDisposable: DisposableSingleObserver<RespBatchUpdate>
    private lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>
    private lateinit var respExcelUploadDisposable: DisposableSingleObserver<RespExcelUpload>
    private lateinit var respPendingBatchesDisposable: DisposableSingleObserver<RespPendingBatches>
    /**
     * Assigned by the approve, reject and restore methods alike, so after several of them have run
     * it refers to the observer of the most recent call.
     */
    private lateinit var respApprovePendingStudentsDisposable: DisposableSingleObserver<RespApprovePendingStudents>
    private lateinit var respSendMessageDisposable: DisposableSingleObserver<RespSendMessage>
    private lateinit var respChangeStudentPasswordDisposable: DisposableSingleObserver<RespChangeStudentPassword>
    private lateinit var respBatchesInOrganisationV2Disposable: DisposableSingleObserver<RespBatchesInOrganisationV2>
    private lateinit var respUpdateStudentProfileDisposable: DisposableSingleObserver<RespUpdateProfile>
    private lateinit var respUserProfileDetailDisposable: DisposableSingleObserver<RespUserProfileDetail>
    private lateinit var respUserDeleteDisposable: DisposableSingleObserver<RespUserDelete>
    private lateinit var respUpdateStudentBatchDisposable: DisposableSingleObserver<RespUpdateStudentBatch>
    private lateinit var respNotifyStudentDisposable: DisposableSingleObserver<RespNotifyStudent>
    private lateinit var facultyBatchListDisposable: DisposableSingleObserver<List<RespFacultyBatches>>

    /**
     * Both this property and the function below would compile to a JVM getter named
     * getFacultyBatches. JvmName renames the property getter to facultyBatchesValue so the two
     * signatures do not clash, and Kotlin callers can use either form. The same pairing repeats
     * for the other annotated properties below.
     */
    @get:JvmName("facultyBatchesValue") val facultyBatches get() = getFacultyBatches()
    /**
     * Until fetchFacultyBatches succeeds, the store has no value, so its value reads null and
     * observers receive nothing.
     */
    fun getFacultyBatches(): LiveData<List<RespFacultyBatches>> {
        return facultyBatchList
    }

    /**
     * Filled only by fetchAllBatchesInOrg, not by the two fetchAllBatchesInOrganisation variants,
     * which have their own stores.
     */
    @get:JvmName("orgBatchesValue") val orgBatches get() = getOrgBatches()
    fun getOrgBatches(): LiveData<RespOrgBatches> {
        return respOrgBatches
    }

    /**
     * Named differently from its neighbours but works the same way: it exposes the store that
     * updateStudentProfile fills.
     */
    fun updateStudentProfileSuccess(): LiveData<RespUpdateProfile> {
        return respUpdateStudentProfile
    }

    /**
     * Fed by fetchAllBatchesInOrganisation. The V2 variant posts to a separate store,
     * batchesInOrganisationV2Response.
     */
    @get:JvmName("batchesInOrganisationValue") val batchesInOrganisation get() = getBatchesInOrganisation()
    fun getBatchesInOrganisation(): LiveData<RespBatchesInOrganisation> {
        return respBatchesInOrganisation
    }

    @get:JvmName("linkedCoursesInOrganisationValue") val linkedCoursesInOrganisation get() = getLinkedCoursesInOrganisation()
    fun getLinkedCoursesInOrganisation(): LiveData<RespFetchOrgCourses> {
        return respLinkedCourses
    }

    @get:JvmName("addBatchResponseValue") val addBatchResponse get() = getAddBatchResponse()
    fun getAddBatchResponse(): LiveData<RespAddBatch> {
        return respAddBatch
    }

    /**
     * Like the other getters without a property twin, this one is reached only with call syntax
     * from Kotlin.
     */
    fun getCloneBatchResponse(): LiveData<RespCloneBatch> {
        return respCloneBatch
    }

    /**
     * Shares its name root with fetchStudentsInBatch, which starts the request; this getter only
     * exposes the resulting store.
     */
    fun getStudentsInBatch(): LiveData<RespStudentsInBatch> {
        return respStudentsInBatch
    }

    @get:JvmName("announcementResponseValue") val announcementResponse get() = getAnnouncementResponse()
    fun getAnnouncementResponse(): LiveData<RespEventCreate> {
        return respAnnouncement
    }

    @get:JvmName("deleteBatchResponseValue") val deleteBatchResponse get() = getDeleteBatchResponse()
    fun getDeleteBatchResponse(): LiveData<RespDeleteBatch> {
        return respDeleteBatch
    }

    @get:JvmName("addStudentResponseValue") val addStudentResponse get() = getAddStudentResponse()
    fun getAddStudentResponse(): LiveData<RespAddStudent> {
        return respAddStudent
    }

    /**
     * Returns the store fed by restoreBatch, which restores batches; restorePendingRequest posts
     * elsewhere.
     */
    fun restoreBatchResponse(): LiveData<RespRestoreBatch> {
        return respRestoreBatch
    }

    fun batchUpdateResponse(): LiveData<RespBatchUpdate> {
        return respBatchUpdate
    }

    /**
     * Exposes the result of uploadFileToServer. Excel uploads report through excelUploadResponse
     * instead.
     */
    fun uploadedFileResponse(): LiveData<UploadResponse> {
        return uploadFile
    }

    fun excelUploadResponse(): LiveData<RespExcelUpload> {
        return respExcelUpload
    }

    fun pendingBatchesResponse(): LiveData<RespPendingBatches> {
        return respPendingBatches
    }

    /**
     * Receives the responses of all three pending-request actions, as the field note explains.
     */
    fun approvePendingStudentsResponse(): LiveData<RespApprovePendingStudents> {
        return respApprovePendingStudents
    }

    fun sendMessageResponse(): LiveData<RespSendMessage> {
        return respSendMessage
    }

    fun changeStudentPasswordResponse(): LiveData<RespChangeStudentPassword> {
        return respChangeStudentPassword
    }

    fun batchesInOrganisationV2Response(): LiveData<RespBatchesInOrganisationV2> {
        return respBatchesInOrganisationV2
    }

    fun userProfileDetailResponse(): LiveData<RespUserProfileDetail> {
        return respUserProfileDetail
    }

    fun userDeleteResponse(): LiveData<RespUserDelete> {
        return respUserDelete
    }

    fun updateStudentBatchResponse(): LiveData<RespUpdateStudentBatch> {
        return respUpdateStudentBatch
    }

    fun notifyStudentResponse(): LiveData<RespNotifyStudent> {
        return respNotifyStudent
    }

    /**
     * Despite its name, this stream carries failure text from every action in the class, including
     * uploads, messages and user deletion.
     */
    fun batchError(): LiveData<String> {
        return adminError
    }

    /**
     * Shared by all actions; each completion posts false.
     */
    fun batchLoader(): LiveData<Boolean> {
        return adminLoader
    }

    /**
     * Builds its own request instead of taking one: orgId comes from the "my_organization"
     * preference, so the organisation must be stored in Prefs before this call. The response goes
     * to orgBatches.
     */
    fun fetchAllBatchesInOrg() {
        // A new observer is created on every call because a DisposableSingleObserver may be
        // subscribed only once; RxJava rejects a second subscription of the same instance.
        respOrgBatchesDisposable = object : DisposableSingleObserver<RespOrgBatches>() {

            override fun onSuccess(t: RespOrgBatches) {
                // The callback already runs on the main thread; postValue still queues delivery
                // for a later main-thread message, whereas setValue would notify observers
                // immediately.
                respOrgBatches.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminError.postValue(Constants.getErrorMessage(e))
                adminLoader.postValue(false)
            }

        }
        val body = ReqOrgBatches()
        // Prefs.getString returns the stored organisation id, or the supplied default if the key
        // was never written.
        body.orgId = Prefs.getString("my_organization", "")
        // subscribeOn runs the subscription, and the work the Single does when subscribed, on the
        // io scheduler. observeOn sends onSuccess and onError back to the main thread.
        adminBatchRepository.getAllBatchesInOrg(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respOrgBatchesDisposable)
        // The observer is added after subscribe. If disposeElements has already run, the composite
        // disposes it on add, its callbacks never fire, and neither the store nor the loader is
        // updated.
        compositeDisposable.add(respOrgBatchesDisposable)
    }

    /**
     * Takes a request the caller has already built and fills batchesInOrganisation, which is
     * separate from orgBatches, so observers of one store never see results meant for the other.
     */
    fun fetchAllBatchesInOrganisation(body: ReqBatchesInOrganisation) {
        respBatchesInOrganisationDisposable = object : DisposableSingleObserver<RespBatchesInOrganisation>() {

            override fun onSuccess(t: RespBatchesInOrganisation) {
                respBatchesInOrganisation.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminError.postValue(Constants.getErrorMessage(e))
                adminLoader.postValue(false)
            }

        }

        adminBatchRepository.getAllBatchesInOrganisation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respBatchesInOrganisationDisposable)
        compositeDisposable.add(respBatchesInOrganisationDisposable)
    }

    /**
     * Forwards the caller's ReqFetchOrgCourses to getLinkedCourses and posts the response to
     * linkedCoursesInOrganisation. The getter and field names differ (respLinkedCourses), but they
     * are the same store.
     */
    fun fetchLinkedCoursesInOrg(body: ReqFetchOrgCourses) {
        respLinkedCoursesDisposable = object : DisposableSingleObserver<RespFetchOrgCourses>() {

            override fun onSuccess(t: RespFetchOrgCourses) {
                respLinkedCourses.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminError.postValue(Constants.getErrorMessage(e))
                adminLoader.postValue(false)
            }

        }

        adminBatchRepository.getLinkedCourses(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respLinkedCoursesDisposable)
        compositeDisposable.add(respLinkedCoursesDisposable)
    }

    /**
     * Sends ReqAddBatch through the repository's registerBatch and posts the result to
     * addBatchResponse. From here on, most onError handlers post the loader's false before the
     * error text, the reverse of the three fetches above.
     */
    fun registerBatch(body: ReqAddBatch) {
        respAddBatchDisposable = object : DisposableSingleObserver<RespAddBatch>() {

            override fun onSuccess(t: RespAddBatch) {
                respAddBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.registerBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAddBatchDisposable)
        compositeDisposable.add(respAddBatchDisposable)
    }

    /**
     * Sends ReqCloneBatch to cloneBatch. The result reaches observers through
     * getCloneBatchResponse, which has no property form.
     */
    fun cloneBatch(body: ReqCloneBatch) {
        respCloneBatchDisposable = object : DisposableSingleObserver<RespCloneBatch>() {

            override fun onSuccess(t: RespCloneBatch) {
                respCloneBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.cloneBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respCloneBatchDisposable)
        compositeDisposable.add(respCloneBatchDisposable)
    }

    /**
     * Each call overwrites the same store. When two requests overlap, for example while switching
     * batches, the stored value is the response that finished last, which need not be the one
     * requested last.
     */
    fun fetchStudentsInBatch(body: ReqStudentsInBatch) {
        respStudentsInBatchDisposable = object : DisposableSingleObserver<RespStudentsInBatch>() {

            override fun onSuccess(t: RespStudentsInBatch) {
                respStudentsInBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.getStudentsInBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respStudentsInBatchDisposable)
        compositeDisposable.add(respStudentsInBatchDisposable)
    }

    /**
     * Uses the event-creation request and response types and calls createAnnouncement. The outcome
     * reaches announcementResponse, not any event-specific stream.
     */
    fun makeAnnouncement(body: ReqEventCreate) {
        respAnnouncementDisposable = object : DisposableSingleObserver<RespEventCreate>() {

            override fun onSuccess(t: RespEventCreate) {
                respAnnouncement.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.createAnnouncement(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAnnouncementDisposable)
        compositeDisposable.add(respAnnouncementDisposable)
    }

    /**
     * Calls deleteBatch and posts only its response. The batch-list stores keep their old values
     * until the screen fetches them again.
     */
    fun deleteBatch(body: ReqDeleteBatch) {
        respDeleteBatchDisposable = object : DisposableSingleObserver<RespDeleteBatch>() {

            override fun onSuccess(t: RespDeleteBatch) {
                respDeleteBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.deleteBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respDeleteBatchDisposable)
        compositeDisposable.add(respDeleteBatchDisposable)
    }

    /**
     * The repository method called here is registerStudent. Its response goes to
     * addStudentResponse.
     */
    fun addStudent(body: ReqAddStudent) {
        respAddStudentDisposable = object : DisposableSingleObserver<RespAddStudent>() {

            override fun onSuccess(t: RespAddStudent) {
                respAddStudent.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.registerStudent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respAddStudentDisposable)
        compositeDisposable.add(respAddStudentDisposable)
    }

    /**
     * Calls restoreBatch and posts to the store behind restoreBatchResponse, which is separate
     * from the pending-request store.
     */
    fun restoreBatch(body: ReqRestoreBatch) {
        respRestoreBatchDisposable = object : DisposableSingleObserver<RespRestoreBatch>() {

            override fun onSuccess(t: RespRestoreBatch) {
                respRestoreBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.restoreBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respRestoreBatchDisposable)
        compositeDisposable.add(respRestoreBatchDisposable)
    }

    /**
     * The repository method is editBatch, and the response goes to batchUpdateResponse.
     */
    fun updateBatch(body: ReqBatchUpdate) {
        respBatchUpdateDisposable = object : DisposableSingleObserver<RespBatchUpdate>() {

            override fun onSuccess(t: RespBatchUpdate) {
                respBatchUpdate.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.editBatch(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respBatchUpdateDisposable)
        compositeDisposable.add(respBatchUpdateDisposable)
    }

    /**
     * Sends one multipart part, built by the caller, to uploadContent. As in the first three
     * fetches, onError posts the error before clearing the loader.
     */
    fun uploadFileToServer(body: MultipartBody.Part) {
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {

            override fun onSuccess(t: UploadResponse) {
                uploadFile.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminError.postValue(Constants.getErrorMessage(e))
                adminLoader.postValue(false)
            }

        }

        adminBatchRepository.uploadContent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadFileDisposable)
        compositeDisposable.add(uploadFileDisposable)
    }

    /**
     * Passes the part together with orgId and batchId as plain strings straight to the repository;
     * nothing here checks them. The result reaches excelUploadResponse.
     */
    fun uploadExcel(body: MultipartBody.Part, orgId: String, batchId: String) {
        respExcelUploadDisposable = object : DisposableSingleObserver<RespExcelUpload>() {

            override fun onSuccess(t: RespExcelUpload) {
                respExcelUpload.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.uploadExcel(body, orgId, batchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respExcelUploadDisposable)
        compositeDisposable.add(respExcelUploadDisposable)
    }

    /**
     * Forwards ReqPendingBatches to fetchPendingRequests and posts the result to
     * pendingBatchesResponse.
     */
    fun fetchPendingRequests(body: ReqPendingBatches) {
        respPendingBatchesDisposable = object : DisposableSingleObserver<RespPendingBatches>() {

            override fun onSuccess(t: RespPendingBatches) {
                respPendingBatches.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.fetchPendingRequests(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respPendingBatchesDisposable)
        compositeDisposable.add(respPendingBatchesDisposable)
    }

    /**
     * Approve, reject and restore take the same ReqApprovePendingStudents type and differ only in
     * the repository method they call, so the caller chooses the action by choosing the method.
     */
    fun approvePendingRequest(body: ReqApprovePendingStudents) {
        respApprovePendingStudentsDisposable = object : DisposableSingleObserver<RespApprovePendingStudents>() {

            override fun onSuccess(t: RespApprovePendingStudents) {
                respApprovePendingStudents.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.approvePendingRequest(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respApprovePendingStudentsDisposable)
        compositeDisposable.add(respApprovePendingStudentsDisposable)
    }

    /**
     * Same as approvePendingRequest except that it calls rejectPendingRequest on the repository.
     */
    fun rejectPendingRequest(body: ReqApprovePendingStudents) {
        respApprovePendingStudentsDisposable = object : DisposableSingleObserver<RespApprovePendingStudents>() {

            override fun onSuccess(t: RespApprovePendingStudents) {
                respApprovePendingStudents.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.rejectPendingRequest(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respApprovePendingStudentsDisposable)
        compositeDisposable.add(respApprovePendingStudentsDisposable)
    }

    /**
     * Same as approvePendingRequest except that it calls restorePendingRequest on the repository.
     */
    fun restorePendingRequest(body: ReqApprovePendingStudents) {
        respApprovePendingStudentsDisposable = object : DisposableSingleObserver<RespApprovePendingStudents>() {

            override fun onSuccess(t: RespApprovePendingStudents) {
                respApprovePendingStudents.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.restorePendingRequest(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respApprovePendingStudentsDisposable)
        compositeDisposable.add(respApprovePendingStudentsDisposable)
    }

    /**
     * Forwards ReqSendMessage to the repository and posts the reply to sendMessageResponse.
     */
    fun sendMessage(body: ReqSendMessage) {
        respSendMessageDisposable = object : DisposableSingleObserver<RespSendMessage>() {

            override fun onSuccess(t: RespSendMessage) {
                respSendMessage.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.sendMessage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respSendMessageDisposable)
        compositeDisposable.add(respSendMessageDisposable)
    }

    /**
     * Calls changeStudentPassword. The request object is passed straight to the repository and is
     * not kept in any field.
     */
    fun changePassword(body: ReqChangeStudentPassword) {
        respChangeStudentPasswordDisposable = object : DisposableSingleObserver<RespChangeStudentPassword>() {

            override fun onSuccess(t: RespChangeStudentPassword) {
                respChangeStudentPassword.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.changeStudentPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respChangeStudentPasswordDisposable)
        compositeDisposable.add(respChangeStudentPasswordDisposable)
    }

    /**
     * Calls fetchAllBatchesInOrganisationV2 and posts to batchesInOrganisationV2Response, separate
     * from the store used by the non-V2 call.
     */
    fun fetchAllBatchesInOrganisationV2(body: ReqBatchesInOrganisationV2) {
        respBatchesInOrganisationV2Disposable = object : DisposableSingleObserver<RespBatchesInOrganisationV2>() {

            override fun onSuccess(t: RespBatchesInOrganisationV2) {
                respBatchesInOrganisationV2.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.fetchAllBatchesInOrganisationV2(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respBatchesInOrganisationV2Disposable)
        compositeDisposable.add(respBatchesInOrganisationV2Disposable)
    }

    /**
     * Sends ReqUpdateProfile to updateStudentProfile and posts the result to
     * updateStudentProfileSuccess, the one getter not named after its response.
     */
    fun updateStudentProfile(body: ReqUpdateProfile) {
        respUpdateStudentProfileDisposable = object : DisposableSingleObserver<RespUpdateProfile>() {

            override fun onSuccess(t: RespUpdateProfile) {
                respUpdateStudentProfile.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.updateStudentProfile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respUpdateStudentProfileDisposable)
        compositeDisposable.add(respUpdateStudentProfileDisposable)
    }

    /**
     * Posts the repository's RespUserProfileDetail to userProfileDetailResponse.
     */
    fun fetchUserProfileDetail(body: ReqUserProfileDetail) {
        respUserProfileDetailDisposable = object : DisposableSingleObserver<RespUserProfileDetail>() {

            override fun onSuccess(t: RespUserProfileDetail) {
                respUserProfileDetail.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.fetchUserProfileDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respUserProfileDetailDisposable)
        compositeDisposable.add(respUserProfileDetailDisposable)
    }

    /**
     * Calls deleteUser and posts to userDeleteResponse. Like deleteBatch, it leaves every list
     * store untouched.
     */
    fun deleteUser(body: ReqUserDelete) {
        respUserDeleteDisposable = object : DisposableSingleObserver<RespUserDelete>() {

            override fun onSuccess(t: RespUserDelete) {
                respUserDelete.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.deleteUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respUserDeleteDisposable)
        compositeDisposable.add(respUserDeleteDisposable)
    }

    /**
     * Although the name is plural, each call yields one RespUpdateStudentBatch, posted to
     * updateStudentBatchResponse.
     */
    fun updateStudentBatches(body: ReqUpdateStudentBatch) {
        respUpdateStudentBatchDisposable = object : DisposableSingleObserver<RespUpdateStudentBatch>() {

            override fun onSuccess(t: RespUpdateStudentBatch) {
                respUpdateStudentBatch.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.updateStudentBatches(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respUpdateStudentBatchDisposable)
        compositeDisposable.add(respUpdateStudentBatchDisposable)
    }

    /**
     * Forwards ReqNotifyStudent to sendIndividualNotification and posts the reply to
     * notifyStudentResponse.
     */
    fun sendIndividualNotification(body: ReqNotifyStudent) {
        respNotifyStudentDisposable = object : DisposableSingleObserver<RespNotifyStudent>() {

            override fun onSuccess(t: RespNotifyStudent) {
                respNotifyStudent.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }

        adminBatchRepository.sendIndividualNotification(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respNotifyStudentDisposable)
        compositeDisposable.add(respNotifyStudentDisposable)
    }

    /**
     * Builds ReqOrgBatches from the same preference as fetchAllBatchesInOrg but calls
     * fetchBatchesForFaculty. The list that comes back goes to facultyBatches, not to orgBatches.
     */
    fun fetchFacultyBatches() {
        facultyBatchListDisposable = object : DisposableSingleObserver<List<RespFacultyBatches>>() {

            override fun onSuccess(t: List<RespFacultyBatches>) {
                facultyBatchList.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        // Same preference rule as fetchAllBatchesInOrg: the organisation id must already be stored
        // in Prefs.
        val body = ReqOrgBatches()
        body.orgId = Prefs.getString("my_organization", "")
        adminBatchRepository.fetchBatchesForFaculty(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(facultyBatchListDisposable)
        compositeDisposable.add(facultyBatchListDisposable)
    }

    /**
     * Cancels every subscription still in flight, so no callback of any action fires afterwards.
     * This class does not override ViewModel.onCleared, so disposal happens only when a screen
     * calls this method.
     */
    fun disposeElements() {
        // The isDisposed check turns a repeat call into a no-op. After disposal, each action
        // method still subscribes, but the composite disposes the new observer as soon as it is
        // added.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
