/*
 * Gson model holding an optional email, which stays null when the JSON omits it.
 */
package com.talnenia.connect.admin.model.csm

import com.google.gson.annotations.SerializedName

data class Extras(
    @SerializedName("email")
    val email: String? = null
)
