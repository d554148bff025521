/*
 * Mutable batch fields that all default to null, except instantApprove, which defaults to false.
 */
package com.talnenia.connect.admin.model.batch

data class ReqAddBatch(
    var name: String ?=null,
    var orgId: String? = null,
    var isPublic: Boolean?=null,
    var courseOffered: List<String>?=null,
    var instantApprove: Boolean ?=false,
    var params: String?=null,
)
