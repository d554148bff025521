/*
 * Shows the user's pending follow requests and lets them accept one, with buttons to find people
 * and to share an invite. onCreate wires the toolbar and buttons, then calls
 * callPendingRequestApi. That call posts the stored organization id with a bearer token, toggles
 * the empty panel against the list, and installs a fresh MyPendingRequestAdapter. The adapter's
 * click callback turns a row position into that request's _id for callAcceptRequestApi. On
 * success, callAcceptRequestApi reloads the list and shows a snackbar.
 */
package com.talnenia.connect.views.follow

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqAccept
import com.talnenia.connect.model.follow.ReqPending
import com.talnenia.connect.model.follow.RespAccept
import com.talnenia.connect.model.follow.RespPending
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPendingRequestActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pending_request)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Follow Request"


        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        findViewById<RelativeLayout>(R.id.btFollow).setOnClickListener {
            utils.startNewActivity(this@MyPendingRequestActivity, null, FindFollowers::class.java)

        }

        findViewById<RelativeLayout>(R.id.btInvite).setOnClickListener {
            sendInviteLink()
        }
        callPendingRequestApi()
    }

    fun callPendingRequestApi() {

        val reqPending = ReqPending()

        reqPending.orgId = Prefs.getString("my_organization", "")
        // Both calls build the Authorization value the same way: "Bearer " followed by the token
        // saved in Prefs.
        val ACCESS_TOKEN = "Bearer " + Prefs.getString("token", " ")
        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
        // callbacks below can update views directly.
        userService.getPendingUser(ACCESS_TOKEN, reqPending).enqueue(object :
            Callback<RespPending> {
            override fun onFailure(call: Call<RespPending>, t: Throwable) {
            }

            override fun onResponse(call: Call<RespPending>, response: Response<RespPending>) {
                // Only status 200 updates the screen; any other status or a failure leaves the
                // views as they were.
                if (response.code() == 200) {


                    val respPending = response.body()!!
                    // A null or empty following list shows the no_frnd_request panel and hides the
                    // list, otherwise the reverse.
                    if (respPending.following.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.no_frnd_request).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvPendingList).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.no_frnd_request).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rvPendingList).visibility = View.VISIBLE
                    }
                    // A new layout manager and adapter are set on every load, so a reload after
                    // accepting rebuilds the whole list from the latest reply.
                    findViewById<RecyclerView>(R.id.rvPendingList).layoutManager =
                        LinearLayoutManager(this@MyPendingRequestActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rvPendingList).adapter = MyPendingRequestAdapter(
                        this@MyPendingRequestActivity,
                        respPending.following,
                        object : ChapterSelectListner {
                            override fun click(pos: Int) {
                                // pos indexes the same following list the adapter was built from,
                                // so tapping the third row passes pos 2 and sends that item's _id.
                                val requestId = respPending.following!![pos]._id
                                callAcceptRequestApi(requestId!!)
                            }
                        })
                }
            }
        })
    }

    fun callAcceptRequestApi(id: String) {

        val reqAccept = ReqAccept()
        reqAccept.followRequestId = id

        val ACCESS_TOKEN = "Bearer " + Prefs.getString("token", " ")
        userService.acceptUser(ACCESS_TOKEN, reqAccept).enqueue(object : Callback<RespAccept> {
            override fun onFailure(call: Call<RespAccept>, t: Throwable) {
            }

            override fun onResponse(call: Call<RespAccept>, response: Response<RespAccept>) {

                if (response.code() == 200) {
                    // Fetches the pending list again so the screen matches the server after the
                    // accept, then confirms with a snackbar on outer_lay.
                    callPendingRequestApi()
                    utils.showSnack("Request Accepted", findViewById<LinearLayout>(R.id.outer_lay))
                }
            }
        })
    }

    fun sendInviteLink(){
        try {
            // Builds a plain text share intent and shows it through a system chooser; any
            // exception while starting it is caught and ignored.
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, "My application name")
            var sAux = "\nLet me recommend you this application\n\n"
            sAux =
                "${sAux}https://play.google.com/store/apps/details?id=com.example.connect\n\n"
            i.putExtra(Intent.EXTRA_TEXT, sAux)
            startActivity(Intent.createChooser(i, "choose one"))
        } catch (e: Exception) {

        }

    }
}
