/*
 * Request model holding one mutable prefix string, bound by Gson to the key "prefix".
 */
package com.talnenia.connect.model.profile

import com.google.gson.annotations.SerializedName

data class ReqWebPrefix(
    @SerializedName("prefix") var prefix: String? = null
)
