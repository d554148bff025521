/*
 * Fetches an organisation's revenue data through MainRepository and publishes each result, loading
 * flag and error text as LiveData for a screen to observe. Each fetch method builds a
 * DisposableSingleObserver and subscribes it to a repository Single that runs on the RxJava io
 * scheduler and reports back on the Android main thread. It then registers that observer in one
 * shared CompositeDisposable. Metrics, products and product info each have a date-range variant
 * and a filter variant that share the same result, loader and error LiveData, so whichever call
 * finishes last sets the value. disposeElements cancels every request still pending.
 */
package com.talnenia.connect.admin.views.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.admin.model.revenue.RespRevenueMetrics
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.repository.MainRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * The repository comes in through the constructor, so the screen must obtain this ViewModel
 * through a factory or injector that supplies MainRepository.
 */
class RevenueViewModel(private val mainRepository: MainRepository) : ViewModel() {

    /**
     * Collects every observer the fetch methods subscribe, so one dispose call cancels all pending
     * requests; an observer added after that dispose is itself disposed at once and never
     * delivers.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each of these fields holds only the latest observer of its type: a second call before the
     * first completes overwrites the reference, while both observers remain in
     * compositeDisposable.
     */
    private lateinit var respRevenueMetricsDisposable: DisposableSingleObserver<RespRevenueMetrics>
    private lateinit var respRevenueProductsDisposable: DisposableSingleObserver<RespRevenueProducts>
    private lateinit var respRevenueProductInfoDisposable: DisposableSingleObserver<RespRevenueProductInfo>
    private lateinit var respRevenueTopDisposable: DisposableSingleObserver<RespRevenueTop>
    /**
     * Loader and error pairs are split by request kind: revenue for both metrics calls, product
     * and productInfo for their two calls each, and transaction for getTopRevenueInfo. This class
     * only ever posts false to the loaders, on success or failure.
     */
    private var revenueLoader = MutableLiveData<Boolean>()
    private var revenueError: MutableLiveData<String> = MutableLiveData()
    private var transactionLoader = MutableLiveData<Boolean>()
    private var transactionError: MutableLiveData<String> = MutableLiveData()
    private var productLoader = MutableLiveData<Boolean>()
    private var productError: MutableLiveData<String> = MutableLiveData()
    private var productInfoLoader = MutableLiveData<Boolean>()
    private var productInfoError: MutableLiveData<String> = MutableLiveData()

    /**
     * Result holders change only on success; a failed call leaves the previous value, so an
     * observer can see older data alongside a new error message.
     */
    private var respRevenueMetrics: MutableLiveData<RespRevenueMetrics> = MutableLiveData()
    private var respRevenueProducts: MutableLiveData<RespRevenueProducts> = MutableLiveData()
    private var respRevenueProductInfo: MutableLiveData<RespRevenueProductInfo> = MutableLiveData()
    private var respRevenueTop: MutableLiveData<RespRevenueTop> = MutableLiveData()

    /**
     * The getters widen the private MutableLiveData to read-only LiveData, so only this class can
     * post values.
     */
    fun getRevenueLoader(): LiveData<Boolean> = revenueLoader

    fun getRevenueError(): LiveData<String> = revenueError

    fun getTransactionLoader(): LiveData<Boolean> = transactionLoader

    fun getTransactionError(): LiveData<String> = transactionError

    fun getProductLoader(): LiveData<Boolean> = productLoader

    fun getProductError(): LiveData<String> = productError

    fun getProductInfoLoader(): LiveData<Boolean> = productInfoLoader

    fun getProductInfoError(): LiveData<String> = productInfoError

    /**
     * Gives the metrics from whichever of getCustomRevenueMetrics or getFilterRevenueMetrics
     * completed last.
     */
    fun revenueMetricsResponse(): LiveData<RespRevenueMetrics> = respRevenueMetrics

    fun revenueProductsResponse(): LiveData<RespRevenueProducts> = respRevenueProducts

    fun revenueProductInfoResponse(): LiveData<RespRevenueProductInfo> = respRevenueProductInfo

    fun revenueTopResponse(): LiveData<RespRevenueTop> = respRevenueTop

    /**
     * Date-range variant: start and end pass unchanged to the repository, so their format is
     * whatever that call expects.
     */
    fun getCustomRevenueMetrics(orgId: String, start: String, end: String) {
        respRevenueMetricsDisposable = object : DisposableSingleObserver<RespRevenueMetrics>() {
            override fun onSuccess(t: RespRevenueMetrics) {
                // postValue queues delivery to the main thread even though observeOn already runs
                // this callback there; if two posts land before delivery, observers get only the
                // second.
                respRevenueMetrics.postValue(t)
                revenueLoader.postValue(false)
            }

            // Failure clears the loader first, then posts the message produced by
            // Constants.getErrorMessage, and leaves respRevenueMetrics untouched.
            override fun onError(e: Throwable) {
                revenueLoader.postValue(false)
                revenueError.postValue(Constants.getErrorMessage(e))
            }
        }
        // subscribeOn moves the repository request onto the io scheduler; observeOn brings
        // onSuccess and onError back to the main thread.
        val single = mainRepository.getCustomRevenueMetrics(orgId, start, end)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Subscribing starts the request right away, before the observer is registered for
        // disposal.
        single.subscribe(respRevenueMetricsDisposable)
        compositeDisposable.add(respRevenueMetricsDisposable)
    }

    /**
     * Filter variant: it uses the same callbacks and LiveData as the date-range call, so observers
     * cannot tell which call produced a value.
     */
    fun getFilterRevenueMetrics(orgId: String, filter: String) {
        respRevenueMetricsDisposable = object : DisposableSingleObserver<RespRevenueMetrics>() {
            override fun onSuccess(t: RespRevenueMetrics) {
                respRevenueMetrics.postValue(t)
                revenueLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                revenueLoader.postValue(false)
                revenueError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getFilterRevenueMetrics(orgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueMetricsDisposable)
        compositeDisposable.add(respRevenueMetricsDisposable)
    }

    /**
     * Products by date range; the result goes to respRevenueProducts, with loading and errors
     * reported on productLoader and productError.
     */
    fun getCustomRevenueProducts(orgId: String, start: String, end: String) {
        respRevenueProductsDisposable = object : DisposableSingleObserver<RespRevenueProducts>() {
            override fun onSuccess(t: RespRevenueProducts) {
                respRevenueProducts.postValue(t)
                productLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                productLoader.postValue(false)
                productError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getCustomRevenueProducts(orgId, start, end)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueProductsDisposable)
        compositeDisposable.add(respRevenueProductsDisposable)
    }

    /**
     * Products by filter string; it shares every LiveData with getCustomRevenueProducts.
     */
    fun getFilterRevenueProducts(orgId: String, filter: String) {
        respRevenueProductsDisposable = object : DisposableSingleObserver<RespRevenueProducts>() {
            override fun onSuccess(t: RespRevenueProducts) {
                respRevenueProducts.postValue(t)
                productLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                productLoader.postValue(false)
                productError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getFilterRevenueProducts(orgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueProductsDisposable)
        compositeDisposable.add(respRevenueProductsDisposable)
    }

    /**
     * productId comes before orgId here and in the repository call; swapping the two String
     * arguments compiles but asks for the wrong record.
     */
    fun getCustomRevenueProductInfo(productId: String, orgId: String, start: String, end: String) {
        respRevenueProductInfoDisposable = object : DisposableSingleObserver<RespRevenueProductInfo>() {
            override fun onSuccess(t: RespRevenueProductInfo) {
                respRevenueProductInfo.postValue(t)
                productInfoLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                productInfoLoader.postValue(false)
                productInfoError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getCustomRevenueProductInfo(productId, orgId, start, end)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueProductInfoDisposable)
        compositeDisposable.add(respRevenueProductInfoDisposable)
    }

    /**
     * Filter variant of product info; it writes to the same respRevenueProductInfo,
     * productInfoLoader and productInfoError as the date-range call.
     */
    fun getFilterRevenueProductInfo(productId: String, orgId: String, filter: String) {
        respRevenueProductInfoDisposable = object : DisposableSingleObserver<RespRevenueProductInfo>() {
            override fun onSuccess(t: RespRevenueProductInfo) {
                respRevenueProductInfo.postValue(t)
                productInfoLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                productInfoLoader.postValue(false)
                productInfoError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getFilterRevenueProductInfo(productId, orgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueProductInfoDisposable)
        compositeDisposable.add(respRevenueProductInfoDisposable)
    }

    /**
     * The top-revenue result reports its loading and error state on the transaction LiveData pair,
     * not the revenue one.
     */
    fun getTopRevenueInfo(orgId: String) {
        respRevenueTopDisposable = object : DisposableSingleObserver<RespRevenueTop>() {
            override fun onSuccess(t: RespRevenueTop) {
                respRevenueTop.postValue(t)
                transactionLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                transactionLoader.postValue(false)
                transactionError.postValue(Constants.getErrorMessage(e))
            }
        }
        val single = mainRepository.getTopRevenueInfo(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(respRevenueTopDisposable)
        compositeDisposable.add(respRevenueTopDisposable)
    }

    /**
     * The isDisposed check makes repeated calls harmless. Once disposed, the composite stays
     * disposed, so later fetches on this instance are cancelled as soon as they are added.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

}
