/*
 * Runs the enquiry screen's five network requests through AdminEnquiryRepository and exposes each
 * result as LiveData. Every request method follows the same path: it builds a
 * DisposableSingleObserver, subscribes the repository Single on the IO scheduler with results
 * observed on the main thread, and then adds the observer to one CompositeDisposable. A success
 * posts to that request's own LiveData, while a failure posts a message from
 * Constants.getErrorMessage to one error stream that all five requests share. Both outcomes post
 * false to the shared loader stream, and disposeElements cancels everything still pending in one
 * step.
 */
package com.talnenia.connect.admin.views.enquiry.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.enquiry.ReqDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
import com.talnenia.connect.admin.model.enquiry.RespDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespSendSms
import com.talnenia.connect.admin.model.enquiry.RespStoreEnquiry
import com.talnenia.connect.admin.repository.AdminEnquiryRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class EnquiryViewModel(private val adminEnquiryRepository: AdminEnquiryRepository) : ViewModel() {

    /**
     * Holds every observer subscribed here, including ones already replaced in the lateinit fields
     * below, so disposeElements can cancel all pending requests together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each field is reassigned on every call of its method, but the earlier observer stays
     * subscribed and in the composite; two quick fetchAllEnquiries calls therefore both deliver,
     * and the response that finishes later is the one left in the LiveData.
     */
    private lateinit var respFetchEnquiryDisposable: DisposableSingleObserver<List<RespFetchEnquiry>>
    private lateinit var respSendSmsDisposable: DisposableSingleObserver<RespSendSms>
    private lateinit var respStoreEnquiryDisposable: DisposableSingleObserver<RespStoreEnquiry>
    private lateinit var respDeleteEnquiryDisposable: DisposableSingleObserver<RespDeleteEnquiry>
    private lateinit var respFetchOrgCoursesDisposable: DisposableSingleObserver<RespFetchOrgCourses>
    /**
     * Shared by all five requests, so an observer cannot tell from the message alone which call
     * failed.
     */
    private var adminError = MutableLiveData<String>()
    fun enquiryError(): LiveData<String> = adminError
    /**
     * This class only ever posts false here, after a success or a failure; nothing in it posts
     * true.
     */
    private var adminLoader = MutableLiveData<Boolean>()
    fun enquiryLoader(): LiveData<Boolean> = adminLoader
    private var respFetchEnquiry = MutableLiveData<List<RespFetchEnquiry>>()
    fun fetchEnquiryResponse(): LiveData<List<RespFetchEnquiry>> = respFetchEnquiry
    private var respSendSms = MutableLiveData<RespSendSms>()
    fun sendSmsResponse(): LiveData<RespSendSms> = respSendSms
    private var respStoreEnquiry = MutableLiveData<RespStoreEnquiry>()
    fun storeEnquiryResponse(): LiveData<RespStoreEnquiry> = respStoreEnquiry
    private var respDeleteEnquiry = MutableLiveData<RespDeleteEnquiry>()
    fun deleteEnquiryResponse(): LiveData<RespDeleteEnquiry> = respDeleteEnquiry
    private var respFetchOrgCourses = MutableLiveData<RespFetchOrgCourses>()
    fun fetchOrgCoursesResponse(): LiveData<RespFetchOrgCourses> = respFetchOrgCourses

    fun fetchAllEnquiries(body: ReqFetchEnquiry) {
        respFetchEnquiryDisposable = object : DisposableSingleObserver<List<RespFetchEnquiry>>() {
            override fun onSuccess(t: List<RespFetchEnquiry>) {
                // postValue is used even though observeOn already delivers on the main thread; it
                // queues the value for the main thread, and if several posts land before that
                // runs, only the last one is dispatched.
                respFetchEnquiry.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        // Repository work runs on an IO thread and the callbacks run on the main thread; the
        // observer is added to the composite right after subscribing so a later disposeElements
        // can cancel it.
        adminEnquiryRepository.fetchAllEnquiries(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchEnquiryDisposable)
        compositeDisposable.add(respFetchEnquiryDisposable)
    }

    fun sendSMS(body: ReqSendSms) {
        respSendSmsDisposable = object : DisposableSingleObserver<RespSendSms>() {
            override fun onSuccess(t: RespSendSms) {
                respSendSms.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminEnquiryRepository.sendSMS(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respSendSmsDisposable)
        compositeDisposable.add(respSendSmsDisposable)
    }

    fun storeEnquiry(body: ReqStoreEnquiry) {
        respStoreEnquiryDisposable = object : DisposableSingleObserver<RespStoreEnquiry>() {
            override fun onSuccess(t: RespStoreEnquiry) {
                respStoreEnquiry.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminEnquiryRepository.storeEnquiry(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreEnquiryDisposable)
        compositeDisposable.add(respStoreEnquiryDisposable)
    }

    fun deleteEnquiry(body: ReqDeleteEnquiry) {
        respDeleteEnquiryDisposable = object : DisposableSingleObserver<RespDeleteEnquiry>() {
            override fun onSuccess(t: RespDeleteEnquiry) {
                respDeleteEnquiry.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminEnquiryRepository.deleteEnquiry(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteEnquiryDisposable)
        compositeDisposable.add(respDeleteEnquiryDisposable)
    }

    fun fetchOrgCourses(body: ReqFetchOrgCourses) {
        respFetchOrgCoursesDisposable = object : DisposableSingleObserver<RespFetchOrgCourses>() {
            override fun onSuccess(t: RespFetchOrgCourses) {
                respFetchOrgCourses.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminEnquiryRepository.fetchOrgCourses(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchOrgCoursesDisposable)
        compositeDisposable.add(respFetchOrgCoursesDisposable)
    }

    fun disposeElements() {
        // Once disposed, a CompositeDisposable disposes anything added to it later at once, so a
        // request method called after this is cancelled immediately and posts no result, no error
        // and no loader update.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

}
