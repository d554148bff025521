/*
 * Fetches an organization's dashboard progress, tutor payments, CSM details and several revenue
 * figures through MainRepository, and publishes each result or failure to LiveData for the
 * screens. Every fetch method follows the same path. It builds a fresh DisposableSingleObserver
 * and reads the organization id from Prefs key my_organization into a request object. It then
 * subscribes to the repository's Single on the io scheduler, delivers on the Android main thread,
 * and adds the observer to one shared CompositeDisposable. On success the observer posts the
 * response and, for most calls, posts false to a loader LiveData; on failure it posts an error
 * value instead. Screens read results through getters that return read-only LiveData, and
 * disposeElements cancels every outstanding request at once.
 */
package com.talnenia.connect.admin.views.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.csm.ReqCsmDetails
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.main.ReqAdminDashboardProgress
import com.talnenia.connect.admin.model.main.ReqDateWiseRevenue
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.ReqFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.ReqFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.ReqSendPushNotification
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.RespFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.RespFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.RespSendPushNotification
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.model.main.RespTutorPurchaseHistory
import com.talnenia.connect.admin.model.revenue.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue
import com.talnenia.connect.admin.model.revenue.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespPendingStudentsFees
import com.talnenia.connect.admin.model.revenue.RespRevenueFromStudent
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.adapter.rxjava2.HttpException

/**
 * Takes MainRepository as its only constructor parameter with no default, so instances must be
 * created through a ViewModelProvider factory that supplies the repository.
 */
class MainViewModel constructor(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Holds the observer from the latest getAdminDashboardProgress call. Each call replaces it,
     * while earlier observers stay registered in compositeDisposable and still post when their
     * request finishes. Because it is lateinit, reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adminDashboardProgressDisposableObserver: DisposableSingleObserver<RespAdminDashboardProgress>
    /**
     * Holds the last successful dashboard response; because it lives in the ViewModel, it keeps
     * that value across configuration changes of the observing screen.
     */
    private var adminDashboardProgress = MutableLiveData<RespAdminDashboardProgress>()
    /**
     * Carries the HTTP status code of a failed dashboard request, for example 404. It holds null
     * when the failure was not an HttpException, such as a network timeout.
     */
    private var adminDashboardProgressError = MutableLiveData<Int?>()
    /**
     * Receives false when the dashboard request finishes, whether it succeeded or failed.
     */
    private var adminDashboardProgressLoader = MutableLiveData<Boolean?>()
    /**
     * Collects every observer subscribed by the fetch methods, so disposeElements can cancel all
     * pending requests together and stop their callbacks from posting.
     */
    private val compositeDisposable = CompositeDisposable()


    /**--------------------------Tutor Payment----------------------------**/

    private var tutorPaymentSuccess = MutableLiveData<List<RespTutorPayment>?>()
    /**
     * Error text built by Constants.getErrorMessage from the throwable of a failed tutor payment
     * request.
     */
    private var tutorPaymentError = MutableLiveData<String>()
    /**
     * Set to false by getTutorPayment when its request ends, on both the success and the error
     * path.
     */
    private var tutorPaymentLoader = MutableLiveData<Boolean>()
    /**
     * Replaced by each getTutorPayment call; earlier instances remain in compositeDisposable until
     * it is disposed.
     */
    private lateinit var tutorPaymentDisposableObserver: DisposableSingleObserver<List<RespTutorPayment>>

    /**--------------------------Csm Details----------------------------**/

    private var csmDetailsSuccess = MutableLiveData<RespCsmDetails>()
    /**
     * Error text for a failed getCsmDetails request, built by Constants.getErrorMessage.
     */
    private var csmDetailsError = MutableLiveData<String>()
    /**
     * Set to false when the CSM request completes either way; it has no getter, so screens cannot
     * observe it.
     */
    private var csmDetailsLoader = MutableLiveData<Boolean>()
    /**
     * Observer of the latest getCsmDetails call, replaced on every call.
     */
    private lateinit var csmDetailsDisposableObserver: DisposableSingleObserver<RespCsmDetails>


    /**--------------------------Product Purchase History----------------------------**/

    private var productPurchaseHistorySuccess = MutableLiveData<RespTutorPurchaseHistory?>()
    /**
     * Public and mutable, unlike the other state here, so outside code reads and posts to it
     * directly without a getter.
     */
    var productPurchaseHistoryError = MutableLiveData<String>()
    var productPurchaseHistoryLoader = MutableLiveData<Boolean>()
    /**
     * Declared lateinit but assigned by none of the methods in this class.
     */
    private lateinit var productPurchaseHistoryDisposableObserver: DisposableSingleObserver<RespTutorPurchaseHistory>

    /**--------------------------Revenue Details----------------------------**/

    private var revenueError = MutableLiveData<String>()
    /**
     * Shared progress flag for sendPushNotificationForCart and the five start/end fetch methods;
     * any of those six calls sets it to false when it ends.
     */
    private var revenueLoader = MutableLiveData<Boolean>()

    /**
     * Response holders for the calls that report through revenueError and revenueLoader. Each is
     * filled only by its own fetch method's onSuccess.
     */
    private var respSendPushNotification = MutableLiveData<RespSendPushNotification?>()
    private var respFetchLastWeekRevenueAmount = MutableLiveData<RespFetchLastWeekRevenueAmount?>()
    private var respFetchLastWeekProductSold = MutableLiveData<RespFetchLastWeekProductSold?>()
    private var respDateWiseRevenue = MutableLiveData<RespDateWiseRevenue?>()
    private var respFetchProductPurchaseTotals = MutableLiveData<RespFetchProductPurchaseTotals?>()
    private var respFetchStudentTransactionHistory =
        MutableLiveData<RespFetchStudentTransactionHistory>()

    /**
     * Success and error pairs for the five calls that take a dateRange or dataFormat string.
     * Unlike the block above, each call has its own error LiveData, and none of them updates a
     * loader.
     */
    private var totalRevenueSuccess = MutableLiveData<RespFetchTotalRevenue?>()
    private var totalRevenueError = MutableLiveData<String>()
    private var revenueFromStudentSuccess = MutableLiveData<RespRevenueFromStudent?>()
    private var revenueFromStudentError = MutableLiveData<String>()
    private var pendingStudentsFeesSuccess = MutableLiveData<RespPendingStudentsFees?>()
    private var pendingStudentsFeesError = MutableLiveData<String>()
    private var chartWiseRevenueSuccess = MutableLiveData<RespChartWiseRevenue>()
    private var chartWiseRevenueError = MutableLiveData<String>()
    private var studentFeesTransactionSuccess = MutableLiveData<RespStudentFeesTransaction>()
    private var studentFeesTransactionError = MutableLiveData<String>()


    /**
     * One observer per revenue call, each reassigned on every call of its method. All of them are
     * added to compositeDisposable, so disposing it cancels them together.
     */
    private lateinit var totalRevenueDisposableObserver: DisposableSingleObserver<RespFetchTotalRevenue>
    private lateinit var revenueFromStudentDisposableObserver: DisposableSingleObserver<RespRevenueFromStudent>
    private lateinit var pendingStudentsFeesDisposableObserver: DisposableSingleObserver<RespPendingStudentsFees>
    private lateinit var chartWiseRevenueDisposableObserver: DisposableSingleObserver<RespChartWiseRevenue>
    private lateinit var studentFeesTransactionDisposableObserver: DisposableSingleObserver<RespStudentFeesTransaction>
    private lateinit var respSendPushNotificationDisposable: DisposableSingleObserver<RespSendPushNotification>
    private lateinit var respFetchLastWeekRevenueAmountDisposable: DisposableSingleObserver<RespFetchLastWeekRevenueAmount>
    private lateinit var respFetchLastWeekProductSoldDisposable: DisposableSingleObserver<RespFetchLastWeekProductSold>
    private lateinit var respDateWiseRevenueDisposable: DisposableSingleObserver<RespDateWiseRevenue>
    private lateinit var respFetchProductPurchaseTotalsDisposable: DisposableSingleObserver<RespFetchProductPurchaseTotals>
    private lateinit var respFetchStudentTransactionHistoryDisposable: DisposableSingleObserver<RespFetchStudentTransactionHistory>


    /**
     * Each getter returns a private MutableLiveData typed as LiveData, so observers can read
     * values but not post them. The matching fetch method is the only writer.
     */
    fun totalRevenueSuccess(): LiveData<RespFetchTotalRevenue?> {
        return totalRevenueSuccess
    }

    fun totalRevenueError(): LiveData<String> {
        return totalRevenueError
    }

    fun studentFeesTransactionSuccess(): LiveData<RespStudentFeesTransaction> {
        return studentFeesTransactionSuccess
    }

    fun studentFeesTransactionError(): LiveData<String> {
        return studentFeesTransactionError
    }

    fun pendingStudentsFeesSuccess(): LiveData<RespPendingStudentsFees?> {
        return pendingStudentsFeesSuccess
    }

    fun pendingStudentsFeesError(): LiveData<String> {
        return pendingStudentsFeesError
    }

    fun chartWiseRevenueSuccess(): LiveData<RespChartWiseRevenue> {
        return chartWiseRevenueSuccess
    }

    fun chartWiseRevenueError(): LiveData<String> {
        return chartWiseRevenueError
    }

    fun revenueFromStudentSuccess(): LiveData<RespRevenueFromStudent?> {
        return revenueFromStudentSuccess
    }

    fun revenueFromStudentError(): LiveData<String> {
        return revenueFromStudentError
    }

    fun csmDetailsSuccess(): LiveData<RespCsmDetails> {
        return csmDetailsSuccess
    }

    fun csmDetailsError(): LiveData<String> {
        return csmDetailsError
    }

    fun adminDashboardProgressSuccess(): LiveData<RespAdminDashboardProgress> {
        return adminDashboardProgress
    }

    /**
     * Typed Int? because it carries an HTTP status code rather than a message, unlike the String
     * error streams.
     */
    fun adminDashboardProgressFailure(): LiveData<Int?> {
        return adminDashboardProgressError
    }

    /**
     * Returns tutorPaymentSuccess, the list posted by getTutorPayment.
     */
    fun tutorFeesSuccess(): LiveData<List<RespTutorPayment>?> {
        return tutorPaymentSuccess
    }

    fun tutorFeesError(): LiveData<String> {
        return tutorPaymentError
    }

    /**
     * Filled by fetchProductPurchaseTotals. Failures of that call arrive through revenueError, not
     * a dedicated LiveData.
     */
    fun fetchProductPurchaseTotalsResponse(): LiveData<RespFetchProductPurchaseTotals?> {
        return respFetchProductPurchaseTotals
    }

    /**
     * Filled by fetchTransactionHistory; its failures also go to the shared revenueError.
     */
    fun fetchStudentTransactionHistoryResponse(): LiveData<RespFetchStudentTransactionHistory> {
        return respFetchStudentTransactionHistory
    }

    /**
     * Requests dashboard progress for the stored organization. The response lands in
     * adminDashboardProgress, and failures land in adminDashboardProgressError as a status code
     * rather than a message.
     */
    fun getAdminDashboardProgress() {
        adminDashboardProgressDisposableObserver =
            object : DisposableSingleObserver<RespAdminDashboardProgress>() {
                override fun onSuccess(respAdminDashboardProgress: RespAdminDashboardProgress) {
                    adminDashboardProgress.postValue(respAdminDashboardProgress)
                    adminDashboardProgressLoader.postValue(false)
                }

                override fun onError(e: Throwable) {

                    // The safe cast yields null for any non-HTTP throwable, so a 401 response
                    // posts 401 while a dropped connection posts null.
                    val err = e as? HttpException
                    adminDashboardProgressError.postValue(err?.code())
                    adminDashboardProgressLoader.postValue(false)
                }
            }

        val req = ReqAdminDashboardProgress()
        // The organization id is read from Prefs on every call, so a change of organization
        // applies to the next fetch without rebuilding the ViewModel.
        req.orgId = Prefs.getString("my_organization", "")

        // subscribeOn runs the repository's Single on the io scheduler, keeping the network call
        // off the main thread. observeOn moves onSuccess and onError back to the main thread
        // before the LiveData is updated.
        mainRepository.fetchAdminDashboardProgress(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                adminDashboardProgressDisposableObserver
            )

        // Adding after subscribe works because the observer is itself the Disposable. If
        // compositeDisposable was already disposed, add disposes the observer immediately and the
        // request is cancelled.
        compositeDisposable.add(adminDashboardProgressDisposableObserver)

    }


    /**
     * Loads tutor payment records for the stored organization and posts the returned list to
     * tutorPaymentSuccess, or an error message to tutorPaymentError.
     */
    fun getTutorPayment() {
        tutorPaymentDisposableObserver =
            object : DisposableSingleObserver<List<RespTutorPayment>>() {
                override fun onSuccess(tutorPaymentResponse: List<RespTutorPayment>) {
                    tutorPaymentSuccess.postValue(tutorPaymentResponse)
                    tutorPaymentLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    tutorPaymentError.postValue(Constants.getErrorMessage(e))
                    tutorPaymentLoader.postValue(false)
                }
            }

        val req = ReqTutorPayment()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchTutorPayment(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                tutorPaymentDisposableObserver
            )

        compositeDisposable.add(tutorPaymentDisposableObserver)

    }

    /**
     * Loads CSM details for the stored organization into csmDetailsSuccess; failures post a
     * message to csmDetailsError.
     */
    fun getCsmDetails() {
        csmDetailsDisposableObserver =
            object : DisposableSingleObserver<RespCsmDetails>() {
                override fun onSuccess(csmDetailsResponse: RespCsmDetails) {
                    csmDetailsSuccess.postValue(csmDetailsResponse)
                    csmDetailsLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    csmDetailsError.postValue(Constants.getErrorMessage(e))
                    csmDetailsLoader.postValue(false)
                }
            }

        val req = ReqCsmDetails()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchCsmDetails(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                csmDetailsDisposableObserver
            )

        compositeDisposable.add(csmDetailsDisposableObserver)

    }


    fun sendPushNotificationResponse(): LiveData<RespSendPushNotification?> {
        return respSendPushNotification
    }

    fun fetchLastWeekRevenueAmountResponse(): LiveData<RespFetchLastWeekRevenueAmount?> {
        return respFetchLastWeekRevenueAmount
    }

    fun fetchLastWeekProductSoldResponse(): LiveData<RespFetchLastWeekProductSold?> {
        return respFetchLastWeekProductSold
    }

    fun dateWiseRevenueResponse(): LiveData<RespDateWiseRevenue?> {
        return respDateWiseRevenue
    }

    /**
     * One error stream serves six calls: sendPushNotificationForCart and the five start/end
     * fetches. A message alone does not tell which request failed, and postValue merges values
     * posted before the main thread runs, so only the last one is delivered.
     */
    fun revenueError(): LiveData<String> {
        return revenueError
    }

    /**
     * Only false is posted in this class, once when each of the six shared calls ends.
     */
    fun revenueLoader(): LiveData<Boolean> {
        return revenueLoader
    }


    /**
     * Asks the backend to send a cart push notification for the stored organization. The response
     * goes to respSendPushNotification, and failures go to the shared revenueError.
     */
    fun sendPushNotificationForCart() {
        respSendPushNotificationDisposable =
            object : DisposableSingleObserver<RespSendPushNotification>() {
                override fun onSuccess(pushNotificationResponse: RespSendPushNotification) {
                    respSendPushNotification.postValue(pushNotificationResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        // The organization id is the only value sent; no date range is involved.
        val req = ReqSendPushNotification(Prefs.getString("my_organization", ""))

        mainRepository.sendPushNotificationForCart(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respSendPushNotificationDisposable
            )

        compositeDisposable.add(respSendPushNotificationDisposable)
    }

    /**
     * Fetches the revenue amount between start and end and posts it to
     * respFetchLastWeekRevenueAmount. The strings are forwarded unchanged, so their format must
     * match what the backend expects.
     */
    fun fetchLastWeekRevenueAmount(start: String, end: String) {
        respFetchLastWeekRevenueAmountDisposable =
            object : DisposableSingleObserver<RespFetchLastWeekRevenueAmount>() {
                override fun onSuccess(revenueAmountResponse: RespFetchLastWeekRevenueAmount) {
                    respFetchLastWeekRevenueAmount.postValue(revenueAmountResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        // The constructor takes its arguments by position in the order end, organization id,
        // start. All three are strings, so swapping start and end would still compile but would
        // query the wrong range.
        val req = ReqFetchLastWeekRevenueAmount(
            end,
            Prefs.getString("my_organization", ""),
            start
        )

        mainRepository.fetchLastWeekRevenueAmount(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respFetchLastWeekRevenueAmountDisposable
            )

        compositeDisposable.add(respFetchLastWeekRevenueAmountDisposable)
    }

    /**
     * Same flow as fetchLastWeekRevenueAmount, but it posts product-sold figures to
     * respFetchLastWeekProductSold.
     */
    fun fetchLastWeekProductSold(start: String, end: String) {
        respFetchLastWeekProductSoldDisposable =
            object : DisposableSingleObserver<RespFetchLastWeekProductSold>() {
                override fun onSuccess(revenueAmountResponse: RespFetchLastWeekProductSold) {
                    respFetchLastWeekProductSold.postValue(revenueAmountResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        // Same end, organization id, start order as the other range requests.
        val req = ReqFetchLastWeekProductSold(
            end,
            Prefs.getString("my_organization", ""),
            start
        )

        mainRepository.fetchLastWeekProductSold(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respFetchLastWeekProductSoldDisposable
            )

        compositeDisposable.add(respFetchLastWeekProductSoldDisposable)

    }

    /**
     * Loads date-wise revenue between start and end for the chart into respDateWiseRevenue,
     * reporting through the shared revenueError and revenueLoader.
     */
    fun fetchDateWiseDataForChart(start: String, end: String) {
        respDateWiseRevenueDisposable =
            object : DisposableSingleObserver<RespDateWiseRevenue>() {
                override fun onSuccess(revenueAmountResponse: RespDateWiseRevenue) {
                    respDateWiseRevenue.postValue(revenueAmountResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqDateWiseRevenue(
            end,
            Prefs.getString("my_organization", ""),
            start
        )

        mainRepository.fetchDateWiseDataForChart(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respDateWiseRevenueDisposable
            )

        compositeDisposable.add(respDateWiseRevenueDisposable)

    }

    /**
     * Fetches product purchase totals for the range. The all flag travels as a separate repository
     * argument, not in the request, and its effect is decided inside MainRepository.
     */
    fun fetchProductPurchaseTotals(
        start: String,
        end: String,
        all: Boolean
    ) {
        respFetchProductPurchaseTotalsDisposable =
            object : DisposableSingleObserver<RespFetchProductPurchaseTotals>() {
                override fun onSuccess(revenueAmountResponse: RespFetchProductPurchaseTotals) {
                    respFetchProductPurchaseTotals.postValue(revenueAmountResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        // Built with the same end, organization id, start order as the other range requests; all
        // is deliberately not included here.
        val req = ReqFetchProductPurchaseTotals(
            end,
            Prefs.getString("my_organization", ""),
            start
        )

        mainRepository.fetchProductPurchaseTotals(req, all)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respFetchProductPurchaseTotalsDisposable
            )

        compositeDisposable.add(respFetchProductPurchaseTotalsDisposable)
    }

    /**
     * Fetches student transaction history for the range into respFetchStudentTransactionHistory,
     * passing all to the repository alongside the request.
     */
    fun fetchTransactionHistory(
        start: String,
        end: String,
        all: Boolean
    ) {
        respFetchStudentTransactionHistoryDisposable =
            object : DisposableSingleObserver<RespFetchStudentTransactionHistory>() {
                override fun onSuccess(revenueAmountResponse: RespFetchStudentTransactionHistory) {
                    respFetchStudentTransactionHistory.postValue(revenueAmountResponse)
                    revenueLoader.postValue(false)
                }

                override fun onError(e: Throwable) {
                    revenueLoader.postValue(false)
                    revenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        // Arguments are in the order end, organization id, start, matching the other range
        // requests.
        val req = ReqFetchStudentTransactionHistory(
            end,
            Prefs.getString("my_organization", ""),
            start
        )

        mainRepository.fetchTransactionHistory(req, all)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                respFetchStudentTransactionHistoryDisposable
            )

        compositeDisposable.add(respFetchStudentTransactionHistoryDisposable)
    }

    /**
     * Fetches total revenue for dateRange. The range is passed to the repository beside the
     * request, and the request carries only the organization id.
     */
    fun fetchTotalRevenue(dateRange: String) {
        totalRevenueDisposableObserver =
            object : DisposableSingleObserver<RespFetchTotalRevenue>() {
                // No loader is updated on either path; only totalRevenueSuccess or
                // totalRevenueError changes.
                override fun onSuccess(totalRevenueResponse: RespFetchTotalRevenue) {
                    totalRevenueSuccess.postValue(totalRevenueResponse)
                }

                override fun onError(e: Throwable) {
                    totalRevenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqFetchTotalRevenue()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchTotalRevenue(req, dateRange)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                totalRevenueDisposableObserver
            )

        compositeDisposable.add(totalRevenueDisposableObserver)
    }

    /**
     * Reuses ReqFetchTotalRevenue as its request type, as do the next three methods. Only the
     * repository method and the target LiveData differ.
     */
    fun fetchRevenueFromStudent(dateRange: String) {
        revenueFromStudentDisposableObserver =
            object : DisposableSingleObserver<RespRevenueFromStudent>() {
                override fun onSuccess(studentRevenueResponse: RespRevenueFromStudent) {
                    revenueFromStudentSuccess.postValue(studentRevenueResponse)
                }

                override fun onError(e: Throwable) {
                    revenueFromStudentError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqFetchTotalRevenue()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchRevenueFromStudent(req, dateRange)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                revenueFromStudentDisposableObserver
            )

        compositeDisposable.add(revenueFromStudentDisposableObserver)
    }

    /**
     * Fetches pending student fees for dateRange into pendingStudentsFeesSuccess; failures go to
     * pendingStudentsFeesError.
     */
    fun fetchTotalPendingRevenue(dateRange: String) {
        pendingStudentsFeesDisposableObserver =
            object : DisposableSingleObserver<RespPendingStudentsFees>() {
                override fun onSuccess(pendingFeesResponse: RespPendingStudentsFees) {
                    pendingStudentsFeesSuccess.postValue(pendingFeesResponse)
                }

                override fun onError(e: Throwable) {
                    pendingStudentsFeesError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqFetchTotalRevenue()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchTotalPendingRevenue(req, dateRange)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                pendingStudentsFeesDisposableObserver
            )

        compositeDisposable.add(pendingStudentsFeesDisposableObserver)
    }

    /**
     * dataFormat is forwarded to fetchChartwiseRevenue as given. The result goes to
     * chartWiseRevenueSuccess, and failures go to chartWiseRevenueError.
     */
    fun fetchChartwiseRevenue(dataFormat: String) {
        chartWiseRevenueDisposableObserver =
            object : DisposableSingleObserver<RespChartWiseRevenue>() {
                override fun onSuccess(chartWiseRevenueResponse: RespChartWiseRevenue) {
                    chartWiseRevenueSuccess.postValue(chartWiseRevenueResponse)
                }

                override fun onError(e: Throwable) {
                    chartWiseRevenueError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqFetchTotalRevenue()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchChartwiseRevenue(req, dataFormat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                chartWiseRevenueDisposableObserver
            )

        compositeDisposable.add(chartWiseRevenueDisposableObserver)
    }


    /**
     * Fetches student fee transactions for dateRange into studentFeesTransactionSuccess; failures
     * go to studentFeesTransactionError.
     */
    fun fetchStudentFeesTransaction(dateRange: String) {
        studentFeesTransactionDisposableObserver =
            object : DisposableSingleObserver<RespStudentFeesTransaction>() {
                override fun onSuccess(studentFeesTransactionResponse: RespStudentFeesTransaction) {
                    studentFeesTransactionSuccess.postValue(studentFeesTransactionResponse)
                }

                override fun onError(e: Throwable) {
                    studentFeesTransactionError.postValue(Constants.getErrorMessage(e))
                }
            }

        val req = ReqFetchTotalRevenue()
        req.orgId = Prefs.getString("my_organization", "")

        mainRepository.fetchStudentFeesTransaction(req, dateRange)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                studentFeesTransactionDisposableObserver
            )

        compositeDisposable.add(studentFeesTransactionDisposableObserver)
    }

    /**
     * Cancels every request still held in compositeDisposable, so its callbacks no longer post.
     * dispose, unlike clear, is final: any observer added by a later fetch call is disposed at
     * once. Fetch methods should therefore not be called after this. The isDisposed check makes a
     * repeated call a no-op.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
