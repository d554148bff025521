/*
 * Identifies a student fee and its organisation by id, both nullable and sent under matching JSON
 * keys.
 */
package com.talnenia.connect.model.fees

import com.google.gson.annotations.SerializedName

data class ReqStudentfeeInit(
        @SerializedName("studentFeeId")
        var studentFeeId: String? = null,
        @SerializedName("orgId")
        var orgId: String? = null
)
