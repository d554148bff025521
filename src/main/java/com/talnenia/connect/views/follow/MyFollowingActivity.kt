/*
 * Fetches and displays the list of users being followed, for the organization id kept in shared
 * preferences. onCreate shows the spinner, sets the toolbar title and back action, then starts the
 * request. The callback later fills the views that onCreate's layout created. The request carries
 * a "Bearer "-prefixed token and the organization id from Prefs. Only an HTTP 200 reply changes
 * the screen: the spinner is hidden, either the list or the empty-state panel is shown, and a
 * MyFollowingAdapter is attached. A failed call is only logged, so the spinner stays visible, as
 * it also does for non-200 replies.
 */
package com.talnenia.connect.views.follow

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqMyFollowing
import com.talnenia.connect.model.follow.RespMyFollowing
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFollowingActivity : AppCompatActivity() {
    private val utils: Utils by inject()

    /**
     * Obtained once, when the activity object is constructed and before onCreate, then reused by
     * callMyFollowingApi.
     */
    val userService: UserService = ApiUtils.getUserService()
    private val toolbarHelper: ToolbarHelper by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_following)
        // Stays visible until a 200 reply arrives.
        findViewById<ProgressBar>(R.id.pbFollowing).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Following"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The qualified super call runs AppCompatActivity's own back handling.
                super@MyFollowingActivity.onBackPressed()
            }


        })
        // Must follow setContentView, because the callback looks up pbFollowing, rvMyFollowing and
        // ll_noFollowing by id.
        callMyFollowingApi()
    }


    fun callMyFollowingApi() {
        val getFollowing = ReqMyFollowing()
        // With no stored token, the default single space gives "Bearer " followed by one more
        // space.
        val token = "Bearer " + Prefs.getString("token", " ")
        getFollowing.orgId = Prefs.getString("my_organization", "")
        // The callback arrives on the main thread, which Retrofit uses by default on Android, so
        // it may change views directly.
        userService.getFollowingUsers(token, getFollowing).enqueue(object : Callback<RespMyFollowing> {
            override fun onResponse(call: Call<RespMyFollowing>, response: Response<RespMyFollowing>) {
                // Only an exact 200 is handled; for example, 204 or 500 leaves the spinner and the
                // views unchanged.
                if (response.code() == 200) {
                    findViewById<ProgressBar>(R.id.pbFollowing).visibility = View.GONE
                    val body = response.body()!!

                    // A null list and an empty list both lead to the empty-state panel.
                    if (!body.following.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.rvMyFollowing).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_noFollowing).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.rvMyFollowing).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_noFollowing).visibility = View.VISIBLE
                    }
                    findViewById<RecyclerView>(R.id.rvMyFollowing).layoutManager = LinearLayoutManager(this@MyFollowingActivity, RecyclerView.VERTICAL, false)
                    // An adapter is attached only when the list is non-null, so an empty list
                    // still yields an adapter with zero rows.
                    body.following?.let { findViewById<RecyclerView>(R.id.rvMyFollowing).adapter = MyFollowingAdapter(this@MyFollowingActivity, it) }
                }
            }

            override fun onFailure(call: Call<RespMyFollowing>, t: Throwable) {
                // Only a log line is written, with no change to the screen.
                Log.i("failed", "failed")
            }
        })
    }
}
