/*
 * Wraps one mutable, nullable orgId string that defaults to null.
 */
package com.talnenia.connect.model

data class ReqDasboardDetails (
	 var orgId : String? = null
)
