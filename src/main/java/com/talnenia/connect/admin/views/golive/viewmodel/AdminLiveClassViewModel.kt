/*
 * Drives the admin live-class screens by sending Zoom-related requests through
 * AdminLiveClassRepository and publishing each outcome to LiveData. Every request method follows
 * the same path: it builds a DisposableSingleObserver and a request (several carry the
 * organization id read from Prefs), subscribes to the repository Single on the io scheduler with
 * results delivered on the Android main thread, then adds the observer to one shared
 * CompositeDisposable. On success the payload goes to a success LiveData; on failure
 * Constants.getErrorMessage turns the Throwable into a string for an error LiveData. The screen
 * observes the read-only LiveData accessors and should call disposeElements only when it is done,
 * since later requests are disposed as soon as they are added.
 */
package com.talnenia.connect.admin.views.golive.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.zoom.ReqFetchLicense
import com.talnenia.connect.admin.model.zoom.ReqFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.ReqScheduleMeeting
import com.talnenia.connect.admin.model.zoom.ReqUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespFetchLicense
import com.talnenia.connect.admin.model.zoom.RespFinishZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespGoZoomMeeting
import com.talnenia.connect.admin.model.zoom.RespScheduleMeeting
import com.talnenia.connect.admin.model.zoom.RespStudentsAttendanceList
import com.talnenia.connect.admin.model.zoom.RespUpdateZoomCredentials
import com.talnenia.connect.admin.model.zoom.RespZoomMeetingList
import com.talnenia.connect.admin.repository.AdminLiveClassRepository
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.TimeUtility

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Takes the repository through the constructor, so whatever creates this ViewModel must supply it.
 * onCleared is not overridden, so cancelling requests depends on disposeElements being called.
 */
class AdminLiveClassViewModel(
    private val adminLiveClassRepository: AdminLiveClassRepository
) : ViewModel() {

    /**
     * Each field holds the observer from the most recent call of its method. A new call replaces
     * the reference, while earlier observers stay in compositeDisposable until disposeElements
     * runs.
     */
    private lateinit var zoomLicenseDisposableObserver: DisposableSingleObserver<List<RespFetchLicense>>
    private lateinit var zoomAttendanceListDisposableObserver: DisposableSingleObserver<List<RespStudentsAttendanceList>>
    private lateinit var zoomMeetingHistoryListDisposableObserver: DisposableSingleObserver<List<RespZoomMeetingList>>
    private lateinit var finishZoomMeetingDisposableObserver: DisposableSingleObserver<RespFinishZoomMeeting>
    private lateinit var zoomCredentialStatusDisposableObserver: DisposableSingleObserver<RespUpdateZoomCredentials>
    private lateinit var zoomMeetingListDisposableObserver: DisposableSingleObserver<List<RespGoZoomMeeting>>
    private lateinit var scheduleMeetingDisposableObserver: DisposableSingleObserver<RespScheduleMeeting>

    /**
     * Mutable holders written with postValue from the observer callbacks; the ones exposed are
     * seen only as LiveData through the accessors below. postValue queues delivery to the main
     * thread, so if two results arrive before that delivery runs, observers see only the later
     * one.
     */
    private var zoomlicenseList = MutableLiveData<List<RespFetchLicense>>()
    private var zoomLicenseError = MutableLiveData<String>()
    private var zoomLicenseLoader = MutableLiveData<Boolean>()
    private var scheduleMeeting = MutableLiveData<RespScheduleMeeting>()
    private var scheduleMeetingError = MutableLiveData<String>()
    private var zoomMeetingList = MutableLiveData<List<RespGoZoomMeeting>>()
    private var zoomMeetingListError = MutableLiveData<String>()
    private var zoomCredentialStatus = MutableLiveData<RespUpdateZoomCredentials>()
    private var zoomCredentialStatusError = MutableLiveData<String>()
    private var finishZoomMeetingSuccess = MutableLiveData<RespFinishZoomMeeting>()
    private var finishZoomMeetingError = MutableLiveData<String>()
    private var zoomMeetingHistoryListSuccess = MutableLiveData<List<RespZoomMeetingList>>()
    private var zoomMeetingHistoryListError = MutableLiveData<String>()
    private var zoomAttendanceListSuccess = MutableLiveData<List<RespStudentsAttendanceList>>()
    private var zoomAttendanceListError = MutableLiveData<String>()

    /** Composite Disposable **/
    private val compositeDisposable = CompositeDisposable()

    /**
     * Each accessor returns its mutable holder typed as LiveData, so observers cannot post values
     * themselves; each one pairs with the request method that fills it.
     */
    fun zoomAttendanceListSuccess(): LiveData<List<RespStudentsAttendanceList>> {
        return zoomAttendanceListSuccess
    }

    fun zoomAttendanceListError(): LiveData<String> {
        return zoomAttendanceListError
    }

    fun zoomMeetingHistoryListSuccess(): LiveData<List<RespZoomMeetingList>> {
        return zoomMeetingHistoryListSuccess
    }

    fun zoomMeetingHistoryListError(): LiveData<String> {
        return zoomMeetingHistoryListError
    }

    fun finishZoomMeetingSuccess(): LiveData<RespFinishZoomMeeting> {
        return finishZoomMeetingSuccess
    }

    fun finishZoomMeetingError(): LiveData<String> {
        return finishZoomMeetingError
    }

    fun zoomCredentialStatusSuccess(): LiveData<RespUpdateZoomCredentials> {
        return zoomCredentialStatus
    }

    fun zoomMeetingListSuccess(): LiveData<List<RespGoZoomMeeting>> {
        return zoomMeetingList
    }

    fun getAllZoomLicenseSuccess(): LiveData<List<RespFetchLicense>> {
        return zoomlicenseList
    }

    fun scheduleMeetingError(): LiveData<String> {
        return scheduleMeetingError
    }

    fun scheduleMeetingSuccess(): LiveData<RespScheduleMeeting> {
        return scheduleMeeting
    }

    /**
     * Requests the organization's Zoom licenses; the list goes to zoomlicenseList and a failure's
     * message to zoomLicenseError. Every callback in this class also posts false to
     * zoomLicenseLoader.
     */
    fun getAllZoomLicense() {
        zoomLicenseDisposableObserver = object : DisposableSingleObserver<List<RespFetchLicense>>() {
            override fun onSuccess(t: List<RespFetchLicense>) {
                zoomlicenseList.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                zoomLicenseError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        // The organization id comes from Prefs under the my_organization key; ReqFetchLicense
        // carries nothing else.
        val fetchLicense = ReqFetchLicense()
        fetchLicense.orgId = Prefs.getString("my_organization", "")
        // subscribeOn runs the repository call on the io scheduler and observeOn delivers
        // onSuccess or onError on the main thread; every request method below repeats this chain.
        adminLiveClassRepository.getZoomLicense(fetchLicense)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zoomLicenseDisposableObserver)
        // Added after subscribe so that disposeElements can cancel the request if the screen is
        // torn down while it is still in flight.
        compositeDisposable.add(zoomLicenseDisposableObserver)
    }

    /**
     * Schedules a meeting starting now for the given email and batches; the response lands in
     * scheduleMeeting and failures in scheduleMeetingError.
     */
    fun scheduleZoomMeeting(email: String, batches: List<String>) {
        scheduleMeetingDisposableObserver = object : DisposableSingleObserver<RespScheduleMeeting>() {
            override fun onSuccess(t: RespScheduleMeeting) {
                scheduleMeeting.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                scheduleMeetingError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        val scheduleMeetingReq = ReqScheduleMeeting()
        scheduleMeetingReq.orgId = Prefs.getString("my_organization", "")
        // The topic is fixed and the description is empty; only email and batches come from the
        // caller.
        scheduleMeetingReq.topic = "Live Lecture"
        // Both times come from TimeUtility: startsAt is the current device time and endsAt comes
        // from getTimeAfterOneHour.
        scheduleMeetingReq.startsAt = TimeUtility.getCurrentDeviceTime()
        scheduleMeetingReq.endsAt = TimeUtility.getTimeAfterOneHour()
        scheduleMeetingReq.description = ""
        // The duration is fixed at 60 and is not derived from startsAt or endsAt, so changing
        // either of them leaves this value as it is.
        scheduleMeetingReq.duration = 60
        scheduleMeetingReq.email = email
        scheduleMeetingReq.batches = batches
        adminLiveClassRepository.scheduleZoomMeeting(scheduleMeetingReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(scheduleMeetingDisposableObserver)
        compositeDisposable.add(scheduleMeetingDisposableObserver)
    }

    /**
     * Fetches the organization's meetings; results go to zoomMeetingList, which is readable
     * through zoomMeetingListSuccess.
     */
    fun getZoomMeetingList() {
        zoomMeetingListDisposableObserver = object : DisposableSingleObserver<List<RespGoZoomMeeting>>() {
            override fun onSuccess(t: List<RespGoZoomMeeting>) {
                zoomMeetingList.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                zoomMeetingListError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        val goZoomMeetingReq = ReqGoZoomMeeting()
        goZoomMeetingReq.orgId = Prefs.getString("my_organization", "")
        adminLiveClassRepository.fetchAllZoomMeeting(goZoomMeetingReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zoomMeetingListDisposableObserver)
        compositeDisposable.add(zoomMeetingListDisposableObserver)
    }

    /**
     * Sets the active flag of the credential named by id, which is sent as zoomMeetingId; unlike
     * the organization-level requests, no organization id is attached.
     */
    fun updateZoomCredential(id: String, status: Boolean) {
        zoomCredentialStatusDisposableObserver = object : DisposableSingleObserver<RespUpdateZoomCredentials>() {
            override fun onSuccess(t: RespUpdateZoomCredentials) {
                zoomCredentialStatus.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                zoomMeetingListError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        val updateZoomSettings = ReqUpdateZoomCredentials()
        updateZoomSettings.active = status
        updateZoomSettings.zoomMeetingId = id
        adminLiveClassRepository.updateZoomCredential(updateZoomSettings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zoomCredentialStatusDisposableObserver)
        compositeDisposable.add(zoomCredentialStatusDisposableObserver)
    }

    /**
     * Finishes a meeting using only the organization id; no meeting id is sent, so which meeting
     * ends is decided outside this class.
     */
    fun finishZoomMeeting() {
        finishZoomMeetingDisposableObserver = object : DisposableSingleObserver<RespFinishZoomMeeting>() {
            override fun onSuccess(t: RespFinishZoomMeeting) {
                finishZoomMeetingSuccess.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                finishZoomMeetingError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        val finishZoomMeetingReq = ReqFinishZoomMeeting()
        finishZoomMeetingReq.orgId = Prefs.getString("my_organization", "")
        adminLiveClassRepository.finishZoomMeeting(finishZoomMeetingReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(finishZoomMeetingDisposableObserver)
        compositeDisposable.add(finishZoomMeetingDisposableObserver)
    }

    /**
     * Loads meeting history for one credential from startDate onward, posting to
     * zoomMeetingHistoryListSuccess or zoomMeetingHistoryListError.
     */
    fun getZoomMeetingHistoryList(zoomCredentialId: String, startDate: String) {
        zoomMeetingHistoryListDisposableObserver = object : DisposableSingleObserver<List<RespZoomMeetingList>>() {
            override fun onSuccess(t: List<RespZoomMeetingList>) {
                zoomMeetingHistoryListSuccess.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                zoomMeetingHistoryListError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        // Both strings go to the repository unchanged, with no request object and no organization
        // id.
        adminLiveClassRepository.fetchMeetingHistoryForDay(zoomCredentialId, startDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zoomMeetingHistoryListDisposableObserver)
        compositeDisposable.add(zoomMeetingHistoryListDisposableObserver)
    }

    /**
     * Loads the attendance list for one meeting; the id is passed through unchanged and results go
     * to zoomAttendanceListSuccess or zoomAttendanceListError.
     */
    fun getZoomAttendanceList(zoomMeetingId: String) {
        zoomAttendanceListDisposableObserver = object : DisposableSingleObserver<List<RespStudentsAttendanceList>>() {
            override fun onSuccess(t: List<RespStudentsAttendanceList>) {
                zoomAttendanceListSuccess.postValue(t)
                zoomLicenseLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                zoomAttendanceListError.postValue(Constants.getErrorMessage(e))
                zoomLicenseLoader.postValue(false)
            }
        }

        adminLiveClassRepository.fetchMeetingStudentList(zoomMeetingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(zoomAttendanceListDisposableObserver)
        compositeDisposable.add(zoomAttendanceListDisposableObserver)
    }


    /**
     * Disposes every observer added so far, which cancels pending requests. A disposed
     * CompositeDisposable disposes anything added to it later, so after this call each request
     * method's new observer is disposed on add and posts no result.
     */
    fun disposeElements() {
        // The isDisposed check skips a second dispose when this is called more than once.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
    }
}
