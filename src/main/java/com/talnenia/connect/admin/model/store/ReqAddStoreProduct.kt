/*
 * Gson request body for adding a store product; the annotated fields use their SerializedName
 * keys, and every field defaults to null except isStudentPayable.
 */
package com.talnenia.connect.admin.model.store

import com.google.gson.annotations.SerializedName

/**
 * isStudentPayable has no SerializedName, so Gson writes it under its own field name; tags is a
 * val, so it cannot change after construction.
 */
data class ReqAddStoreProduct(
    @SerializedName("courses")
    var courses: List<String>? = null,
    @SerializedName("price")
    var price: Double? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("orgId")
    var orgId: String? = null,
    @SerializedName("gallery")
    var gallery: List<Gallery>? = null,
    @SerializedName("productCategory")
    var productCategory: String? = null,
    @SerializedName("tags")
    val tags: List<String>? = null,
    var isStudentPayable : Boolean = false
)
