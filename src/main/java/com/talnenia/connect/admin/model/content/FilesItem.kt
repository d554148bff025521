/*
 * Mutable file record; all six string fields, including size, are nullable and default to null.
 */
package com.talnenia.connect.admin.model.content

data class FilesItem(
	var size: String? = null,
	var name: String? = null,
	var contentType: String? = null,
	var orgId: String? = null,
	var url: String? = null,
	var _id: String? = null
)
