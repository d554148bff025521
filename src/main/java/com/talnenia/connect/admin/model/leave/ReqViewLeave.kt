/*
 * Holds only a mutable organization id, which is null unless it is set.
 */
package com.talnenia.connect.admin.model.leave

data class ReqViewLeave(
	var orgId: String ?= null
)
