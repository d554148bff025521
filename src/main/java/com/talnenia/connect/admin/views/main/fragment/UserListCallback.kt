package com.talnenia.connect.admin.views.main.fragment

import com.talnenia.connect.model.chat.RespChatUsers
import retrofit2.Callback

/**
 * The callback of [AdminChatFragment.callUserListApi]: it answers the user list request and keeps the fragment
 * it was made for, which the row click listener ([AdminChatFragmentChatUserClickListener])
 * reaches through [getFragment].
 */
abstract class UserListCallback(private val fragment: AdminChatFragment) : Callback<List<RespChatUsers>> {
    /**
     * Lets the row click listener reach the fragment's views, user list and listener fields.
     */
    fun getFragment(): AdminChatFragment = fragment
}
