/*
 * Groups the scheduling inputs (batches, topic, description, start and end, organisation, email
 * and duration), all nullable and mutable.
 */
package com.talnenia.connect.admin.model.zoom

import com.google.gson.annotations.SerializedName

data class ReqScheduleMeeting(

    @field:SerializedName("batches")
    var batches: List<String?>? = null,

    @field:SerializedName("topic")
    var topic: String? = null,

    @field:SerializedName("description")
    var description: String? = null,

    @field:SerializedName("startsAt")
    var startsAt: String? = null,

    @field:SerializedName("endsAt")
    var endsAt: String? = null,

    @field:SerializedName("orgId")
    var orgId: String? = null,

    @field:SerializedName("email")
    var email: String? = null,

    @field:SerializedName("duration")
    var duration: Int? = null
)
