/*
 * Carries only an organisation id, which defaults to an empty string rather than null.
 */
package com.talnenia.connect.admin.model.main

data class ReqSendPushNotification (
    var orgId: String? = "")
