/*
 * Lists revenue per product, where only the nested Inventory and Id types are Parcelable, so
 * entries can go into a Bundle or Intent.
 */
package com.talnenia.connect.admin.model.revenue

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

data class RespRevenueProducts(
    var inventory: List<Inventory>? = emptyList(),
    var message: String? = ""
) {
    @Parcelize
    data class Inventory(
        var _id: Id? = Id(),
        var amount: Double? = 0.0,
        var count: Int? = 0,
        var title: String? = ""
    ) : Parcelable {
        /**
         * Holds the item id as a nested object inside each entry.
         */
        @Parcelize
        data class Id(
            var item_id: String? = ""
        ) : Parcelable
    }
}
