/*
 * Response pairing UserData with ToppersData, where either part may be null.
 */
package com.talnenia.connect.model.analysis.comparison

data class RespComparison(
    val userData: UserData? = null,
    val toppersData: ToppersData? = null
)
