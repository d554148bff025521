/*
 * Parsed reply to adding several leads, carrying only a message text.
 */
package com.talnenia.connect.admin.model.leads

data class RespAddMultipleLeads(
    var message: String? = ""
)
