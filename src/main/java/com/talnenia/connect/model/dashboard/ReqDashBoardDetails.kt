/*
 * Wraps an orgId as a val, so it is fixed once constructed.
 */
package com.talnenia.connect.model.dashboard

data class ReqDashBoardDetails(

	val orgId: String? = null
)
