/*
 * Loads fee dashboard data (total revenue, pending fees, transactions and a chart) and asks the
 * repository to notify students with pending fees. Each request method builds a new observer and
 * wraps the stored organization id in a request object. It subscribes on the io scheduler,
 * delivers on the main thread and adds the observer to one shared CompositeDisposable. Successes
 * go to a LiveData per call. All failures go to the single feeError LiveData. disposeElements
 * cancels every tracked request.
 */
package com.talnenia.connect.admin.views.feedashboard.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.ReqFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.ReqNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.admin.repository.AdminFeeDashboardRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class FeeDashboardViewModel(private val adminFeeDashboardRepository: AdminFeeDashboardRepository) : ViewModel() {

    /**
     * Read once when the ViewModel is created, so every request built later carries this value
     * even if the stored preference changes.
     */
    private val orgId = Prefs.getString("my_organization", "")

    /**
     * Only ever set to false in this class, by the transactions and chart callbacks on both
     * success and error; the other three calls leave it untouched.
     */
    private val _feeLoader = MutableLiveData<Boolean>()
    val feeLoader: LiveData<Boolean> get() = _feeLoader

    /**
     * Shared by all five requests, so an observer cannot tell which call failed; with postValue,
     * errors posted in quick succession may reach observers only as the last one.
     */
    private val _feeError = MutableLiveData<String>()
    val feeError: LiveData<String> get() = _feeError

    private val compositeDisposable = CompositeDisposable()

    /**
     * Each field holds only the latest observer for its call; a new call overwrites it, but the
     * earlier observer stays in compositeDisposable and still receives its result.
     */
    private lateinit var respFetchTotalRevenueDisposable:
            DisposableSingleObserver<RespFetchTotalRevenue>
    private lateinit var respFetchPendingFeesDisposable:
            DisposableSingleObserver<RespFetchPendingFees>
    private lateinit var respNotifyPendingFeeStudentsDisposable :
            DisposableSingleObserver<RespNotifyPendingFeeStudents>
    private lateinit var respFetchFeeTransactionsDisposable:
            DisposableSingleObserver<RespFetchFeeTransactions>
    private lateinit var respFetchFeeTransChartDisposable:
            DisposableSingleObserver<RespFetchFeeTransChart>

    /**
     * Backing store for the revenue result, handed out read-only through
     * fetchTotalRevenueResponse.
     */
    private var respFetchTotalRevenue = MutableLiveData<RespFetchTotalRevenue>()

    fun fetchTotalRevenueResponse() : LiveData<RespFetchTotalRevenue> {
        return respFetchTotalRevenue
    }
    fun getTotalFeeRevenue(dateRange:String){
        // A new observer is built on every call because a DisposableSingleObserver can be
        // subscribed only once.
        respFetchTotalRevenueDisposable = object :
            DisposableSingleObserver<RespFetchTotalRevenue>(){
            override fun onSuccess(t: RespFetchTotalRevenue) {
                respFetchTotalRevenue.postValue(t)
            }
            override fun onError(e: Throwable) {
                _feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val reqFetchTotalRevenue = ReqFetchTotalRevenue(orgId)
        // Network work runs on the io scheduler and callbacks arrive on the main thread before
        // postValue hands them to observers.
        adminFeeDashboardRepository.getTotalFeeRevenue(dateRange,reqFetchTotalRevenue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchTotalRevenueDisposable)
        // Added after subscribing so disposeElements can cancel this request if it is still
        // pending.
        compositeDisposable.add(respFetchTotalRevenueDisposable)
    }

    private var respFetchPendingFees = MutableLiveData<RespFetchPendingFees>()

    fun fetchPendingFeesResponse() : LiveData<RespFetchPendingFees> {
        return respFetchPendingFees
    }
    fun getPendingFees(dateRange:String){
        respFetchPendingFeesDisposable = object :
            DisposableSingleObserver<RespFetchPendingFees>(){
            override fun onSuccess(t: RespFetchPendingFees) {
                respFetchPendingFees.postValue(t)
            }

            override fun onError(e: Throwable) {
                _feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val reqFetchPendingFees = ReqFetchPendingFees(orgId)
        adminFeeDashboardRepository.getPendingFees(dateRange,reqFetchPendingFees)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchPendingFeesDisposable)
        compositeDisposable.add(respFetchPendingFeesDisposable)
    }

    /**
     * Receives the repository's reply to the notification request; failures go to feeError like
     * the fetch calls.
     */
    private var respNotifyPendingFeeStudents = MutableLiveData<RespNotifyPendingFeeStudents>()
    fun notifyPendingFeeStudentsResponse() : LiveData<RespNotifyPendingFeeStudents> {
        return respNotifyPendingFeeStudents
    }
    fun notifyPendingFeeStudents(dateRange:String){
        respNotifyPendingFeeStudentsDisposable = object :
            DisposableSingleObserver<RespNotifyPendingFeeStudents>(){
            override fun onSuccess(t: RespNotifyPendingFeeStudents) {
                respNotifyPendingFeeStudents.postValue(t)
            }

            override fun onError(e: Throwable) {
                _feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val reqNotifyPendingFeeStudents = ReqNotifyPendingFeeStudents(orgId)
        adminFeeDashboardRepository.notifyPendingFeeStudents(dateRange,reqNotifyPendingFeeStudents)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respNotifyPendingFeeStudentsDisposable)
        compositeDisposable.add(respNotifyPendingFeeStudentsDisposable)
    }

    private var respFetchFeeTransactions =
        MutableLiveData<RespFetchFeeTransactions>()
    fun fetchFeeTransactionsResponse(): LiveData<RespFetchFeeTransactions> {
        return respFetchFeeTransactions
    }
    /**
     * pageLimit is passed through unchanged to the repository along with the date range.
     */
    fun getFeeTransactions(dateRange:String,pageLimit:Int) {
        respFetchFeeTransactionsDisposable = object :
            DisposableSingleObserver<RespFetchFeeTransactions>() {

            override fun onSuccess(t: RespFetchFeeTransactions) {
                respFetchFeeTransactions.postValue(t)
                // The result is posted before the loader is cleared, so an observer of both sees
                // the data before the loading state ends.
                _feeLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // The loader is cleared on failure too, so a loading indicator driven by it does
                // not stay on after an error.
                _feeLoader.postValue(false)
                _feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val reqFetchFeeTransactions = ReqFetchFeeTransactions(orgId)
        adminFeeDashboardRepository.getFeeTransactions(dateRange,pageLimit,reqFetchFeeTransactions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchFeeTransactionsDisposable)
        compositeDisposable.add(respFetchFeeTransactionsDisposable)
    }

    private var respFetchFeeTransChart =  MutableLiveData<RespFetchFeeTransChart>()

    fun fetchFeeTransChartResponse(): LiveData<RespFetchFeeTransChart> {
        return respFetchFeeTransChart
    }

    /**
     * Unlike the other requests this one takes a format string instead of a date range and passes
     * it straight to the repository.
     */
    fun getFeeTransactionChart(dataFormat: String) {

        respFetchFeeTransChartDisposable = object :
            DisposableSingleObserver<RespFetchFeeTransChart>(){

            override fun onSuccess(t: RespFetchFeeTransChart) {
                respFetchFeeTransChart.postValue(t)
                _feeLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                _feeLoader.postValue(false)
                _feeError.postValue(Constants.getErrorMessage(e))
            }
        }
        val reqFetchFeeTransChart = ReqFetchFeeTransChart(orgId)
        adminFeeDashboardRepository.getFeeTransactionChart(dataFormat, reqFetchFeeTransChart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchFeeTransChartDisposable)
        compositeDisposable.add(respFetchFeeTransChartDisposable)
    }


    /**
     * Nothing else in this class disposes the subscriptions, so callers must invoke this to stop
     * pending requests; once disposed, the CompositeDisposable disposes any observer added later,
     * so requests made after this call never deliver a result.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }
}
