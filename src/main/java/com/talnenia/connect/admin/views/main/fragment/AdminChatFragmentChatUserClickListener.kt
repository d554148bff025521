/*
 * Handles taps on rows of the admin chat user list, reaching the fragment through
 * UserListCallback.getFragment(). Each tap hides the list behind a progress bar, sets the
 * fragment's tap flag and attaches a Firebase value listener to FirebaseChatHelper.chatUserRef.
 * That listener reads profile/<id>/blockedlist for the tapped user and the signed-in user_id. A
 * subtopicPos of 0 opens a chat unless either side blocks the other, or creates the peer's profile
 * if it is missing. Any other subtopicPos shows a block or unblock dialog. The listener is kept in
 * postListner so the branch that finishes can detach it.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.FirebaseChatHelper
import com.talnenia.connect.utils.VideoClickListner
import com.talnenia.connect.views.chat.ChatActivity

class AdminChatFragmentChatUserClickListener(private val callUserListApi: UserListCallback) : VideoClickListner {
    override fun click(topicPos: Int, subtopicPos: Int) {
        // The list stays hidden and the progress bar visible until a listener branch decides what
        // to do.
        callUserListApi.getFragment().rvChatPeopleList.visibility = View.GONE
        callUserListApi.getFragment().pbChatPeople.visibility = View.VISIBLE
        // Both listeners below act only while tap is true, so clearing it on the fragment stops a
        // listener that is still attached from doing anything.
        callUserListApi.getFragment().tap = true
        // topicPos indexes respChatUsers. subtopicPos 0 means open a chat; any other value goes to
        // the block or unblock path.
        if (subtopicPos == 0) {
            // The tapped user's fcmToken is saved under senderfirebaseid before any snapshot
            // arrives, whatever the listener later decides.
            Prefs.putString("senderfirebaseid", callUserListApi.getFragment().respChatUsers[topicPos].fcmToken)

            // chatId comes from utils.getChatId with the signed-in user_id pref (empty string if
            // unset) and the tapped user's _id. It is kept on the fragment and passed to
            // ChatActivity as chatid.
            callUserListApi.getFragment().chatId = callUserListApi.getFragment().utils.getChatId(Prefs.getString("user_id", ""), callUserListApi.getFragment().respChatUsers[topicPos]._id!!)
            // The listener is stored on the fragment before it is attached at the end of this
            // branch, so its own branches can remove it through postListner.
            callUserListApi.getFragment().postListner = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.i("failed", "failed to fetch from users db")
                }

                // Receives the whole chatUserRef snapshot. Each blockedlist value is cast to a
                // List<String> of user ids.
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (callUserListApi.getFragment().tap) {
                        callUserListApi.getFragment().tappedUserId = callUserListApi.getFragment().respChatUsers[topicPos]._id!!

                        // A missing profile node for the tapped user sends control to the branch
                        // that creates the profile instead of opening a chat.
                        if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).value != null) {
                            if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).child("blockedlist").value != null) {
                                // The peer's blocked list contains the signed-in user: show a
                                // message, bring the list back and detach the listener.
                                if ((dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).child("blockedlist").value as List<String>).contains(Prefs.getString("user_id", ""))) {
                                    callUserListApi.getFragment().utils.showMessage("You are blocked by this user")
                                    callUserListApi.getFragment().rvChatPeopleList.visibility = View.VISIBLE
                                    callUserListApi.getFragment().pbChatPeople.visibility = View.GONE
                                    if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                } else {
                                    // Next, the signed-in user's own blocked list is checked for
                                    // the peer. If the peer is there, a message is shown and the
                                    // listener detached; otherwise the chat opens.
                                    if (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value != null && (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>).contains(callUserListApi.getFragment().respChatUsers[topicPos]._id)) {
                                        if ((dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>).contains(callUserListApi.getFragment().respChatUsers[topicPos]._id)) {
                                            callUserListApi.getFragment().utils.showMessage("You have blocked this user")
                                            if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                        }
                                    } else {
                                        // Neither side blocks the other. The bundle carries avatar
                                        // (null when extras is null), toName, toId and chatid for
                                        // ChatActivity.
                                        val bundle = Bundle()
                                        bundle.putString("avatar", callUserListApi.getFragment().respChatUsers[topicPos].extras?.avatar)
                                        bundle.putString("toName", callUserListApi.getFragment().respChatUsers[topicPos].name)
                                        bundle.putString("toId", callUserListApi.getFragment().respChatUsers[topicPos]._id!!)
                                        bundle.putString("chatid", callUserListApi.getFragment().chatId)
                                        callUserListApi.getFragment().rvChatPeopleList.visibility = View.VISIBLE
                                        callUserListApi.getFragment().pbChatPeople.visibility = View.GONE
                                        callUserListApi.getFragment().utils.startNewActivity(callUserListApi.getFragment().context!!, bundle, ChatActivity::class.java)
                                        // Detaching after the activity starts keeps later changes
                                        // under chatUserRef from opening the chat again.
                                        if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                    }
                                }
                            } else {
                                // The peer has a profile but no blockedlist, so only the signed-in
                                // user's list decides, with the same outcomes as the branch above.
                                if (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value != null && (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>).contains(callUserListApi.getFragment().respChatUsers[topicPos]._id)) {
                                    if ((dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>).contains(callUserListApi.getFragment().respChatUsers[topicPos]._id)) {
                                        callUserListApi.getFragment().utils.showMessage("You have blocked this user")
                                        if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                    }
                                } else {
                                    val bundle = Bundle()
                                    bundle.putString("toName", callUserListApi.getFragment().respChatUsers[topicPos].name)
                                    bundle.putString("avatar", callUserListApi.getFragment().respChatUsers[topicPos].extras?.avatar)
                                    bundle.putString("chatid", callUserListApi.getFragment().chatId)
                                    bundle.putString("toId", callUserListApi.getFragment().respChatUsers[topicPos]._id!!)
                                    callUserListApi.getFragment().rvChatPeopleList.visibility = View.VISIBLE
                                    callUserListApi.getFragment().pbChatPeople.visibility = View.GONE
                                    callUserListApi.getFragment().utils.startNewActivity(callUserListApi.getFragment().context!!, bundle, ChatActivity::class.java)
                                    if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                }
                            }
                        } else {
                            // The peer has no profile yet. setUserDataInFireBase gets the peer's
                            // avatar, or a fixed default image URL when the avatar is null or
                            // blank. This branch does not detach the listener, so a later change
                            // under chatUserRef runs onDataChange again for the same topicPos.
                            if (!callUserListApi.getFragment().respChatUsers[topicPos].extras?.avatar.isNullOrBlank()) {
                                callUserListApi.getFragment().setUserDataInFireBase(callUserListApi.getFragment().respChatUsers[topicPos], callUserListApi.getFragment().respChatUsers[topicPos]._id!!, callUserListApi.getFragment().respChatUsers[topicPos].extras?.avatar!!, callUserListApi.getFragment().respChatUsers[topicPos].name!!)
                            } else {
                                callUserListApi.getFragment().setUserDataInFireBase(callUserListApi.getFragment().respChatUsers[topicPos], callUserListApi.getFragment().respChatUsers[topicPos]._id!!, "https://files.example/1553536502721.png", callUserListApi.getFragment().respChatUsers[topicPos].name!!)
                            }
                        }
                    }
                }
            }
            // Firebase calls onDataChange once with the current data, then again on each change
            // until the listener is removed.
            FirebaseChatHelper.chatUserRef.addValueEventListener(callUserListApi.getFragment().postListner!!)
        } else {
            // This listener picks between an unblock dialog and a block dialog for the user at
            // topicPos. It never opens a chat.
            callUserListApi.getFragment().postListner = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.i("failed", "failed to fetch from users db")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (callUserListApi.getFragment().tap) {
                        // The signed-in user already has a blockedlist, so the dialog can be given
                        // the current list.
                        if (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value != null) {
                            if ((dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>).contains(callUserListApi.getFragment().respChatUsers[topicPos]._id)) {
                                // The peer is already blocked, so the unblock dialog receives the
                                // signed-in user's current blocked list.
                                callUserListApi.getFragment().setUnBlockDialogBox("Unblock this user", "yes", "No", topicPos, (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>))
                                if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                            } else {
                                // tappedUserId is set only on the block paths, before the block
                                // dialog is shown.
                                callUserListApi.getFragment().tappedUserId = callUserListApi.getFragment().respChatUsers[topicPos]._id!!


                                // All three sub-branches below make the same setDialogBox call
                                // with the signed-in user's blocked list. The peer's profile and
                                // blockedlist do not change the outcome.
                                if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).value != null) {
                                    if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).child("blockedlist").value != null) {
                                        callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos, (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>))
                                        if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                    } else {
                                        callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos, (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>))
                                        if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)

                                    }
                                } else {
                                    callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos, (dataSnapshot.child("profile").child(Prefs.getString("user_id", "")).child("blockedlist").value as List<String>))
                                    if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)

                                }
                            }

                        } else {
                            // The signed-in user has no blockedlist yet, so setDialogBox is called
                            // without a list in every sub-branch.
                            callUserListApi.getFragment().tappedUserId = callUserListApi.getFragment().respChatUsers[topicPos]._id!!


                            if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).value != null) {
                                if (dataSnapshot.child("profile").child(callUserListApi.getFragment().respChatUsers[topicPos]._id!!).child("blockedlist").value != null) {
                                    callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos)
                                    if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)
                                } else {
                                    callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos)
                                    if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)

                                }
                            } else {
                                callUserListApi.getFragment().setDialogBox("Block this user", "Yes", "No", topicPos)
                                if (callUserListApi.getFragment().postListner != null) FirebaseChatHelper.chatUserRef.removeEventListener(callUserListApi.getFragment().postListner!!)

                            }
                        }
                    }
                }
            }
            // Attached after the assignment above, so postListner refers to this listener when its
            // branches remove it.
            FirebaseChatHelper.chatUserRef.addValueEventListener(callUserListApi.getFragment().postListner!!)
        }
    }
}
