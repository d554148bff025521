/*
 * Request holder that adds an integer dose type to the date and course id.
 */
package com.talnenia.connect.model.qod

data class ReqStoreDailyActivity(
    var date      : String? = null,
    var dailyDoseType: Int? = null,
    var courseId: String? = null
)
