/*
 * Loads marketplace packages and single package details through the repository, always scoped to
 * the organization id stored in preferences. Each result reaches the UI through a pair of
 * LiveData, one for data and one for the error message. Every fetch builds a fresh
 * DisposableSingleObserver, stores it in its field and subscribes it to a Single that runs on the
 * IO scheduler and is observed on the main thread. The similar-products fetch reuses the
 * all-packages request and filters the returned list on the client by publisher org id.
 */
package com.talnenia.connect.views.homepage.marketplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespPackageDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class PublicStoreViewModel(val marketPlaceRepo: MarketPlaceRepository) : ViewModel(){

    /**
     * Each field holds only the observer of the latest call of its fetch and is overwritten on
     * every call, so reading one before its first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allProductObserver : DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var similarProductObserver : DisposableSingleObserver<RespMarketPlaceProducts>
    private lateinit var productDetailsObserver : DisposableSingleObserver<RespPackageDetails>


    val allProductsLiveData = MutableLiveData<RespMarketPlaceProducts>()
    val productFetchErrorLiveData = MutableLiveData<String>()

    val productsDetailsLiveData = MutableLiveData<RespPackageDetails>()
    val productDetailsErrorLiveData = MutableLiveData<String>()

    val similarProductsLiveData = MutableLiveData<List<ProductData>>()
    val similarFetchErrorLiveData = MutableLiveData<String>()

    @JvmName("allProductsLiveDataOf") fun getAllProductsLiveData() = allProductsLiveData
    @JvmName("productFetchErrorLiveDataOf") fun getProductFetchErrorLiveData() = productFetchErrorLiveData

    /**
     * lastItemId is passed unchanged to the repository together with the stored org id.
     */
    fun getAllProducts(lastItemId: String){
        val orgId = Prefs.getString("my_organization","")
        allProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {
                allProductsLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                productFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }
        // subscribeOn affects the upstream wherever it sits in the chain, so the request runs on
        // IO and the callbacks run on the main thread.
        marketPlaceRepo.getAllPackages(orgId,lastItemId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(allProductObserver)

    }

    fun getProductDetails(packageId: String){
        val orgId = Prefs.getString("my_organization","")
        productDetailsObserver = object : DisposableSingleObserver<RespPackageDetails>() {
            override fun onSuccess(t: RespPackageDetails) {
                productsDetailsLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                productDetailsErrorLiveData.postValue(e.localizedMessage)
            }
        }

        marketPlaceRepo.getPackageDetails(orgId,packageId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(productDetailsObserver)

    }

    fun getAllSimilarProducts(publisherOrgId : String){

        val orgId = Prefs.getString("my_organization","")

        similarProductObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {
                // The callback posts only when data is non-null and non-empty; otherwise neither
                // the list nor the error LiveData changes.
                val similarProducts = ArrayList<ProductData>()
                val prodList = t.data
                if(prodList != null && prodList.isNotEmpty()) {
                    for (eachProd in prodList) {
                        // For publisherOrgId "A" and items with orgIds [A, B, A], two items are
                        // posted. A non-empty list with no match posts an empty list.
                        if (eachProd.orgId == publisherOrgId) {
                            similarProducts.add(eachProd)
                        }
                    }
                    similarProductsLiveData.postValue(similarProducts)
                }
            }

            override fun onError(e: Throwable) {
                similarFetchErrorLiveData.postValue(e.localizedMessage)
            }
        }
        // Only the packages returned by this one call, made with an empty lastItemId, are
        // filtered.
        marketPlaceRepo.getAllPackages(orgId,"").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(similarProductObserver)
    }

}
