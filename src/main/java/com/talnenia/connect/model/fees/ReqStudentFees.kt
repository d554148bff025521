/*
 * Wraps an organisation id; @SerializedName pins its JSON key to "orgId".
 */
package com.talnenia.connect.model.fees

import com.google.gson.annotations.SerializedName

data class ReqStudentFees(
        @SerializedName("orgId")
        var orgId: String? = null
)
