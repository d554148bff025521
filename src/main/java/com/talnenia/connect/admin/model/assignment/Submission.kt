/*
 * Holds one submission's id, evaluated flag, marks and remarks, and lets Android pass it in a
 * Parcel. writeToParcel and the Parcel constructor must keep one field order: id, evaluated,
 * marks, remarks.
 */
package com.talnenia.connect.admin.model.assignment

import android.os.Parcel
import android.os.Parcelable

data class Submission(
    var _id: String? = "",
    var evaluated: Boolean? = false,
    var marks: Float? =0f,
    var remarks: String? =""

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcel.readInt() != 0
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readFloat()
        } else {
            null
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        if (evaluated != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (evaluated == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (marks != null) {
            parcel.writeInt(1)
            // Here marks is non-null, so the float always follows the 1.
            marks?.let { parcel.writeFloat(it) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(remarks)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Submission> {
        override fun createFromParcel(parcel: Parcel): Submission {
            return Submission(parcel)
        }

        override fun newArray(size: Int): Array<Submission?> {
            return arrayOfNulls(size)
        }
    }
}
