/*
 * Backs the admin screen for answering a doubt by running three repository requests: fetching
 * doubt details, posting an answer and uploading an image. Each request is a Single that is
 * subscribed on the IO scheduler and observed on the main thread, with its result written into
 * LiveData. errorMessageLiveData is shared by all three requests, and it also carries the server
 * message when an answer posts successfully.
 */
package com.talnenia.connect.admin.views.doubts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.admin.model.doubts.DoubtDetails
import com.talnenia.connect.admin.model.doubts.DoubtPostResponse
import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

class AdminAnswerViewModel(val doubtsRepository: AdminDoubtsRepository) :
    ViewModel() {

    /**
     * Each request method creates a new observer and stores it in its field, so each field refers
     * only to the most recent call.
     */
    private lateinit var doubtDetailsObserver: DisposableSingleObserver<DoubtDetails>
    private lateinit var postAnswerObserver: DisposableSingleObserver<DoubtPostResponse>
    lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>
    /**
     * Every getDoubtDetails call returns this same instance, so an observer attached after one
     * fetch also receives the results of later fetches.
     */
    private var doubtDetailsLiveData: MutableLiveData<DoubtDetails> = MutableLiveData()

    var errorMessageLiveData: MutableLiveData<String> = MutableLiveData()
    var postAnswerStatus: MutableLiveData<Boolean> = MutableLiveData()
    var uploadImageUrl: MutableLiveData<String> = MutableLiveData()
    var imageUploadStatus: MutableLiveData<Boolean> = MutableLiveData()


    fun getDoubtDetails(doubtId: String): MutableLiveData<DoubtDetails> {
        val map = HashMap<String, String>()
        // The repository receives the id in a map under the key "doubtId".
        map["doubtId"] = doubtId

        doubtDetailsObserver = object : DisposableSingleObserver<DoubtDetails>() {
            override fun onSuccess(doubtDetails: DoubtDetails) {
                doubtDetailsLiveData.postValue(doubtDetails)
            }

            override fun onError(e: Throwable) {


                // A failed fetch leaves doubtDetailsLiveData unchanged and reports only the
                // message.
                errorMessageLiveData.postValue(e.localizedMessage)
            }
        }

        doubtsRepository.getDoubtDetails(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(doubtDetailsObserver)


        return doubtDetailsLiveData
    }

    fun postAnswer(solutionBody: HashMap<String, String>) {
        // The status is set synchronously, which requires the main thread, and it becomes true
        // only on success; after an error it stays false.
        postAnswerStatus.value = false

        postAnswerObserver = object : DisposableSingleObserver<DoubtPostResponse>() {
            override fun onSuccess(it: DoubtPostResponse) {
                // The server's success message is sent on the error channel, so the screen shows
                // it the same way as a failure.
                errorMessageLiveData.postValue(it.message)
                postAnswerStatus.postValue(true)
            }

            override fun onError(e: Throwable) {
                errorMessageLiveData.postValue("Could not post answer! ${e.localizedMessage}")
            }
        }


        doubtsRepository.postAnswer(solutionBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(postAnswerObserver)

    }

    fun uploadImageToServer(body: MultipartBody.Part) {
        // True means the upload is in progress, and both outcomes reset it to false, so a progress
        // indicator bound to it always stops.
        imageUploadStatus.value = true

        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                // Only the returned url is published; the screen reads it from uploadImageUrl to
                // use in the answer.
                uploadImageUrl.postValue(t.url)
                imageUploadStatus.postValue(false)
            }

            override fun onError(e: Throwable) {
                errorMessageLiveData.postValue( Constants.getErrorMessage(e))
                imageUploadStatus.postValue(false)
            }
        }

        doubtsRepository.uploadImage(body)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(uploadFileDisposable)

    }

}
