/*
 * Serializes to JSON with a single orgId key; var allows setting after construction.
 */
package com.talnenia.connect.admin.model.csm

import com.google.gson.annotations.SerializedName

data class ReqCsmDetails(
    @SerializedName("orgId")
    var orgId: String? = null
)
