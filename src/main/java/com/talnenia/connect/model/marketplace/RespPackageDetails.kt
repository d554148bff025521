/*
 * Holds a nullable DetailsData payload and a nullable message, both needing null checks.
 */
package com.talnenia.connect.model.marketplace

data class RespPackageDetails(
    val `data`: DetailsData?,
    val message: String?
)
