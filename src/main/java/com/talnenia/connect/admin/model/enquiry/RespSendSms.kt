/*
 * Every parameter has a default, so an absent message stays an empty string.
 */
package com.talnenia.connect.admin.model.enquiry

data class RespSendSms(
    var message: String = ""
)
