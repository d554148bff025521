/*
 * Loads the organization's members from the user service, drops the signed-in user, and lists the
 * rest through a ChatPeopleAdapter whose clicks call back into this fragment. It also writes chat
 * profile nodes to the Firebase Realtime Database. The views must be bound in onCreateView before
 * onViewCreated starts the request, because the callback writes to both of them. The dialog
 * methods index respChatUsers by adapter position, so they rely on a successful load first. Each
 * confirm button replaces the signed-in user's profile node, including its blocked list.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.chat.ReqChatUsers
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.FirebaseChatHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.chat.ChatActivity
import com.talnenia.connect.views.chat.ChatPeopleAdapter
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminChatFragment : Fragment() {
    lateinit var rvChatPeopleList: RecyclerView
    private val toolbarHelper: ToolbarHelper by inject()
    internal val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Put as-is into the ChatActivity bundle under "chatid"; it starts empty and nothing in this
     * class assigns it.
     */
    var chatId: String = ""
    var tappedUserId: String = ""
    /**
     * Reset to false at the start of each dialog method.
     */
    var tap = false
    /**
     * Assigned only on a 200 response, so the dialog methods, which index it by pos, need a
     * successful load before they run.
     */
    lateinit var respChatUsers: MutableList<RespChatUsers>
    /**
     * Detached from getChatUserRef() in setUserDataInFireBase and onDestroy, but only when it is
     * non-null.
     */
    var postListner: ValueEventListener? = null
    lateinit var pbChatPeople: ProgressBar


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(
            R.layout.fragment_admin_chat, container, false
        )


        pbChatPeople = v.findViewById(R.id.pbChatPeople)
        rvChatPeopleList = v.findViewById(com.contemper.connect.R.id.rvChatPeopleList)

        return v
    }

    override fun onViewCreated(
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(v, savedInstanceState)

        // The request starts only once onCreateView has bound pbChatPeople and rvChatPeopleList,
        // which the callback uses.
        callUserListApi()
    }

    fun callUserListApi() {

        val reqChatUsers = ReqChatUsers()
        // The stored token gets a "Bearer " prefix before it is passed with the request.
        val token = "Bearer " + Prefs.getString("token", " ")
        reqChatUsers?.orgId = Prefs.getString("my_organization", "")


        // The request runs asynchronously, and Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so the callback can touch views directly.
        userService.fetchUserListInOrg(token, reqChatUsers!!)
            .enqueue(object : UserListCallback(this@AdminChatFragment) {
                override fun onResponse(
                    call: Call<List<RespChatUsers>>,
                    response: Response<List<RespChatUsers>>
                ) {
                    // Only status 200 counts as success. Any other code, even another 2xx, takes
                    // the else branch and shows "No user found".
                    if (response.code() == 200) {

                        // A fresh list for each response, so a repeated call replaces the earlier
                        // entries instead of appending to them.
                        respChatUsers = arrayListOf()

                        pbChatPeople.visibility = View.GONE

                        // Everyone in the organization except the signed-in user
                        val users = response.body() as MutableList<RespChatUsers>
                        // Compares each _id with the stored "user_id". For example, three users
                        // with one match leave two rows.
                        for (i in 0 until users.size) {
                            if (users[i]._id != Prefs.getString(
                                    "user_id",
                                    ""
                                )
                            ) {
                                respChatUsers.add(users[i])
                            }
                        }



                        rvChatPeopleList.layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        // The adapter is built only while the fragment has a context; when the
                        // context is null, the list's adapter is set to null.
                        rvChatPeopleList.adapter =
                            context?.let { it1 ->
                                ChatPeopleAdapter(
                                    it1,
                                    respChatUsers,
                                    AdminChatFragmentChatUserClickListener(this)
                                )
                            }


                    } else {
                        utils.showMessage("No user found")
                    }
                }

                // Transport-level failures land here rather than in onResponse, so the spinner is
                // hidden here as well.
                override fun onFailure(call: Call<List<RespChatUsers>>, t: Throwable) {
                    pbChatPeople.visibility = View.GONE
                    utils.showMessage("Unable to fetch users")
                }
            })

    }


    /**
     * Writes the given user's chat profile under profile/<_id>, then opens ChatActivity. The
     * bundle takes its name, avatar and id from the separate parameters, not from respChatUsers.
     */
    fun setUserDataInFireBase(
        respChatUsers: RespChatUsers,
        to: String,
        avatar: String,
        name: String
    ) {
        val map = HashMap<String, Any>()
        val blockedUsersId = ArrayList<String>()

        // Falls back to the default avatar when extras is null or the avatar is null or blank.
        if (respChatUsers.extras?.avatar.isNullOrBlank())
            map.put(
                "avatar",
                "https://files.example/default-avatar.png"
            )
        else
            map.put("avatar", respChatUsers.extras?.avatar.toString())

        // setValue replaces the whole node, so this user's stored blocked list becomes an empty
        // list.
        map.put("blockedlist", blockedUsersId)
        map.put("name", respChatUsers.name.toString())
        map.get("")

        // _id!! throws if the user has no id, before the bundle is built or the activity started.
        FirebaseChatHelper.getChatUserRef().child("profile").child(respChatUsers._id!!).setValue(map)
        val bundle = Bundle()
        bundle.putString("toName", name)
        bundle.putString("avatar", avatar)
        bundle.putString("chatid", chatId)
        bundle.putString("toId", to)

        rvChatPeopleList.visibility = View.VISIBLE
        pbChatPeople.visibility = View.GONE
        // Starts the activity only while the fragment is attached.
        context?.let { utils.startNewActivity(it, bundle, ChatActivity::class.java) }

        if (postListner != null)
            FirebaseChatHelper.getChatUserRef().removeEventListener(postListner!!)

    }


    override fun onDestroy() {
        super.onDestroy()
        if (postListner != null)
            FirebaseChatHelper.getChatUserRef().removeEventListener(postListner!!)
    }

    /**
     * Blocks respChatUsers[pos] by appending its id to the existing list b. For example, b =
     * ["u1"] and an id of "u7" give ["u1", "u7"]. An id already in b is appended again.
     */
    fun setDialogBox(
        content: String,
        button_one: String,
        button_two: String,
        pos: Int,
        b: List<String>
    ) {
        tap = false

        val builder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
        // Not cancelable, so back or an outside tap does not close it; only the two buttons do.
        builder?.setMessage(content)?.setCancelable(false)
            ?.setPositiveButton(button_one) { dialog, _id ->

                val map = HashMap<String, Any>()
                val blockedUsersId = ArrayList<String>()
                blockedUsersId.addAll(b)
                blockedUsersId.add(respChatUsers[pos]._id!!)
                if (Prefs.getString("userImage", "").isNullOrBlank()) {

                    map.put(
                        "avatar",
                        "https://files.example/default-avatar.png"
                    )

                } else
                    map.put("avatar", Prefs.getString("userImage", ""))

                map.put("blockedlist", blockedUsersId)
                map.put("name", Prefs.getString("userName", ""))

                // The write goes to the signed-in user's own profile node and replaces avatar,
                // name and blocked list together.
                FirebaseChatHelper.getChatUserRef().child("profile")
                    .child(Prefs.getString("user_id", ""))
                    .setValue(map)
            }
            ?.setNegativeButton(button_two) { dialog, _id ->
                dialog.dismiss()
            }

        // builder!! throws when the fragment has no context.
        val alert: AlertDialog = builder!!.create()
        alert.show()

    }

    /**
     * Without an existing list, the blocked list written is only respChatUsers[pos]'s id, and it
     * replaces whatever was stored before.
     */
    fun setDialogBox(
        content: String,
        button_one: String,
        button_two: String,
        pos: Int
    ) {
        tap = false

        val builder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
        builder?.setMessage(content)?.setCancelable(false)
            ?.setPositiveButton(button_one) { dialog, _id ->

                val map = HashMap<String, Any>()
                val blockedUsersId = ArrayList<String>()
                blockedUsersId.add(respChatUsers[pos]._id!!)
                if (Prefs.getString("userImage", "").isNullOrBlank()) {
                    map.put(
                        "avatar",
                        "https://files.example/default-avatar.png"
                    )
                } else
                    map.put("avatar", Prefs.getString("userImage", ""))

                map.put("blockedlist", blockedUsersId)
                map.put("name", Prefs.getString("userName", ""))

                FirebaseChatHelper.getChatUserRef().child("profile")
                    .child(Prefs.getString("user_id", ""))
                    .setValue(map)
            }
            ?.setNegativeButton(button_two) { dialog, _id ->
                dialog.dismiss()
            }

        val alert: AlertDialog = builder!!.create()
        alert.show()

    }

    /**
     * Unblocks respChatUsers[pos] by copying data and removing its id. For example, ["u1", "u7"]
     * minus "u7" gives ["u1"].
     */
    fun setUnBlockDialogBox(
        content: String,
        button_one: String,
        button_two: String,
        pos: Int,
        data: List<String>
    ) {
        tap = false

        val builder: AlertDialog.Builder? = context?.let { AlertDialog.Builder(it) }
        builder?.setMessage(content)?.setCancelable(false)
            ?.setPositiveButton(button_one) { dialog, _id ->

                val map = HashMap<String, Any>()
                val blockedUsersId = ArrayList<String?>()
                blockedUsersId.addAll(data)
                // ArrayList.remove drops only the first match, so an id listed twice stays blocked
                // once, and an absent id leaves the list unchanged.
                blockedUsersId.remove(respChatUsers[pos]._id)
                if (Prefs.getString("userImage", "").isNullOrBlank()) {
                    map.put(
                        "avatar",
                        "https://files.example/default-avatar.png"
                    )
                } else
                    map.put("avatar", Prefs.getString("userImage", ""))
                map.put("blockedlist", blockedUsersId)
                map.put("name", Prefs.getString("userName", ""))

                FirebaseChatHelper.getChatUserRef().child("profile")
                    .child(Prefs.getString("user_id", ""))
                    .setValue(map)
            }
            ?.setNegativeButton(button_two, AdminChatFragmentUnblockCancelClickListener)

        val alert: AlertDialog = builder!!.create()
        alert.show()

    }
}
