/*
 * Carries optional profile details such as address, contact and school fields, which Gson fills
 * from the annotated JSON keys and leaves null for any missing key. As a Parcelable, writeToParcel
 * and the Parcel constructor must agree on field order. CREATOR lets Android rebuild an instance
 * from a Parcel.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("fathersName")
    val fathersName: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("school")
    val school: String? = null,
    @SerializedName("preparingFor")
    val preparingFor: List<String>? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("parentPhone")
    val parentPhone: String? = null,
    @SerializedName("instituteName")
    val instituteName: String? = null
) : Parcelable {

    /**
     * Reads values back in the order writeToParcel writes them, and createStringArrayList returns
     * null when a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(fathersName)
        parcel.writeString(city)
        parcel.writeString(school)
        // A null list is written as a length of -1, which keeps the strings that follow aligned.
        parcel.writeStringList(preparingFor)
        parcel.writeString(state)
        parcel.writeString(avatar)
        parcel.writeString(email)
        parcel.writeString(parentPhone)
        parcel.writeString(instituteName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, as the Android framework requires for
         * unparceling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Extras> {
            override fun createFromParcel(parcel: Parcel): Extras {
                return Extras(parcel)
            }

            override fun newArray(size: Int): Array<Extras?> {
                return arrayOfNulls(size)
            }
        }
    }
}
