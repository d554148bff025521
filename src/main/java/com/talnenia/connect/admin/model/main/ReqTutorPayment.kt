/*
 * Wraps one organisation id, null by default, that Gson serialises under orgId.
 */
package com.talnenia.connect.admin.model.main

import com.google.gson.annotations.SerializedName

data class ReqTutorPayment (
    @SerializedName("orgId"         ) var orgId            : String? = null)
