/*
 * Holds the details for adding one user; every field is nullable and defaults to null, so callers
 * set only the fields they have.
 */
package com.talnenia.connect.admin.model.batch

/**
 * Fields declared var, such as role, orgId, phone and password, can be changed after construction;
 * val fields cannot.
 */
data class ReqUserAdd(
    val fatherName: String? = null,
    var role: Int? = null,
    val address: String? = null,
    val city: String? = null,
    var avatar: String? = null,
    var params: String? = null,
    var batchId: String? = null,
    var orgId: String? = null,
    val parentPhone: String? = null,
    val instituteName: String? = null,
    var password: String? = null,
    var phone: String? = null,
    var name: String? = null,
    var rollNumber: String? = null,
    val state: String? = null,
    val email: String? = null
)
