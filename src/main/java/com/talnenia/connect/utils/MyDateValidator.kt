/*
 * Date-picker constraint that enables dates from one day before the stored reference time onward.
 * The reference is written to the parcel as a single long so the picker can rebuild the validator.
 */
package com.talnenia.connect.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

class MyDateValidator(private var currentDate: Long) : CalendarConstraints.DateValidator {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(currentDate)
    }

    companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MyDateValidator?> =
        object : Parcelable.Creator<MyDateValidator?> {
            override fun createFromParcel(source: Parcel?): MyDateValidator? {
                // A null parcel gives a null validator here instead of throwing.
                return source?.let { MyDateValidator(it.readLong()) }
            }

            override fun newArray(size: Int): Array<MyDateValidator?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun isValid(date: Long): Boolean {

        // 86,400,000 ms is 24 hours. For example, with currentDate 172,800,000, every date from
        // 86,400,000 upward is valid.
        return date >= currentDate - (86400000)

    }
}
