/*
 * Loads the user's courses for the stored organisation and exposes the outcome as LiveData.
 * getMyCourses asks MarketPlaceRepository on the IO scheduler and observes on the main thread. It
 * then posts either the response to courseListLiveData or the error message to errorLiveData.
 */
package com.talnenia.marketplace.ui.mycourses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.marketplace.RespMyCourse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class MyCourseViewModel(val marketPlaceRepository: MarketPlaceRepository) : ViewModel() {

    /**
     * Replaced by a fresh observer on each getMyCourses call and unset until the first call.
     */
    private lateinit var courseListObserver: DisposableSingleObserver<RespMyCourse>
    val courseListLiveData = MutableLiveData<RespMyCourse>()
    val errorLiveData = MutableLiveData<String>()

    fun getMyCourses() {
        courseListObserver = object : DisposableSingleObserver<RespMyCourse>() {
            override fun onSuccess(t: RespMyCourse) {
                courseListLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                errorLiveData.postValue(e.localizedMessage)
            }

        }

        // The organisation id is read from the "my_organization" preference, defaulting to an
        // empty string.
        marketPlaceRepository.getMyCourses(Prefs.getString("my_organization", ""))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(courseListObserver)
    }
}
