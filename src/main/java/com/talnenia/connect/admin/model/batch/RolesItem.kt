/*
 * Describes one role a user holds in an organisation, as decoded by Gson and carried inside
 * RespUserProfileDetail's Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order and encoding.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RolesItem(

    @field:SerializedName("role")
    val role: Int? = null,

    @field:SerializedName("isSelfRegistered")
    val isSelfRegistered: Boolean? = null,

    @field:SerializedName("registrationType")
    val registrationType: Boolean? = null,

    @field:SerializedName("rollNumber")
    val rollNumber: String? = null,

    @field:SerializedName("active")
    val active: Boolean? = null,

    @field:SerializedName("orgId")
    val orgId: String? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString()
    ) {
    }

    /**
     * RespUserProfileDetail calls this directly and reads it back through CREATOR, so no class
     * name precedes these fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        role?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Booleans travel as an int after the flag, 1 for true and 0 for false, and the
        // constructor restores them with a non-zero test. For example, true writes 1, 1 and null
        // writes a single 0.
        isSelfRegistered?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        registrationType?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(rollNumber)
        active?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(orgId)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this object by the CREATOR name; newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<RolesItem> {
        override fun createFromParcel(parcel: Parcel): RolesItem = RolesItem(parcel)
        override fun newArray(size: Int): Array<RolesItem?> = arrayOfNulls(size)
    }
}
