/*
 * Carries a nullable integer role and organisation id, which Gson writes as role and orgId.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class ReqCarousel (
    @SerializedName("role"          ) var role          : Int?    = null,
    @SerializedName("orgId"         ) var orgId         : String? = null)
