/*
 * Fetches and displays a followers list for the organization id kept in shared preferences.
 * onCreate shows the spinner, sets the toolbar title and back action, then starts the request,
 * whose callback later fills the views that onCreate's layout created. The request carries a
 * "Bearer "-prefixed token and the organization id, both read from Prefs. Only an HTTP 200 reply
 * changes the screen: the spinner is hidden, either the list or the empty-state panel is shown,
 * and a MyFollowersAdapter is attached. Any other status, or a failed call, leaves the spinner
 * visible.
 */
package com.talnenia.connect.views.follow

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqMyFollower
import com.talnenia.connect.model.follow.RespMyFollower
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFollowersActivity : AppCompatActivity() {
    /**
     * Obtained once, when the activity object is constructed and before onCreate, then reused by
     * callMyFollowersApi.
     */
    val userService: UserService = ApiUtils.getUserService()

    private val toolbarHelper: ToolbarHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_followers)
        // Stays visible until a 200 reply arrives.
        findViewById<ProgressBar>(R.id.pbFollowers).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Followers"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The qualified super call runs AppCompatActivity's own back handling.
                super@MyFollowersActivity.onBackPressed()
            }


        })
        // Must follow setContentView, because the callback looks up pbFollowers, rvMyFollowers and
        // ll_noFollowers by id.
        callMyFollowersApi()

    }

    fun callMyFollowersApi() {
        val getFollowers = ReqMyFollower()
        // With no stored token, the default single space gives "Bearer " followed by one more
        // space.
        val token = "Bearer " + Prefs.getString("token", " ")
        getFollowers.orgId = Prefs.getString("my_organization", "")
        // enqueue runs the call off the main thread, and Retrofit on Android delivers the callback
        // on the main thread, so the view changes inside it are allowed.
        userService.getFollowUsers(token, getFollowers).enqueue(object : Callback<RespMyFollower> {
            override fun onResponse(call: Call<RespMyFollower>, response: Response<RespMyFollower>) {
                // Only an exact 200 is handled; for example, 201 or 401 leaves the spinner and the
                // views as they were.
                if (response.code() == 200) {
                    findViewById<ProgressBar>(R.id.pbFollowers).visibility = View.GONE
                    val body = response.body()!!
                    // isNullOrEmpty treats a missing list and an empty list alike, so both show
                    // the empty-state panel.
                    if (!body.followers.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.rvMyFollowers).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_noFollowers).visibility = View.GONE
                    } else {
                        findViewById<RecyclerView>(R.id.rvMyFollowers).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_noFollowers).visibility = View.VISIBLE
                    }
                    // The layout manager is set whether or not there are followers.
                    findViewById<RecyclerView>(R.id.rvMyFollowers).layoutManager = LinearLayoutManager(this@MyFollowersActivity, RecyclerView.VERTICAL, false)
                    // An adapter is attached only for a non-null list, so an empty list still gets
                    // an adapter with zero rows.
                    body.followers?.let {
                        findViewById<RecyclerView>(R.id.rvMyFollowers).adapter = MyFollowersAdapter(this@MyFollowersActivity, it)
                    }
                }
            }

            override fun onFailure(call: Call<RespMyFollower>, t: Throwable) {
            }
        })
    }
}
