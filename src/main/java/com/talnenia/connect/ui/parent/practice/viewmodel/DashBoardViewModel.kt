/*
 * Loads dashboard and practice data from UserRepository and publishes each result through its own
 * LiveData for the UI to observe. Each fetch method builds a fresh RxJava observer, runs the
 * repository call on the io scheduler, delivers the result on the Android main thread, and
 * registers the observer in one shared CompositeDisposable. Most fetches report failures to the
 * same subjectError stream and post false to subjectLoader, so observers of those two cannot tell
 * which request produced the update. Batch-wise courses use their own result and error pair
 * instead. Calling disposeElements cancels every registered request at once.
 */
package com.talnenia.connect.ui.parent.practice.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.courses.SubjectsPojo
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.practice.ContentVideos
import com.talnenia.connect.data.model.practice.SubtopicsData
import com.talnenia.connect.data.model.quiz.PracticeAttemptId
import com.talnenia.connect.data.model.quiz.PracticeQuestion
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.course.ReqBatchWiseCourse
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Callers read results only through the read-only LiveData getters and properties, while the
 * mutable holders below stay private to this class.
 */
class DashBoardViewModel(private val userRepository: UserRepository) : ViewModel() {
    private var subjectResult = MutableLiveData<List<Subject>>()
    private var subjectError = MutableLiveData<String>()
    /**
     * This class only ever posts false here, once per finished request, on success or failure.
     */
    private var subjectLoader = MutableLiveData<Boolean>()

    /**
     * Used only by getBatchWiseCourseList, which sets these directly and never touches
     * subjectError or subjectLoader.
     */
    private var coursesResult = MutableLiveData<RespBatchWiseCourse>()
    private var coursesError = MutableLiveData<String>()

    private var subtopicList = MutableLiveData<SubtopicsData>()
    private var attemptIdResult = MutableLiveData<PracticeAttemptId>()
    private var practiceQuestionResult = MutableLiveData<PracticeQuestion>()
    private var contentData = MutableLiveData<ContentVideos>()
    private var courses = MutableLiveData<UserCourses>()

    /**
     * Each call to a fetch method replaces its field with a new observer, while earlier observers
     * stay registered in compositeDisposable. Reading a field before its method has run would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var subjectDisposable: DisposableObserver<SubjectsPojo>
    private lateinit var subtopicDisposable: DisposableSingleObserver<SubtopicsData>
    private lateinit var attemptIdDisposable: DisposableSingleObserver<PracticeAttemptId>
    private lateinit var practiceQuestionDisposable: DisposableSingleObserver<PracticeQuestion>
    private lateinit var contentDisposable: DisposableSingleObserver<ContentVideos>
    private lateinit var coursesDisposable: DisposableObserver<UserCourses>
    private lateinit var batchWiseCourseDisposable: DisposableSingleObserver<RespBatchWiseCourse>

    /**
     * After disposeElements has run, this container is disposed, and RxJava disposes any observer
     * added to it immediately. Fetches started after that point therefore deliver nothing.
     */
    private val compositeDisposable = CompositeDisposable()

    fun subjectResultData(): LiveData<List<Subject>> {
        return subjectResult
    }

    fun courseResultData(): LiveData<UserCourses> {
        return courses
    }

    val practiceQuestionData: LiveData<PracticeQuestion>
        get() = practiceQuestionResult

    fun attemptIdData(): LiveData<PracticeAttemptId> {
        return attemptIdResult
    }

    fun getContentData(): LiveData<ContentVideos> {
        return contentData
    }

    val courseBatchResult: LiveData<RespBatchWiseCourse> get() = coursesResult

    val courseBatchError: LiveData<String> get() = coursesError

    fun subtopicResultData(): LiveData<SubtopicsData> {
        return subtopicList
    }


    fun subjectError(): LiveData<String> {
        return subjectError
    }

    fun subjectLoader(): LiveData<Boolean> {
        return subjectLoader
    }


    /**
     * On success this posts the subtopics for chapterId. On failure it posts the message from
     * Constants.getErrorMessage to the shared error stream.
     */
    fun getSubtopicListData(chapterId: String) {

        subtopicDisposable = object : DisposableSingleObserver<SubtopicsData>() {
            override fun onSuccess(t: SubtopicsData) {
                subtopicList.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
            }


        }
        userRepository.getSubtopics(chapterId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subtopicDisposable)
        // Registering the observer is what lets disposeElements cancel the request if it is still
        // running.
        compositeDisposable.add(subtopicDisposable)

    }

    /**
     * The map is sent empty, so this call passes no parameters of its own.
     */
    fun getCoursesFromServer() {
        val hashMap = HashMap<String, String>()
        coursesDisposable = object : DisposableObserver<UserCourses>() {
            override fun onComplete() {
            }

            // Unlike the Single-based fetches, a DisposableObserver can receive several items, and
            // each one is posted. When posts arrive faster than the main thread runs, only the
            // last value reaches observers.
            override fun onNext(t: UserCourses) {
                courses.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
            }


        }
        userRepository.getUserCourses(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(coursesDisposable)
        compositeDisposable.add(coursesDisposable)


    }

    /**
     * The request body carries three keys: the practice type, the topic id, and the organization
     * stored in Prefs under "my_organization".
     */
    fun beginPracticeAttempt(practiceType: String, practiceTopicId: String) {
        val hashMap = HashMap<String, String>()
        hashMap["practicableType"] = practiceType
        hashMap["practicableId"] = practiceTopicId
        // If that key was never saved, the default argument is sent instead.
        hashMap["orgId"] = Prefs.getString("my_organization","")

        attemptIdDisposable = object : DisposableSingleObserver<PracticeAttemptId>() {
            override fun onSuccess(t: PracticeAttemptId) {
                attemptIdResult.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
            }


        }
        userRepository.beginPracticeAttempt(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(attemptIdDisposable)
        compositeDisposable.add(attemptIdDisposable)
    }

    /**
     * This publishes the content for one subtopic to contentData. Errors go to the shared error
     * stream.
     */
    fun getContentForSubTopicId(subtopicID: String) {

        contentDisposable = object : DisposableSingleObserver<ContentVideos>() {
            override fun onSuccess(t: ContentVideos) {
                contentData.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
            }


        }
        userRepository.getContentForSubTopicId(subtopicID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(contentDisposable)
        compositeDisposable.add(contentDisposable)
    }


    /**
     * attemptId is expected to come from a PracticeAttemptId published earlier by
     * beginPracticeAttempt.
     */
    fun fetchPracticeQuestion(attemptId: String) {
        practiceQuestionDisposable = object : DisposableSingleObserver<PracticeQuestion>() {
            override fun onSuccess(t: PracticeQuestion) {
                practiceQuestionResult.postValue(t)
                subjectLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
            }


        }
        userRepository.fetchPracticeQuestion(attemptId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(practiceQuestionDisposable)
        compositeDisposable.add(practiceQuestionDisposable)

    }


    /**
     * The course id is sent as the only entry of the request map. The resulting subject list goes
     * to subjectResult.
     */
    fun getSubjectList(courseId: String) {
        val hashMap = HashMap<String, String>()
        hashMap["courseId"] = courseId

        subjectDisposable = object : DisposableObserver<SubjectsPojo>() {
            // The observer disposes itself once the stream completes. It does this through the
            // field, which holds the most recently created subject observer.
            override fun onComplete() {
                if (!subjectDisposable.isDisposed) {
                    subjectDisposable.dispose()
                }
            }

            override fun onNext(t: SubjectsPojo) {

                // Only the subjects list is published, not the whole SubjectsPojo.
                subjectResult.postValue(t.subjects)
                subjectLoader.postValue(false)
                Log.i("inValidMsg1" , t.subjects.toString())
            }

            // The error is logged as both the friendly message and the raw Throwable text, which
            // helps tell server messages apart from local failures.
            override fun onError(e: Throwable) {
                subjectError.postValue(Constants.getErrorMessage(e))
                subjectLoader.postValue(false)
                Log.i("inValidMsg2" , Constants.getErrorMessage(e))
                Log.i("inValidMsg2desc" , e.toString())
            }
        }

        userRepository.getUserSubjects(hashMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subjectDisposable)
        compositeDisposable.add(subjectDisposable)
    }

    /**
     * The batch id is wrapped in a ReqBatchWiseCourse request object rather than a map.
     */
    fun getBatchWiseCourseList(batchId: String) {
        // This local variable shadows the courses LiveData field inside the method.
        val courses = ReqBatchWiseCourse()
        courses.batchId = batchId


        batchWiseCourseDisposable = object : DisposableSingleObserver<RespBatchWiseCourse>() {
            // Every failure maps to the same fixed text, so the Throwable's details are not passed
            // on.
            override fun onError(e: Throwable) {
                // Setting value directly requires the main thread, which
                // observeOn(AndroidSchedulers.mainThread()) guarantees for these callbacks.
                coursesError.value = "Failed to fetch Courses"
            }

            override fun onSuccess(t: RespBatchWiseCourse) {
                coursesResult.value = t
            }

        }
        userRepository.getBatchWiseCourse(courses)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(batchWiseCourseDisposable)
        compositeDisposable.add(batchWiseCourseDisposable)
    }

    /**
     * This cancels all requests still running and frees their observers. Because a disposed
     * CompositeDisposable cannot be reused, later calls to the fetch methods on this instance
     * produce no results.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }

}
