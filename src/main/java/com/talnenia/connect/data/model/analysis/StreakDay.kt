/*
 * Wraps one days string that defaults to empty, but an explicit JSON null sets it to null.
 */
package com.talnenia.connect.data.model.analysis

import com.google.gson.annotations.SerializedName

data class StreakDay(
    @SerializedName("days")
    val days: String? = "",
)
