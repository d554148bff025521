/*
 * Request to clone a batch under a new name; Gson writes the fields under the keys batchId, name
 * and orgId.
 */
package com.talnenia.connect.admin.model.batch

import com.google.gson.annotations.SerializedName

data class ReqCloneBatch(
    @SerializedName("batchId") var _id: String?= "",
    var name: String?= "",
    @SerializedName("orgId") var partnerId: String?= "",
)
