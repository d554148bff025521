/*
 * Connects the cart screens to MarketPlaceRepository through five operations: fetch, add, remove,
 * checkout and commit. Each operation reads the organization id from Prefs, runs the repository's
 * Single on the IO scheduler and delivers the outcome on the main thread. A success is posted to
 * that operation's data LiveData, and a failure's message to its error LiveData, so a screen
 * observes both of a pair. Each call builds a new observer and stores it in that operation's
 * lateinit field, replacing the one before.
 */
package com.talnenia.marketplace.ui.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class CartViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel()
{
    /**
     * This is assigned only inside getCart, so reading it before the first call throws
     * UninitializedPropertyAccessException; the same holds for the other four observer fields.
     */
    lateinit var cartListObserver: DisposableSingleObserver<RespCart>
    /**
     * Receives successful cart fetches, while cartListError receives the failure messages; the
     * other operations follow the same pairing.
     */
    val cartListLiveData = MutableLiveData<RespCart>()
    val cartListError = MutableLiveData<String>()

    lateinit var addToCartObserver: DisposableSingleObserver<RespAddToCart>
    val addToCartLiveData = MutableLiveData<RespAddToCart>()
    val addToCartError = MutableLiveData<String>()

    lateinit var removeFromCartObserver: DisposableSingleObserver<RespCart>
    val removeFromCartLiveData = MutableLiveData<RespCart>()
    val removeFromCartError = MutableLiveData<String>()

    lateinit var checkoutCartObserver: DisposableSingleObserver<RespCart>
    val checkoutCartLiveData = MutableLiveData<RespCart>()
    val checkoutCartError = MutableLiveData<String>()

    lateinit var commitCartObserver: DisposableSingleObserver<RespCommitCart>
    val commitCartLiveData = MutableLiveData<RespCommitCart>()
    val commitCartError = MutableLiveData<String>()

    /** Reading it fetches the cart again (as getCart()). */
    @get:JvmName("fetchCart") val cart: Unit get() = getCart()

    fun getCart()
    {
        cartListObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                // postValue forwards to the main thread; if two values are posted before it runs,
                // observers see only the last.
                cartListLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // localizedMessage is nullable, so a Throwable without a message posts null to the
                // error LiveData.
                cartListError.postValue(e.localizedMessage)
            }
        }
        // With no stored organization the default is returned and passed to the repository
        // unchanged.
        val orgId = Prefs.getString("my_organization", "")
        // subscribeOn moves the repository work onto an IO thread; observeOn makes the observer
        // callbacks run on the Android main thread.
        val single = marketPlaceRepository.getCart(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Subscribing starts the request; calling getCart again while one is pending starts a
        // second request, and both post to the same LiveData.
        single.subscribe(cartListObserver)
    }

    fun addTOCart(body : ReqAddToCart)
    {
        addToCartObserver = object : DisposableSingleObserver<RespAddToCart>() {
            override fun onSuccess(t: RespAddToCart) {
                addToCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                addToCartError.postValue(e.localizedMessage)
            }
        }
        // Read on every call rather than cached, so a change to the stored organization takes
        // effect on the next request.
        val orgId = Prefs.getString("my_organization", "")
        val single = marketPlaceRepository.addToCart(orgId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(addToCartObserver)
    }

    /**
     * emptyCart defaults to false and is handed to the repository as is; the result is a full
     * RespCart, like getCart's.
     */
    fun removeFromCart(body : ReqAddToCart, emptyCart : Boolean = false)
    {
        removeFromCartObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                removeFromCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                removeFromCartError.postValue(e.localizedMessage)
            }
        }
        val orgId = Prefs.getString("my_organization", "")
        val single = marketPlaceRepository.removeFromCart(orgId, body, emptyCart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(removeFromCartObserver)
    }

    /**
     * The checkout request goes with the organization id, and a success arrives as a RespCart on
     * checkoutCartLiveData.
     */
    fun checkoutCart(reqAddress: ReqCheckoutCart)
    {
        checkoutCartObserver = object : DisposableSingleObserver<RespCart>() {
            override fun onSuccess(t: RespCart) {
                checkoutCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                checkoutCartError.postValue(e.localizedMessage)
            }
        }
        val orgId = Prefs.getString("my_organization", "")
        val single = marketPlaceRepository.checkoutCart(orgId, reqAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(checkoutCartObserver)
    }

    /**
     * Same flow as the other operations, but a success yields a RespCommitCart on
     * commitCartLiveData.
     */
    fun commitCart(body : ReqCommitCart)
    {
        commitCartObserver = object : DisposableSingleObserver<RespCommitCart>() {
            override fun onSuccess(t: RespCommitCart) {
                commitCartLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                commitCartError.postValue(e.localizedMessage)
            }
        }
        val orgId = Prefs.getString("my_organization", "")
        val single = marketPlaceRepository.commitCart(orgId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        single.subscribe(commitCartObserver)
    }
}
