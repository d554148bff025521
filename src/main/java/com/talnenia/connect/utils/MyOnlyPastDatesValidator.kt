/*
 * Date-picker constraint that enables only times strictly before the stored reference. The
 * reference is written to and read back from the parcel as one long, in the same order.
 */
package com.talnenia.connect.utils

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

class MyOnlyPastDatesValidator(private var currentDate: Long) : CalendarConstraints.DateValidator {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(currentDate)
    }

    companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<MyOnlyPastDatesValidator?> =
        object : Parcelable.Creator<MyOnlyPastDatesValidator?> {
            override fun createFromParcel(source: Parcel?): MyOnlyPastDatesValidator? {
                // If the parcel passed in is null, this throws a NullPointerException rather than
                // returning null.
                return MyOnlyPastDatesValidator(source!!.readLong())
            }

            override fun newArray(size: Int): Array<MyOnlyPastDatesValidator?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun isValid(date: Long): Boolean {

        // The comparison is strict, so the reference itself is rejected. With currentDate 1,000,
        // the value 999 passes but 1,000 does not.
        return date < currentDate

    }
}
