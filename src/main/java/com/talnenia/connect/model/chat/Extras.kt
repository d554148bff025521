/*
 * Extra user data nested in RespChatUsers, holding only a nullable avatar string.
 */
package com.talnenia.connect.model.chat

data class Extras(

    val avatar: String? = null
)
