/*
 * Shows a one-to-one chat screen: it takes the peer's id, name, avatar and chat id from the
 * launching intent, and rebuilds the message list from the "messages/<chatId>" subtree whenever
 * the Firebase chat reference changes. Sending a message writes a map under the next numeric
 * position. When a sender Firebase id is stored in preferences, sending also posts a push
 * notification through the Retrofit user service. The listener is created in onCreate, attached in
 * onStart and detached in onStop, and the chatting flag and peer id in preferences follow the same
 * start/stop cycle.
 */
package com.talnenia.connect.views.chat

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
import kotlinx.android.synthetic.main.activity_chat.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatActivity: AppCompatActivity(){
    var me = ""
    var you = ""
    var toAvatar = ""
    var name = ""
    var chatId = ""
    lateinit var list: MutableList<ChatModel>
    /**
     * Next message position; it is set to the number of stored messages on each snapshot and
     * bumped after each send, so it doubles as the Firebase child key.
     */
    var count = 0
    /**
     * Stays false until the first snapshot arrives, so sends are blocked until count reflects the
     * stored messages.
     */
    var loaded = false
    lateinit var chatList:MutableList<ChatModel>
    private val toolbarHelper: ToolbarHelper by inject()
    var notification:Boolean=false
    var postListner: ValueEventListener? = null
    val userService: UserService = ApiUtils.userService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        list = ArrayList()
        me = Prefs.getString(Constants.USER_ID, "")
        name = intent.getStringExtra("toName")
        // The avatar is copied only when non-blank, so toAvatar stays empty and the default image
        // branch below is used.
        if (!intent.getStringExtra("avatar").isNullOrBlank())
        {
            toAvatar = intent.getStringExtra("avatar")
        }
        you = intent.getStringExtra("toId")
        chatId = intent.getStringExtra("chatid")
        notification=intent.getBooleanExtra("notification",false)
        chatList= ArrayList()

        tvName.text = name

        if(!toAvatar.isNullOrBlank()){
            Picasso.get()
                .load(toAvatar)
                .into(imgUser)
        }else{
            Picasso.get()
                .load("https://files.example/1553536502721.png")
                .into(imgUser)
        }

        btBack.setOnClickListener {
            onBackPressed()
        }
        btUpload.setOnClickListener {
            hideKeyboard(it)
            // Requires a loaded snapshot and non-blank text before anything is written or sent.
            if (loaded && !et_enter_message.text.toString().isNullOrBlank()) {
                val msg = HashMap<String, String>()
                // Combines the chat id and position, e.g. chat "abc" at count 3 gives "abc_3".
                msg.put("chatId", "$chatId"+"_"+count)
                msg.put("from", "$me")
                msg.put("message", "${et_enter_message.text.toString()}")
                msg.put("messageId", "msg0")
                msg.put("time", "3:00")
                msg.put("position",""+count)
                msg.put("to", "$you")
                if(!Prefs.getString("senderfirebaseid","").isNullOrBlank()){
                    sendNotifications(et_enter_message.text.toString(),you)
                }
                // Writing before the increment keeps the child key equal to the "position" field.
                FirebaseChatHelper.chatRef.child("messages").child("$chatId").child("$count").setValue(msg)
                // Local bump lets a quick second send use a new key before the listener resets
                // count from the snapshot size.
                count++
                et_enter_message.text.clear()
            }
        }
        // Registered on the whole chatRef, so a change anywhere under it re-runs the rebuild.
        postListner = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                Log.i("failed","failed to fetch from db")
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Log.i("success","successfully fetched data from db")
                // The list is rebuilt from scratch on every change rather than patched.
                list.clear()
                if (dataSnapshot.child("messages").child(chatId).exists())
                {
                    //chats found
                    val chatSnapshot = dataSnapshot.child("messages").child(chatId)
                    val iterator = chatSnapshot.children.iterator()
                    while (iterator.hasNext())
                    {
                        val chatModel = ChatModel()
                        val dataPoint = iterator.next()
                        // Casting to String? and then calling toString turns a missing value into
                        // the text "null"; message is left as null instead.
                        chatModel.from = (dataPoint.child("from").value as String?).toString()
                        chatModel.to = (dataPoint.child("to").value as String?).toString()
                        chatModel.message = dataPoint.child("message").value as String?
                        list.add(chatModel)

                    }
                    // chatList gets each rebuilt batch appended, while only list is handed to the
                    // adapter.
                    chatList.addAll(list)
                    // With messages at keys 0 to 4, the size is 5, so the next send goes to key 5.
                    count=list.size
                    val linearLayoutManager = LinearLayoutManager(this@ChatActivity)
                    // Anchors the list to the bottom so the newest messages show first.
                    linearLayoutManager.stackFromEnd = true
                    rvChat.layoutManager = linearLayoutManager
                    rvChat.adapter = ChatAdapter(this@ChatActivity, list, me, you, toAvatar)
                }
                // Set even when the chat has no messages, so the first message of an empty chat
                // goes to key 0.
                loaded = true
                progress.visibility = View.GONE
            }
        }
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chat, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId
        return super.onOptionsItemSelected(item)
    }


    protected fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the tapped view's window token to close the soft keyboard.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
    override fun onStart() {
        super.onStart()
        // Stores the peer id and a chatting flag in preferences only while the screen is started;
        // onStop clears both.
        Prefs.putString("senderuserid",you)
        Prefs.putBoolean(Constants.ISCHATING,true)
        // postListner was assigned in onCreate, which runs before onStart, so the cast has a
        // listener to attach.
        FirebaseChatHelper.chatRef.addValueEventListener(postListner as ValueEventListener)
    }

    override fun onStop() {
        super.onStop()
        Prefs.putBoolean(Constants.ISCHATING,false)
        Prefs.putString("senderuserid","")
        FirebaseChatHelper.chatRef.removeEventListener(postListner!!)
    }
    /**
     * b is the message text used as the notification body.
     */
    fun sendNotifications(b: String,t:String) {
        val list: MutableList<String> = ArrayList<String>()

        val senderFirebaseId = Prefs.getString(Constants.SENDER_FIREBASE_ID, "")
        // The target list holds exactly one entry, the sender Firebase id from preferences.
        list.add(senderFirebaseId)

        // Fills the request from preferences and the current chat so the receiver can open this
        // chat; the request type is "device" and the kind is "chat".
        val notification = ReqNotification().apply {
            body = b
            title = Prefs.getString("userName", "")
            recieverType = "device"
            from = Prefs.getString(Constants.USER_ID, "")
            field2 = chatId
            field3 = toAvatar
            field4 = Prefs.getString("userName", "")
            field5 = Prefs.getString(Constants.USER_ID, "")
            field6 = Prefs.getString("firebase_token", "")
            field7 = "chat"
            field8=Prefs.getString("my_organization","")
            field9=applicationContext.packageName
            this.to = list

        }

        // Builds the Authorization value from the stored token, falling back to a single space.
        val toekn = "Bearer " + Prefs.getString("token", " ")

        // Runs asynchronously; the response code does not change the screen, and failures are only
        // logged.
        userService.sendPushNotifications(toekn, notification).enqueue(object : Callback<RespNotifications> {
            override fun onResponse(call: Call<RespNotifications>, response: Response<RespNotifications>) {
                val code = response.code()
            }

            override fun onFailure(call: Call<RespNotifications>, t: Throwable) {
                Log.i("notification failure", "notification failure")
            }
        })
    }

}
