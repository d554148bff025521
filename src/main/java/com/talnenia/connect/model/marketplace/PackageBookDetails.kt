/*
 * Every book detail is nullable, so any may be absent.
 */
package com.talnenia.connect.model.marketplace

data class PackageBookDetails(
    val isbn: String?,
    val pages: Int?,
    val published_year: String?,
    val publisher_name: String?,
    val shipping_duration: Int?
)
