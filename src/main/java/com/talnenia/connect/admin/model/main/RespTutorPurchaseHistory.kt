/*
 * Models a tutor's purchase-history response: per-date amounts, per-student purchases, top buyers
 * and overall totals. Only StudentHistory is Parcelable. It writes a presence flag, then the
 * amount if present, then three strings, in the same order its parcel constructor reads them back.
 */
package com.talnenia.connect.admin.model.main

import android.os.Parcel
import android.os.Parcelable

data class RespTutorPurchaseHistory(
    var dateHistory: List<DateHistory>? = listOf(),
    var studentHistory: ArrayList<StudentHistory>? = arrayListOf(),
    var topBuyer: List<TopBuyer>? = listOf(),
    var totalAmount: Int? = 0,
    var totalItemsInStudentCart: Int? = 0,
    var totalProductCount: Int? = 0
) {
    data class DateHistory(
        var date: String? = "",
        var amount: Int? = 0
    )

    data class StudentHistory(
        var amount: Int? = 0,
        var date: String? = "",
        var productTitle: String? = "",
        var userName: String? = ""
    ) : Parcelable {
        // A leading flag marks whether the amount follows
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Writes must keep the same order as the parcel constructor's reads. A null amount writes
         * only the 0 flag, so reading restores null rather than the default 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The local copy lets the null check smart-cast the mutable property.
            val amount = amount
            if (amount != null) {
                parcel.writeInt(1)
                parcel.writeInt(amount)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(date)
            parcel.writeString(productTitle)
            parcel.writeString(userName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up the creator by the name CREATOR when reading parcels.
         */
        companion object CREATOR : Parcelable.Creator<StudentHistory> {
            override fun createFromParcel(parcel: Parcel): StudentHistory {
                return StudentHistory(parcel)
            }

            override fun newArray(size: Int): Array<StudentHistory?> {
                // Returns an array of `size` null slots, for example three nulls for size 3.
                return arrayOfNulls(size)
            }
        }
    }

    data class TopBuyer(
        var amount: Int? = 0,
        var userId: String? = "",
        var userName: String? = ""
    )
}
