/*
 * Loads doubts for the admin screen through AdminDoubtsRepository and exposes the results as
 * LiveData. Each request subscribes on the RxJava io scheduler, is observed on the main thread,
 * and posts either the data list or the error's localized message. Both methods share
 * errorMessageLiveData. getAllDoubts limits its request to the organization saved in Prefs, while
 * getAllDoubtsSorted passes the caller's parameters through.
 */
package com.talnenia.connect.admin.views.doubts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.doubts.DoubtData
import com.talnenia.connect.admin.model.doubts.ReqAllDoubts
import com.talnenia.connect.admin.model.doubts.RespAllDoubts
import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.data.model.doubts.DoubtsPojo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class AdminDoubtsViewModel(private val repoAdminDoubts: AdminDoubtsRepository) : ViewModel() {

    var doubtsListLiveData = MutableLiveData<List<DoubtData>>()
    var errorMessageLiveData = MutableLiveData<String>()

    /**
     * These observer fields are reassigned on each call and hold only the latest subscription.
     */
    private lateinit var doubtsListObserver: DisposableSingleObserver<RespAllDoubts>
    private lateinit var doubtsFilteredObserver: DisposableSingleObserver<DoubtsPojo>
    private val filteredLiveData = MutableLiveData<List<Doubt>>()


    /**
     * Returns the LiveData at once. It is filled later, when the Single succeeds; on failure,
     * errorMessageLiveData gets the message instead.
     */
    fun getAllDoubts(): MutableLiveData<List<DoubtData>> {

        doubtsListObserver = object : DisposableSingleObserver<RespAllDoubts>() {
            override fun onSuccess(resp: RespAllDoubts) {
                doubtsListLiveData.postValue(resp.data)
            }

            override fun onError(e: Throwable) {
                errorMessageLiveData.postValue(e.localizedMessage)
            }

        }



        // The organization comes from the Prefs key "my_organization", or an empty string if
        // nothing was saved; the second argument is always empty.
        val reqAllDoubts = ReqAllDoubts(Prefs.getString("my_organization", ""), "");

        repoAdminDoubts.getAllDoubts(reqAllDoubts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(doubtsListObserver)

        return doubtsListLiveData
    }

    /**
     * map and type reach the repository unchanged, and the response's data list is posted to
     * filteredLiveData.
     */
    fun getAllDoubtsSorted(map : HashMap<String, String>, type: Int){
        doubtsFilteredObserver = object : DisposableSingleObserver<DoubtsPojo>() {
            override fun onSuccess(t: DoubtsPojo) {
                filteredLiveData.postValue(t.data)
            }

            override fun onError(e: Throwable) {
                errorMessageLiveData.postValue(e.localizedMessage)
            }

        }

        repoAdminDoubts.getAllDoubtsSorted(map, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(doubtsFilteredObserver)
    }

}
