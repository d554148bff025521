/*
 * Wraps the admin event calls on ApiInterface for listing, creating and deleting organisation
 * events. Each method sends the token from Utils along with the caller's body and returns the
 * Single unchanged.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.event.ReqDeleteEvent
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.model.event.ReqViewEvents
import com.talnenia.connect.admin.model.event.RespDeleteEvent
import com.talnenia.connect.admin.model.event.RespEventCreate
import com.talnenia.connect.admin.model.event.RespViewEvents
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminEventsRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    /**
     * Bound to fetchOrgEvents. Nothing is cached, so the list must be fetched again after
     * createEvent or deleteEvent.
     */
    fun fetchEvent(body: ReqViewEvents): Single<List<RespViewEvents>>{
        return apiInterface.fetchOrgEvents(utils.getToken(), body)
    }

    fun deleteEvent(body: ReqDeleteEvent): Single<RespDeleteEvent>{
        return apiInterface.deleteOrgEvents(utils.getToken(), body)
    }

    fun createEvent(body: ReqEventCreate): Single<RespEventCreate> {
        return apiInterface.createOrgEvents(utils.getToken(), body)
    }
}
