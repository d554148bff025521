/*
 * Loads fee details from UserRepository on the IO scheduler and exposes the outcome as read-only
 * LiveData for result, error and loading state. Success or failure posts to the matching stream
 * and sets the loader to false. disposeElements cancels only the subscription from the most recent
 * fetch.
 */
package com.talnenia.connect.ui.feemodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.fee.FeeModel
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class FeeViewModel(private val userRepository: UserRepository) : ViewModel() {

    private var feeResult = MutableLiveData<FeeModel>()
    private var feeError = MutableLiveData<String>()
    /**
     * Nothing here ever posts true; the value is only set to false when a request ends.
     */
    private var feeLoader = MutableLiveData<Boolean>()

    fun feeResult() = feeResult as LiveData<FeeModel>

    fun feeError() = feeError as LiveData<String>

    fun feeLoader() = feeLoader as LiveData<Boolean>

    fun fetchDetailOfFees() {
        // Reassigned on each call, so an earlier subscription can no longer be reached by
        // disposeElements.
        feeDisposableObserver = object : DisposableSingleObserver<FeeModel>() {
            override fun onSuccess(feeModel: FeeModel) {
                feeResult.postValue(feeModel)
                feeLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // postValue hands the update to the main thread, so it works whichever thread
                // invokes the callback.
                feeError.postValue(Constants.getErrorMessage(e))
                feeLoader.postValue(false)
            }
        }
        userRepository
                .getFeeDetailsForUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feeDisposableObserver)
    }

    private lateinit var feeDisposableObserver: DisposableSingleObserver<FeeModel>

    /**
     * Call only after fetchDetailOfFees. Otherwise the lateinit observer is unset, and
     * UninitializedPropertyAccessException is thrown.
     */
    fun disposeElements() {
        if (!feeDisposableObserver.isDisposed) feeDisposableObserver.dispose()
    }

}
