/*
 * Holds one nullable organisation id, which Gson writes under the key orgId.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class ReqAdminDashboardProgress (
    @SerializedName("orgId"         ) var orgId            : String? = null)
