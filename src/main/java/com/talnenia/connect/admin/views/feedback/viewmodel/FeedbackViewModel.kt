/*
 * Runs the two admin feedback network calls on a background scheduler and hands their results to
 * the UI as LiveData. submitFeedback and checkAdminFeedback each build a DisposableSingleObserver
 * and subscribe it to a Single from AdminFeedbackRepository, with work on Schedulers.io and
 * delivery on the Android main thread. Each observer is also registered in one
 * CompositeDisposable. On success the response goes to its own LiveData; on failure a message from
 * Constants.getErrorMessage goes to the shared error LiveData, and both outcomes clear the shared
 * loader flag. disposeElements cancels any call still running.
 */
package com.talnenia.connect.admin.views.feedback.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.ReqCheckAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespCheckAdminFeedback
import com.talnenia.connect.admin.repository.AdminFeedbackRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class FeedbackViewModel(private val adminFeedbackRepository: AdminFeedbackRepository) :
    ViewModel() {
    /**
     * Reassigned on every call, so it refers only to the most recent submission; earlier observers
     * stay reachable through compositeDisposable.
     */
    private lateinit var respAdminFeedbackDisposable: DisposableSingleObserver<RespAdminFeedback>
    private lateinit var respCheckAdminFeedbackDisposable: DisposableSingleObserver<RespCheckAdminFeedback>
    private var respAdminFeedback = MutableLiveData<RespAdminFeedback>()
    private var respCheckAdminFeedback = MutableLiveData<RespCheckAdminFeedback>()
    /**
     * Both requests share this, so the value alone does not tell an observer which call failed.
     */
    private var adminError = MutableLiveData<String>()
    private var adminLoader = MutableLiveData<Boolean>()
    private val compositeDisposable = CompositeDisposable()

    fun feedbackError(): LiveData<String> {
        return adminError
    }

    fun feedbackLoader(): LiveData<Boolean> {
        return adminLoader
    }

    fun checkAdminFeedbackResponse(): LiveData<RespCheckAdminFeedback> {
        return respCheckAdminFeedback
    }

    fun adminFeedbackResponse(): LiveData<RespAdminFeedback> {
        return respAdminFeedback
    }

    fun submitFeedback(body: ReqAdminFeedback) {
        respAdminFeedbackDisposable = object : DisposableSingleObserver<RespAdminFeedback>() {
            override fun onSuccess(t: RespAdminFeedback) {
                respAdminFeedback.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminFeedbackRepository.sendFeedback(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(respAdminFeedbackDisposable)
        // Once the composite has been disposed, adding here disposes the observer at once, so a
        // submit after disposeElements delivers no result.
        compositeDisposable.add(respAdminFeedbackDisposable)
    }

    fun checkAdminFeedback() {
        val feedback = ReqCheckAdminFeedback()
        // The organisation id is read from the stored preference my_organization each time this
        // runs, so it reflects whatever was saved most recently.
        feedback.orgId = Prefs.getString("my_organization", "")
        respCheckAdminFeedbackDisposable =
            object : DisposableSingleObserver<RespCheckAdminFeedback>() {
                override fun onSuccess(t: RespCheckAdminFeedback) {
                    respCheckAdminFeedback.postValue(t)
                    adminLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    adminLoader.postValue(false)
                    adminError.postValue(Constants.getErrorMessage(e))
                }
            }
        adminFeedbackRepository.checkFeedback(feedback).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respCheckAdminFeedbackDisposable)
        compositeDisposable.add(respCheckAdminFeedbackDisposable)
    }

    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
