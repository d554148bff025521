/*
 * Carries revenue totals, percent change, and sold and pending counts, each defaulting to zero or
 * empty.
 */
package com.talnenia.connect.admin.model.revenue

data class RespRevenueMetrics(
    var message: String? = "",
    var pending_count: Int? = 0,
    var percent_change: Double? = 0.0,
    var products_sold: Int? = 0,
    var total: Double? = 0.0
)
