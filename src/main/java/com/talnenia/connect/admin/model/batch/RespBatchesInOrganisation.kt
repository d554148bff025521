/*
 * Models a response holding a list of batches, where each batch can be written to and rebuilt from
 * an Android Parcel so it can pass between components. writeToParcel and CREATOR.createFromParcel
 * must handle the fields in the same order. The nullable Boolean and Int fields need a presence
 * flag, while the strings and the string list are written directly.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

data class RespBatchesInOrganisation(
    var batches: List<Batche>? = listOf()
) {
    data class Batche(
        var _id: String? = "",
        var batchCode: String? = "",
        var courseOffered: List<String>? = listOf(),
        var deletedAt: String? = "",
        var instantApprove: Boolean? = false,
        var isPublic: Boolean? = false,
        var name: String? = "",
        var users: Int? = 0
    ): Parcelable {

        // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The field order written here is the contract that createFromParcel reads back;
            // reordering either side shifts every later value.
            parcel.writeString(_id)
            parcel.writeString(batchCode)
            parcel.writeStringList(courseOffered)
            parcel.writeString(deletedAt)
            // Copying the mutable property into a local lets the null check smart-cast it to
            // Boolean.
            val instantApprove = this.instantApprove
            if (instantApprove != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (instantApprove) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            val isPublic = this.isPublic
            if (isPublic != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (isPublic) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(name)
            val users = this.users
            // For example, users = 5 writes 1 then 5, while null writes only 0, so the reader
            // skips the second read.
            if (users != null) {
                parcel.writeInt(1)
                parcel.writeInt(users)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives Batche the static CREATOR field that Android looks up
         * to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<Batche> {
            override fun createFromParcel(parcel: Parcel): Batche {
                return Batche(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<Batche?> {
                return arrayOfNulls(size)
            }
        }

    }

}
