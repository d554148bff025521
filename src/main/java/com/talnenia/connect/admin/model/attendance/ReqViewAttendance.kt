/*
 * Holds a batch id and a start and end date as mutable strings, each null until set.
 */
package com.talnenia.connect.admin.model.attendance

data class ReqViewAttendance(
    var endDate: String? = null,
    var batchId: String? = null,
    var startDate: String? = null
)
