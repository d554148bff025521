/*
 * Bundles a student's instalment list with its batch and orgId for storing.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class ReqStoreStudentInstallment(
    @SerializedName("studentId") var studentId: String? = null,
    @SerializedName("batchId") var batchId: String? = null,
    @SerializedName("instalments") var instalments: List<InstalmentsItem?>? = null,
    @SerializedName("orgId") var orgId: String? = null,
)
