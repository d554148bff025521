/*
 * Runs three repository calls for the course viewer: loading a package's content, attempting a
 * quiz, and recording content progress. Each result is exposed through a pair of LiveData, one for
 * the response and one for the error message. Every call reads the organization id from Prefs,
 * runs the Single on the IO scheduler and delivers it on the main thread, where a new observer
 * posts either the response or the throwable's localized message. The three flows share only the
 * repository, so they can be called in any order.
 */
package com.talnenia.marketplace.ui.accesscourse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespPackage

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class ViewCourseViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    /**
     * Each field holds the observer from the latest call of its method, and a repeated call
     * replaces the reference.
     */
    private lateinit var courseObserver: DisposableSingleObserver<RespPackage>
    private lateinit var quizObserver: DisposableSingleObserver<RespAttemptQuiz>
    private lateinit var progressObserver: DisposableSingleObserver<RespContentProgress>

    /**
     * A Single ends in either success or error, so each call fills exactly one LiveData of its
     * pair.
     */
    var courseLiveData: MutableLiveData<RespPackage> = MutableLiveData()
    var courseError: MutableLiveData<String> = MutableLiveData()

    var attemptQuizLiveData: MutableLiveData<RespAttemptQuiz> = MutableLiveData()
    var attemptQuizErrorLiveData: MutableLiveData<String> = MutableLiveData()

    var updateProgressLiveData: MutableLiveData<RespContentProgress> = MutableLiveData()
    var updateErrorLiveData: MutableLiveData<String> = MutableLiveData()


    fun getCourse(courseId: String) {

        courseObserver = object : DisposableSingleObserver<RespPackage>() {
            override fun onSuccess(t: RespPackage) {
                courseLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // localizedMessage is null for a throwable without a message, so observers of this
                // LiveData can receive null.
                courseError.postValue(e.localizedMessage)
            }

        }

        // All three calls read this same key, and the given default is used when nothing is stored
        // under it.
        var orgId = Prefs.getString("my_organization", "")

        marketPlaceRepository.getPackageContent(orgId, courseId).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(courseObserver)
    }

    fun getQuiz(contentId: String) {

        quizObserver = object : DisposableSingleObserver<RespAttemptQuiz>() {
            override fun onSuccess(t: RespAttemptQuiz) {
                attemptQuizLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                attemptQuizErrorLiveData.postValue(e.localizedMessage)
            }

        }

        var orgId = Prefs.getString("my_organization", "")

        // The request body carries only the content id, and the organization id is passed as a
        // separate argument.
        var quiz = ReqAttemptQuiz(contentId)

        marketPlaceRepository.attemptQuiz(orgId, quiz).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(quizObserver)

    }

    fun updateContentProgress(packageId: String, contentId: String) {
        progressObserver = object : DisposableSingleObserver<RespContentProgress>() {
            override fun onSuccess(t: RespContentProgress) {
                updateProgressLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                updateErrorLiveData.postValue(e.localizedMessage)
            }
        }

        var orgId = Prefs.getString("my_organization", "")

        marketPlaceRepository.updateProgress(orgId, packageId, contentId).subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe(progressObserver)
    }
}
