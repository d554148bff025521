/*
 * Runs four repository requests: organisation batches, fetching batch attendance, storing it and
 * updating it. Each is a Single that runs on the io scheduler and delivers on the main thread. A
 * success posts the result to that request's own LiveData. Every request shares one loader
 * LiveData, set false when it ends, and one error LiveData, filled from Constants.getErrorMessage.
 * The UI reads all of these through read-only getters. Every subscription is kept in
 * compositeDisposable, and disposeElements cancels whatever is still running.
 */
package com.talnenia.connect.admin.views.attendance.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.attendance.ReqFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqUpdateBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespUpdateBatchAttendance
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.repository.AdminAttendanceRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AttendanceViewModel(
    private val adminAttendanceRepository: AdminAttendanceRepository
) : ViewModel() {

    /**
     * Shared by all four requests, so an observer cannot tell from this value alone which request
     * failed.
     */
    private var adminError: MutableLiveData<String> = MutableLiveData()
    /**
     * Each callback below posts false here when its request ends, on success or on error.
     */
    private var adminLoader: MutableLiveData<Boolean> = MutableLiveData()
    private var respBatchesInOrganisation: MutableLiveData<RespBatchesInOrganisation> = MutableLiveData()
    /**
     * Holds the whole list from one fetch; a newer fetch replaces it.
     */
    private var respFetchBatchAttendance: MutableLiveData<List<RespFetchBatchAttendance>> = MutableLiveData()
    private var respStoreBatchAttendance: MutableLiveData<RespStoreBatchAttendance> = MutableLiveData()
    private var respUpdateBatchAttendance: MutableLiveData<RespUpdateBatchAttendance> = MutableLiveData()
    /**
     * Replaced on every call, but the earlier observer stays in compositeDisposable, so
     * overlapping calls of the same kind still each deliver their result.
     */
    private lateinit var respBatchesInOrganisationDisposable: DisposableSingleObserver<RespBatchesInOrganisation>
    private lateinit var respFetchBatchAttendanceDisposable: DisposableSingleObserver<List<RespFetchBatchAttendance>>
    private lateinit var respStoreBatchAttendanceDisposable: DisposableSingleObserver<RespStoreBatchAttendance>
    private lateinit var respUpdateBatchAttendanceDisposable: DisposableSingleObserver<RespUpdateBatchAttendance>
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * The getters return the mutable fields typed as LiveData, so observers cannot post values
     * themselves.
     */
    fun attendanceError(): LiveData<String> {
        return adminError
    }

    fun attendanceLoader(): LiveData<Boolean> {
        return adminLoader
    }

    fun batchesInOrganisationResponse(): LiveData<RespBatchesInOrganisation> {
        return respBatchesInOrganisation
    }

    fun fetchBatchAttendanceResponse(): LiveData<List<RespFetchBatchAttendance>> {
        return respFetchBatchAttendance
    }

    fun storeBatchAttendanceResponse(): LiveData<RespStoreBatchAttendance> {
        return respStoreBatchAttendance
    }

    fun updateBatchAttendanceResponse(): LiveData<RespUpdateBatchAttendance> {
        return respUpdateBatchAttendance
    }

    /**
     * Builds a fresh observer for this request, subscribes it, then registers it for disposal. The
     * same pattern repeats for the other three requests with their own types.
     */
    fun fetchAllBatchesInOrganisation(body: ReqBatchesInOrganisation) {
        respBatchesInOrganisationDisposable = object : DisposableSingleObserver<RespBatchesInOrganisation>() {
            override fun onSuccess(t: RespBatchesInOrganisation) {
                // postValue is used even though observeOn already delivers on the main thread; the
                // value reaches observers on the next main-thread pass.
                respBatchesInOrganisation.postValue(t)
                adminLoader.postValue(false)
            }

            // The loader is cleared before the error is posted, so the error is not shown while
            // the loader is still visible.
            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        // subscribeOn moves the repository request onto the io scheduler, and observeOn moves the
        // callbacks above onto the Android main thread.
        adminAttendanceRepository.fetchAllBatchesInOrganisation(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respBatchesInOrganisationDisposable)
        // Registered after subscribing so that disposeElements also cancels a request still in
        // flight.
        compositeDisposable.add(respBatchesInOrganisationDisposable)
    }

    /**
     * Same flow as fetchAllBatchesInOrganisation, posting the fetched list to
     * respFetchBatchAttendance.
     */
    fun fetchBatchAttendance(body: ReqFetchBatchAttendance) {
        respFetchBatchAttendanceDisposable = object : DisposableSingleObserver<List<RespFetchBatchAttendance>>() {
            override fun onSuccess(t: List<RespFetchBatchAttendance>) {
                respFetchBatchAttendance.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminAttendanceRepository.fetchBatchAttendance(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchBatchAttendanceDisposable)
        compositeDisposable.add(respFetchBatchAttendanceDisposable)
    }

    /**
     * Same flow, posting the store result to respStoreBatchAttendance.
     */
    fun storeBatchAttendance(body: ReqStoreBatchAttendance) {
        respStoreBatchAttendanceDisposable = object : DisposableSingleObserver<RespStoreBatchAttendance>() {
            override fun onSuccess(t: RespStoreBatchAttendance) {
                respStoreBatchAttendance.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminAttendanceRepository.storeBatchAttendance(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreBatchAttendanceDisposable)
        compositeDisposable.add(respStoreBatchAttendanceDisposable)
    }

    /**
     * Same flow, posting the update result to respUpdateBatchAttendance.
     */
    fun updateBatchAttendance(body: ReqUpdateBatchAttendance) {
        respUpdateBatchAttendanceDisposable = object : DisposableSingleObserver<RespUpdateBatchAttendance>() {
            override fun onSuccess(t: RespUpdateBatchAttendance) {
                respUpdateBatchAttendance.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminAttendanceRepository.updateBatchAttendance(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateBatchAttendanceDisposable)
        compositeDisposable.add(respUpdateBatchAttendanceDisposable)
    }

    /**
     * Uses dispose rather than clear. A disposed CompositeDisposable disposes anything added later
     * at once, so requests started after this call deliver nothing. The isDisposed check turns
     * repeated calls into no-ops.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
