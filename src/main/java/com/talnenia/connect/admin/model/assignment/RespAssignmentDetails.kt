/*
 * Read-only response holding submissions and a user, both nullable; Serializable lets it pass
 * through Java serialization.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RespAssignmentDetails(

    @field:SerializedName("submissions")
    val submissions: List<SubmissionsItem>? = null,

    @field:SerializedName("user")
    val user: User? = null
) : Serializable
