/*
 * Wraps one total-revenue figure, which defaults to zero when unset.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchTotalRevenue(
    var totalRevenue: Double? = 0.0
)
