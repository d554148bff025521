/*
 * Holds the totalPendingFees integer read from JSON, or null if it is absent.
 */
package com.talnenia.connect.admin.model.revenue

import com.google.gson.annotations.SerializedName

data class RespPendingStudentsFees(

	@field:SerializedName("totalPendingFees")
	val totalPendingFees: Int? = null
)
