/*
 * Sends admin quiz requests (listing, clone, restore, delete, live attempts, resume, publish,
 * unpublish, summary and unattempted reports, batches per quiz) through AdminQuizRepository and
 * reports each outcome through LiveData. Every method follows the same pattern: it builds a fresh
 * DisposableSingleObserver, stores it in a lateinit field, builds the request (usually adding the
 * organization id read from Prefs), then subscribes with the work on the IO scheduler and the
 * callbacks on the Android main thread. Success and failure land in separate LiveData for most
 * calls, but some share one LiveData for both. Only the observers added to compositeDisposable are
 * cancelled by disposeElements.
 */
package com.talnenia.connect.admin.views.quiz.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqResumeAttempt
import com.talnenia.connect.admin.model.content.RespLiveTracking
import com.talnenia.connect.admin.model.content.RespResumeAttempt
import com.talnenia.connect.admin.model.quiz.ReqActiveStudents
import com.talnenia.connect.admin.model.quiz.ReqCloneQuiz
import com.talnenia.connect.admin.model.quiz.ReqDeleteQuiz
import com.talnenia.connect.admin.model.quiz.ReqFetchQuiz
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ReqUnpublishQuiz
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.model.quiz.RespDeleteQuiz
import com.talnenia.connect.admin.model.quiz.RespFetchQuiz
import com.talnenia.connect.admin.model.quiz.RespQuizPublish
import com.talnenia.connect.admin.model.quiz.RespQuizReport
import com.talnenia.connect.admin.model.quiz.RespUnattemptedQuiz
import com.talnenia.connect.admin.model.quiz.RespUnpublishQuiz
import com.talnenia.connect.admin.repository.AdminQuizRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class AdminQuizViewModel(private val adminQuizRepository: AdminQuizRepository) : ViewModel() {

    /**
     * Each field holds only the most recent observer of its kind; a new call overwrites the
     * reference without disposing the previous one, so an earlier request still in flight keeps
     * delivering into the same LiveData.
     */
    private lateinit var quizListDisposableObserver: DisposableSingleObserver<RespFetchQuiz>
    private lateinit var quizCloneDisposableObserver: DisposableSingleObserver<RespCloneQuiz>
    private lateinit var quizPublishObserver: DisposableSingleObserver<RespQuizPublish>
    private lateinit var unpublishObserver: DisposableSingleObserver<RespUnpublishQuiz>
    private lateinit var quizReportObserver: DisposableSingleObserver<RespQuizReport>
    private lateinit var quizRestoreDisposableObserver: DisposableSingleObserver<RespDeleteQuiz>
    private lateinit var activeStudentsDisposableObserver: DisposableSingleObserver<List<RespLiveTracking>>
    private lateinit var resumeAttemptsDisposableObserver: DisposableSingleObserver<RespResumeAttempt>
    private lateinit var quizUnattemptedObserver: DisposableSingleObserver<RespUnattemptedQuiz>
    private lateinit var batchByQuizObserver: DisposableSingleObserver<ResQuizByBatch>

    /**
     * Private state is exposed read-only through the getter methods below, so views can observe it
     * but not post to it.
     */
    private val quizList: MutableLiveData<RespFetchQuiz> = MutableLiveData()
    private val quizError: MutableLiveData<String> = MutableLiveData()
    /**
     * Every callback that touches the loader posts false; nothing in this class ever posts true.
     */
    private val quizLoader: MutableLiveData<Boolean> = MutableLiveData()

    private val quizCloneSuccess: MutableLiveData<RespCloneQuiz> = MutableLiveData()
    private val quizCloneError: MutableLiveData<String> = MutableLiveData()

    private val quizRestoreSuccess: MutableLiveData<RespDeleteQuiz> = MutableLiveData()
    private val quizRestoreError: MutableLiveData<String> = MutableLiveData()

    private val activeStudentsSuccess: MutableLiveData<List<RespLiveTracking>> = MutableLiveData()
    private val activeStudentsError: MutableLiveData<String> = MutableLiveData()

    private val resumeAttemptsSuccess: MutableLiveData<RespResumeAttempt> = MutableLiveData()
    private val resumeAttemptsError: MutableLiveData<String> = MutableLiveData()

    /**
     * These public vars are both written by the callbacks and readable directly by callers, with
     * no read-only wrapper.
     */
    var batchbyQuizLiveData = MutableLiveData<ResQuizByBatch>()
    var batchByQuizError = MutableLiveData<String>()

    var publishQuizLiveData = MutableLiveData<String>()
    var unpublishLiveData = MutableLiveData<String>()

    var quizSummaryLiveData = MutableLiveData<RespQuizReport>()
    var quizSummaryErrorLiveData = MutableLiveData<String>()

    var quizUnattemptedLiveData = MutableLiveData<RespUnattemptedQuiz>()
    var quizUnattemptedErrorLiveData = MutableLiveData<String>()

    /**
     * Collects the observers of the cancellable requests; once disposed it disposes anything added
     * afterwards immediately.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun activeStudentSuccess(): LiveData<List<RespLiveTracking>> {
        return activeStudentsSuccess
    }

    fun resumeAttemptsSuccess(): LiveData<RespResumeAttempt> = resumeAttemptsSuccess

    fun quizListSuccess(): LiveData<RespFetchQuiz> {
        return quizList
    }

    fun quizRestoreSuccess(): LiveData<RespDeleteQuiz> {
        return quizRestoreSuccess
    }

    fun quizCloneSuccess(): LiveData<RespCloneQuiz> {
        return quizCloneSuccess
    }

    fun quizCloneError(): LiveData<String> {
        return quizCloneError
    }

    /**
     * The page number goes to the repository as a separate argument, not inside ReqFetchQuiz; only
     * orgId and quizType travel in the request body.
     */
    fun getAllQuizzes(page: Int, quizType: String) {
        quizListDisposableObserver = object : DisposableSingleObserver<RespFetchQuiz>() {
            override fun onSuccess(t: RespFetchQuiz) {
                quizList.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        val req = ReqFetchQuiz()
        // Falls back to an empty string when no organization has been stored; the request is still
        // sent.
        req.orgId = Prefs.getString("my_organization", "")
        req.quizType = quizType

        val observable = adminQuizRepository.getAllQuizInOrg(req, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Subscribing happens before the observer is added to compositeDisposable, so the request
        // has already started when it becomes cancellable.
        observable.subscribe(quizListDisposableObserver)
        compositeDisposable.add(quizListDisposableObserver)
    }

    /**
     * The query map carries exactly two keys, quizId and orgId; errors are reported as the raw
     * localized message, which can be null for exceptions without a message.
     */
    fun getBatchByQuiz(quizId: String) {
        val map = HashMap<String, String>()
        map["quizId"] = quizId
        map["orgId"] = Prefs.getString("my_organization", "")

        batchByQuizObserver = object : DisposableSingleObserver<ResQuizByBatch>() {
            override fun onSuccess(t: ResQuizByBatch) {
                batchbyQuizLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                batchByQuizError.postValue(e.localizedMessage)
            }
        }
        // The order of observeOn and subscribeOn differs from the other methods, but subscribeOn
        // affects the upstream wherever it appears, so the work still runs on IO and the result
        // still arrives on the main thread.
        val single = adminQuizRepository.getBatchByQuiz(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // This observer is not added to compositeDisposable, so disposeElements does not cancel
        // it.
        single.subscribe(batchByQuizObserver)
    }


    /**
     * The clone result or its error message goes to the clone LiveData, which views reach through
     * quizCloneSuccess() and quizCloneError().
     */
    fun cloneQuiz(id: String) {
        quizCloneDisposableObserver = object : DisposableSingleObserver<RespCloneQuiz>() {
            override fun onSuccess(t: RespCloneQuiz) {
                quizCloneSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizCloneError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        val req = ReqCloneQuiz()
        req.orgId = Prefs.getString("my_organization", "")
        req.quizId = id

        val observable = adminQuizRepository.cloneQuiz(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(quizCloneDisposableObserver)
        compositeDisposable.add(quizCloneDisposableObserver)
    }

    /**
     * Restore and delete build the same ReqDeleteQuiz and share both the observer field and the
     * quizRestoreSuccess and quizRestoreError LiveData, so an observer cannot tell which of the
     * two calls produced a value.
     */
    fun restoreQuiz(id: String) {
        quizRestoreDisposableObserver = object : DisposableSingleObserver<RespDeleteQuiz>() {
            override fun onSuccess(t: RespDeleteQuiz) {
                quizRestoreSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizRestoreError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        val req = ReqDeleteQuiz()
        req.orgId = Prefs.getString("my_organization", "")
        req.quizId = id

        val observable = adminQuizRepository.restoreQuiz(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(quizRestoreDisposableObserver)
        compositeDisposable.add(quizRestoreDisposableObserver)
    }

    /**
     * Identical to restoreQuiz except for the repository call; a delete started after a restore
     * replaces the stored observer, but both requests still post into the shared LiveData.
     */
    fun deleteQuiz(id: String) {
        quizRestoreDisposableObserver = object : DisposableSingleObserver<RespDeleteQuiz>() {
            override fun onSuccess(t: RespDeleteQuiz) {
                quizRestoreSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                quizRestoreError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        val req = ReqDeleteQuiz()
        req.orgId = Prefs.getString("my_organization", "")
        req.quizId = id

        val observable = adminQuizRepository.deleteQuiz(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(quizRestoreDisposableObserver)
        compositeDisposable.add(quizRestoreDisposableObserver)
    }

    /**
     * Unlike most requests here, this one sends only the quiz id and no organization id.
     */
    fun getActiveAttempts(id: String) {
        activeStudentsDisposableObserver =
            object : DisposableSingleObserver<List<RespLiveTracking>>() {
                override fun onSuccess(t: List<RespLiveTracking>) {
                    activeStudentsSuccess.postValue(t)
                    quizLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    activeStudentsError.postValue(Constants.getErrorMessage(e))
                    quizLoader.postValue(false)
                }
            }
        val req = ReqActiveStudents()
        req.quizId = id

        val observable = adminQuizRepository.getActiveStudent(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(activeStudentsDisposableObserver)
        compositeDisposable.add(activeStudentsDisposableObserver)
    }

    /**
     * The user id list is passed through unchanged; an empty list is sent as is.
     */
    fun resumeStudentsAttempt(qid: String, uid: List<String>) {
        resumeAttemptsDisposableObserver = object : DisposableSingleObserver<RespResumeAttempt>() {
            override fun onSuccess(t: RespResumeAttempt) {
                resumeAttemptsSuccess.postValue(t)
                quizLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                resumeAttemptsError.postValue(Constants.getErrorMessage(e))
                quizLoader.postValue(false)
            }
        }
        val req = ReqResumeAttempt()
        req.quizId = qid
        req.userId = uid

        val observable = adminQuizRepository.resumeAttempts(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(resumeAttemptsDisposableObserver)
        compositeDisposable.add(resumeAttemptsDisposableObserver)
    }

    /**
     * Success and failure both post to publishQuizLiveData: success posts a fixed text and failure
     * posts the exception message, so observers can only tell them apart by content.
     */
    fun publishQuiz(reqBody: ReqQuizPublish) {
        quizPublishObserver = object : DisposableSingleObserver<RespQuizPublish>() {
            override fun onSuccess(t: RespQuizPublish) {
                publishQuizLiveData.postValue("Quiz modified successfully")
            }

            override fun onError(e: Throwable) {
                publishQuizLiveData.postValue(e.localizedMessage)
            }

        }
        val single = adminQuizRepository.publishQuiz(reqBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(quizPublishObserver)
    }

    /**
     * Both outcomes post to unpublishLiveData: the server message on success, the exception
     * message on failure.
     */
    fun unPublishQuiz(batchId: String, quizId: String) {
        unpublishObserver = object : DisposableSingleObserver<RespUnpublishQuiz>() {
            override fun onSuccess(t: RespUnpublishQuiz) {
                unpublishLiveData.postValue(t.message)
            }

            override fun onError(e: Throwable) {
                unpublishLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId = Prefs.getString("my_organization", "")
        // The constructor arguments are positional, so their order must match ReqUnpublishQuiz's
        // parameter list exactly.
        val reqBody = ReqUnpublishQuiz(batchId, orgId, false, quizId)
        val single = adminQuizRepository.unPublishQuiz(reqBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(unpublishObserver)
    }

    /**
     * The report query carries only the quiz id; results and errors go to separate LiveData, and
     * this observer is not tracked by compositeDisposable.
     */
    fun getQuizSummaryReport(quizId: String) {
        quizReportObserver = object : DisposableSingleObserver<RespQuizReport>() {
            override fun onSuccess(t: RespQuizReport) {
                quizSummaryLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                quizSummaryErrorLiveData.postValue(e.localizedMessage)
            }

        }

        val map = HashMap<String, String>()
        map["quizId"] = quizId
        val single = adminQuizRepository.getQuizReport(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(quizReportObserver)
    }

    /**
     * Sends quizId and orgId as a query map and reports to separate success and error LiveData;
     * this request is not cancelled by disposeElements.
     */
    fun getUnattemptedReport(quizId: String) {
        quizUnattemptedObserver = object : DisposableSingleObserver<RespUnattemptedQuiz>() {
            override fun onSuccess(t: RespUnattemptedQuiz) {
                quizUnattemptedLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                quizUnattemptedErrorLiveData.postValue(e.localizedMessage)
            }

        }
        val orgId = Prefs.getString("my_organization", "")
        val map = HashMap<String, String>()
        map["quizId"] = quizId
        map["orgId"] = orgId
        val single = adminQuizRepository.getUnattemptedReport(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(quizUnattemptedObserver)
    }

    /**
     * Cancels only the list, clone, restore, delete, active attempts and resume requests. For
     * example, after disposeElements a call to cloneQuiz adds its observer to an already disposed
     * container, which disposes the observer at once, so no clone result or error is posted.
     */
    fun disposeElements() {
        // The isDisposed check keeps a repeated call from doing anything further once the
        // container is already disposed.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
