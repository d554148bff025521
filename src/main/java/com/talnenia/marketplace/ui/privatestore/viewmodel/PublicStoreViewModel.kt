/*
 * Drives a marketplace store screen by fetching product lists, product details, pinned products,
 * webinar details and reviews from a MarketPlaceRepository as RxJava Singles. Each fetch method
 * builds a new DisposableSingleObserver, keeps it in a field and subscribes it, with work on the
 * io scheduler and results delivered on the Android main thread. Results and error messages go to
 * paired LiveData fields that the screen observes, so a result LiveData only fills after its fetch
 * method has been called. Most fetches read the organization id from Prefs under
 * "my_organization", defaulting to an empty string. disposeElements cancels every observer that
 * was added to compositeDisposable.
 */
package com.talnenia.marketplace.ui.privatestore.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.ReqPostReview
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.RespReview
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PublicStoreViewModel(val marketPlaceRepo: MarketPlaceRepository) : ViewModel() {
    /**
     * Each observer field is overwritten on every call of its fetch method, so it refers only to
     * the latest request; because the fields are lateinit, reading one before its method has run
     * throws.
     */
    private lateinit var allProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var pinnedProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var reviewObserver: DisposableSingleObserver<RespMyCourse>
    private lateinit var getReviewObserver: DisposableSingleObserver<RespReview>
    private lateinit var productDetailsObserver: DisposableSingleObserver<RespPackageDetails>
    private lateinit var similarProductObserver: DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var respWebinarDetailsDisposable: DisposableSingleObserver<RespWebinarDetails>

    val allProductsLiveData = MutableLiveData<RespMarketPlaceProducts>()
    val productFetchErrorLiveData = MutableLiveData<String>()
    val productsDetailsLiveData = MutableLiveData<RespPackageDetails>()
    val productDetailsErrorLiveData = MutableLiveData<String>()
    val similarProductsLiveData = MutableLiveData<List<ProductData>>()
    val similarFetchErrorLiveData = MutableLiveData<String>()
    /**
     * Kept private and exposed read-only through webinarDetailsResponse, so only the two webinar
     * fetches can post into it.
     */
    private var respWebinarDetails: MutableLiveData<RespWebinarDetails> = MutableLiveData()
    val pinnedProductsLiveData = MutableLiveData<RespMarketPlaceProducts>()
    val pinnedProductErrorLiveData = MutableLiveData<String>()
    /**
     * errorData and loader are fed only by the two webinar fetches; the shown code posts false to
     * loader when either one finishes, whether it succeeds or fails.
     */
    private var errorData: MutableLiveData<String> = MutableLiveData()
    private var loader: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the observers of the webinar, pinned-product and review requests so that
     * disposeElements can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()
    val publishReviewLiveData = MutableLiveData<RespMyCourse>()
    val publishReviewErrorLiveData = MutableLiveData<String>()
    val getReviewLiveData = MutableLiveData<RespReview>()
    val getReviewErrorLiveData = MutableLiveData<String>()

    /**
     * Read-only view of errorData, so observers of the screen cannot post into it.
     */
    val productError: LiveData<String> get() {
        return errorData
    }

    val productLoader: LiveData<Boolean> get() {
        return loader
    }

    fun webinarDetailsResponse(): LiveData<RespWebinarDetails> {
        return respWebinarDetails
    }

    /**
     * lastItemId is passed to the repository together with the stored org id; a failure posts the
     * throwable's localized message, which can be null.
     */
    fun getAllProducts(lastItemId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        allProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(responseModel: RespMarketPlaceProducts) {
                allProductsLiveData.postValue(responseModel)
            }

            override fun onError(e: Throwable) {
                productFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }
        marketPlaceRepo.getAllPackages(myOrgId, lastItemId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(allProductObserver)
    }

    fun getProductDetails(packageId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        productDetailsObserver = object : DisposableSingleObserver<RespPackageDetails>() {
            override fun onSuccess(productDetails: RespPackageDetails) {
                productsDetailsLiveData.postValue(productDetails)
            }

            override fun onError(e: Throwable) {
                productDetailsErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getPackageDetails(myOrgId, packageId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(productDetailsObserver)
    }

    /**
     * Reuses the getAllPackages request and filters on the client: for a page whose products have
     * orgIds A, B and A, with publisherOrgId A, a list of two products is posted.
     */
    fun getAllSimilarProducts(publisherOrgId: String, lastItemId: String) {
        val myOrgId = Prefs.getString("my_organization", "")
        similarProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(responseModel: RespMarketPlaceProducts) {
                val similarProducts = arrayListOf<ProductData>()
                val productsList = responseModel.data
                // A null or empty page posts nothing, so observers keep their previous value; a
                // non-empty page with no matching products posts an empty list.
                if (!productsList.isNullOrEmpty()) {
                    // Keep only the products published by the given organization
                    for (product in productsList) {
                        if (product.orgId == publisherOrgId) {
                            similarProducts.add(product)
                        }
                    }
                    similarProductsLiveData.postValue(similarProducts)
                }
            }

            override fun onError(e: Throwable) {
                similarFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getAllPackages(myOrgId, lastItemId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(similarProductObserver)
    }

    /**
     * Shares respWebinarDetailsDisposable, respWebinarDetails, loader and errorData with
     * fetchPublicWebinarDetails, so when both run, the request that finishes last decides what
     * observers see.
     */
    fun fetchWebinarDetails(id: String, orgId: String) {
        respWebinarDetailsDisposable = object : DisposableSingleObserver<RespWebinarDetails>() {
            override fun onSuccess(responseModel: RespWebinarDetails) {
                // The qualified this makes it explicit that the view model's LiveData is being
                // updated from inside the anonymous observer.
                this@PublicStoreViewModel.respWebinarDetails.postValue(responseModel)
                loader.postValue(false)
            }

            override fun onError(e: Throwable) {
                loader.postValue(false)
                // Unlike the product fetches, the error text comes from Constants.getErrorMessage
                // rather than from the throwable's localized message.
                errorData.postValue(Constants.getErrorMessage(e))
            }
        }

        marketPlaceRepo.fetchWebinarDetails(id, orgId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(respWebinarDetailsDisposable)
        // subscribeWith has already started the request, so adding the observer here only makes it
        // cancellable through disposeElements.
        compositeDisposable.add(respWebinarDetailsDisposable)
    }

    /**
     * Same flow as fetchWebinarDetails, but it calls the repository's public webinar endpoint.
     */
    fun fetchPublicWebinarDetails(id: String, orgId: String) {
        respWebinarDetailsDisposable = object : DisposableSingleObserver<RespWebinarDetails>() {
            override fun onSuccess(responseModel: RespWebinarDetails) {
                this@PublicStoreViewModel.respWebinarDetails.postValue(responseModel)
                loader.postValue(false)
            }

            override fun onError(e: Throwable) {
                loader.postValue(false)
                errorData.postValue(Constants.getErrorMessage(e))
            }
        }

        marketPlaceRepo.fetchPublicWebinarDetails(id, orgId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(respWebinarDetailsDisposable)
        compositeDisposable.add(respWebinarDetailsDisposable)
    }

    /**
     * Takes the org id from the caller instead of from Prefs, so pinned products can be loaded for
     * an organization other than the stored one.
     */
    fun getPinnedProducts(orgId: String) {
        pinnedProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(responseModel: RespMarketPlaceProducts) {
                pinnedProductsLiveData.postValue(responseModel)
            }

            override fun onError(e: Throwable) {
                pinnedProductErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.fetchPinnedProducts(orgId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(pinnedProductObserver)
        compositeDisposable.add(pinnedProductObserver)
    }

    /**
     * The review is sent for inventoryId under the stored org id, and the response arrives as a
     * RespMyCourse in publishReviewLiveData.
     */
    fun publishReview(reqReview: ReqPostReview, inventoryId: String) {
        val orgId = Prefs.getString("my_organization", "")
        reviewObserver = object : DisposableSingleObserver<RespMyCourse>() {
            override fun onSuccess(responseModel: RespMyCourse) {
                publishReviewLiveData.postValue(responseModel)
            }

            override fun onError(e: Throwable) {
                publishReviewErrorLiveData.postValue(e.localizedMessage)
            }
        }
        marketPlaceRepo.postReview(reqReview, inventoryId, orgId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(reviewObserver)
        compositeDisposable.add(reviewObserver)
    }

    /**
     * The package id is passed before the org id, matching the repository's parameter order.
     */
    fun getReviews(packageId: String){
        val orgId = Prefs.getString("my_organization", "")
        getReviewObserver = object : DisposableSingleObserver<RespReview>() {
            override fun onSuccess(responseModel: RespReview) {
                getReviewLiveData.postValue(responseModel)
            }

            override fun onError(e: Throwable) {
                getReviewErrorLiveData.postValue(e.localizedMessage)
            }
        }
        marketPlaceRepo.getReviews(packageId, orgId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(getReviewObserver)
        compositeDisposable.add(getReviewObserver)
    }

    /**
     * In RxJava, a CompositeDisposable stays disposed after dispose, and anything added to it
     * later is disposed at once, so a fetch started after this call never delivers to its
     * observer.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
