/*
 * Holds chart points; the list, each x and each y default to empty or 0.0 rather than null.
 */
package com.talnenia.connect.admin.model.feedashboard

data class RespFetchFeeTransChart(
    var rangedData: List<RangedData>? = emptyList()

) {
    data class RangedData(
        var x: String? = "",
        var y: Double? = 0.0
    )
}
