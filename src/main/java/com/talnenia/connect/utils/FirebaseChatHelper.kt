package com.talnenia.connect.utils

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * The chat nodes of the app's Realtime Database.
 *
 *  - [chatRef]: messages/<chatId>/<position>: chatId, from, to, message, messageId, time, position
 *  - [chatUserRef]: profile/<userId>: name, avatar, blockedlist (ids of the users this user blocked)
 */
object FirebaseChatHelper {

    /**
     * JvmField exposes these as plain static fields to Java callers. The getters return the same
     * references.
     */
    @JvmField
    val chatRef: DatabaseReference = FirebaseDatabase.getInstance().reference.child("chat")

    /**
     * Both references are created on first use of the object, so Firebase must be initialised
     * before then.
     */
    @JvmField
    val chatUserRef: DatabaseReference = FirebaseDatabase.getInstance().reference.child("chatUsers")

    fun getChatRef(): DatabaseReference = chatRef

    fun getChatUserRef(): DatabaseReference = chatUserRef
}
