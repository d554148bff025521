/*
 * Holds a batch's name and id, both optional and null by default.
 */
package com.talnenia.connect.admin.model.event

data class BatchesItem(
    val name: String? = null,
    val id: String? = null
)
