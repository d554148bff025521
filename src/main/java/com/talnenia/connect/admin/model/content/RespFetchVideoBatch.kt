/*
 * Makes a batch record and its nested Batche entries Parcelable, so they can be written to and
 * rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must handle fields in
 * the same order: _id, about, batches, lectures, logo, name, sections. Any change to one side must
 * be matched on the other, or later fields are read from the wrong positions. CREATOR is how
 * Android rebuilds instances, and Batche follows the same pattern for its two strings.
 */
package com.talnenia.connect.admin.model.content

import android.os.Parcel
import android.os.Parcelable

data class RespFetchVideoBatch(
    var _id: String? = "",
    var about: String? = "",
    var batches: List<Batche?>? = listOf(),
    var lectures: Int? = 0,
    var logo: String? = "",
    var name: String? = "",
    var sections: Int? = 0
) : Parcelable {
    // Nullable values are preceded by a 1/0 presence flag, mirroring writeToParcel
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // Size comes from the count written after the list flag; for [A, null, C] the stream
            // holds 1, 3, 1, A's fields, 0, 1, C's fields.
            val size = parcel.readInt()
            ArrayList<Batche?>(size).apply {
                repeat(size) {
                    // Batche fields are read inline here rather than through readParcelable,
                    // because writeToParcel writes them directly with no class name.
                    add(if (parcel.readInt() != 0) Batche.CREATOR.createFromParcel(parcel) else null)
                }
            }
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag because writeString and readString carry null themselves.
        parcel.writeString(_id)
        parcel.writeString(about)
        parcel.writeInt(if (batches != null) 1 else 0)
        if (batches != null)
        {
            parcel.writeInt(batches!!.size)
            for ( i in batches!!.indices){
                parcel.writeInt(if (batches!!.get(i) != null) 1 else 0)
                if (batches!!.get(i) != null) batches!!.get(i)?.writeToParcel(parcel, 0)
            }

        }
        parcel.writeInt(if (lectures != null) 1 else 0)
        if (lectures != null) parcel.writeInt(lectures!!)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeInt(if (sections != null) 1 else 0)
        if (sections != null) parcel.writeInt(sections!!)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field that this named companion produces, so the name
     * cannot change.
     */
    companion object CREATOR : Parcelable.Creator<RespFetchVideoBatch> {
        override fun createFromParcel(parcel: Parcel): RespFetchVideoBatch {
            return RespFetchVideoBatch(parcel)
        }

        override fun newArray(size: Int): Array<RespFetchVideoBatch?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds an id and a name, and the outer class calls its writeToParcel and CREATOR directly for
     * each non-null list entry.
     */
    data class Batche(
        var _id: String? = "",
        var name: String? = ""
    ): Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Batche> {
            override fun createFromParcel(parcel: Parcel): Batche {
                return Batche(parcel)
            }

            override fun newArray(size: Int): Array<Batche?> {
                return arrayOfNulls(size)
            }
        }

    }
}
