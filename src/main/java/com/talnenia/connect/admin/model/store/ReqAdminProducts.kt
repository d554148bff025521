/*
 * Gson request body with one nullable field, sent under the key orgId.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

data class ReqAdminProducts(

    @SerializedName("orgId")
    var orgId: String? = null
)
