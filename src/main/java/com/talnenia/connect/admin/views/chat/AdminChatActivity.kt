/*
 * Shows a one-to-one chat stored in a Firebase realtime database and appends new messages to it.
 * One ValueEventListener is built in onCreate, attached to the whole chat reference in onStart and
 * removed in onStop. Each change rebuilds the list under messages/chatId and sets count to the
 * number of stored messages, which the send button then uses as the key of the next message.
 * Sending is blocked until the first snapshot sets loaded. It also posts a push notification
 * through UserService when a recipient token is stored in Prefs.
 */
package com.talnenia.connect.admin.views.chat

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.chat.ChatModel
import com.talnenia.connect.model.notification.ReqNotification
import com.talnenia.connect.model.notification.RespNotifications
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.FirebaseChatHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.views.chat.ChatAdapter
import kotlinx.android.synthetic.main.activity_chat.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminChatActivity : AppCompatActivity() {
    lateinit var list: MutableList<ChatModel>
    /**
     * Each snapshot appends its messages here and nothing in this class clears it, so it grows by
     * the full message count on every update; the adapter is given list, not this.
     */
    lateinit var chatList: MutableList<ChatModel>
    var postListner: ValueEventListener? = null
    /**
     * Index of the next message. It is used as the database child key, the position field and the
     * chatId suffix. For example, with keys 0 to 2 stored, count is 3 and the next send writes key
     * "3" with chatId "<chatId>_3".
     */
    var count = 0
    /**
     * Stays false until the first onDataChange, so a send cannot run with count still at 0 and
     * overwrite an existing message 0.
     */
    var loaded = false
    var me: String = ""
    var you: String = ""
    var toAvatar: String = ""
    private val toolbarHelper: ToolbarHelper by inject()
    val userService: UserService = ApiUtils.getUserService()
    var chatId: String = ""
    var name: String = ""
    var notification = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        list = ArrayList<ChatModel>()
        me = Prefs.getString("user_id", "")
        name = intent.getStringExtra("toName")
        // The avatar is optional; when it is absent or blank, toAvatar stays empty and the default
        // image below is loaded instead.
        if (!intent.getStringExtra("avatar").isNullOrBlank())
            toAvatar = intent.getStringExtra("avatar")
        you = intent.getStringExtra("toId")
        chatId = intent.getStringExtra("chatid")
        notification = intent.getBooleanExtra("notification", false)

        chatList = ArrayList()

        tvName.text = name

        if (!toAvatar.isNullOrBlank())
            Picasso.get().load(toAvatar).into(imgUser)
        else
            Picasso.get().load("https://cdn.example/1553536502721.png").into(imgUser)

        btBack.setOnClickListener { super.onBackPressed() }

        btUpload.setOnClickListener {
            hideKeyboard(it)
            // Both guards must pass: the first snapshot has arrived and the text is not blank.
            if (loaded && et_enter_message.text.toString().isNotBlank()) {
                val vehicleRequest = HashMap<String, String>()
                vehicleRequest["chatId"] = chatId + "_" + (count)
                vehicleRequest["from"] = me
                vehicleRequest["message"] = et_enter_message.text.toString()
                vehicleRequest["messageId"] = "msg0"
                vehicleRequest["time"] = "3:00"
                vehicleRequest["position"] = (count).toString()
                vehicleRequest["to"] = you

                // The stored sender token is the only notification target; without it the message
                // is still written but no push is sent.
                if (!Prefs.getString("senderfirebaseid", "").isNullOrBlank()) {
                    sendNotifications(
                        et_enter_message.text.toString(),
                        you
                    )
                }
                // This write triggers onDataChange, which resets count from the stored list. The
                // increment below keeps count correct for a quick second send made before that
                // callback arrives.
                FirebaseChatHelper.getChatRef().child("messages").child(chatId).child((count).toString()).setValue(vehicleRequest)
                count++
                et_enter_message.text.clear()
            }

        }
        postListner = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.i("success", "successfully fetched data from db")
                // Clearing first makes each snapshot replace the displayed messages rather than
                // add to them.
                list.clear()
                if (dataSnapshot.child("messages").child(chatId).exists()) {
                    val data = dataSnapshot.child("messages").child(chatId)
                    for (snapshot in data.children) {
                        val model = ChatModel()
                        // Wrapping with toString turns a missing from or to field into the text
                        // "null", while a missing message stays null.
                        model.from = (snapshot.child("from").value as String?).toString()
                        model.to = (snapshot.child("to").value as String?).toString()
                        model.message = snapshot.child("message").value as String?

                        list.add(model)
                    }
                    chatList.addAll(list)
                    // If keys run 0 to n-1, this makes count equal the next free key; for example,
                    // keys 0 to 4 give count 5.
                    count = list.size
                    // A new layout manager and adapter are built on every update. stackFromEnd
                    // keeps the newest messages in view at the bottom.
                    val lManager = LinearLayoutManager(this@AdminChatActivity)
                    lManager.stackFromEnd = true
                    rvChat.layoutManager = lManager
                    rvChat.adapter = ChatAdapter(this@AdminChatActivity, list, me, you,toAvatar)
                }
                // Set even when the chat has no messages yet, so the first message of a new chat
                // is written under key 0.
                loaded = true
                progress.visibility = View.GONE
            }

            // Only logged; if no snapshot ever succeeds, loaded stays false and the send button
            // keeps doing nothing.
            override fun onCancelled(databaseError: DatabaseError) {
                Log.i("failed", "failed to fetch from db")
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.getItemId()) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Hides the soft keyboard using the window token of the tapped view.
     */
    protected fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onStart() {
        super.onStart()
        // While the screen is visible, Prefs records that a chat is open and with whom; onStop
        // clears both values.
        Prefs.putString("senderuserid", you)
        Prefs.putBoolean(Constants.ISCHATING, true)
        FirebaseChatHelper.getChatRef().addValueEventListener(postListner!!)
    }

    override fun onStop() {
        super.onStop()
        Prefs.putBoolean(Constants.ISCHATING, false)
        Prefs.putString("senderuserid", "")
        // The same listener instance that onStart added must be removed here, or updates would
        // keep arriving after the screen stops.
        FirebaseChatHelper.getChatRef().removeEventListener(postListner!!)

    }

    /**
     * Builds a push request addressed only to the stored sender token. The title and field4 carry
     * the current user's name, and field5 and from carry their id, so the receiver can open this
     * chatId.
     */
    fun sendNotifications(b: String, t: String) {
        val endTokens = ArrayList<String>()
        endTokens.add(Prefs.getString("senderfirebaseid", ""))

        val reqNotification = ReqNotification()
        reqNotification.body = b
        reqNotification.to = endTokens
        reqNotification.title = Prefs.getString("userName", "")
        reqNotification.recieverType = "device"
        reqNotification.from = Prefs.getString("user_id", "")
        reqNotification.field2 = chatId
        reqNotification.field3 = toAvatar
        reqNotification.field4 = Prefs.getString("userName", "")
        reqNotification.field5 = Prefs.getString("user_id", "")
        reqNotification.field6 = Prefs.getString("firebase_token", "")
        reqNotification.field7 = "chat"
        reqNotification.field8 = Prefs.getString("my_organization", "")
        reqNotification.field9 = applicationContext.packageName

        // The stored API token is sent as a Bearer authorization header.
        val token = "Bearer " + Prefs.getString("token", " ")

        // The request is sent asynchronously; neither callback updates the screen or retries, and
        // a failure is only logged.
        userService.sendPushNotifications(token, reqNotification)
            .enqueue(object : Callback<RespNotifications> {
                override fun onResponse(
                    call: Call<RespNotifications>,
                    response: Response<RespNotifications>
                ) {
                    response.code()

                }

                override fun onFailure(call: Call<RespNotifications>, t: Throwable) {
                    Log.i("notification failure", "notification failure")
                }
            })
    }
}
