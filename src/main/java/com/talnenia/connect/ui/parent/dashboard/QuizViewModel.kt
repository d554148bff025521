/*
 * Fetches announcements, user batches, quizzes, quiz attempts and events through
 * PracticeRepository and exposes each result as LiveData for the UI. Each fetch method builds a
 * DisposableSingleObserver, subscribes it to the repository's Single with the work on the io
 * scheduler and the callback on the main thread, then adds the observer to one shared
 * CompositeDisposable. On success the payload is posted and loader goes to false; on failure most
 * fetches post a message to an error LiveData and also clear loader. The composite is released
 * only through disposeElements, since onCleared is not overridden here.
 */
package com.talnenia.connect.ui.parent.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.data.model.analysis.StreakResponse
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.data.model.archive.ArchiveAttempt
import com.talnenia.connect.data.model.quiz.QuizzesPojo
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.data.model.user.BatchesPojo
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.model.events.RespEvents
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class QuizViewModel(private val practiceRepository: PracticeRepository) : ViewModel() {

    /**
     * Public and mutable, unlike the other results, so callers can post to it or replace it
     * directly; userBatchesResult() returns this same object typed as read-only LiveData.
     */
    var userBatchesResult = MutableLiveData<List<Batche>>()
    /**
     * Shared by getAllBatchesForUser, getAllQuizzesForBatch and getAllAttemptList, so the message
     * alone does not say which of the three requests failed.
     */
    private var batchError = MutableLiveData<String>()
    private var loader = MutableLiveData<Boolean>()
    private val compositeDisposable = CompositeDisposable()
    private var eventResult = MutableLiveData<List<RespEvents>>()
    private var announcementResult = MutableLiveData<List<Announcement>>()
    /**
     * Announcement failures are posted here rather than to batchError.
     */
    private var announcementError = MutableLiveData<String>()
    private var quizResult = MutableLiveData<QuizzesPojo>()
    private var archiveListResult = MutableLiveData<List<ArchiveAttempt>>()

    /**
     * Each of these fields holds only the most recent observer of its kind. A repeat call
     * overwrites the reference, but the earlier observer stays in compositeDisposable and still
     * delivers its result.
     */
    private lateinit var announcementDisposable: DisposableSingleObserver<List<Announcement>>
    private lateinit var batchesDisposableObserver: DisposableSingleObserver<BatchesPojo>
    private lateinit var quizDisposableSingleObserver: DisposableSingleObserver<QuizzesPojo>
    private lateinit var disposableSingleStreakResponseObserver: DisposableSingleObserver<StreakResponse>
    private lateinit var archiveListDisposableSingleObserver: DisposableSingleObserver<List<ArchiveAttempt>>
    private lateinit var eventDisposable: DisposableSingleObserver<List<RespEvents>>

    fun getAttemptListData(): LiveData<List<ArchiveAttempt>> {
        return archiveListResult
    }

    fun getAnnouncementData(): LiveData<List<Announcement>> {
        return announcementResult
    }

    fun quizResultForBatch(): LiveData<QuizzesPojo> {
        return quizResult
    }

    fun userBatchesResult(): LiveData<List<Batche>> {
        return userBatchesResult
    }

    fun batchError(): LiveData<String> {
        return batchError
    }

    fun loader(): LiveData<Boolean> {
        return loader
    }

    /**
     * The argument is sent to the repository under the key batchId, not orgId.
     */
    fun getAnnouncementCall(stringOrgId: String) {
        val map = hashMapOf(
            "batchId" to stringOrgId
        )

        announcementDisposable = object : DisposableSingleObserver<List<Announcement>>() {
            override fun onSuccess(t: List<Announcement>) {
                announcementResult.postValue(t)
                loader.postValue(false)
            }

            override fun onError(e: Throwable) {
                announcementError.postValue(e.localizedMessage)
                loader.postValue(false)
            }
        }

        // subscribeOn keeps the request off the main thread, and observeOn delivers onSuccess or
        // onError on the main thread.
        practiceRepository.getAnnouncement(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(announcementDisposable)

        // Adding the observer after subscribing lets disposeElements cancel the request while it
        // is still in flight.
        compositeDisposable.add(announcementDisposable)
    }

    /**
     * Only the batches list from BatchesPojo is published; any other fields of the response are
     * dropped.
     */
    fun getAllBatchesForUser(stringOrgId: String) {
        val map = hashMapOf(
            "orgId" to stringOrgId
        )

        batchesDisposableObserver = object : DisposableSingleObserver<BatchesPojo>() {
            override fun onSuccess(t: BatchesPojo) {
                userBatchesResult.postValue(t.batches)
                loader.postValue(false)
            }

            override fun onError(e: Throwable) {
                batchError.postValue(e.localizedMessage)
                loader.postValue(false)
            }
        }

        practiceRepository.getBatchesForUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(batchesDisposableObserver)

        compositeDisposable.add(batchesDisposableObserver)
    }

    fun getAllQuizzesForBatch(batchId: String) {
        val map = hashMapOf(
            "batchId" to batchId
        )
        quizDisposableSingleObserver = object : DisposableSingleObserver<QuizzesPojo>() {
            override fun onSuccess(t: QuizzesPojo) {
                quizResult.postValue(t)
                loader.postValue(false)
            }

            override fun onError(e: Throwable) {
                batchError.postValue(e.localizedMessage)
                loader.postValue(false)
            }
        }

        practiceRepository.getQuizzesForBatch(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(quizDisposableSingleObserver)

        compositeDisposable.add(quizDisposableSingleObserver)

    }

    /**
     * Both callbacks are empty, so the streak response and any failure are discarded and no
     * LiveData or loader state changes.
     */
    fun storeStreakOnServer() {
        disposableSingleStreakResponseObserver = object : DisposableSingleObserver<StreakResponse>() {

            override fun onSuccess(t: StreakResponse) {

            }

            override fun onError(e: Throwable) {
            }

        }

        practiceRepository.storeStreakOnServer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposableSingleStreakResponseObserver)

        compositeDisposable.add(disposableSingleStreakResponseObserver)

    }


    fun getAllAttemptList(quizId: String) {
        archiveListDisposableSingleObserver =
            object : DisposableSingleObserver<List<ArchiveAttempt>>() {
                override fun onSuccess(t: List<ArchiveAttempt>) {
                    archiveListResult.postValue(t)
                    loader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    // Unlike the other handlers, the message comes from Constants.getErrorMessage
                    // rather than e.localizedMessage.
                    batchError.postValue(Constants.getErrorMessage(e))
                    loader.postValue(false)
                }
            }

        practiceRepository.getAttemptList(quizId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(archiveListDisposableSingleObserver)

        compositeDisposable.add(archiveListDisposableSingleObserver)

    }

    fun getEventsCall() {
         eventDisposable =
            object : DisposableSingleObserver<List<RespEvents>>() {
                override fun onSuccess(t: List<RespEvents>) {
                    eventResult.postValue(t)
                    loader.postValue(false)
                }

                // A failed events request posts nothing and leaves loader unchanged, so observers
                // get no signal at all.
                override fun onError(e: Throwable) {
                }
            }

        practiceRepository.getEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(eventDisposable)

        compositeDisposable.add(eventDisposable)
    }

    fun getEventData(): LiveData<List<RespEvents>> {
        return eventResult
    }

    /**
     * dispose, unlike clear, leaves the composite permanently disposed: any observer added
     * afterwards is disposed at once, so later fetch calls are cancelled before they can deliver.
     * The isDisposed check makes repeated calls harmless.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
