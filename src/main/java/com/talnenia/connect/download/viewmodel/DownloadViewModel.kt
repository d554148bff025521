/*
 * Runs the report downloads and publishes their outcome through LiveData. Each download method
 * builds a ReqAssignmentPdf carrying the organization id from Prefs and subscribes a fresh
 * observer to the repository's Single. The call runs on the io scheduler and the result comes back
 * on the main thread. Success feeds one shared response stream and failure feeds the error stream;
 * either case posts false to the loader.
 */
package com.talnenia.connect.download.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.download.ReqAssignmentPdf
import com.talnenia.connect.admin.model.download.RespAssignmentPdf
import com.talnenia.connect.download.repository.DownloadRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class DownloadViewModel(private val downloadRepository: DownloadRepository) : ViewModel() {

    private var dError: MutableLiveData<String> = MutableLiveData()
    /**
     * Only ever posted false in this class, once per finished request, whether it succeeded or
     * failed.
     */
    private var dLoader: MutableLiveData<Boolean> = MutableLiveData()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Reassigned on every download call. Earlier observers are still held by compositeDisposable,
     * so disposeElements still disposes them after this field moves on.
     */
    private lateinit var respAssignmentPdfDisposable: DisposableSingleObserver<RespAssignmentPdf>
    private var respAssignmentPdf: MutableLiveData<RespAssignmentPdf> = MutableLiveData()

    fun downloadError(): LiveData<String> = dError
    fun downloadLoader(): LiveData<Boolean> = dLoader

    /**
     * Shared by all four report types, so this stream alone does not show which request produced a
     * response. A later response replaces the previous value.
     */
    fun assignmentPdfResponse(): LiveData<RespAssignmentPdf> = respAssignmentPdf

    fun downloadAssignmentReport(assignmentID: String) {
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }
        // Positional constructor: assignmentID and the organization id must match the parameter
        // order of ReqAssignmentPdf. The organization falls back to an empty string when the
        // preference is missing.
        val pdf = ReqAssignmentPdf(assignmentID, Prefs.getString("my_organization", ""))
        // subscribeOn moves the network call off the main thread and observeOn returns the
        // callbacks to it. The request starts at subscribe.
        downloadRepository.downloadAssignmentReport(pdf)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAssignmentPdfDisposable)
        // Added after subscribe. If disposeElements has already run, the composite disposes this
        // observer at once, so the request's result is dropped.
        compositeDisposable.add(respAssignmentPdfDisposable)
    }

    fun downloadQuizQuestion(quizId: String) {
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }
        // Only orgId and quizId are set; other request fields keep their no-argument defaults.
        val pdf = ReqAssignmentPdf()
        pdf.orgId = Prefs.getString("my_organization", "")
        pdf.quizId = quizId
        downloadRepository.downloadQuizQuestion(pdf)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }

    fun downloadFeeReport() {
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }
        val pdf = ReqAssignmentPdf()
        // The fee report request carries only the organization id.
        pdf.orgId = Prefs.getString("my_organization", "")
        downloadRepository.downloadFeeReport(pdf)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }

    fun downloadQuizAnalysis(quizId: String, finished: Boolean, unFinished:Boolean) {
        respAssignmentPdfDisposable = object : DisposableSingleObserver<RespAssignmentPdf>() {
            override fun onSuccess(t: RespAssignmentPdf) {
                respAssignmentPdf.postValue(t)
                dLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                dLoader.postValue(false)
                dError.postValue(Constants.getErrorMessage(e))
            }
        }
        val pdf = ReqAssignmentPdf()
        pdf.orgId = Prefs.getString("my_organization", "")
        pdf.quizId = quizId
        pdf.finished = finished
        pdf.unfinished = unFinished
        downloadRepository.downloadQuizAnalysis(pdf)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAssignmentPdfDisposable)
        compositeDisposable.add(respAssignmentPdfDisposable)
    }
    /**
     * Dispose all disposable elements here
     */
    fun disposeElements() {
        // The isDisposed guard makes repeat calls harmless. Once disposed, the composite cannot
        // track new requests again.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
