/*
 * Holds a user's profile as Gson decodes it from the JSON keys named in the field annotations, and
 * flattens it into an Android Parcel and back. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must visit the fields in the same order with the same encoding. Any
 * added, removed or reordered field must change both together. Nested Topics, Extras and RolesItem
 * values are written by their own writeToParcel and read back through their CREATOR.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the JSON leaves its
 * property null.
 */
data class RespUserProfileDetail(

    @field:SerializedName("doubts")
    val doubts: Int? = null,

    @field:SerializedName("courses")
    val courses: List<String>? = null,

    @field:SerializedName("topics")
    val topics: Topics? = null,

    @field:SerializedName("roles")
    val roles: List<RolesItem?>? = null,

    @field:SerializedName("passwordResetDate")
    val passwordResetDate: String? = null,

    @field:SerializedName("answers")
    val answers: Int? = null,

    @field:SerializedName("extras")
    val extras: Extras? = null,

    @field:SerializedName("created_at")
    val createdAt: String? = null,

    @field:SerializedName("organisations")
    val organisations: List<OrganisationsItem?>? = null,

    @field:SerializedName("phone")
    val phone: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("_id")
    val id: String? = null,

    @field:SerializedName("attempts")
    val attempts: Int? = null
) : Parcelable {
    // Nullable values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.createStringArrayList(),
        parcel.readInt().takeIf { it != 0 }?.let { Topics.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
            ArrayList<RolesItem?>(size).apply {
                // Each element carries its own flag, so null entries inside the list come back in
                // their original positions.
                repeat(size) {
                    add(parcel.readInt().takeIf { it != 0 }?.let { RolesItem.CREATOR.createFromParcel(parcel) })
                }
            }
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { Extras.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
            ArrayList<OrganisationsItem?>(size).apply {
                repeat(size) {
                    // Unlike roles, these elements go through readParcelable, which expects the
                    // class name that writeParcelable put ahead of each element.
                    add(parcel.readInt().takeIf { it != 0 }?.let { parcel.readParcelable<OrganisationsItem>(OrganisationsItem::class.java.classLoader) })
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
    ) {
    }

    /**
     * Writes in exactly the order the Parcel constructor reads; flags is not forwarded, and nested
     * values get 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        doubts?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // Strings and string lists need no presence flag here because Parcel's writeString and
        // writeStringList record null themselves.
        parcel.writeStringList(courses)
        topics?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        // A list is written as flag, size, then flagged elements: roles [item, null] becomes 1, 2,
        // 1, item fields, 0. An empty list writes 1, 0 and so reads back as empty rather than
        // null.
        roles?.let { rolesList ->
            parcel.writeInt(1); parcel.writeInt(rolesList.size)
            rolesList.forEach { role ->
                role?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(passwordResetDate)
        answers?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        extras?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(createdAt)
        organisations?.let { orgs ->
            parcel.writeInt(1); parcel.writeInt(orgs.size)
            orgs.forEach { org ->
                org?.let { parcel.writeInt(1); parcel.writeParcelable(it, 0) } ?: parcel.writeInt(0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(phone)
        parcel.writeString(name)
        parcel.writeString(id)
        attempts?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds this object through the static CREATOR name to rebuild instances; newArray
     * returns nulls for the platform to fill.
     */
    companion object CREATOR : Parcelable.Creator<RespUserProfileDetail> {
        override fun createFromParcel(parcel: Parcel): RespUserProfileDetail = RespUserProfileDetail(parcel)
        override fun newArray(size: Int): Array<RespUserProfileDetail?> = arrayOfNulls(size)
    }
}
