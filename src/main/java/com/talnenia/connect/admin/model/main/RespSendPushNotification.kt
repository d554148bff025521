/*
 * One message that starts as an empty string but is nullable.
 */
package com.talnenia.connect.admin.model.main

data class RespSendPushNotification(
    var message: String? = ""
)
