/*
 * Request model of four mutable, nullable strings, each bound by Gson to a JSON key that matches
 * its property name.
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

data class ReqMulipleOrgDevice(
    @SerializedName("deviceType") var deviceType: String? = null,
    @SerializedName("apiKey") var apiKey: String? = null,
    @SerializedName("deviceName") var deviceName: String? = null,
    @SerializedName("orgId") var orgId: String? = null
)
