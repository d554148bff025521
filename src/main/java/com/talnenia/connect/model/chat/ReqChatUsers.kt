/*
 * Request holding one mutable, nullable orgId that defaults to null.
 */
package com.talnenia.connect.model.chat

data class ReqChatUsers(

    var orgId: String? = null
)
