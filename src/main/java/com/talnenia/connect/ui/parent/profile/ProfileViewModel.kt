/*
 * Holds the data for a parent profile screen and fetches it from UserRepository with RxJava. Each
 * fetch method builds an observer, runs the repository call on the io scheduler and receives the
 * result on the main thread. It then posts the result into that method's own MutableLiveData,
 * which the UI reads through a read-only getter. Every failure posts a message from
 * Constants.getErrorMessage to one shared error LiveData. Every single-result callback posts false
 * to one shared loader LiveData. The single-result observers go into compositeDisposable, and
 * disposeElements cancels them.
 */
package com.talnenia.connect.ui.parent.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.data.model.analysis.StreakDay
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.bookmark.Bookmark
import com.talnenia.connect.data.model.bookmark.BookmarkCount
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.model.user.UserAttendance
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.MultipartBody

/**
 * Every network call in this class goes through the injected userRepository, so the view model
 * builds no requests itself.
 */
class ProfileViewModel(private val userRepository: UserRepository): ViewModel() {

    private var bookmarkCountResult = MutableLiveData<List<BookmarkCount>>()
    private var bookmarkListResult = MutableLiveData<List<Bookmark>>()
    private var profileResult = MutableLiveData<Profile>()
    private var updatedProfile = MutableLiveData<SuccessResponse>()
    private var uploadFile = MutableLiveData<UploadResponse>()
    /**
     * Shared by every request, so an observer sees only the most recent failure and cannot tell
     * which fetch caused it.
     */
    private var userError = MutableLiveData<String>()
    /**
     * Each success and error callback except the subject fetch posts false here when its request
     * finishes.
     */
    private var userLoader = MutableLiveData<Boolean>()
    private var streakData = MutableLiveData<StreakDay>()
    private var attendanceData = MutableLiveData<List<UserAttendance>>()

    /**
     * Unlike the other holders this is a val, and it is exposed twice: as a writable
     * MutableLiveData through getSubjectList and as a read-only LiveData through subjectList().
     */
    private val subjectList = MutableLiveData<List<Subject>>()
    fun getSubjectList(): MutableLiveData<List<Subject>> = subjectList

    /**
     * Each fetch call replaces its lateinit field with a new observer. An earlier observer stays
     * in compositeDisposable, so an earlier request can still post its result after a later call.
     */
    private lateinit var disposableObserver: DisposableSingleObserver<Profile>
    private lateinit var bookmarkCountDisposable:DisposableSingleObserver<List<BookmarkCount>>
    private lateinit var bookmarkListDisposable: DisposableSingleObserver<List<Bookmark>>
    private lateinit var updatedProfileDisposable: DisposableSingleObserver<SuccessResponse>
    private lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>
    private lateinit var streakDataDisposable: DisposableSingleObserver<StreakDay>
    private lateinit var subjectsDisposable: DisposableObserver<SubjectsPojo>
    private lateinit var attendanceDataDisposable: DisposableSingleObserver<List<UserAttendance>>

    private val compositeDisposable = CompositeDisposable()

    fun profileData():LiveData<Profile> = profileResult

    fun bookmarkListData():LiveData<List<Bookmark>> = bookmarkListResult

    fun bookmarkCountData():LiveData<List<BookmarkCount>> = bookmarkCountResult

    fun attendanceDataUser():LiveData<List<UserAttendance>> = attendanceData

    fun streakData():LiveData<StreakDay> = streakData

    fun subjectList(): LiveData<List<Subject>> = subjectList

    fun uploadedFile():LiveData<UploadResponse> = uploadFile

    fun updatedProfile():LiveData<SuccessResponse> = updatedProfile

    fun profileError():LiveData<String> = userError

    fun profileLoader():LiveData<Boolean> = userLoader


    fun getUserProfile() {
        disposableObserver = object : DisposableSingleObserver<Profile>(){
            override fun onSuccess(t: Profile) {
                profileResult.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }
        // subscribeOn moves the request off the main thread, and observeOn delivers the callbacks
        // on the main thread.
        userRepository.getUserProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposableObserver)
        // Adding the observer here lets disposeElements cancel the request while it is still in
        // flight.
        compositeDisposable.add(disposableObserver)
    }

    fun getAllBookmarkCount() {
        bookmarkCountDisposable = object : DisposableSingleObserver<List<BookmarkCount>>()
        {
            override fun onSuccess(t: List<BookmarkCount>) {
                bookmarkCountResult.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }
        userRepository.getAllBookmarkCount().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bookmarkCountDisposable)
        compositeDisposable.add(bookmarkCountDisposable)
    }

    /**
     * The category string goes unchanged to getCategoryWiseBookmarks, and the result replaces any
     * earlier bookmark list in bookmarkListResult.
     */
    fun getBookMarkByCategory(category: String) {
        bookmarkListDisposable = object : DisposableSingleObserver<List<Bookmark>>()
        {
            override fun onSuccess(t: List<Bookmark>) {
                bookmarkListResult.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }
        userRepository.getCategoryWiseBookmarks(category).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bookmarkListDisposable)
        compositeDisposable.add(bookmarkListDisposable)
    }

    /**
     * Fetches the user's courses with the given map, then fetches the subjects of each offered
     * course and merges them all into one list. That list is posted once, when every inner request
     * has completed. For example, two courses with 3 and 2 subjects give a posted list of 5, and
     * the order may interleave because flatMap merges concurrent streams.
     */
    fun getSubjectsForUser(map: HashMap<String, String>) {

        // A local list, so each call starts empty; onNext appends to it and onComplete posts it.
        val subjects = arrayListOf<Subject>()

        subjectsDisposable = object : DisposableObserver<SubjectsPojo>() {
            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

            // Posts only after upstream and all per-course streams complete; an error anywhere
            // goes to onError instead and nothing is posted here.
            override fun onComplete() { getSubjectList().postValue(subjects) }

            override fun onNext(t: SubjectsPojo) {
                t.subjects!!.forEach {
                    subjects.add(it)
                }
            }
        }

        // Collects the subjects of every course offered to the user
        userRepository.getUserCourses(map).flatMap {
            // Turns the course list into one emission per course. An empty courseOffered list
            // gives no inner requests, so onComplete posts an empty list.
            Observable.fromIterable(it.courseOffered)
        }.flatMap {
            // A fresh map per course, holding only the courseId key that getUserSubjects receives.
            val courseMap = HashMap<String, String>()
            // If a course has no id, the !! throws inside the flatMap mapper, and RxJava routes
            // that error to onError.
            courseMap["courseId"] = it.id!!
           userRepository.getUserSubjects(courseMap)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subjectsDisposable)

    }

    /**
     * The map with values of any type goes unchanged to updateUserProfile, and its SuccessResponse
     * is posted to updatedProfile.
     */
    fun updateProfile(map: HashMap<String,Any>) {
        updatedProfileDisposable = object : DisposableSingleObserver<SuccessResponse>() {
            override fun onSuccess(t: SuccessResponse) {
                updatedProfile.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }
        }
        userRepository.updateUserProfile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(updatedProfileDisposable)

        compositeDisposable.add(updatedProfileDisposable)
    }

    /**
     * The prepared multipart part goes straight to uploadImage, and the response is posted to
     * uploadFile.
     */
    fun uploadFileToServer(body: MultipartBody.Part) {
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                uploadFile.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }
        }
        userRepository.uploadImage(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable)
        compositeDisposable.add(uploadFileDisposable)
    }

    /**
     * Takes no arguments; the streak request is built entirely by the repository.
     */
    fun getStreakData() {
        streakDataDisposable = object : DisposableSingleObserver<StreakDay>() {
            override fun onSuccess(t: StreakDay) {
                streakData.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }
        userRepository.getStreakData().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(streakDataDisposable)
        compositeDisposable.add(streakDataDisposable)
    }
    /**
     * The date strings and batch id are passed through in the order start, end, batch, with no
     * parsing or checks here.
     */
    fun getStudentAttendance(startDate:String, endDate: String, batchId: String) {
        attendanceDataDisposable = object : DisposableSingleObserver<List<UserAttendance>>() {
            override fun onSuccess(t: List<UserAttendance>) {
                attendanceData.postValue(t)
                userLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                userError.postValue(Constants.getErrorMessage(e))
                userLoader.postValue(false)
            }

        }
        userRepository.fetchStudentAttendance(startDate,endDate, batchId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(attendanceDataDisposable)
        compositeDisposable.add(attendanceDataDisposable)
    }

    /**
     * After dispose the composite stays disposed. Any observer a later fetch adds to it is
     * disposed at once, so that result never reaches its LiveData.
     */
    fun disposeElements() { if(!compositeDisposable.isDisposed) { compositeDisposable.dispose() } }

}
