/*
 * Carries one mutable, nullable batchId, named "batchId" when serialized.
 */
package com.talnenia.connect.model.course

import com.google.gson.annotations.SerializedName

data class ReqBatchWiseCourse(

	@field:SerializedName("batchId")
	var batchId: String? = null
)
