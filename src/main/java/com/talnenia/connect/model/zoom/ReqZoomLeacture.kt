/*
 * Pairs nullable batchId and orgId, each under its same-named JSON key.
 */
package com.talnenia.connect.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqZoomLeacture(
    @SerializedName("batchId")
    var batchId: String? = null,

    @SerializedName("orgId")
    var orgId: String? = null
)
