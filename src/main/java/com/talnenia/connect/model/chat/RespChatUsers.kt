/*
 * User record that nests Extras and a list of Organisations; every field is nullable with a null
 * default.
 */
package com.talnenia.connect.model.chat

data class RespChatUsers(

    val name: String? = null,

    val extras: Extras? = null,

    val _id: String? = null,

    val fcmToken: String? = null,

    val organisations: List<Organisations>? = null
)
