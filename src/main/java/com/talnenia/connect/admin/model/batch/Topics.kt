/*
 * Holds optional lists of strong and weak topic names from JSON and parcels them as two string
 * lists, written and read in the same order.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Topics(
	@SerializedName("strongTopics")
	val strongTopics: List<String>? = null,
	@SerializedName("weakTopics")
	val weakTopics: List<String>? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeStringList(strongTopics)
		parcel.writeStringList(weakTopics)
	}

	companion object CREATOR : Parcelable.Creator<Topics> {
		override fun createFromParcel(parcel: Parcel): Topics {
			return Topics(
				parcel.createStringArrayList(),
				parcel.createStringArrayList()
			)
		}

		override fun newArray(size: Int): Array<Topics?> {
			return arrayOfNulls(size)
		}
	}
}
