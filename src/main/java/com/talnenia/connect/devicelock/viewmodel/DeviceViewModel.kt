/*
 * Holds the device-lock screen state: it runs the device-lock repository's network calls and
 * reports each outcome through LiveData that views observe. Every operation follows the same
 * steps: build a DisposableSingleObserver, subscribe the repository's Single on the io scheduler,
 * observe it on the main thread, then register the observer in one shared CompositeDisposable. The
 * outcome goes to one of two streams, a success stream carrying the response or an error stream
 * carrying a message from Constants.getErrorMessage. A view therefore has to observe both streams
 * of an operation to see every result. Calling disposeElements cancels every request still in
 * flight.
 */
package com.talnenia.connect.devicelock.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.devicelock.repository.DevicelockRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Takes the repository through its constructor, so whatever creates this ViewModel has to supply
 * one.
 */
class DeviceViewModel(private val devicelockRepository: DevicelockRepository) : ViewModel() {

    /**
     * Shared by all five request methods. Once it is disposed, RxJava's CompositeDisposable
     * disposes anything added to it later right away.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Each operation has a success and error pair of mutable streams kept private; the getters
     * below expose them only as read-only LiveData.
     */
    private var fetchAllDevicesSuccess = MutableLiveData<List<RespAllDevices>>()
    private var fetchAllDevicesError = MutableLiveData<String>()
    private var individualDeviceDetailsSuccess = MutableLiveData<List<ResponseItem>>()
    private var individualDeviceDetailsError = MutableLiveData<String>()
    private var removeDeviceSuccess = MutableLiveData<RespRemoveDevice>()
    private var removeDeviceError = MutableLiveData<String>()
    private var deviceLimitUpdateSuccess = MutableLiveData<RespRemoveDevice>()
    private var deviceLimitUpdateError = MutableLiveData<String>()
    private var orgDeviceLimitSuccess = MutableLiveData<RespOrgDeviceLimit>()
    private var orgDeviceLimitError = MutableLiveData<String>()


    fun orgDeviceLimitSuccess(): LiveData<RespOrgDeviceLimit> {
        return orgDeviceLimitSuccess
    }

    fun orgDeviceLimitError(): LiveData<String> {
        return orgDeviceLimitError
    }

    fun fetchAllDevicesSuccess(): LiveData<List<RespAllDevices>> {
        return fetchAllDevicesSuccess
    }

    fun fetchAllDevicesError(): LiveData<String> {
        return fetchAllDevicesError
    }

    fun fetchAIndividualDeviceDetailsSuccess(): LiveData<List<ResponseItem>> {
        return individualDeviceDetailsSuccess
    }

    fun fetchAIndividualDeviceDetailsError(): LiveData<String> {
        return individualDeviceDetailsError
    }

    fun removeDeviceSuccess(): LiveData<RespRemoveDevice> {
        return removeDeviceSuccess
    }

    fun removeDeviceError(): LiveData<String> {
        return removeDeviceError
    }

    fun deviceLimitUpdateSuccess(): LiveData<RespRemoveDevice> {
        return deviceLimitUpdateSuccess
    }

    fun deviceLimitUpdateError(): LiveData<String> {
        return deviceLimitUpdateError
    }

    /**
     * Each request method overwrites its field here with a new observer. An earlier observer is
     * still held by compositeDisposable, so overlapping calls can each deliver a result.
     */
    private lateinit var orgDeviceLimitDisposableObserver: DisposableSingleObserver<RespOrgDeviceLimit>
    private lateinit var fetchAllDevicesDisposableObserver: DisposableSingleObserver<List<RespAllDevices>>
    private lateinit var individualDeviceDetailsDisposableObserver: DisposableSingleObserver<List<ResponseItem>>
    private lateinit var removeDeviceDisposableObserver: DisposableSingleObserver<RespRemoveDevice>
    private lateinit var deviceLimitUpdateDisposableObserver: DisposableSingleObserver<RespRemoveDevice>

    /**
     * Loads the device list for batchId, posting the list on success or the error message on
     * failure.
     */
    fun fetchAllDevices(batchId: String) {
        fetchAllDevicesDisposableObserver = object : DisposableSingleObserver<List<RespAllDevices>>() {
            override fun onSuccess(t: List<RespAllDevices>) {
                fetchAllDevicesSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                fetchAllDevicesError.postValue(Constants.getErrorMessage(e))
            }
        }
        // The network work runs on an io thread and the callbacks run on the main thread, so the
        // postValue calls happen on the main thread.
        devicelockRepository.fetchAllDevicesInOrg(batchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fetchAllDevicesDisposableObserver)

        // Registering after subscribe lets disposeElements cancel this call. If disposeElements
        // has already run, the observer is disposed at once and no result is posted.
        compositeDisposable.add(fetchAllDevicesDisposableObserver)
    }

    /**
     * Fetches the device entries for one studentId. The result goes to the individual-details
     * streams.
     */
    fun fetchAIndividualDeviceDetails(studentId: String) {
        individualDeviceDetailsDisposableObserver = object : DisposableSingleObserver<List<ResponseItem>>() {
            override fun onSuccess(t: List<ResponseItem>) {
                individualDeviceDetailsSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                individualDeviceDetailsError.postValue(Constants.getErrorMessage(e))
            }
        }
        devicelockRepository.fetchIndividualDeviceDetails(studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(individualDeviceDetailsDisposableObserver)

        compositeDisposable.add(individualDeviceDetailsDisposableObserver)
    }

    /**
     * Asks the server to remove the device named deviceName from the given student, for the
     * organisation stored in Prefs.
     */
    fun removeUserDevice(studentId: String, deviceName: String) {
        removeDeviceDisposableObserver = object : DisposableSingleObserver<RespRemoveDevice>() {
            override fun onSuccess(t: RespRemoveDevice) {
                removeDeviceSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                removeDeviceError.postValue(Constants.getErrorMessage(e))
            }
        }

        var device = ReqRemoveDevice()
        // Reads the organisation id from Prefs and falls back to an empty string when none is
        // stored.
        device.setOrgId(Prefs.getString(Constants.MY_ORGANIZATION, ""))
        device.setDeviceName(deviceName)
        device.setStudentId(studentId)

        devicelockRepository.removeUserDevice(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(removeDeviceDisposableObserver)

        compositeDisposable.add(removeDeviceDisposableObserver)
    }

    /**
     * Sends new per-organisation device limits, web for web devices and mob for mobile devices.
     * The success stream carries a RespRemoveDevice.
     */
    fun updateUserDeviceLimit(web: Int, mob: Int) {
        deviceLimitUpdateDisposableObserver = object : DisposableSingleObserver<RespRemoveDevice>() {
            override fun onSuccess(t: RespRemoveDevice) {
                deviceLimitUpdateSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                deviceLimitUpdateError.postValue(Constants.getErrorMessage(e))
            }
        }

        // Builds a nested body. For example, web=2 and mob=1 give {"orgId": <stored id>,
        // "deviceAllowed": {"web": 2, "mobile": 1}}.
        val map = HashMap<String, Any>()
        map["orgId"] = Prefs.getString(Constants.MY_ORGANIZATION, "")
        val deviceAllowed = HashMap<String, Any>()
        deviceAllowed["web"] = web
        deviceAllowed["mobile"] = mob
        map["deviceAllowed"] = deviceAllowed
        devicelockRepository.updateUserDeviceLimit(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(deviceLimitUpdateDisposableObserver)

        compositeDisposable.add(deviceLimitUpdateDisposableObserver)
    }


    /**
     * Reads the organisation's current device limit. It takes no arguments, so the repository call
     * is made with nothing from this class.
     */
    fun fetchDeviceLimit() {
        orgDeviceLimitDisposableObserver = object : DisposableSingleObserver<RespOrgDeviceLimit>(){
            override fun onSuccess(t: RespOrgDeviceLimit) {
                orgDeviceLimitSuccess.postValue(t)
            }

            override fun onError(e: Throwable) {
                orgDeviceLimitError.postValue(Constants.getErrorMessage(e))
            }

        }

        // Same scheduler order as the other requests: subscribe on io, deliver on the main thread.
        devicelockRepository.getOrgDeviceLimit()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(orgDeviceLimitDisposableObserver)
        compositeDisposable.add(orgDeviceLimitDisposableObserver)
    }

    /**
     * Cancels every request registered so far. Request methods called after this still subscribe,
     * but their observers are disposed as soon as they are added.
     */
    fun disposeElements() {
        // The isDisposed check only skips a repeat dispose, so calling this twice does no harm.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
