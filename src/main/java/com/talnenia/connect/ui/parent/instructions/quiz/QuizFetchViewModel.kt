/*
 * Runs quiz, attempt and analysis requests as RxJava Singles on the io scheduler and turns each
 * result or failure into a value on a LiveData, delivered on the main thread. Each fetch method
 * builds a fresh DisposableSingleObserver, stores it in a field and, except for the preview, adds
 * it to one shared CompositeDisposable that disposeElements cancels. Getters hand the streams out
 * as read-only LiveData. The four analysis fetches report failures through one error stream, the
 * attempt and response calls through another, and quiz and analysis requests post false to a
 * shared loader flag when they end.
 */
package com.talnenia.connect.ui.parent.instructions.quiz

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.data.model.analysis.ChapterAnalysis
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.data.model.analysis.SubjectAnalysis
import com.talnenia.connect.data.model.analysis.SubtopicAnalysis
import com.talnenia.connect.data.model.quiz.AttemptId
import com.talnenia.connect.data.model.quiz.QuizSingle
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.model.quiz.QuizPreview
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Quiz, attempt and analysis calls go to practiceRepository; only the quiz preview uses
 * marketPlaceRepository.
 */
class QuizFetchViewModel(
    private val practiceRepository: PracticeRepository,
    private val marketPlaceRepository: MarketPlaceRepository
) : ViewModel() {

    private var quizResult = MutableLiveData<QuizSingle>()
    private var successResponse = MutableLiveData<SuccessResponse>()
    private var quizError = MutableLiveData<String>()
    /**
     * Shared by fetchQuizById and all four analysis fetches. Each posts false on success and on
     * error, and no method in this class posts true.
     */
    private var quizLoader = MutableLiveData<Boolean>()
    private var subjectAnalysis = MutableLiveData<List<SubjectAnalysis>>()
    private var subtopicAnalysis = MutableLiveData<List<SubtopicAnalysis>>()
    private var detailedAnalysis = MutableLiveData<DetailedAnalysis>()
    private var detailedChapterAnalysis = MutableLiveData<List<ChapterAnalysis>>()
    /**
     * Carries two kinds of string: the attempt id from getAttemptId and the finish message from
     * finishAttempt. Observers cannot tell them apart by stream.
     */
    private var attemptId = MutableLiveData<String>()
    private var attemptIdError = MutableLiveData<String>()
    /**
     * Failures of getSubjectAnalysis, getDetailedAnalysis, getChapterAnalysis and
     * getSubtopicAnalysis all arrive here. When two run together, an error cannot be matched to
     * its request from this stream alone.
     */
    private var subjectAnalysisError = MutableLiveData<String>()
    /**
     * These observer fields are reassigned on every call. An earlier observer stays in
     * compositeDisposable, so a repeated call does not cancel the request still in flight.
     */
    private lateinit var subjectAnalysisDisposableObserver: DisposableSingleObserver<List<SubjectAnalysis>>
    private lateinit var detailedAnalysisDisposableSingleObserver: DisposableSingleObserver<DetailedAnalysis>
    /**
     * After disposeElements has disposed this container, RxJava disposes anything later passed to
     * add at once. A fetch started after that is cancelled right after it subscribes.
     */
    private val compositeDisposable = CompositeDisposable()
    private lateinit var disposableObserver: DisposableSingleObserver<QuizSingle>
    private lateinit var chapterAnalysisDisposableSingleObserver: DisposableSingleObserver<List<ChapterAnalysis>>
    private lateinit var subtopicAnalysisDisposableSingleObserver: DisposableSingleObserver<List<SubtopicAnalysis>>
    private lateinit var finishAttemptId: DisposableSingleObserver<AttemptId>
    private lateinit var attemptIdObservable: DisposableSingleObserver<AttemptId>
    private lateinit var responseObservable: DisposableSingleObserver<SuccessResponse>

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * explicit getQuizPreviewLiveData() below.
     */
    @get:JvmName("quizPreviewLiveDataValue")
    val quizPreviewLiveData : MutableLiveData<QuizPreview> = MutableLiveData()
    /**
     * Only ever receives the fixed text posted in getQuizPreview's onError; the exception's own
     * message is dropped.
     */
    private val quizPreviewErrorLive : MutableLiveData<String> = MutableLiveData()
    /**
     * This observer is never added to compositeDisposable, so disposeElements does not cancel a
     * preview request.
     */
    private lateinit var quizPreviewObserver: DisposableSingleObserver<QuizPreview>

    /**
     * Returns the MutableLiveData itself, so callers can post to it, unlike the LiveData-typed
     * getters below.
     */
    fun getQuizPreviewLiveData() = quizPreviewLiveData

    fun getQuizPreviewErrorLive() = quizPreviewErrorLive

    fun getDetailedData(): LiveData<DetailedAnalysis> {
        return detailedAnalysis
    }

    fun submittedResponse(): LiveData<SuccessResponse> {
        return successResponse
    }

    fun getSubtopicAnalysisData(): LiveData<List<SubtopicAnalysis>> {
        return subtopicAnalysis
    }
    /**
     * Same stream as getSubtopicAnalysisData(); the JvmName avoids the clash between that function
     * and this property's default getter.
     */
    @get:JvmName("subtopicAnalysisDataValue")
    val subtopicAnalysisData: LiveData<List<SubtopicAnalysis>> get() = subtopicAnalysis


    fun chapterAnalysisData(): LiveData<List<ChapterAnalysis>> {
        return detailedChapterAnalysis
    }


    fun subjectAnalysis(): LiveData<List<SubjectAnalysis>> {
        return subjectAnalysis
    }


    fun subjectAnalysisError(): LiveData<String> {
        return subjectAnalysisError
    }

    fun attemptId(): LiveData<String> {
        return attemptId
    }

    fun attemptIdError(): LiveData<String> {
        return attemptIdError
    }


    fun quizResult(): LiveData<QuizSingle> {
        return quizResult
    }

    fun quizError(): LiveData<String> {
        return quizError
    }

    fun quizLoader(): LiveData<Boolean> {
        return quizLoader
    }


    /**
     * The repository receives a map with the single key "quizId". The loaded quiz goes to
     * quizResult, and a failure goes to quizError as text from Constants.getErrorMessage.
     */
    fun fetchQuizById(quizId: String) {
        val params = HashMap<String, Any>()
        params["quizId"] = quizId
        disposableObserver = object : DisposableSingleObserver<QuizSingle>() {
            override fun onSuccess(quizPackage: QuizSingle) {
                // observeOn already delivers here on the main thread, but postValue still queues
                // the value. If several posts land before dispatch, observers see only the last
                // one.
                quizResult.postValue(quizPackage)
                quizLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                quizError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        // The request runs on an io thread and both callbacks run on the main thread. The observer
        // is subscribed before it is added to the container.
        practiceRepository.getQuizzesbyQuizId(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposableObserver)

        compositeDisposable.add(disposableObserver)
    }


    /**
     * Takes no parameters; the subject list goes to subjectAnalysis, and failures go to
     * subjectAnalysisError and clear the loader.
     */
    fun getSubjectAnalysis() {
        subjectAnalysisDisposableObserver = object : DisposableSingleObserver<List<SubjectAnalysis>>() {
            override fun onSuccess(subjectAnalyses: List<SubjectAnalysis>) {

                subjectAnalysis.postValue(subjectAnalyses)
                quizLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                subjectAnalysisError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        practiceRepository.getSubjectWiseAnalysis()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subjectAnalysisDisposableObserver)

        compositeDisposable.add(subjectAnalysisDisposableObserver)
    }

    /**
     * Success fills detailedAnalysis. Failure uses the shared subjectAnalysisError stream, not a
     * stream of its own.
     */
    fun getDetailedAnalysis() {
        detailedAnalysisDisposableSingleObserver =
            object : DisposableSingleObserver<DetailedAnalysis>() {
                override fun onSuccess(analysis: DetailedAnalysis) {
                    detailedAnalysis.postValue(analysis)
                    quizLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    subjectAnalysisError.postValue(Constants.getErrorMessage(e))
                    quizLoader.postValue(false)
                }
            }

        practiceRepository.getDetailedAnalysis().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                detailedAnalysisDisposableSingleObserver
            )

        compositeDisposable.add(detailedAnalysisDisposableSingleObserver)
    }

    /**
     * The chapter list is published through detailedChapterAnalysis, read via
     * chapterAnalysisData().
     */
    fun getChapterAnalysis() {
        chapterAnalysisDisposableSingleObserver =
            object : DisposableSingleObserver<List<ChapterAnalysis>>() {
                override fun onSuccess(analysis: List<ChapterAnalysis>) {
                    detailedChapterAnalysis.postValue(analysis)
                    quizLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    subjectAnalysisError.postValue(Constants.getErrorMessage(e))
                    quizLoader.postValue(false)
                }
            }

        practiceRepository.getChapterAnalysis().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                chapterAnalysisDisposableSingleObserver
            )

        compositeDisposable.add(chapterAnalysisDisposableSingleObserver)
    }

    /**
     * The subtopic list goes to subtopicAnalysis, which both getSubtopicAnalysisData() and
     * subtopicAnalysisData expose.
     */
    fun getSubtopicAnalysis() {
        subtopicAnalysisDisposableSingleObserver =
            object : DisposableSingleObserver<List<SubtopicAnalysis>>() {
                override fun onSuccess(analysis: List<SubtopicAnalysis>) {
                    subtopicAnalysis.postValue(analysis)
                    quizLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    subjectAnalysisError.postValue(Constants.getErrorMessage(e))
                    quizLoader.postValue(false)
                }
            }

        practiceRepository.getSubtopicAnalysis().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                subtopicAnalysisDisposableSingleObserver
            )

        compositeDisposable.add(subtopicAnalysisDisposableSingleObserver)
    }


    /**
     * Sends "quizId" together with the literal "type" value "mobile". Unlike the fetches above, it
     * does not touch quizLoader.
     */
    fun getAttemptId(quizId: String) {
        val params = HashMap<String, Any>()
        params["quizId"] = quizId
        params["type"] = "mobile"
        attemptIdObservable = object : DisposableSingleObserver<AttemptId>() {
            override fun onSuccess(t: AttemptId) {
                // Only the attemptId field of the response is published; the rest of the AttemptId
                // object is discarded.
                attemptId.postValue(t.attemptId)
            }

            override fun onError(e: Throwable) {
                attemptIdError.postValue(Constants.getErrorMessage(e))
            }
        }
        practiceRepository.getAttemptId(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(attemptIdObservable)

        compositeDisposable.add(attemptIdObservable)
    }

    /**
     * Sends no parameters of its own. Success publishes the response's message, not an id, on the
     * same attemptId stream used by getAttemptId.
     */
    fun finishAttempt(utils: Utils) {
        finishAttemptId = object : DisposableSingleObserver<AttemptId>() {
            override fun onSuccess(t: AttemptId) {
                Log.d("finishconsole", t.message)
                attemptId.postValue(t.message)

                // the attempt has finished, so record the exam end on Firebase
                FirebaseHelper.setUserExamEndOnFirebase(utils)
            }

            override fun onError(e: Throwable) {
                attemptIdError.postValue(Constants.getErrorMessage(e))
            }
        }
        // Errors go to attemptIdError, the same stream getAttemptId uses, so observers must track
        // which call they made.
        practiceRepository.finishAttempt()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(finishAttemptId)

        compositeDisposable.add(finishAttemptId)
    }


    /**
     * The map is passed to the repository as given. Success fills successResponse, and failure
     * goes to attemptIdError, shared with the attempt calls.
     */
    fun sendResponseToServer(map : HashMap<String,Any>) {
        responseObservable = object : DisposableSingleObserver<SuccessResponse>() {
            override fun onSuccess(attemptId: SuccessResponse) {
                Log.i("storeSucess","storesuccess")
                attemptId.let {
                    successResponse.postValue(attemptId)
                }
            }

            override fun onError(e: Throwable) {
                Log.i("storefailed","failed")
                attemptIdError.postValue(Constants.getErrorMessage(e))
            }
        }
        practiceRepository.saveResponseOnServer(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseObservable)

        compositeDisposable.add(responseObservable)
    }


    /**
     * Unlike the other fetches, the observer is not registered with compositeDisposable, and
     * onError replaces the exception with a fixed message.
     */
    fun getQuizPreview(quizId : String){
        quizPreviewObserver= object : DisposableSingleObserver<QuizPreview>() {
            override fun onSuccess(t: QuizPreview) {
                getQuizPreviewLiveData().postValue(t)
            }

            override fun onError(e: Throwable) {
                getQuizPreviewErrorLive().postValue("Unable to fetch quiz!")
            }

        }
        marketPlaceRepository.getQuizPreview(quizId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(quizPreviewObserver)
    }

    /**
     * The isDisposed check skips a second dispose. Once disposed, the container cancels every
     * later fetch added to it, so call this only when the ViewModel is finished with.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }


}
