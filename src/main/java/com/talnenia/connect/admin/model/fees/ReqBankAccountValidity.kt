/*
 * Holds a single nullable orgId, which Gson maps to the orgId key.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class ReqBankAccountValidity(
        @field:SerializedName("orgId")
        var orgId: String? = null
)
