/*
 * Fetches the organisation's batches and the student fee records for a request, and exposes the
 * results through LiveData. Each fetch method builds a one-shot observer, subscribes it to the
 * repository's Single, and posts the success payload to its own LiveData. Both methods post any
 * error's localized message to the shared messageLiveData, so that stream alone does not show
 * which request failed. The organisation id for the batch request is read from stored preferences
 * on every call.
 */
package com.talnenia.connect.admin.views.feestats.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.fees.ReqAllStudentFee
import com.talnenia.connect.admin.model.fees.RespAllStudentFees
import com.talnenia.connect.admin.repository.AdminBatchRepository
import com.talnenia.connect.admin.repository.FeesRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class AdminFeeStatViewModel(val batchRepository: AdminBatchRepository,
                            val feesApi: FeesRepository) : ViewModel() {
    /**
     * Holds the batch list from the most recent successful getAllBatches call.
     */
    var batchListLiveData = MutableLiveData<List<RespBatchesInOrganisation.Batche>>()
    /**
     * Reassigned on every call, so it refers only to the latest request's observer.
     */
    private lateinit var batchListObserver : DisposableSingleObserver<RespBatchesInOrganisation>
    /**
     * Shared error stream for both requests. It carries Throwable.localizedMessage, which can be
     * null.
     */
    var messageLiveData = MutableLiveData<String>()
    var feesListLiveData = MutableLiveData<RespAllStudentFees>()
    private lateinit var feesDataObserver : DisposableSingleObserver<RespAllStudentFees>



    fun getAllBatches() {
        val req = ReqBatchesInOrganisation(Prefs.getString("my_organization", ""))
        batchListObserver = object : DisposableSingleObserver<RespBatchesInOrganisation>() {
            override fun onSuccess(resp: RespBatchesInOrganisation) {
                // postValue can be called from any thread and delivers on the main thread. Posts
                // made before delivery collapse into the last value.
                batchListLiveData.postValue(resp.batches)
            }

            override fun onError(e: Throwable) {
                messageLiveData.postValue(e.localizedMessage)
            }
        }
        batchRepository.getAllBatchesInOrganisation(req).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(batchListObserver)
    }

    fun getFeesData(reqAllStudentFee: ReqAllStudentFee) {
        feesDataObserver = object : DisposableSingleObserver<RespAllStudentFees>() {
            override fun onSuccess(t: RespAllStudentFees) {
               // Posts the whole response object, not a list taken out of it.
               feesListLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                messageLiveData.postValue(e.localizedMessage)
            }
        }
        // The request runs on the IO scheduler, and its callbacks are switched to the main thread.
        feesApi.getAllStudentFees(reqAllStudentFee).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(feesDataObserver)
    }

}
