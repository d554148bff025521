/*
 * Carries a batch list, a file count and three strings across Android Parcels. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order: a list presence flag, its size, a
 * flag plus two strings per Batche, a files flag and value, then folderId, name and orgId. Leading
 * 0/1 ints let a null list, entry or count come back as null.
 */
package com.talnenia.connect.model.content

import android.os.Parcel
import android.os.Parcelable

data class RespBatchWiseContent(
	var batches: List<Batche?>? = listOf(),
	var files: Int? = 0,
	var folderId: String? = "",
	var name: String? = "",
	var orgId: String? = ""
):Parcelable{

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		with(parcel){
			// Example: the list [b, null] writes 1, 2, 1, b's two strings, then 0.
			batches?.let { data ->
				writeInt(1)
				writeInt(data.size)
				data.forEach {
					if(it !=null){
						writeInt(1)
						it.writeToParcel(this,0)
					}else{
						writeInt(0)
					}
				}

			}?: writeInt(0)
			// A files value of 0 writes 1 then 0, so it reads back as 0 rather than null.
			files?.let {
				writeInt(1)
				writeInt(it)
			}?: writeInt(0)
			writeString(folderId)
			writeString(name)
			writeString(orgId)
		}
	}

	data class Batche(
		var _id: String? = "",
		var name: String? = ""
	): Parcelable{
		override fun writeToParcel(parcel: Parcel, flags: Int) {
			with(parcel){
				writeString(_id)
				writeString(name)
			}
		}

		override fun describeContents(): Int = 0

		companion object CREATOR : Parcelable.Creator<Batche> {
			override fun createFromParcel(parcel: Parcel): Batche {
				return Batche(parcel.readString(), parcel.readString())
			}

			override fun newArray(size: Int): Array<Batche?> {
				return arrayOfNulls(size)
			}
		}

	}
	companion object CREATOR : Parcelable.Creator<RespBatchWiseContent> {
		override fun createFromParcel(parcel: Parcel): RespBatchWiseContent {
			val parmView = RespBatchWiseContent(
				parcel.let {
					// list presence flag, then size, then a presence flag per item
					when(it.readInt()){
						0 -> null
						else -> {
							val size = it.readInt()
							val list = ArrayList<Batche?>(size)
							repeat(size) {
								// A nonzero flag means a Batche's two strings follow; zero
								// restores a null entry in its place.
								list.add(if (parcel.readInt() != 0) Batche.CREATOR.createFromParcel(parcel) else null)
							}
							list
						}
					}
				},
				files = parcel.let {
					when(it.readInt()){
						0 -> null
						else -> it.readInt()
					}
				},
				folderId = parcel.readString(),
				name = parcel.readString(),
				orgId = parcel.readString(),
			)

			return parmView
		}

		override fun newArray(size: Int): Array<RespBatchWiseContent?> {
			return arrayOfNulls(size)
		}
	}
	override fun describeContents(): Int {
		return 0
	}
}
