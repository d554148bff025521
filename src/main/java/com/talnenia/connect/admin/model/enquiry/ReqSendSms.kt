/*
 * Request body pairing a list of mobiles with one message and an orgId.
 */
package com.talnenia.connect.admin.model.enquiry

data class ReqSendSms(
    var mobiles: List<String>? = null,
    var message: String? = null,
     var orgId: String? = null
)
