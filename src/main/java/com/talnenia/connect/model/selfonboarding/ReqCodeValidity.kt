/*
 * Request body carrying an organisation code and a batch code, both nullable.
 */
package com.talnenia.connect.model.selfonboarding

data class ReqCodeValidity(
    var orgCode: String? = null,
    var batchCode: String? = null
)
