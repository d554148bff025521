/*
 * Loads subjects and chapters from the doubts repository on an IO thread and hands them to the UI
 * as LiveData lists of id-and-name filter items. getAllSubjects starts a new request on each call
 * and returns allSubjectLiveData at once. That LiveData gets the mapped list later, and on failure
 * the error's message goes to errorMessageLiveData. getChaptersInASubject sends the subject id in
 * a query map and posts that subject's chapters to chapterList.
 */
package com.talnenia.connect.admin.views.doubts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.admin.model.doubts.FilterItem
import com.talnenia.connect.admin.repository.AdminDoubtsRepository
import com.talnenia.connect.data.model.analysis.ChapterResponse
import com.talnenia.connect.data.model.analysis.Chapters
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class FilterFragmentViewModel(private val repoAdminDoubts: AdminDoubtsRepository) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()
    private var chapterListObserver: DisposableSingleObserver<ChapterResponse>? = null
    private lateinit var subjectListObserver: DisposableSingleObserver<List<FilterItem>>
    var allSubjectLiveData: MutableLiveData<List<FilterItem>> = MutableLiveData()
    var allChaptersLiveData:MutableLiveData<List<Chapters>> = MutableLiveData()
    private lateinit var chapterDisposable : DisposableSingleObserver<List<FilterItem>>
    var chapterList : MutableLiveData<List<FilterItem>> = MutableLiveData()
    var errorMessageLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Reading this property calls getAllSubjects, so every access starts a fresh request. The
     * JvmName gives its getter a JVM name that does not clash with getAllSubjects().
     */
    @get:JvmName("allSubjectsValue") val allSubjects get() = getAllSubjects()
    fun getAllSubjects(): MutableLiveData<List<FilterItem>> {
        subjectListObserver = object : DisposableSingleObserver<List<FilterItem>>() {
            override fun onSuccess(t: List<FilterItem>) {
                allSubjectLiveData.postValue(t)
            }

            override fun onError(e: Throwable) = errorMessageLiveData.postValue(e.localizedMessage)
        }

        // Each subject in the response becomes a FilterItem, and toList gathers them back into one
        // list, so the observer receives the whole list in a single onSuccess.
        repoAdminDoubts
                .getAllSubjects()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap { response ->
                    Observable.fromIterable(response)
                            .map { subject -> FilterItem(subject.id, subject.name) }//keep only id and name of each subject as a filter item
                            .toList()
                }
                .subscribe(subjectListObserver)

        // The LiveData is returned before the request finishes; observers see the list only once
        // postValue runs.
        return allSubjectLiveData
    }

    fun getChaptersInASubject(id: String) {
        // The repository takes the query as a map, and subjectId is its only entry.
        val map = HashMap<String, String>()
        map["subjectId"] = id
        chapterDisposable = object : DisposableSingleObserver<List<FilterItem>>() {
            override fun onSuccess(t: List<FilterItem>) {
                chapterList.postValue(t)
            }

            override fun onError(e: Throwable) {

            }
        }
        // Only the chapters nested under response.subjectData are mapped; other fields of the
        // response are dropped.
        repoAdminDoubts.getChaptersInSubject(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    Observable.fromIterable(response.subjectData.chapters)
                            .map { chapter -> FilterItem(chapter.id, chapter.name) }//keep only id and name of each chapter as a filter item
                            .toList()
                }.subscribe(chapterDisposable)

        compositeDisposable.add(chapterDisposable)

    }


}
