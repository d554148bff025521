package com.talnenia.connect.views.chat

import com.talnenia.connect.model.chat.RespChatUsers
import retrofit2.Callback

/**
 * The callback of [ChatPeopleListActivity.callUserListApi]: it answers the user list request and keeps the
 * activity it was made for, which the row click listener
 * ([ChatPeopleListActivityChatUserClickListener]) reaches through [activity].
 */
abstract class UserListCallback(val activity: ChatPeopleListActivity) : Callback<List<RespChatUsers>>
