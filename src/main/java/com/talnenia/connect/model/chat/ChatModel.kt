/*
 * Message record with mutable, nullable message, to and from fields, all defaulting to null.
 */
package com.talnenia.connect.model.chat

data class ChatModel (

    var message: String? = null,

    var to: String? = null,

    var from: String? = null
)
