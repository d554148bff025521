/*
 * Holds revenue amounts grouped four ways, each as a nullable list of entries that pair a text
 * label with an integer amount.
 */
package com.talnenia.connect.admin.model.main

/**
 * Every property has a default, so each class here gets a no-argument constructor.
 */
data class RespDateWiseRevenue(
    var dailyCount: List<DailyCount>? = listOf(),
    var monthlyCount: List<MonthlyCount>? = listOf(),
    var weeklyCount: List<WeeklyCount>? = listOf(),
    var yearlyCount: List<YearlyCount>? = listOf(),
) {
    data class DailyCount(
        var hour: String? = "",
        var amount: Int? = 0,
    )

    data class MonthlyCount(
        var day: String? = "",
        var amount: Int? = 0,
    )

    data class WeeklyCount(
        var week: String? = "",
        var amount: Int? = 0,
    )

    data class YearlyCount(
        var month: String? = "",
        var amount: Int? = 0,
    )
}
