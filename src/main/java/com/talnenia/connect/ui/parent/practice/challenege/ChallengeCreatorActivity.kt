/*
 * Lets the user pick followers as challenge opponents, set a question count on a slider, and then
 * start a challenge through three chained network calls. The Create button calls
 * callStoreChallenge, whose success calls callInitializeAttempt, whose success calls
 * callPracticeQuestionsAPi. The last call saves the questions and opens ChallengeActivity. The
 * selected opponent ids in list and the server-issued challengeId are the state these steps share,
 * along with Prefs values for organization, token and chapter.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.snackbar.Snackbar
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqInitializeChallenge
import com.talnenia.connect.model.follow.ReqMyFollowers
import com.talnenia.connect.model.follow.ReqStoreChallenge
import com.talnenia.connect.model.follow.RespInitializeChallenge
import com.talnenia.connect.model.follow.RespMyFollowers
import com.talnenia.connect.model.follow.RespStoreChallenge
import com.talnenia.connect.model.follow.UserDetailsItem
import com.talnenia.connect.model.practice.QuestionsItem
import com.talnenia.connect.model.practice.ReqChallengeDetails
import com.talnenia.connect.model.practice.RespChallengeDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.StoreList
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.follow.FindFollowers
import com.xw.repo.BubbleSeekBar
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each step runs only from the success callback of the one before it, so the steps never overlap.
 */
class ChallengeCreatorActivity : AppCompatActivity() {
    lateinit var relativeLayout: LinearLayout
    val userService: UserService = ApiUtils.userService
    var lo: Long = 0
    /**
     * Holds the user ids of the chosen opponents. The adapter's click callback adds or removes
     * ids, and the contains check keeps each id in the list only once.
     */
    val list: MutableList<String> = ArrayList()
    /**
     * Rebuilt from list at the start of every callStoreChallenge call, so it mirrors the selection
     * at the moment Create was tapped.
     */
    val uList: MutableList<UserDetailsItem> = ArrayList()
    /**
     * Empty until a store request returns 200. The initialize and question calls both send this
     * value, so they depend on the store step having set it first.
     */
    var challengeId: String = ""
    /**
     * Replaced on every Create tap by the slider's current progress, so this default only lasts
     * until the first tap.
     */
    var quesCount: Int = 5 // default question count
    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_creator)

        // Used as the anchor view for the "No Opponent added" snackbar.
        relativeLayout = findViewById(R.id.rl)

        findViewById<TextView>(R.id.tvBack).setOnClickListener {
            super.onBackPressed()
        }
        getMyUsers()

        val btn = findViewById<TextView>(R.id.tvCreate)
        btn.setOnClickListener {
            val fluidSlider = findViewById<BubbleSeekBar>(R.id.fluidSlider)
            Log.i("progress1", fluidSlider.progress.toString())
            // Read at tap time, so with the slider at 10 the store request sends noq = 10.
            quesCount = findViewById<BubbleSeekBar>(R.id.fluidSlider).progress
            // Without any selected opponent no request is made, and only the snackbar appears.
            if (list.isNotEmpty()) {
                callStoreChallenge()
            } else {
                val snackbar = Snackbar.make(relativeLayout, "No Opponent added", Snackbar.LENGTH_SHORT)
                snackbar.show()
            }
        }

        findViewById<RelativeLayout>(R.id.btFollow).setOnClickListener {
            utils.startNewActivity(this, null, FindFollowers::class.java)
        }

    }

    fun getMyUsers() {
        val getMyFollowersReq = ReqMyFollowers()
        getMyFollowersReq.orgId = Prefs.getString("my_organization", "")
        val auth = "Bearer " + Prefs.getString("token", " ")
        userService.getFollowersList(auth, getMyFollowersReq).enqueue(object : Callback<RespMyFollowers> {
            override fun onResponse(call: Call<RespMyFollowers>, response: Response<RespMyFollowers>) {
                // Only a 200 response fills the list. The empty onFailure below leaves the screen
                // as laid out.
                if (response.code() == 200) {
                    var myFollowersRes = RespMyFollowers()
                    myFollowersRes = response.body()!!
                    val followersList = myFollowersRes.following

                    // Both a null and an empty following list show the no_following panel and hide
                    // the RecyclerView.
                    if (followersList.isNullOrEmpty()) {
                        findViewById<RecyclerView>(R.id.rvMyFollowersList).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.no_following).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.rvMyFollowersList).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.no_following).visibility = View.GONE
                    }


                    // The adapter gets the whole response and reports taps by row position. The
                    // callback looks the follower up again by that position in the same response.
                    val mAdapter = ChallengeCreatorAdapter(
                            this@ChallengeCreatorActivity,
                            myFollowersRes,
                            object : ChapterSelectListner {
                                // toggles the tapped follower in the opponent list
                                override fun click(pos: Int) {
                                    // Toggles by id. Tapping the same follower twice adds its id
                                    // and then removes it, leaving list as it was.
                                    if (!list.contains(myFollowersRes.following!![pos].to!!._id))
                                        list.add(myFollowersRes.following!![pos].to!!._id!!)
                                    else
                                        list.remove(myFollowersRes.following!![pos].to!!._id!!)
                                }
                            })
                    findViewById<RecyclerView>(R.id.rvMyFollowersList).layoutManager = LinearLayoutManager(this@ChallengeCreatorActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rvMyFollowersList).adapter = mAdapter
                }
            }

            override fun onFailure(call: Call<RespMyFollowers>, t: Throwable) {
            }

        })
    }

    fun callStoreChallenge() {

        val auth = "Bearer " + Prefs.getString("token", " ")

        val storeChallengeReq = ReqStoreChallenge()
        val storeChallengeRes = ArrayList<RespStoreChallenge>()
        storeChallengeReq.orgId = Prefs.getString("my_organization", "")
        // Fixed to "Chapter" here, while callInitializeAttempt reads the type from Prefs under
        // chtype.
        storeChallengeReq.practicableType = "Chapter"
        storeChallengeReq.practicableId = Prefs.getString("chapter_id", "")
        storeChallengeReq.noq = quesCount

        // Cleared first so that a second Create tap does not send the opponents of the first tap
        // twice.
        uList.clear()

        // Wraps each selected id in its own UserDetailsItem. For example, list [a, b] becomes two
        // items with userId a and b.
        for (i in 0 until list.size) {

            val userDetailsItem = UserDetailsItem()
            userDetailsItem.userId = list[i]
            uList.add(userDetailsItem)

        }

        storeChallengeReq.userDetails = uList

        userService.storeChallenge(auth, storeChallengeReq).enqueue(object : Callback<RespStoreChallenge> {
            override fun onFailure(call: Call<RespStoreChallenge>, t: Throwable) {
                Toast.makeText(this@ChallengeCreatorActivity, "failed to create challenge", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespStoreChallenge>, response: Response<RespStoreChallenge>) {

                // Any status other than 200 shows "No Questions found" and stops the chain. A
                // network failure shows the toast instead.
                if (response.code() == 200) {
                    // Must be set before callInitializeAttempt, which copies challengeId into its
                    // request.
                    challengeId = response.body()!!._id!!
                    callInitializeAttempt()
                } else {
                    utils.showSnack("No Questions found", findViewById<LinearLayout>(R.id.rl))
                }

            }
        })

    }

    fun callInitializeAttempt() {

        val initializeChallengeReq = ReqInitializeChallenge()
        initializeChallengeReq.challengeId = challengeId
        // Falls back to "Chapter" when chtype has never been stored, which matches the type sent
        // by callStoreChallenge.
        initializeChallengeReq.practicableType = Prefs.getString("chtype", "Chapter")
        initializeChallengeReq.practicableId = Prefs.getString("chapter_id", "")
        initializeChallengeReq.orgId = Prefs.getString("my_organization", "")

        val auth = "Bearer " + Prefs.getString("token", " ")

        userService.initChallenge(auth, initializeChallengeReq).enqueue(object : Callback<RespInitializeChallenge> {
            override fun onResponse(call: Call<RespInitializeChallenge>, response: Response<RespInitializeChallenge>) {
                // The question fetch starts only after a 200 here. Any other status ends the chain
                // without a message.
                if (response.code() == 200) {
                    // The attempt id from the server is kept in Prefs under practiceattemptid
                    // before the questions are requested.
                    Prefs.putString("practiceattemptid", response.body()!!.practiceAttemptId)
                    callPracticeQuestionsAPi()
                }
            }

            override fun onFailure(call: Call<RespInitializeChallenge>, t: Throwable) {
                Toast.makeText(this@ChallengeCreatorActivity, "failed to start challenge", Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun callPracticeQuestionsAPi() {

        val reqChallengeDetails = ReqChallengeDetails()
        reqChallengeDetails.challengeId = challengeId

        // The challenge id is also written to Prefs under CHALLENGEID, so it stays stored after
        // this activity finishes.
        Prefs.putString("CHALLENGEID", challengeId)

        val auth = "Bearer " + Prefs.getString("token", " ")

        userService.getPracticeQuestions(auth, reqChallengeDetails).enqueue(object : Callback<RespChallengeDetails> {
            override fun onResponse(call: Call<RespChallengeDetails>, response: Response<RespChallengeDetails>) {

                // Only a 200 response saves the questions and moves on. Any other status leaves
                // the user on this screen with no message.
                if (response.code() == 200) {

                    // CHALLENGE IN PROGRESS
                    val teams_list: List<QuestionsItem> = response.body()!!.questions!!

                    // The questions are stored in StoreList under the key ChallengeQuestions, tied
                    // to this activity's context.
                    StoreList.saveArrayList(teams_list, "ChallengeQuestions", this@ChallengeCreatorActivity)
                    StoreList.getArrayList("ChallengeQuestions", this@ChallengeCreatorActivity)

                    // The new screen starts, and finish() removes this one, so Back from
                    // ChallengeActivity does not return to the creator.
                    val intent = Intent(this@ChallengeCreatorActivity, ChallengeActivity::class.java)
                    startActivity(intent)
                    finish()

                }
            }

            override fun onFailure(call: Call<RespChallengeDetails>, t: Throwable) {
                Toast.makeText(this@ChallengeCreatorActivity, "failed to load questions", Toast.LENGTH_SHORT).show()
            }
        })
    }


}
