/*
 * Loads, creates and deletes events for the organization stored in preferences, calling
 * AdminEventsRepository on the io scheduler and delivering results on the main thread. Each
 * operation builds a fresh DisposableSingleObserver that posts its result to its own LiveData. All
 * three operations share one error LiveData and one loader flag, which every callback sets to
 * false. Observers go into one CompositeDisposable, which disposeElements tears down; results of
 * any later calls are then dropped.
 */
package com.talnenia.connect.admin.views.events.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.event.DescriptionLink
import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.admin.repository.AdminEventsRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class EventsViewModel(private val adminEventsRepository: AdminEventsRepository) : ViewModel() {

    /**
     * These private mutable holders are exposed only as read-only LiveData through the accessor
     * methods below.
     */
    private var eventsList = MutableLiveData<List<RespViewEvents>>()
    /**
     * All three operations post here, so a failure message alone does not show which request
     * failed.
     */
    private var eventsError = MutableLiveData<String>()
    private var eventsLoader = MutableLiveData<Boolean>()
    private var createEvent = MutableLiveData<RespEventCreate>()
    private var deleteEvent = MutableLiveData<RespDeleteEvent>()
    private val compositeDisposable = CompositeDisposable()

    fun eventdeleteSuccess(): LiveData<RespDeleteEvent> {
        return deleteEvent
    }
    fun eventCreateSuccess(): LiveData<RespEventCreate> {
        return createEvent
    }

    fun eventList(): LiveData<List<RespViewEvents>> {
        return eventsList
    }
    fun eventError(): LiveData<String> {
        return eventsError
    }
    fun eventLoader(): LiveData<Boolean> {
        return eventsLoader
    }
    /**
     * Replaced on each getAllEvents call, while earlier observers stay in the composite, so
     * overlapping calls all still deliver and are all disposed together.
     */
    private lateinit var eventsListDisposableObserver: DisposableSingleObserver<List<RespViewEvents>>
    fun getAllEvents() {
        eventsListDisposableObserver = object : DisposableSingleObserver<List<RespViewEvents>>() {
            // LiveData keeps only the latest posted value if several posts arrive before the main
            // thread dispatches them.
            override fun onSuccess(t: List<RespViewEvents>) {
                eventsList.postValue(t)
                eventsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                eventsError.postValue(Constants.getErrorMessage(e))
                eventsLoader.postValue(false)
            }
        }
        // The organization id is read from preferences at call time, so a changed organization
        // takes effect on the next fetch.
        adminEventsRepository.fetchEvent(ReqViewEvents().apply {
            orgId  = Prefs.getString("my_organization","")
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(eventsListDisposableObserver)
        // Added after subscribing. Once the composite is disposed, CompositeDisposable disposes
        // anything added to it, so the request still starts but its result is never posted.
        compositeDisposable.add(eventsListDisposableObserver)
    }
    private lateinit var createEventDisposableObserver : DisposableSingleObserver<RespEventCreate>
    fun createEvents(
        startDate: String,endDate : String,
        batchList:List<String>,
        eventType: String,
        title: String,
        description: String,
        desc : DescriptionLink,
        isRecuring: Boolean,
        frequency: String,
        frequencyType: String,
        numberofEvents: String) {
        createEventDisposableObserver = object : DisposableSingleObserver<RespEventCreate>() {
            override fun onSuccess(t: RespEventCreate) {
                createEvent.postValue(t)
                eventsLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                eventsError.postValue(Constants.getErrorMessage(e))
                eventsLoader.postValue(false)
            }
        }
        // Caller values are copied into the request, while notification on, not urgent and a white
        // color are fixed here and cannot be set by the caller.
        val create = ReqEventCreate().apply {
            scheduleStart = startDate
            scheduleEnd = endDate
            batches = batchList
            orgId  = Prefs.getString("my_organization","")
            this.eventType = eventType
            sendNotification = true
            urgent = false
            this.title = title
            this.description = description
            color ="#FFFFFF"
            recurring = isRecuring
            this.frequency = frequency
            this.frequencyType = frequencyType
            this.numberofEvents = numberofEvents
            this.descriptionLink = desc
        }
        adminEventsRepository.createEvent(create).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(createEventDisposableObserver)
        compositeDisposable.add(createEventDisposableObserver)
    }
    private lateinit var deleteEventDisposableObserver : DisposableSingleObserver<RespDeleteEvent>
    fun deleteEvents(id: String) {
        deleteEventDisposableObserver = object : DisposableSingleObserver<RespDeleteEvent>() {
            override fun onSuccess(t: RespDeleteEvent) {
                deleteEvent.postValue(t)
                eventsLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                eventsError.postValue(Constants.getErrorMessage(e))
                eventsLoader.postValue(false)
            }
        }
        // The request takes a list of ids, so the single id is wrapped in a one-element list.
        val event = ReqDeleteEvent().apply {
            var list = ArrayList<String>()
            list.add(id)
            events = list
        }
        adminEventsRepository.deleteEvent(event).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(deleteEventDisposableObserver)
        compositeDisposable.add(deleteEventDisposableObserver)
    }
    /**
     * Disposing a CompositeDisposable is final, so this view model cannot deliver results again
     * afterward; call it only when the owner is finished with it.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
