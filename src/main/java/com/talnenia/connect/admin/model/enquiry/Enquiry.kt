/*
 * Models one enquiry record, nesting its Details object; every field defaults to null when absent.
 */
package com.talnenia.connect.admin.model.enquiry

data class Enquiry(
    val deletedAt: Any? = null,
    val enquiryType: String? = null,
    val comments: String? = null,
    val preparedBy: String? = null,
    val updatedAt: String? = null,
    val V: Int? = null,
    val createdAt: String? = null,
    val details: Details? = null,
    val enquiry: String? = null,
    val id: String? = null,
    val orgId: String? = null,
    val status: Int? = null
)
