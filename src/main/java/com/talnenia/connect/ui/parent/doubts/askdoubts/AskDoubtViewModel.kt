/*
 * Every DoubtsRepository call goes through subscribe, which runs it on the IO scheduler, hands a
 * success to that call's own LiveData, and sends any failure, as Constants.getErrorMessage text,
 * to the single doubtError LiveData. Observers therefore can't tell which request failed. All
 * subscriptions share one CompositeDisposable cleared in onCleared.
 */
package com.talnenia.connect.ui.parent.doubts.askdoubts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.doubts.DoubtsResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import java.util.HashMap

class AskDoubtViewModel(private val doubtsRepository: DoubtsRepository) : ViewModel() {

    private val doubtsResult = MutableLiveData<DoubtsResponse>()
    private val uploadedFile = MutableLiveData<UploadResponse>()
    private val chapterList = MutableLiveData<List<Chapters>>()
    private val postAnswerResponse = MutableLiveData<String>()
    private val doubtError = MutableLiveData<String>()

    private val compositeDisposable = CompositeDisposable()

    fun doubtsResult(): LiveData<DoubtsResponse> = doubtsResult

    fun uploadedFile(): LiveData<UploadResponse> = uploadedFile

    fun chapterList(): LiveData<List<Chapters>> = chapterList

    /** The server's message once an answer is posted. */
    fun postAnswerResponse(): LiveData<String> = postAnswerResponse

    fun doubtError(): LiveData<String> = doubtError

    fun postDoubt(request: HashMap<String, String>) {
        subscribe(doubtsRepository.postDoubtResponse(request)) { doubtsResult.postValue(it) }
    }

    fun uploadFileToServer(body: MultipartBody.Part) {
        subscribe(doubtsRepository.uploadImage(body)) { uploadedFile.postValue(it) }
    }

    fun getChaptersInASubject(subjectId: String) {
        val map = HashMap<String, String>()
        map["subjectId"] = subjectId
        // The request carries the id under "subjectId", and only the chapter list nested in
        // subjectData is published.
        subscribe(doubtsRepository.getChaptersInSubject(map)) { chapterList.postValue(it.subjectData.chapters) }
    }

    fun postAnswerToDoubt(map: HashMap<String, String>) {
        // Only the message of the answer response is kept.
        subscribe(doubtsRepository.postAnswerToDoubt(map)) { postAnswerResponse.postValue(it.message) }
    }

    /**
     * Results are observed on the main thread but still published with postValue, and each
     * observer is tracked so onCleared can dispose it.
     */
    private fun <T> subscribe(single: Single<T>, onSuccess: (T) -> Unit) {
        val observer = object : DisposableSingleObserver<T>() {
            override fun onSuccess(t: T) = onSuccess(t)

            override fun onError(e: Throwable) {
                doubtError.postValue(Constants.getErrorMessage(e))
            }
        }
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        compositeDisposable.add(observer)
    }

    /**
     * Disposes requests still in flight so their results are never posted after the view model is
     * gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
