/*
 * Holds message and submission_id; without SerializedName, Gson keys match the property names.
 */
package com.talnenia.connect.admin.model.assignment

data class RespStoreSubmission(
    var message: String? ="",
    var submission_id: String? = ""
)
