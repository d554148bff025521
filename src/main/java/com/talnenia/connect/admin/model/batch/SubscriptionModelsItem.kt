/*
 * Describes one subscription option with an optional amount, validity, id and title filled by
 * Gson, and parcels it so that the write and read sides follow the same field order.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SubscriptionModelsItem(
	@SerializedName("amount")
	val amount: Int? = null,
	@SerializedName("validity")
	val validity: Int? = null,
	@SerializedName("_id")
	val id: String? = null,
	@SerializedName("title")
	val title: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable Int is preceded by a presence flag (1 = value follows, 0 = null)
		if (amount != null) {
			parcel.writeInt(1)
			parcel.writeInt(amount)
		} else {
			parcel.writeInt(0)
		}
		if (validity != null) {
			parcel.writeInt(1)
			parcel.writeInt(validity)
		} else {
			parcel.writeInt(0)
		}
		parcel.writeString(id)
		parcel.writeString(title)
	}

	companion object CREATOR : Parcelable.Creator<SubscriptionModelsItem> {
		override fun createFromParcel(parcel: Parcel): SubscriptionModelsItem {
			return SubscriptionModelsItem(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<SubscriptionModelsItem?> {
			return arrayOfNulls(size)
		}
	}
}
