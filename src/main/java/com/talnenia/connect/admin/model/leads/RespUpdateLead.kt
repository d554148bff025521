/*
 * Wraps the updatedLead JSON object; only the nested UpdatedLead implements Parcelable, so it
 * alone can go into a Bundle or Intent.
 */
package com.talnenia.connect.admin.model.leads

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

data class RespUpdateLead(

	var updatedLead: UpdatedLead? = UpdatedLead()
) {
	@Parcelize
	data class UpdatedLead(

		@field:SerializedName("leadType")
		var leadType: String? = "",

		var __v: Int? = 0,

		var _id: String? = "",

		var contact: String? = "",

		var course: List<String>? = emptyList(),

		var created_at: String? = "",

		var deletedAt: String? = "",

		var description: String? = "",

		var name: String? = "",

		var orgId: String? = "",

		var updated_at: String? = ""
	) : Parcelable
}
