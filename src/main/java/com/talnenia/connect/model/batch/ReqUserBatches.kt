/*
 * Carries user and org ids, and SerializedName fixes their Gson JSON keys.
 */
package com.talnenia.connect.model.batch

import com.google.gson.annotations.SerializedName

data class ReqUserBatches(
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null
)
