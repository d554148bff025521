/*
 * Forwards attendance and batch-listing requests to ApiInterface, pairing each body with the token
 * from Utils.getToken(). Nothing is mapped, cached or retried here, and each Single comes back
 * exactly as ApiInterface returned it.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.attendance.ReqFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqUpdateBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespUpdateBatchAttendance
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

/**
 * Holds only its two injected collaborators and no state of its own, so one instance can be shared
 * between callers.
 */
class AdminAttendanceRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    fun fetchAllBatchesInOrganisation(body: ReqBatchesInOrganisation): Single<RespBatchesInOrganisation> {
        // getToken() runs when this method is called, not when the Single is subscribed, so call
        // it once the token is in place.
        return apiInterface.fetchAllBatchesInOrganisation(utils.getToken(), body)
    }

    fun fetchBatchAttendance(body: ReqFetchBatchAttendance): Single<List<RespFetchBatchAttendance>> {
        // The only call in this class whose result is a bare list rather than a single response
        // object.
        return apiInterface.fetchBatchAttendance(utils.getToken(), body)
    }

    fun storeBatchAttendance(body: ReqStoreBatchAttendance): Single<RespStoreBatchAttendance> {
        return apiInterface.storeBatchAttendance(utils.getToken(), body)
    }

    fun updateBatchAttendance(body: ReqUpdateBatchAttendance): Single<RespUpdateBatchAttendance> {
        return apiInterface.updateBatchAttendance(utils.getToken(), body)
    }

}
