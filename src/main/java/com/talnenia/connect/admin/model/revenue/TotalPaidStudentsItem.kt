/*
 * One JSON row pairing a user's id and name with an integer amount; a key that is absent leaves
 * its field null.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class TotalPaidStudentsItem(

	@field:SerializedName("amount")
	val amount: Int? = null,

	@field:SerializedName("userName")
	val userName: String? = null,

	@field:SerializedName("userId")
	val userId: String? = null
)
