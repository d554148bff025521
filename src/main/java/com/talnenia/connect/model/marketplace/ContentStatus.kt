/*
 * Holds two Int values, each stored under a fixed identifier-named property.
 */
package com.talnenia.connect.model.marketplace

data class ContentStatus(
    val `5ffcb2df8b94faa3b47344fb`: Int,
    val `5ffcb2ea8b94faa3b47344fd`: Int
)
