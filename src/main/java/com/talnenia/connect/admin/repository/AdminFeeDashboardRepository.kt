/*
 * Wraps the fee dashboard calls on ApiInterface: total revenue, pending fees, notifying students
 * with pending fees, the transaction list, and chart data. Each method sends the token from Utils
 * plus extra arguments that the interface receives separately from the body, such as a date range,
 * a page limit or a data format. The strings and numbers are forwarded without any checks.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.ReqFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.ReqFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.ReqNotifyPendingFeeStudents
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminFeeDashboardRepository (private val apiInterface : ApiInterface, private val utils : Utils) {

    fun getTotalFeeRevenue(dateRange: String, body: ReqFetchTotalRevenue): Single<RespFetchTotalRevenue> {
        return apiInterface.getTotalFeeRevenue(utils.getToken(), dateRange, body)
    }

    /**
     * dateRange goes to the interface as its own argument, apart from ReqFetchPendingFees. The
     * repository does not parse it or check it against the body.
     */
    fun getPendingFees(dateRange: String, body: ReqFetchPendingFees): Single<RespFetchPendingFees> {
        return apiInterface.getPendingFees(utils.getToken(), dateRange, body)
    }
    fun notifyPendingFeeStudents(dateRange: String, body: ReqNotifyPendingFeeStudents): Single<RespNotifyPendingFeeStudents> {
        return apiInterface.notifyPendingFeeStudents(utils.getToken(), dateRange, body)
    }

    /**
     * pageLimit is forwarded as given. Zero or negative values are not rejected here, so their
     * effect depends on getFeeTransactions.
     */
    fun getFeeTransactions(dateRange: String, pageLimit: Int, body: ReqFetchFeeTransactions): Single<RespFetchFeeTransactions> {
        return apiInterface.getFeeTransactions(utils.getToken(), dateRange, pageLimit, body)
    }

    /**
     * The first argument here is dataFormat rather than a date range, so callers must not pass the
     * dateRange string used by the other methods.
     */
    fun getFeeTransactionChart(dataFormat: String, body: ReqFetchFeeTransChart): Single<RespFetchFeeTransChart> {
        return apiInterface.getFeeTransactionChart(utils.getToken(), dataFormat, body)
    }

}
