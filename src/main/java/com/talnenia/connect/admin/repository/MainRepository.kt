/*
 * Exposes the admin dashboard's remote calls as RxJava Single values, and each method forwards its
 * arguments to the matching ApiInterface method. Every method reads a token from Utils at the
 * moment it is called and passes it to ApiInterface along with the other arguments, so callers
 * never handle the token themselves. The methods up to fetchStudentFeesTransaction send a request
 * body, and some add an all flag, a dateRange or a dataFormat string. The later group takes an
 * orgId plus either a start and end pair or a single filter string. No state is kept between calls
 * beyond the two injected collaborators.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.csm.ReqCsmDetails
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.model.main.ReqAdminDashboardProgress
import com.talnenia.connect.admin.model.main.ReqDateWiseRevenue
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.ReqFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.ReqFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.ReqFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.ReqSendPushNotification
import com.talnenia.connect.admin.model.main.ReqTutorPayment
import com.talnenia.connect.admin.model.main.RespAdminDashboardProgress
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchLastWeekProductSold
import com.talnenia.connect.admin.model.main.RespFetchLastWeekRevenueAmount
import com.talnenia.connect.admin.model.main.RespFetchProductPurchaseTotals
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.main.RespSendPushNotification
import com.talnenia.connect.admin.model.main.RespTutorPayment
import com.talnenia.connect.admin.model.revenue.ReqFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespChartWiseRevenue
import com.talnenia.connect.admin.model.revenue.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.revenue.RespPendingStudentsFees
import com.talnenia.connect.admin.model.revenue.RespRevenueFromStudent
import com.talnenia.connect.admin.model.revenue.RespRevenueMetrics
import com.talnenia.connect.admin.model.revenue.RespRevenueProductInfo
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.model.revenue.RespRevenueTop
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

/**
 * The caller supplies both collaborators. The repository creates neither and holds no cached
 * results, so every method call invokes ApiInterface again.
 */
class MainRepository(
        private val apiInterface: ApiInterface,
        private val utils: Utils,
) {

    fun fetchAdminDashboardProgress(
            body: ReqAdminDashboardProgress
    ): Single<RespAdminDashboardProgress> {
        // The token is evaluated here as an ordinary argument when this method runs, not when the
        // returned Single is subscribed to. A Single kept and subscribed later still carries the
        // token read at this moment.
        return apiInterface.getAdminDashboardProgress(utils.getToken(), body)
    }


    fun fetchTutorPayment(
            body: ReqTutorPayment
    ): Single<List<RespTutorPayment>> {
        // Unlike the other methods here, the result is a list of RespTutorPayment rather than a
        // single response object.
        return apiInterface.getTutorPayment(utils.getToken(), body)
    }


    fun fetchCsmDetails(
            body: ReqCsmDetails
    ): Single<RespCsmDetails> {
        return apiInterface.fetchCsmDetails(utils.getToken(), body)

    }

    fun fetchProductPurchaseTotals(
            body: ReqFetchProductPurchaseTotals, all: Boolean
    ): Single<RespFetchProductPurchaseTotals> {
        // The all flag is passed through unchanged beside the body, and this repository gives it
        // no meaning of its own; fetchTransactionHistory does the same.
        return apiInterface.fetchProductPurchaseTotals(utils.getToken(), body, all)

    }

    fun fetchTransactionHistory(
            body: ReqFetchStudentTransactionHistory, all: Boolean
    ): Single<RespFetchStudentTransactionHistory> {
        return apiInterface.fetchTransactionHistory(utils.getToken(), body, all)
    }

    fun sendPushNotificationForCart(
            body: ReqSendPushNotification
    ): Single<RespSendPushNotification> {
        return apiInterface.sendPushNotificationForCart(utils.getToken(), body)
    }


    fun fetchLastWeekRevenueAmount(
            body: ReqFetchLastWeekRevenueAmount
    ): Single<RespFetchLastWeekRevenueAmount> {
        return apiInterface.fetchLastWeekRevenueAmount(utils.getToken(), body)
    }


    fun fetchLastWeekProductSold(
            body: ReqFetchLastWeekProductSold
    ): Single<RespFetchLastWeekProductSold> {
        return apiInterface.fetchLastWeekProductSold(utils.getToken(), body)
    }

    fun fetchDateWiseDataForChart(
            body: ReqDateWiseRevenue
    ): Single<RespDateWiseRevenue> {
        return apiInterface.fetchDateWiseDataForChart(utils.getToken(), body)
    }

    fun fetchTotalRevenue(
            body: ReqFetchTotalRevenue,
            dateRange: String
    ): Single<RespFetchTotalRevenue> {
        // The repository takes body before dateRange, but ApiInterface receives dateRange before
        // body, so the order is swapped here. fetchRevenueFromStudent, fetchTotalPendingRevenue,
        // fetchChartwiseRevenue and fetchStudentFeesTransaction swap it the same way. This method
        // delegates to fetchStudentFeesTotalRevenue despite its shorter name.
        return apiInterface.fetchStudentFeesTotalRevenue(utils.getToken(), dateRange, body)
    }

    fun fetchRevenueFromStudent(
            body: ReqFetchTotalRevenue, dateRange: String
    ): Single<RespRevenueFromStudent> {
        return apiInterface.fetchRevenueFromStudents(utils.getToken(), dateRange, body)
    }

    fun fetchTotalPendingRevenue(
            body: ReqFetchTotalRevenue, dateRange: String
    ): Single<RespPendingStudentsFees> {
        return apiInterface.fetchPendingFees(utils.getToken(), dateRange, body)
    }


    fun fetchChartwiseRevenue(
            body: ReqFetchTotalRevenue, dataFormat: String
    ): Single<RespChartWiseRevenue> {
        // dataFormat fills the position that dateRange fills in the neighbouring methods, ahead of
        // the body.
        return apiInterface.fetchChartwiseRevenue(utils.getToken(), dataFormat, body)
    }

    fun fetchStudentFeesTransaction(
            body: ReqFetchTotalRevenue, dateRange: String
    ): Single<RespStudentFeesTransaction> {
        return apiInterface.fetchStudentFeesTransaction(utils.getToken(), dateRange, body)
    }


    //mkt apis

    fun getCustomRevenueMetrics(orgId: String, start: String, end: String)
            : Single<RespRevenueMetrics> {
        // Named arguments bind to ApiInterface parameters by name, so reordering those parameters
        // would not change which value goes where.
        return apiInterface
                .getCustomRevenueMetrics(
                        token = utils.getToken(), orgId = orgId, start = start, end = end
                )
    }

    /**
     * This is the filter form of the same metrics call: one filter string replaces the start and
     * end pair, and both forms return RespRevenueMetrics.
     */
    fun getFilterRevenueMetrics(orgId: String, filter: String): Single<RespRevenueMetrics> {
        return apiInterface
                .getFilterRevenueMetrics(
                        token = utils.getToken(), orgId = orgId, filter = filter
                )
    }

    fun getCustomRevenueProducts(
            orgId: String, start: String, end: String
    ): Single<RespRevenueProducts> {
        return apiInterface
                .getCustomRevenueProducts(
                        token = utils.getToken(), orgId = orgId, start = start, end = end
                )
    }

    fun getFilterRevenueProducts(orgId: String, filter: String): Single<RespRevenueProducts> {
        return apiInterface
                .getFilterRevenueProducts(
                        token = utils.getToken(), orgId = orgId, filter = filter
                )
    }

    fun getCustomRevenueProductInfo(
            productId: String, orgId: String, start: String, end: String
    ): Single<RespRevenueProductInfo> {
        // The product ID is appended as a raw string to a fixed base address, and the result is
        // sent as the full request URL. An empty productId yields the base address ending in a
        // slash, and no escaping is applied. These arguments are positional, so their order must
        // match the declaration: URL, token, orgId, start, end.
        return apiInterface
                .getCustomRevenueProductInfo(
                        "https://api.app.example/mkt/v1/revenue/product/" + productId,
                        utils.getToken(), orgId, start, end
                )
    }

    fun getFilterRevenueProductInfo(
            productId: String, orgId: String, filter: String
    ): Single<RespRevenueProductInfo> {
        // This follows the same URL building as getCustomRevenueProductInfo, with filter taking
        // the place of start and end in the positional list.
        return apiInterface
                .getFilterRevenueProductInfo(
                        "https://api.app.example/mkt/v1/revenue/product/" + productId,
                        utils.getToken(), orgId, filter
                )
    }

    /**
     * Only orgId is sent; there is no time range or filter.
     */
    fun getTopRevenueInfo(orgId: String): Single<RespRevenueTop> {
        return apiInterface
                .getTopRevenueInfo(
                        token = utils.getToken(), orgId = orgId
                )
    }
}
