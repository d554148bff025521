/*
 * Gson request body with productId and orgId, both nullable and null by default.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqAdminStoreInit(

    @SerializedName("productId")
    var productId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null
)
