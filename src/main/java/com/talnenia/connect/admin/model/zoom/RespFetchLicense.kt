/*
 * Response model for a fetched license; with no SerializedName annotations, JSON keys are matched
 * to property names as written, including V and _id.
 */
package com.talnenia.connect.admin.model.zoom

data class RespFetchLicense (
    val apiKey: String? = null,
    val active: Boolean? = null,
    val createdAt: String? = null,
    val apiSecret: String? = null,
    val mobileApiSecret: String? = null,
    val expiresAt: String? = null,
    val orgId: OrgId? = null,
    val mobileApiKey: String? = null,
    val deletedAt: Any? = null,
    val premium: Boolean? = null,
    val updatedAt: String? = null,
    val V: Int? = null,
    val limit: Int? = null,
    val _id: String? = null,
    val zoomUserId: String? = null,
    val email: String? = null,
    val licenseType: String? = null
)
