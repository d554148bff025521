/*
 * Mutable leave fields reason, from, to and orgId, all nullable strings.
 */
package com.talnenia.connect.model.leave

data class ReqRequestLeave(
	var reason:String? = null,
	var from:String? = null,
	var to:String? = null,
	var orgId:String? = null,
	)
