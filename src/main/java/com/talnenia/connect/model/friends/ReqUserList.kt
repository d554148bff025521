/*
 * Mutable name and orgId pair; both start null and can be set later.
 */
package com.talnenia.connect.model.friends

data class ReqUserList(
	var name: String? = null,
	var orgId: String? = null,
	)
