/*
 * Handles taps on the chat people list. A tap with subtopicPos 0 tries to open a ChatActivity with
 * the tapped user, and any other value offers a block or unblock dialog. Both paths register a
 * ValueEventListener on FirebaseChatHelper.chatUserRef, keep it in the activity's postListner, and
 * decide from the profile/<id>/blockedlist entries of the snapshot. All state lives on the
 * activity reached through the UserListCallback: tap gates the listener, chatId and tappedUserId
 * are written to it, and respChatUsers is indexed by topicPos. Opening a chat or a dialog, and the
 * blocked-by-them message, remove the listener; the have-blocked message and profile creation
 * leave it attached.
 */
package com.talnenia.connect.views.chat

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.utils.FirebaseChatHelper
import com.talnenia.connect.utils.VideoClickListner

class ChatPeopleListActivityChatUserClickListener(private val callback: UserListCallback) :
    VideoClickListner {

    /**
     * topicPos indexes activity.respChatUsers and must be in range. subtopicPos 0 takes the
     * open-chat path and any other value takes the block/unblock path. Neither path acts at once:
     * each only builds and registers a listener, and the decision is made when the snapshot
     * arrives.
     */
    override fun click(topicPos: Int, subtopicPos: Int) {
        // Both listeners act only while tap is true, so it is set before either is registered.
        // Clearing it makes any listener still attached ignore later snapshots.
        callback.activity.tap = true
        if (subtopicPos == 0) {
            // This is stored before any block check, so the tapped user's fcmToken is saved even
            // when the chat then does not open.
            Prefs.putString(
                "senderfirebaseid",
                callback.activity.respChatUsers[topicPos].fcmToken
            )

            // These views show a loading state until the snapshot decides. The block-message
            // outcomes restore both views, while opening the chat or creating the profile leaves
            // them as set here.
            callback.activity.findViewById<RecyclerView>(R.id.rvChatPeopleList).visibility =
                View.GONE
            callback.activity.findViewById<ProgressBar>(R.id.loading).visibility =
                View.VISIBLE
            // Computed from the own user_id (empty default if unset) and the tapped _id, which
            // must be non-null. It is kept on the activity so the listener can put it in the chat
            // bundle.
            callback.activity.chatId = callback.activity.utils.getChatId(
                Prefs.getString("user_id", ""),
                callback.activity.respChatUsers[topicPos]._id!!
            )

            // Opens the chat unless either side has blocked the other
            callback.activity.postListner = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.i("failed", "failed to fetch from users db")
                }

                // Reads the whole chatUserRef snapshot, with block lists at
                // profile/<id>/blockedlist. The tapped user's profile is checked first, then their
                // list for the own id, then the own list for theirs. For example, own id u1 and
                // tapped u5 with list [u1] gives the blocked-by message before the own list is
                // looked at.
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (callback.activity.tap) {
                        // Set on every snapshot this listener acts on, whatever the outcome.
                        callback.activity.tappedUserId = callback.activity.respChatUsers[topicPos]._id!!
                        if (snapshot.child("profile")
                                .child(callback.activity.respChatUsers[topicPos]._id!!).value != null
                        ) {
                            if (snapshot.child("profile")
                                    .child(callback.activity.respChatUsers[topicPos]._id!!)
                                    .child("blockedlist").value != null
                            ) {
                                // The cast expects the List that Firebase returns for array-like
                                // data with integer keys. A block list stored under other keys
                                // comes back as a Map, and the cast fails.
                                val blockedlistUsers = snapshot.child("profile")
                                    .child(callback.activity.respChatUsers[topicPos]._id!!)
                                    .child("blockedlist").value as List<String?>
                                if (!blockedlistUsers.contains(Prefs.getString("user_id", ""))) {
                                    // The && short-circuit makes a missing own block list count as
                                    // not blocking, so the chat opens.
                                    if (snapshot.child("profile")
                                            .child(Prefs.getString("user_id", ""))
                                            .child("blockedlist").value != null &&
                                        (snapshot.child("profile")
                                            .child(Prefs.getString("user_id", ""))
                                            .child("blockedlist").value as List<String?>)
                                            .contains(callback.activity.respChatUsers[topicPos]._id)
                                    ) {
                                        val list =
                                            snapshot.child("profile")
                                                .child(Prefs.getString("user_id", ""))
                                                .child("blockedlist").value as List<String?>
                                        if (list.contains(callback.activity.respChatUsers[topicPos]._id)) {
                                            // This outcome leaves the listener attached, so while
                                            // tap stays true, any later change under chatUserRef
                                            // runs the checks again.
                                            callback.activity.utils.showMessage("You have blocked this user")
                                            callback.activity.findViewById<RecyclerView>(R.id.rvChatPeopleList).visibility =
                                                View.VISIBLE
                                            callback.activity.findViewById<ProgressBar>(R.id.loading).visibility =
                                                View.GONE
                                        }
                                    } else {
                                        // ChatActivity receives these extras under these keys: the
                                        // avatar, which is null when extras or avatar is missing,
                                        // plus the name, the id and the chatId computed above.
                                        val bundle = Bundle()

                                        bundle.putString(
                                            "avatar",
                                            callback.activity.respChatUsers[topicPos].extras?.avatar
                                        )
                                        bundle.putString(
                                            "toName",
                                            callback.activity.respChatUsers[topicPos].name
                                        )
                                        bundle.putString(
                                            "toId",
                                            callback.activity.respChatUsers[topicPos]._id!!
                                        )
                                        bundle.putString("chatid", callback.activity.chatId)

                                        callback.activity.utils.startNewActivity(
                                            callback.activity,
                                            bundle,
                                            ChatActivity::class.java
                                        )
                                        // Removing the listener after launching keeps later
                                        // changes under chatUserRef from starting ChatActivity
                                        // again.
                                        if (callback.activity.postListner != null) {
                                            FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                        }
                                    }
                                } else {
                                    // The tapped user's list holds the own id, so no chat opens.
                                    // Unlike the have-blocked message, this outcome detaches the
                                    // listener.
                                    callback.activity.utils.showMessage("You are blocked by this user")
                                    callback.activity.findViewById<RecyclerView>(R.id.rvChatPeopleList).visibility =
                                        View.VISIBLE
                                    callback.activity.findViewById<ProgressBar>(R.id.loading).visibility =
                                        View.GONE
                                    if (callback.activity.postListner != null)
                                        FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                }
                            } else {
                                // The tapped user has a profile but no block list, so only the own
                                // list can stop the chat. For example, own list [u5] with tapped
                                // u5 shows the have-blocked message.
                                if (snapshot.child("profile")
                                        .child(Prefs.getString("user_id", ""))
                                        .child("blockedlist").value != null &&
                                    (snapshot.child("profile")
                                        .child(Prefs.getString("user_id", ""))
                                        .child("blockedlist").value as List<String?>)
                                        .contains(callback.activity.respChatUsers[topicPos]._id)
                                ) {
                                    val id =
                                        snapshot.child("profile")
                                            .child(Prefs.getString("user_id", ""))
                                            .child("blockedlist").value as List<String?>
                                    if (id.contains(callback.activity.respChatUsers[topicPos]._id)) {
                                        callback.activity.utils.showMessage("You have blocked this user")
                                        callback.activity.findViewById<RecyclerView>(R.id.rvChatPeopleList).visibility =
                                            View.VISIBLE
                                        callback.activity.findViewById<ProgressBar>(R.id.loading).visibility =
                                            View.GONE
                                    }
                                } else {
                                    // These are the same four extras as in the branch above, in a
                                    // different order, which does not matter for a Bundle.
                                    val bundle = Bundle()
                                    bundle.putString(
                                        "toName",
                                        callback.activity.respChatUsers[topicPos].name
                                    )
                                    bundle.putString(
                                        "avatar",
                                        callback.activity.respChatUsers[topicPos].extras?.avatar
                                    )
                                    bundle.putString("chatid", callback.activity.chatId)
                                    bundle.putString(
                                        "toId",
                                        callback.activity.respChatUsers[topicPos]._id!!
                                    )
                                    callback.activity.utils.startNewActivity(
                                        callback.activity,
                                        bundle,
                                        ChatActivity::class.java
                                    )
                                    if (callback.activity.postListner != null) {
                                        FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                    }
                                }
                            }
                        } else {
                            // No profile yet for the tapped user: create it, with a default avatar if none is set
                            if (callback.activity.respChatUsers[topicPos].extras?.avatar != null &&
                                !callback.activity.respChatUsers[topicPos].extras?.avatar!!.isBlank()
                            ) {
                                // No profile means there is no block list to check. The listener
                                // stays attached, so if the profile later appears under
                                // chatUserRef while tap is still true, the checks above run on the
                                // new snapshot.
                                callback.activity.setUserDataInFireBase(
                                    callback.activity.respChatUsers[topicPos],
                                    callback.activity.respChatUsers[topicPos]._id!!,
                                    callback.activity.respChatUsers[topicPos].extras?.avatar!!,
                                    callback.activity.respChatUsers[topicPos].name!!
                                )
                            } else {
                                // A null, empty or whitespace-only avatar is replaced by the fixed
                                // default image URL.
                                callback.activity.setUserDataInFireBase(
                                    callback.activity.respChatUsers[topicPos],
                                    callback.activity.respChatUsers[topicPos]._id!!,
                                    "https://files.example/1553536502721.png",
                                    callback.activity.respChatUsers[topicPos].name!!
                                )
                            }
                        }
                    }
                }
            }
            // addValueEventListener delivers the current data first, then every change until
            // removeEventListener is called with this same object.
            FirebaseChatHelper.chatUserRef.addValueEventListener(callback.activity.postListner!!)
        } else {
            // Offers to block or unblock the tapped user
            callback.activity.postListner = object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.i("failed", "failed to fetch from users db")
                }

                // Chooses between unblock and block from the own block list only. If the list
                // holds the tapped id, the unblock dialog opens; otherwise the block dialog does.
                // For example, own list [u5] with tapped u5 gives unblock, and tapped u9 gives
                // block.
                override fun onDataChange(snapshot: DataSnapshot) {

                    if (callback.activity.tap) {
                        if (snapshot.child("profile").child(Prefs.getString("user_id", ""))
                                .child("blockedlist").value != null
                        ) {
                            val blockedList =
                                snapshot.child("profile").child(Prefs.getString("user_id", ""))
                                    .child("blockedlist").value as List<String?>
                            // The current list goes to the unblock dialog with topicPos, and the
                            // listener is then detached so later changes do not open the dialog
                            // again.
                            if (blockedList.contains(callback.activity.respChatUsers[topicPos]._id)) {
                                callback.activity.setUnBlockDialogBox(
                                    "Unblock this user",
                                    "yes",
                                    "No",
                                    topicPos,
                                    blockedList
                                )
                                if (callback.activity.postListner != null) {
                                    FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                }
                            } else {
                                callback.activity.tappedUserId = callback.activity.respChatUsers[topicPos]._id!!
                                // The tapped user's profile and block list do not change the
                                // outcome. Each branch below opens the block dialog with the own
                                // list and topicPos, then detaches the listener.
                                if (snapshot.child("profile")
                                        .child(callback.activity.respChatUsers[topicPos]._id!!).value != null
                                ) {
                                    if (snapshot.child("profile")
                                            .child(callback.activity.respChatUsers[topicPos]._id!!)
                                            .child("blockedlist").value != null
                                    ) {
                                        val blockedlistUsers = snapshot.child("profile")
                                            .child(callback.activity.respChatUsers[topicPos]._id!!)
                                            .child("blockedlist").value as List<String?>

                                        callback.activity.setDialogBox(
                                            "Block this user",
                                            "Yes",
                                            "No",
                                            topicPos,
                                            blockedList
                                        )
                                        if (callback.activity.postListner != null) {
                                            FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                        }
                                    } else {
                                        callback.activity.setDialogBox(
                                            "Block this user",
                                            "Yes",
                                            "No",
                                            topicPos, blockedList
                                        )
                                        if (callback.activity.postListner != null) {
                                            FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                        }
                                    }
                                } else {
                                    callback.activity.setDialogBox(
                                        "Block this user",
                                        "Yes",
                                        "No",
                                        topicPos, blockedList
                                    )
                                    if (callback.activity.postListner != null) {
                                        FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                    }
                                }
                            }
                        } else {
                            // With no own block list, every branch below calls the setDialogBox
                            // overload without a list, then detaches the listener.
                            callback.activity.tappedUserId = callback.activity.respChatUsers[topicPos]._id!!
                            if (snapshot.child("profile").child(callback.activity.respChatUsers[topicPos]._id!!).value != null
                            ) {
                                if (snapshot.child("profile").child(callback.activity.respChatUsers[topicPos]._id!!)
                                        .child("blockedlist").value != null
                                ) {
                                    val blockedlistUsers = snapshot.child("profile")
                                        .child(callback.activity.respChatUsers[topicPos]._id!!)
                                        .child("blockedlist").value as List<String?>

                                    callback.activity.setDialogBox(
                                        "Block this user",
                                        "Yes",
                                        "No",
                                        topicPos
                                    )
                                    if (callback.activity.postListner != null) {
                                        FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                    }
                                } else {
                                    callback.activity.setDialogBox(
                                        "Block this user",
                                        "Yes",
                                        "No",
                                        topicPos
                                    )
                                    if (callback.activity.postListner != null) {
                                        FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                    }
                                }
                            } else {
                                callback.activity.setDialogBox(
                                    "Block this user",
                                    "Yes",
                                    "No",
                                    topicPos
                                )
                                if (callback.activity.postListner != null) {
                                    FirebaseChatHelper.chatUserRef.removeEventListener(callback.activity.postListner!!)
                                }
                            }
                        }
                    }
                }
            }
            // Registered last, after postListner holds the new object, so the removals inside the
            // listener find this same listener.
            FirebaseChatHelper.chatUserRef.addValueEventListener(callback.activity.postListner!!)
        }
    }
}
