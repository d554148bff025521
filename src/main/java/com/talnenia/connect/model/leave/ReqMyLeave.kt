/*
 * Mutable userId and orgId pair, each null until the caller assigns it.
 */
package com.talnenia.connect.model.leave

data class ReqMyLeave(
	var userId:String? = null,
	var orgId:String? = null,
)
