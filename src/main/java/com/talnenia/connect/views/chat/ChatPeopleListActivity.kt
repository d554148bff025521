/*
 * Loads the users of the signed-in user's organization over a Retrofit call, drops the signed-in
 * user and shows the rest in a vertical RecyclerView. The other methods write profile maps under
 * the "profile" child of chatUserRef. setUserDataInFireBase writes the chosen user's profile and
 * then opens ChatActivity. The dialog methods rewrite the signed-in user's own profile with a
 * blocked list that gains or loses one id. Those dialogs index respChatUsers by position, so they
 * depend on a successful load having filled that list first.
 */
package com.talnenia.connect.views.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.chat.ReqChatUsers
import com.talnenia.connect.model.chat.RespChatUsers
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.FirebaseChatHelper.chatUserRef
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_chat_people_list.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatPeopleListActivity : AppCompatActivity() {
    internal val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Assigned only in the 200 branch of callUserListApi. Reading it before then throws
     * UninitializedPropertyAccessException. Positions used by the dialogs refer to this filtered
     * list.
     */
    lateinit var respChatUsers: MutableList<RespChatUsers>
    /**
     * Sent to ChatActivity under "chatid". It stays empty unless assigned before
     * setUserDataInFireBase runs.
     */
    var chatId = ""
    /**
     * Each dialog method resets this to false when it opens a dialog.
     */
    var tap = false
    var tappedUserId = ""
    /**
     * When non-null, it is detached from chatUserRef right after ChatActivity is started.
     */
    var postListner: ValueEventListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_people_list)
        tvToolbarHeading.text = "Chat"
        btToolbarBack.setOnClickListener { super.onBackPressed() }
        callUserListApi()
    }

    fun callUserListApi() {
        // With no stored token, the default of a single space makes the header "Bearer" followed
        // by two spaces.
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqChatUsers = ReqChatUsers()
        reqChatUsers.orgId = Prefs.getString("my_organization", "")
        userService.fetchUserListInOrg(token, reqChatUsers)
            .enqueue(object : UserListCallback(this@ChatPeopleListActivity) {
                override fun onResponse(call: Call<List<RespChatUsers>>, response: Response<List<RespChatUsers>>) {
                    val responseCode = response.code()
                    // Only an exact 200 fills the list. Every other code, other 2xx codes
                    // included, just shows "No user found".
                    when (responseCode) {
                        200 -> {
                            respChatUsers = ArrayList<RespChatUsers>()
                            // A 200 with no body makes this cast throw.
                            val userList = response.body() as MutableList<RespChatUsers>
                            // Everyone in the organization except the signed-in user
                            for (i in 0..(userList.size - 1)) {
                                if (userList[i]._id != Prefs.getString("user_id", "")) respChatUsers.add(userList[i])
                            }

                            // The layout manager and adapter are rebuilt on every successful
                            // response, so a repeated call replaces the list shown.
                            rvChatPeopleList.layoutManager = LinearLayoutManager(this@ChatPeopleListActivity, LinearLayoutManager.VERTICAL, false)
                            rvChatPeopleList.adapter = (ChatPeopleAdapter(this@ChatPeopleListActivity, respChatUsers, ChatPeopleListActivityChatUserClickListener(this)))
                        }
                        else -> utils.showMessage("No user found")
                    }
                }

                // Reached on transport errors such as no network, not on non-200 responses.
                override fun onFailure(call: Call<List<RespChatUsers>>, t: Throwable) {
                    utils.showMessage("Unable to fetch users")
                }

            })
    }

    /**
     * The profile written here is built from respChatUsers: its avatar or a fixed fallback, an
     * empty blocked list and its name. The bundle for ChatActivity instead carries the name and
     * avatar arguments.
     */
    fun setUserDataInFireBase(respChatUsers: RespChatUsers, to: String, avatar: String, name: String) {
        val users = HashMap<String, Any>()
        val blockedList = ArrayList<String>()
        if (!respChatUsers.extras?.avatar.isNullOrBlank())
            users.put("avatar", "${respChatUsers.extras?.avatar}")
        else
            users.put("avatar", "https://cdn.example/1553536502721.png")
        users.put("blockedlist", blockedList)
        users.put("name", "${respChatUsers.name}")
        users.get("")
        // setValue replaces the whole node, so any blocked list already stored for this user
        // becomes empty. A null _id throws here before anything is written.
        chatUserRef.child("profile").child(respChatUsers._id!!).setValue(users)
        val bundle = Bundle()
        bundle.putString("toName", name)
        bundle.putString("avatar", avatar)
        bundle.putString("chatid", chatId)
        bundle.putString("toId", to)
        utils.startNewActivity(this, bundle, ChatActivity::class.java)
        if (postListner != null)
            chatUserRef.removeEventListener(postListner!!)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, showing the list and hiding the loading view.
        rvChatPeopleList.visibility = View.VISIBLE
        loading.visibility = View.GONE
    }

    /**
     * Blocks the user at pos while keeping the existing list. The non-null entries of b are copied
     * and the tapped id is appended. For example, b = [x, null] with user y at pos gives [x, y].
     * If y is already present, it is stored twice.
     */
    fun setDialogBox(content: String, button_one: String, button_two: String, pos: Int, b: List<String?>) {
        tap = false
        val builder = AlertDialog.Builder(this)
        builder.setMessage(content)
            .setCancelable(false)
            .setPositiveButton(button_one, DialogInterface.OnClickListener { dialog, id ->
                val users = HashMap<String, Any>()
                val blockedList = ArrayList<String>()
                blockedList.addAll(b.filterNotNull())
                blockedList.add(respChatUsers[pos]._id!!)
                if (!Prefs.getString("userImage", "").isNullOrBlank())
                    users.put("avatar", Prefs.getString("userImage", ""))
                else users.put("avatar", "https://cdn.example/1553536502721.png")
                users.put("blockedlist", blockedList)
                users.put("name", Prefs.getString("userName", ""))
                // This overwrites the signed-in user's own profile node, with avatar and name
                // taken from Prefs.
                chatUserRef.child("profile").child(Prefs.getString("user_id", "")).setValue(users)
            })
            .setNegativeButton(button_two, DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Without an existing list, the stored blocked list becomes just the tapped user's id,
     * replacing any ids saved before.
     */
    fun setDialogBox(content: String, button_one: String, button_two: String, pos: Int) {
        tap = false
        val builder = AlertDialog.Builder(this)
        builder.setMessage(content)
            .setCancelable(false)
            .setPositiveButton(button_one, DialogInterface.OnClickListener { dialog, id ->
                val users = HashMap<String, Any>()
                val blockedList = ArrayList<String>()
                blockedList.add(respChatUsers[pos]._id!!)
                if (!Prefs.getString("userImage", "").isNullOrBlank())
                    users.put("avatar", Prefs.getString("userImage", ""))
                else users.put("avatar", "https://cdn.example/1553536502721.png")
                users.put("blockedlist", blockedList)
                users.put("name", Prefs.getString("userName", ""))
                chatUserRef.child("profile").child(Prefs.getString("user_id", "")).setValue(users)
            })
            .setNegativeButton(button_two, DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Unblocks the user at pos. remove drops only the first matching id and leaves the list
     * unchanged if the id is absent. For example, [x, y] with y at pos gives [x].
     */
    fun setUnBlockDialogBox(content: String, button_one: String, button_two: String, pos: Int, data: List<String?>) {
        tap = false
        val builder = AlertDialog.Builder(this)
        builder.setMessage(content)
            .setCancelable(false)
            .setPositiveButton(button_one, DialogInterface.OnClickListener { dialog, id ->
                val users = HashMap<String, Any>()
                val blockedList = ArrayList<String>()
                blockedList.addAll(data.filterNotNull())
                blockedList.remove(respChatUsers[pos]._id)
                if (!Prefs.getString("userImage", "").isNullOrBlank())
                    users.put("avatar", Prefs.getString("userImage", ""))
                else users.put("avatar", "https://cdn.example/1553536502721.png")
                users.put("blockedlist", blockedList)
                users.put("name", Prefs.getString("userName", ""))
                // The whole profile is rewritten with the shortened list, so avatar and name are
                // refreshed from Prefs too.
                chatUserRef.child("profile").child(Prefs.getString("user_id", "")).setValue(users)
            })
            .setNegativeButton(button_two, DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        val alert = builder.create()
        alert.show()
    }

}
