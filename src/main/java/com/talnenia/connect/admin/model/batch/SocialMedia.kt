/*
 * Carries six optional profile strings that Gson fills from the matching JSON keys and that
 * Android components pass between each other as a Parcelable.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SocialMedia(
	@SerializedName("youtube")
	val youtube: String? = null,
	@SerializedName("linkdin")
	val linkdin: String? = null,
	@SerializedName("twitter")
	val twitter: String? = null,
	@SerializedName("facebook")
	val facebook: String? = null,
	@SerializedName("justdial")
	val justdial: String? = null,
	@SerializedName("instagram")
	val instagram: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		// No file descriptors are written, so no content flags are reported.
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(youtube)
		parcel.writeString(linkdin)
		parcel.writeString(twitter)
		parcel.writeString(facebook)
		parcel.writeString(justdial)
		parcel.writeString(instagram)
	}

	companion object CREATOR : Parcelable.Creator<SocialMedia> {
		override fun createFromParcel(parcel: Parcel): SocialMedia {
			// Reads the six strings in the same order writeToParcel wrote them, so swapping either
			// side moves values into the wrong fields; a null string comes back as null.
			return SocialMedia(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<SocialMedia?> {
			return arrayOfNulls(size)
		}
	}
}
