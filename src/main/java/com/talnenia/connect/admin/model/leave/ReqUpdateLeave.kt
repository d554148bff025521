/*
 * Holds a leave id, an organization id and an integer status, each nullable and null by default.
 */
package com.talnenia.connect.admin.model.leave

data class ReqUpdateLeave
    (
    var leaveId: String ?= null,
    var orgId: String ?= null,
    var status: Int ?= null
)
