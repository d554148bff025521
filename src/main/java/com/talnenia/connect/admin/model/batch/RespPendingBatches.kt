/*
 * Wraps a nullable OrganisationItem list that is null unless the constructor receives one.
 */
package com.talnenia.connect.admin.model.batch

data class RespPendingBatches(

	val organisation: List<OrganisationItem>? = null
)
