/*
 * Holds a single nullable orgId, which Gson writes under the orgId key.
 */
package com.talnenia.connect.admin.model.fees

import com.google.gson.annotations.SerializedName

data class ReqAccountApproval(

        @field:SerializedName("orgId")
        var orgId: String? = null


)
