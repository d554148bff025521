/*
 * Runs a student's assignment network requests through UserRepository and hands each result to the
 * screen as LiveData. Every request method follows the same steps: it builds a one-shot observer,
 * subscribes it to the repository's Single on the IO scheduler with delivery on the main thread,
 * and adds it to one shared CompositeDisposable. A success posts to that request's own LiveData.
 * Every failure except a submission fetch posts to the shared error channel. Every outcome posts
 * false to the loader, and nothing here posts true. disposeElements cancels whatever is still
 * pending.
 */
package com.talnenia.connect.views.assignment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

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
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

/**
 * The repository is supplied by whoever constructs this ViewModel. Each result LiveData is kept
 * private and handed out only as read-only LiveData through the getters below, so the screen can
 * observe values but never write them.
 */
class StudentAssignmentViewModel(private val userRepository: UserRepository) : ViewModel() {
    private var respFetchStudentAssignment = MutableLiveData<RespFetchStudentAssignment>()
    private var respStoreSubmission = MutableLiveData<RespStoreSubmission>()
    private var respDeleteStudentAttachment = MutableLiveData<RespDeleteStudentAttachment>()
    private var uploadFile = MutableLiveData<UploadResponse>()
    private var respUpdateStudentSubmission = MutableLiveData<RespUpdateStudentSubmission>()
    private var respFetchStudentSubmission = MutableLiveData<RespFetchStudentSubmission>()
    private var respBatchesInOrganisation = MutableLiveData<List<RespUserBatches>>()
    /**
     * Shared error channel, written by six of the seven requests, so an observer cannot tell from
     * the message alone which call failed.
     */
    private var userError = MutableLiveData<String>()
    /**
     * Only ever receives false, from every success and every failure path; showing the loader is
     * left to the caller.
     */
    private var userLoader = MutableLiveData<Boolean>()
    /**
     * Separate error channel used only by fetchStudentSubmission, so a failed submission fetch
     * never reaches assignmentError observers.
     */
    private var submissionError = MutableLiveData<String>()

    /**
     * Each field holds only the latest observer for its request. A second call replaces the
     * reference, but the earlier observer stays inside compositeDisposable and keeps running, so
     * both responses can still post.
     */
    private lateinit var respFetchStudentAssignmentDisposable: DisposableSingleObserver<RespFetchStudentAssignment>
    private lateinit var respStoreSubmissionDisposable: DisposableSingleObserver<RespStoreSubmission>
    private lateinit var respDeleteStudentAttachmentDisposable: DisposableSingleObserver<RespDeleteStudentAttachment>
    private lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>
    private lateinit var respUpdateStudentSubmissionDisposable: DisposableSingleObserver<RespUpdateStudentSubmission>
    private lateinit var respFetchStudentSubmissionDisposable: DisposableSingleObserver<RespFetchStudentSubmission>
    private lateinit var respBatchesInOrganisationDisposable: DisposableSingleObserver<List<RespUserBatches>>

    /**
     * Shared by all requests. Once disposed, RxJava disposes anything later added to it at once,
     * so requests made after disposeElements never deliver a result.
     */
    private val compositeDisposable = CompositeDisposable()

    //Fetch Student Assignment
    fun fetchStudentAssignmentResponse(): LiveData<RespFetchStudentAssignment> = respFetchStudentAssignment

    //Store Submission
    fun storeSubmissionResponse(): LiveData<RespStoreSubmission> = respStoreSubmission

    //Delete Student Attachment
    fun deleteStudentAttachmentResponse(): LiveData<RespDeleteStudentAttachment> = respDeleteStudentAttachment

    //Upload File Response - Image / File Response
    fun uploadedFileResponse(): LiveData<UploadResponse> = uploadFile

    //Update Student Submission
    fun updateStudentSubmissionResponse(): LiveData<RespUpdateStudentSubmission> = respUpdateStudentSubmission

    //Fetch Student Submission
    fun fetchStudentSubmissionResponse(): LiveData<RespFetchStudentSubmission> = respFetchStudentSubmission

    //Fetch Batches in the Organisation
    fun batchesInOrganisationResponse(): LiveData<List<RespUserBatches>> = respBatchesInOrganisation

    /**
     * Exposes userError under the name assignmentError, although it also carries upload, store,
     * delete, update and batch failures.
     */
    fun assignmentError():  LiveData<String> = userError

    fun assignmentLoader():  LiveData<Boolean> = userLoader

    fun submissionError():  LiveData<String> = submissionError

    fun fetchAllStudentAssignments(body : ReqFetchStudentAssignment){

        // The observer is assigned before subscribing because the same reference is passed to
        // subscribe and then to compositeDisposable.add.
        respFetchStudentAssignmentDisposable = object : DisposableSingleObserver<RespFetchStudentAssignment>(){
            override fun onSuccess(t: RespFetchStudentAssignment) {
                // postValue queues the value for the main thread. If two values are posted before
                // that thread runs, only the last one is dispatched.
                respFetchStudentAssignment.postValue(t)
                // The result is posted before the loader is cleared, so a screen that hides its
                // spinner on false already has the data queued.
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                // The Throwable is turned into text by Constants.getErrorMessage, and only that
                // string reaches observers, not the exception itself.
                userError.postValue(Constants.getErrorMessage(e))
            }

        }

        // subscribeOn moves the repository call onto the IO pool, and observeOn brings onSuccess
        // and onError back to the main thread.
        userRepository.getAllStudentAssignments(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchStudentAssignmentDisposable)

        // Registering after subscribe still works: if disposeElements runs later, this observer is
        // disposed and its pending callback is dropped.
        compositeDisposable.add(respFetchStudentAssignmentDisposable)
    }

    /**
     * Same flow as fetchAllStudentAssignments; the result goes to storeSubmissionResponse and any
     * failure goes to the shared userError.
     */
    fun storeSubmission(body: ReqStoreSubmission){
        respStoreSubmissionDisposable = object : DisposableSingleObserver<RespStoreSubmission>(){
            override fun onSuccess(t: RespStoreSubmission) {
                respStoreSubmission.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                userError.postValue(Constants.getErrorMessage(e))
            }

        }

        userRepository.storeSubmission(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreSubmissionDisposable)

        compositeDisposable.add(respStoreSubmissionDisposable)
    }

    /**
     * Removes an attachment from the student's work. The response is posted unchanged to
     * deleteAttachmentResponse, and a failure goes to the shared userError.
     */
    fun deleteAttachment(body: ReqDeleteStudentAttachment){
        respDeleteStudentAttachmentDisposable = object :  DisposableSingleObserver<RespDeleteStudentAttachment> (){
            override fun onSuccess(t: RespDeleteStudentAttachment) {
                respDeleteStudentAttachment.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                userError.postValue(Constants.getErrorMessage(e))
            }

        }

        userRepository.deleteAttachmentStudent(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteStudentAttachmentDisposable)

        compositeDisposable.add(respDeleteStudentAttachmentDisposable)
    }

    /**
     * Takes a prepared multipart part and posts the server's UploadResponse to
     * uploadedFileResponse.
     */
    fun uploadFileToServer(body: MultipartBody.Part){
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>(){
            override fun onSuccess(t: UploadResponse) {
                uploadFile.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // Here the error is posted before the loader is cleared, the reverse of the other
                // handlers. The two LiveData are independent, so observers should not rely on the
                // order.
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }

        userRepository.uploadFileToServer(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable)

        compositeDisposable.add(uploadFileDisposable)
    }

    /**
     * Same flow as storeSubmission, but for editing an existing submission. The response goes to
     * updateStudentSubmissionResponse.
     */
    fun updateSubmission(body: ReqUpdateStudentSubmission){
        respUpdateStudentSubmissionDisposable = object : DisposableSingleObserver<RespUpdateStudentSubmission>(){
            override fun onSuccess(t: RespUpdateStudentSubmission) {
                respUpdateStudentSubmission.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                userError.postValue(Constants.getErrorMessage(e))
            }

        }

        userRepository.updateStudentSubmission(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateStudentSubmissionDisposable)

        compositeDisposable.add(respUpdateStudentSubmissionDisposable)
    }

    fun fetchStudentSubmission(body: ReqFetchStudentSubmission){
        respFetchStudentSubmissionDisposable = object : DisposableSingleObserver<RespFetchStudentSubmission>(){
            override fun onSuccess(t: RespFetchStudentSubmission) {
                respFetchStudentSubmission.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                // A failure is routed to submissionError instead of userError, so the screen has
                // to observe both to see every error.
                submissionError.postValue(Constants.getErrorMessage(e))
            }

        }

        userRepository.fetchStudentSubmissions(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchStudentSubmissionDisposable)

        compositeDisposable.add(respFetchStudentSubmissionDisposable)
    }

    /**
     * Fetches the batches list. Any list the Single emits, including an empty one, is posted as
     * is.
     */
    fun fetchBatchesInOrganisation(body: ReqUserBatches){
        respBatchesInOrganisationDisposable = object : DisposableSingleObserver<List<RespUserBatches>>(){
            override fun onSuccess(t: List<RespUserBatches>) {
                respBatchesInOrganisation.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userLoader.postValue(false)
                userError.postValue(Constants.getErrorMessage(e))
            }

        }

        userRepository.fetchBatchesInOrganisation(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respBatchesInOrganisationDisposable)

        compositeDisposable.add(respBatchesInOrganisationDisposable)
    }

    /**
     * Cancels all tracked requests. The isDisposed check only skips a repeat call. After this
     * point the container cannot be reused, so this ViewModel can send no further requests.
     */
    fun disposeElements(){
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }

}
