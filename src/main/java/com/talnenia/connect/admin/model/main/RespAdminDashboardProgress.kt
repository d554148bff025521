/*
 * Gson model of four nullable Boolean flags; a key absent from the JSON leaves its flag null
 * rather than false.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class RespAdminDashboardProgress(
    @SerializedName("batches")
    val batches: Boolean? = null,
    @SerializedName("students")
    val students: Boolean? = null,
    @SerializedName("zoom")
    val zoom: Boolean? = null,
    @SerializedName("jitsi")
    val jitsi: Boolean? = null
)
