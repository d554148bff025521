/*
 * Describes one product's revenue as a title, units sold and its list of inventory entries.
 */
package com.talnenia.connect.admin.model.revenue

data class RespRevenueProductInfo(
    var inventory: List<Inventory>? = emptyList(),
    var message: String? = "",
    var title: String? = "",
    var units_sold: Int? = 0
) {
    /**
     * One inventory entry, with its amount, date, name and phone.
     */
    data class Inventory(
        var _id: String? = "",
        var amount: Double? = 0.0,
        var date: String? = "",
        var name: String? = "",
        var phone: String? = ""
    )
}
