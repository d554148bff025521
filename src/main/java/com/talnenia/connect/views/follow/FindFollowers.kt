/*
 * Searches users in the signed-in user's organization by name, shows the matches in a list and
 * sends follow or unfollow requests for them. Typing at least three characters and tapping the
 * search view or the keyboard Search key calls callSearchApi. On a 200 reply it filters out the
 * signed-in user and builds a FriendsAdapter around the filtered list. A tap on an item's button
 * makes the adapter write that item's status to the "status" preference and then call the
 * listener. The listener reads that preference to pick callUserUnFollowApi (0) or
 * callUserFollowApi (2), so the write must happen before the click.
 */
package com.talnenia.connect.views.follow

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqFollowUser
import com.talnenia.connect.model.follow.RespFollowuser
import com.talnenia.connect.model.friends.ReqUserList
import com.talnenia.connect.model.friends.RespUserSearch
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_find_followers.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindFollowers : AppCompatActivity() {

    /**
     * Assigned only in the 200 branch of callSearchApi and replaced by a new instance on every
     * successful search, so reading it earlier throws.
     */
    lateinit var friendsAdapter: FriendsAdapter
    val userService = ApiUtils.userService
    /**
     * Injected via Koin and used only for snackbars anchored to ll_find_frnds.
     */
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_followers)

        btBack.setOnClickListener {
            super.onBackPressed()
        }

        tvSearch.setOnClickListener {
            val imm: InputMethodManager =
                getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Toggles the soft keyboard, so it hides the keyboard when it is already showing.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)

            // Minimum query length: "ab" only shows the snack, while "abc" starts a search.
            if (etSearchFriends.text.toString().length >= 3) {
                callSearchApi()
            } else utils.showSnack("Enter atleast 3 characters", ll_find_frnds)
        }

        // Only the Search key is handled and consumed by returning true; other editor actions
        // return false and keep their default handling.
        etSearchFriends.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                val imm: InputMethodManager =
                    getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                if (etSearchFriends.text.toString().length >= 3) {
                    callSearchApi()
                } else utils.showSnack("Enter atleast 3 characters", ll_find_frnds)

                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Sends the current query and the stored organization id asynchronously with a bearer token;
     * the results only reach the screen in onResponse.
     */
    fun callSearchApi() {
        val reqUser = ReqUserList()
        reqUser.name = etSearchFriends.text.toString()
        reqUser.orgId = Prefs.getString("my_organization", "")

        // A fresh list per search, captured by both the adapter and the click listener, so a
        // clicked position indexes this filtered list, not respList.
        var list: MutableList<RespUserSearch>

        list = ArrayList<RespUserSearch>()
        val token = "Bearer ${Prefs.getString("token", " ")}"
        userService.searchUser(token, reqUser).enqueue(object : Callback<List<RespUserSearch>?> {
            override fun onResponse(
                call: Call<List<RespUserSearch>?>,
                response: Response<List<RespUserSearch>?>
            ) {

                // Only 200 is handled; any other code leaves the previous results and adapter on
                // screen unchanged.
                when (response.code()) {
                    200 -> {
                        val respList = response.body()
                        val rvFriendsList = findViewById<RecyclerView>(R.id.rvFriendsList)
                        val lrNoFriend = findViewById<RelativeLayout>(R.id.lr_noFriend)

                        // A null or empty body shows the empty-state layout and hides the list;
                        // otherwise the reverse.
                        if (!respList.isNullOrEmpty()) {
                            rvFriendsList.visibility = View.VISIBLE
                            lrNoFriend.visibility = View.GONE
                        } else {
                            lrNoFriend.visibility = View.VISIBLE
                            rvFriendsList.visibility = View.GONE
                        }
                        // The signed-in user is left out of the results
                        for (it in respList!!) {
                            if (it._id != Prefs.getString("user_id", "")) {
                                list!!.add(
                                    it
                                );
                            }
                        }
                        // The listener resolves pos against the same list the adapter shows, e.g.
                        // 5 results including self give 4 rows, and pos 3 is the fourth remaining
                        // user.
                        friendsAdapter = FriendsAdapter(this@FindFollowers, list,
                            object : ChapterSelectListner {
                                override fun click(pos: Int) {

                                    // The value was just written by the adapter from the tapped
                                    // item; the default -1, or 1 (already requested), triggers no
                                    // call.
                                    val status = Prefs.getInt("status", -1)

                                    if (status == 0) {
                                        callUserUnFollowApi(list.get(pos)._id!!)

                                    }
                                    if (status == 2) {
                                        callUserFollowApi(list.get(pos)._id!!)

                                    }

                                }
                            })
                        // The layout manager and adapter are set again on every successful search.
                        rvFriendsList.layoutManager =
                            LinearLayoutManager(
                                this@FindFollowers,
                                RecyclerView.VERTICAL,
                                false
                            )

                        rvFriendsList.adapter = friendsAdapter

                    }

                }
            }

            override fun onFailure(call: Call<List<RespUserSearch>?>, t: Throwable) {
                // A network failure is only logged; the screen shows no message and keeps its old
                // contents.
                Log.i("failed ", "failed")
            }

        })
    }

    /**
     * Sends the organization id and target user id; only a 200 shows a confirmation, and other
     * codes are silent.
     */
    fun callUserFollowApi(i_d: String) {
        val user = ReqFollowUser()
        user.orgId = Prefs.getString("my_organization", "")
        user.to = i_d

        val token = "Bearer ${Prefs.getString("token", " ")}"
        userService.followUser(token, user).enqueue(object : Callback<RespFollowuser?> {
            override fun onResponse(
                call: Call<RespFollowuser?>,
                response: Response<RespFollowuser?>
            ) {

                when (response.code()) {
                    200 -> {
                        utils.showSnack("Request successfully sent", ll_find_frnds)
                    }
                }
            }

            override fun onFailure(call: Call<RespFollowuser?>, t: Throwable) {
                utils.showSnack("Failed to send request", ll_find_frnds)
            }
        })
    }

    /**
     * Called for items whose status is 0; a 200 shows "User Unfollowed", and a network failure
     * shows the same text as a failed follow.
     */
    fun callUserUnFollowApi(i_d: String) {
        val user = ReqFollowUser()
        user.orgId = Prefs.getString("my_organization", "")
        user.to = i_d

        val token = "Bearer ${Prefs.getString("token", " ")}"
        userService.followUser(token, user).enqueue(object : Callback<RespFollowuser?> {
            override fun onResponse(
                call: Call<RespFollowuser?>,
                response: Response<RespFollowuser?>
            ) {

                when (response.code()) {
                    200 -> {
                        utils.showSnack("User Unfollowed", ll_find_frnds)
                    }
                }
            }

            override fun onFailure(call: Call<RespFollowuser?>, t: Throwable) {
                utils.showSnack("Failed to send request", ll_find_frnds)
            }
        })
    }
}
