/*
 * Loads subjects and doubts through DoubtsRepository and publishes the results as LiveData for the
 * parent doubts screens. Each fetch method builds a request map and creates a single-use observer.
 * It subscribes on the io scheduler, delivers on the main thread, and adds the observer to one
 * shared CompositeDisposable. Successes post to the LiveData that matches the call, while failures
 * from every call post their message to one shared error LiveData. Every outcome except a bookmark
 * success posts false to the loader. Calling disposeElements cancels everything pending, and
 * fetches started afterwards never deliver a result.
 */
package com.talnenia.connect.ui.parent.doubts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.courses.AllSubjects
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.data.model.doubts.DoubtsPojo
import com.talnenia.connect.data.model.doubts.ParticularDoubt
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class DoubtsViewModel(private val doubtsRepository: DoubtsRepository) : ViewModel() {

    /**
     * Each of these fields holds the most recent observer of its kind. doubtsSubjectDisposable is
     * reassigned by four different fetch methods, so it refers only to the latest one while
     * earlier ones stay tracked in compositeDisposable.
     */
    private lateinit var disposableObserver: DisposableSingleObserver<List<AllSubjects>>
    private lateinit var doubtsSubjectDisposable: DisposableSingleObserver<DoubtsPojo>
    private lateinit var particularDoubtDisposable: DisposableSingleObserver<ParticularDoubt>
    private lateinit var storeBookmarkDisposable: DisposableSingleObserver<SuccessResponse>

    /**
     * Backing MutableLiveData values, handed out read-only through the accessor methods below;
     * subjectLoader only ever receives false in this class.
     */
    private var allSubjectsData : MutableLiveData<List<Subjects>> = MutableLiveData()
    private var allSubjectError : MutableLiveData<String> = MutableLiveData()
    private var subjectLoader : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * The by-subject fetch and both sorted fetches all post here, so an observer sees whichever of
     * those requests finished last, not the one started last.
     */
    private var subjectDoubts : MutableLiveData<List<Doubt>> = MutableLiveData()
    private var myDoubts : MutableLiveData<List<Doubt>> = MutableLiveData()
    private var particularDoubtData : MutableLiveData<ParticularDoubt> = MutableLiveData()
    private var storeBookmarkData : MutableLiveData<SuccessResponse> = MutableLiveData()

    /**
     * Collects every observer created in this class so that disposeElements can cancel them
     * together.
     */
    private val compositeDisposable = CompositeDisposable()

    fun allDoubtsBySubject() : LiveData<List<Doubt>>{
        return subjectDoubts
    }

    fun myDoubtsData() : LiveData<List<Doubt>> {
        return myDoubts
    }

    fun particularDoubtData() : LiveData<ParticularDoubt> {
        return particularDoubtData
    }

    fun allSubjectResult(): LiveData<List<Subjects>> {
        return allSubjectsData
    }

    fun subjectError(): LiveData<String> {
        return allSubjectError
    }

    /**
     * Resets the RELOAD_DOUBTS flag before fetching and sends an empty parameter map.
     */
    fun getAllSubjects(){
        Constants.RELOAD_DOUBTS = false
        val map = HashMap<String, String>()
        disposableObserver = object : DisposableSingleObserver<List<AllSubjects>>(){
            override fun onSuccess(t: List<AllSubjects>) {
                // Flattens the nested subject lists and keeps their order: two AllSubjects holding
                // 2 and 3 subjects give one list of 5.
                val subjectList = ArrayList<Subjects>()
                t.forEach {
                    it.subjects.forEach {
                        subjectList.add(it)
                    }
                }
                allSubjectsData.postValue(subjectList)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }

        // subscribeWith returns the same observer it was given, so adding disposableObserver in
        // also registers the live subscription.
        doubtsRepository.getAllSubjects(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(disposableObserver)
            .also { compositeDisposable.add(disposableObserver) }

    }

    /**
     * The value "all_doubts" leaves the map empty, so no subject filter is sent; any other id, for
     * example "42", sends {subjectId=42}.
     */
    fun getAllDoubtsBySubject(subjectId: String){
        val map = HashMap<String, String>()
        if(!subjectId.contentEquals("all_doubts")){
            map["subjectId"] = subjectId
        }

        doubtsSubjectDisposable = object : DisposableSingleObserver<DoubtsPojo>(){
            override fun onSuccess(t: DoubtsPojo) {
                subjectDoubts.postValue(t.data)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.getAllDoubtsBySubject(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(doubtsSubjectDisposable)
            .also { compositeDisposable.add(doubtsSubjectDisposable) }
    }

    /**
     * Passes the caller's map through unchanged together with the sort type, whereas
     * getDoubtsSorted always sends an empty map.
     */
    fun getAllDoubtsSorted(map: HashMap<String,String>, type: Int){
        doubtsSubjectDisposable = object : DisposableSingleObserver<DoubtsPojo>(){
            override fun onSuccess(t: DoubtsPojo) {
                subjectDoubts.postValue(t.data)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.getAllDoubtsSorted(map, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(doubtsSubjectDisposable)
            .also { compositeDisposable.add(doubtsSubjectDisposable) }
    }

    fun getDoubtsSorted(type: Int){
        val map = HashMap<String, String>()
        doubtsSubjectDisposable = object : DisposableSingleObserver<DoubtsPojo>(){
            override fun onSuccess(t: DoubtsPojo) {
                subjectDoubts.postValue(t.data)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.getAllDoubtsSorted(map, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(doubtsSubjectDisposable)
            .also { compositeDisposable.add(doubtsSubjectDisposable) }
    }

    /**
     * Results go to myDoubts rather than subjectDoubts, so this list and the subject list are
     * updated independently.
     */
    fun fetchMyDoubts(){
        doubtsSubjectDisposable = object : DisposableSingleObserver<DoubtsPojo>(){
            override fun onSuccess(t: DoubtsPojo) {
                myDoubts.postValue(t.data)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.getMyDoubts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(doubtsSubjectDisposable)
            .also { compositeDisposable.add(doubtsSubjectDisposable) }
    }

    /**
     * On success nothing is posted, so callers get no confirmation; only a failure reaches the
     * error and loader LiveData.
     */
    fun storeBookMarkOnServer(map: HashMap<String,String>){
        storeBookmarkDisposable = object : DisposableSingleObserver<SuccessResponse>(){
            override fun onSuccess(t: SuccessResponse) {
                //do nothing
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.storeBookmarkOnServer(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(storeBookmarkDisposable)
            .also { compositeDisposable.add(storeBookmarkDisposable) }
    }

    /**
     * Wraps the id in a map under the key "doubtId" and posts the whole ParticularDoubt response
     * on success.
     */
    fun getAllDoubtDetails(doubtId: String){
        val map = HashMap<String, String>()
        map["doubtId"] = doubtId
        particularDoubtDisposable = object : DisposableSingleObserver<ParticularDoubt>(){
            override fun onSuccess(t: ParticularDoubt) {
                particularDoubtData.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                allSubjectError.postValue(e.localizedMessage)
                subjectLoader.postValue(false)
            }
        }
        doubtsRepository.getParticularDoubtDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(particularDoubtDisposable)
            .also { compositeDisposable.add(particularDoubtDisposable) }
    }

    /**
     * The isDisposed check makes repeated calls harmless. After disposal this ViewModel cannot
     * deliver new results, because a disposed CompositeDisposable immediately disposes anything
     * added to it later.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
