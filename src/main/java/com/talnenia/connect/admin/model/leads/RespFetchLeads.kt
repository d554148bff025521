/*
 * Holds one fetched lead as parsed from JSON, and lets it travel between Android components as a
 * Parcelable. A parcel carries no field names, so writeToParcel and the parcel constructor must
 * handle fields in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.talnenia.connect.admin.model.leads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RespFetchLeads(
    @SerializedName("leadType")
    var leadType: String? = "",
    var __v: Int? = 0,
    var _id: String? = "",
    var contact: String? = "",
    var course: List<String>? = listOf(),
    var created_at: String? = "",
    var deletedAt: String? = "",
    var name: String? = "",
    var orgId: String? = "",
    var updated_at: String? = "",
    var description: String? = "",
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; description comes last in both,
     * matching its place at the end of the property list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // a leading flag tells whether __v was written
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leadType)
        // Copied into a local so the null check smart-casts it to Int for writeInt.
        val v = __v
        if (v != null) {
            parcel.writeInt(1)
            parcel.writeInt(v)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(_id)
        parcel.writeString(contact)
        // A null course list is written as a marker that createStringArrayList reads back as null.
        parcel.writeStringList(course)
        parcel.writeString(created_at)
        parcel.writeString(deletedAt)
        parcel.writeString(name)
        parcel.writeString(orgId)
        parcel.writeString(updated_at)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RespFetchLeads> {
        override fun createFromParcel(parcel: Parcel): RespFetchLeads {
            return RespFetchLeads(parcel)
        }

        override fun newArray(size: Int): Array<RespFetchLeads?> {
            return arrayOfNulls(size)
        }
    }
}
