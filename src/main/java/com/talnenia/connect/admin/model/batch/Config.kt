/*
 * Holds a batch configuration that Gson fills from the JSON keys named in the @SerializedName
 * annotations. Every field is nullable and defaults to null, so a missing key stays null. The
 * class also implements Parcelable so it can travel in Android Bundles or Intents. writeToParcel
 * lays the fields out in a fixed order, and the Parcel constructor reads them back in exactly that
 * order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("batchesAllowed")
    val batchesAllowed: Int? = null,
    @SerializedName("isZoomLicenseProvided")
    val isZoomLicenseProvided: Boolean? = null,
    @SerializedName("zoomHostLicense")
    val zoomHostLicense: Int? = null,
    @SerializedName("livelecturePricePerMin")
    val livelecturePricePerMin: Int? = null,
    @SerializedName("zoomUserLimit")
    val zoomUserLimit: Int? = null,
    @SerializedName("quizzesAllowed")
    val quizzesAllowed: Int? = null,
    @SerializedName("questionsAllowed")
    val questionsAllowed: Int? = null,
    @SerializedName("streamingType")
    val streamingType: String? = null,
    @SerializedName("recommendStore")
    val recommendStore: Boolean? = null,
    @SerializedName("productPrice")
    val productPrice: String? = null,
    @SerializedName("studentsAllowed")
    val studentsAllowed: Int? = null
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them, so changing one side without the
     * other shifts every later value. For a nullable Int, the first readInt is the presence
     * marker, and the second runs only when the marker is nonzero. For example, a written 1, 5
     * gives 5, while a written 0 gives null and consumes just one int.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers and flags are written as a presence marker (1/0) followed by the value.
        if (batchesAllowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(batchesAllowed)
        } else {
            parcel.writeInt(0)
        }
        if (isZoomLicenseProvided != null) {
            parcel.writeInt(1)
            // The Boolean is stored as an int, true as 1 and false as 0, and the constructor turns
            // it back with readInt() != 0.
            parcel.writeInt(if (isZoomLicenseProvided) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (zoomHostLicense != null) {
            parcel.writeInt(1)
            parcel.writeInt(zoomHostLicense)
        } else {
            parcel.writeInt(0)
        }
        if (livelecturePricePerMin != null) {
            parcel.writeInt(1)
            parcel.writeInt(livelecturePricePerMin)
        } else {
            parcel.writeInt(0)
        }
        if (zoomUserLimit != null) {
            parcel.writeInt(1)
            parcel.writeInt(zoomUserLimit)
        } else {
            parcel.writeInt(0)
        }
        if (quizzesAllowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(quizzesAllowed)
        } else {
            parcel.writeInt(0)
        }
        if (questionsAllowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(questionsAllowed)
        } else {
            parcel.writeInt(0)
        }
        // Strings get no presence marker because writeString and readString carry null themselves.
        parcel.writeString(streamingType)
        if (recommendStore != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (recommendStore) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(productPrice)
        if (studentsAllowed != null) {
            parcel.writeInt(1)
            parcel.writeInt(studentsAllowed)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * when unparceling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                return Config(parcel)
            }

            // Allocates an array of the requested size, filled with nulls, for reading typed
            // arrays.
            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }
}
