/*
 * Gives a leads screen its data by running repository Singles on the IO scheduler, handling
 * results on the main thread and posting them into LiveData that the screen observes through
 * read-only getters. Fetch, filtered fetch and update report through the leads loader and
 * leadsError, while single and multiple adds report through the add loader and addLeadError. Every
 * observer joins one CompositeDisposable, and disposeElements cancels whatever is still running.
 * The loaders are only ever set to false here, so setting them to true is left to callers.
 */
package com.talnenia.connect.admin.views.leads.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.admin.model.leads.ReqAddLead
import com.talnenia.connect.admin.model.leads.ReqAddMultipleLeads
import com.talnenia.connect.admin.model.leads.ReqUpdateLead
import com.talnenia.connect.admin.model.leads.RespAddLead
import com.talnenia.connect.admin.model.leads.RespAddMultipleLeads
import com.talnenia.connect.admin.model.leads.RespFetchLeads
import com.talnenia.connect.admin.model.leads.RespUpdateLead
import com.talnenia.connect.admin.repository.AdminLeadsRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class LeadsViewModel(private val adminLeadsRepository: AdminLeadsRepository) : ViewModel() {

    /**
     * Internal rather than private, so code in the same module can post errors here directly as
     * well as observe them through getLeadsError.
     */
    internal val leadsError = MutableLiveData<String>()
    private val leadsLoader = MutableLiveData<Boolean>()
    internal val addLeadError = MutableLiveData<String>()
    private val addLeadsLoader = MutableLiveData<Boolean>()

    /**
     * Each call overwrites its field with a new observer. The earlier observer is still held by
     * compositeDisposable, so it is still cancelled by disposeElements.
     */
    private lateinit var respFetchLeadsDisposable: DisposableSingleObserver<List<RespFetchLeads>>
    private lateinit var respAddLeadDisposable: DisposableSingleObserver<RespAddLead>
    private lateinit var respUpdateLeadDisposable: DisposableSingleObserver<RespUpdateLead>
    private lateinit var respAddMultipleLeadsDisposable: DisposableSingleObserver<RespAddMultipleLeads>

    private val compositeDisposable = CompositeDisposable()

    /**
     * Shared by fetchLeads and getFilteredLeads, so whichever request finishes last sets the list
     * seen through both getLeadsResponse and filteredLeadsResponse.
     */
    private var respFetchLeads = MutableLiveData<List<RespFetchLeads>>()
    private var respAddLead = MutableLiveData<RespAddLead>()
    private var respUpdateLead = MutableLiveData<RespUpdateLead>()
    private var respAddMultipleLeads = MutableLiveData<RespAddMultipleLeads>()

    fun getLeadsError(): LiveData<String> {
        return leadsError
    }

    fun getLeadsLoader(): LiveData<Boolean> {
        return leadsLoader
    }

    fun getAddLeadError(): LiveData<String> {
        return addLeadError
    }

    fun getAddLeadsLoader(): LiveData<Boolean> {
        return addLeadsLoader
    }

    fun getLeadsResponse(): LiveData<List<RespFetchLeads>> {
        return respFetchLeads
    }

    fun addLeadResponse(): LiveData<RespAddLead> {
        return respAddLead
    }

    fun updateLeadResponse(): LiveData<RespUpdateLead> {
        return respUpdateLead
    }

    fun addMultipleLeadsResponse(): LiveData<RespAddMultipleLeads> {
        return respAddMultipleLeads
    }

    /**
     * Returns the same LiveData as getLeadsResponse, not a separate filtered stream.
     */
    fun filteredLeadsResponse(): LiveData<List<RespFetchLeads>> {
        return respFetchLeads
    }

    /**
     * On success the list, even an empty one, is posted before the loader is cleared. On failure
     * the loader is cleared and a message from Constants.getErrorMessage is posted instead.
     */
    fun fetchLeads(orgId: String) {
        respFetchLeadsDisposable = object : DisposableSingleObserver<List<RespFetchLeads>>() {
            override fun onSuccess(t: List<RespFetchLeads>) {
                respFetchLeads.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }

        }

        // subscribeOn keeps the repository call off the main thread, and observeOn delivers
        // onSuccess and onError on the main thread.
        adminLeadsRepository.getAllLeads(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchLeadsDisposable)

        // Adding the observer after subscribing means that if compositeDisposable was already
        // disposed, this request is cancelled at once.
        compositeDisposable.add(respFetchLeadsDisposable)
    }

    fun addNewLead(
        name: String,
        contact: String,
        leadType: String,
        orgId: String
    ) {
        respAddLeadDisposable = object : DisposableSingleObserver<RespAddLead>() {
            override fun onSuccess(t: RespAddLead) {
                respAddLead.postValue(t)
                addLeadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                addLeadsLoader.postValue(false)
                addLeadError.postValue(Constants.getErrorMessage(e))
            }
        }

        // Named arguments map each parameter to its field, so the differing order of the
        // parameters and the request fields does not matter.
        val request =
            ReqAddLead(
                leadType = leadType,
                contact = contact,
                name = name,
                orgId = orgId
            )
        adminLeadsRepository.addNewLead(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddLeadDisposable)

        compositeDisposable.add(respAddLeadDisposable)
    }

    /**
     * Reports through the same loader and error as the fetches, so an update failure reaches
     * observers of getLeadsError.
     */
    fun updateLead(body: ReqUpdateLead) {
        respUpdateLeadDisposable = object : DisposableSingleObserver<RespUpdateLead>() {
            override fun onSuccess(t: RespUpdateLead) {
                respUpdateLead.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminLeadsRepository.updateLead(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateLeadDisposable)

        compositeDisposable.add(respUpdateLeadDisposable)
    }

    fun addMultipleLeads(body: ReqAddMultipleLeads) {
        respAddMultipleLeadsDisposable =
            object : DisposableSingleObserver<RespAddMultipleLeads>() {
                // Unlike the other callbacks, this one clears the loader before posting the
                // result.
                override fun onSuccess(t: RespAddMultipleLeads) {
                    addLeadsLoader.postValue(false)
                    respAddMultipleLeads.postValue(t)
                }

                override fun onError(e: Throwable) {
                    addLeadsLoader.postValue(false)
                    addLeadError.postValue(Constants.getErrorMessage(e))
                }

            }

        adminLeadsRepository.addMultipleLeads(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddMultipleLeadsDisposable)
        compositeDisposable.add(respAddMultipleLeadsDisposable)
    }

    /**
     * Reuses respFetchLeadsDisposable and respFetchLeads, so a filtered result replaces the full
     * list for every observer, and the reverse is true too.
     */
    fun getFilteredLeads(orgId: String, filter: List<String>) {
        respFetchLeadsDisposable = object : DisposableSingleObserver<List<RespFetchLeads>>() {
            override fun onSuccess(t: List<RespFetchLeads>) {
                respFetchLeads.postValue(t)
                leadsLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                leadsLoader.postValue(false)
                leadsError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminLeadsRepository.getFilteredLeads(orgId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchLeadsDisposable)
        compositeDisposable.add(respFetchLeadsDisposable)
    }

    /**
     * The isDisposed check makes repeat calls do nothing. Once disposed, the composite cancels
     * every later request as soon as it is added.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
