/*
 * Pairs a nullable PackageData payload with a non-null message string.
 */
package com.talnenia.connect.model.marketplace

data class RespPackage(
    val `data`: PackageData?,
    val message: String
)
