/*
 * Loads a chapter's subtopics once when the screen is created and lists them. Tapping one records
 * it in Prefs and opens a subtopic practice. onCreate shows the loading indicator and the request
 * callback hides it. The EventBus event hides the list and shows the indicator again while the
 * next screen opens, and onResume brings the list back on return.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.practice.subtopic.ReqSubtopic
import com.talnenia.connect.model.practice.subtopic.RespSubTopic
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LoadingSubTopicPraticeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The subtopics of a chapter ("chapterid"), each to practise (PracticeActivity, type "Subtopic"), read about
 * (ReferenceMaterialActivity) or challenge a follower on (ChallengeCreatorActivity): PracticeSubTopicAdapter.
 */
class PracticeSubTopicActivity : AppCompatActivity() {
    /**
     * Set only by a 200 reply with a body. onResume tests whether it is initialised to tell a
     * finished load from one still pending.
     */
    lateinit var respSubTopic: RespSubTopic
    private val utils by inject<Utils>()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Empty when the intent has no chapterid extra; the request is then still sent with the empty
     * id.
     */
    var chapterId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_sub_topic)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Sub Topics"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            // Same as the system back key, since back is not overridden here.
            super.onBackPressed()
        }

        chapterId = intent.getStringExtra("chapterid") ?: ""

        findViewById<ProgressBar>(R.id.practiceSubTopicProgress).visibility = View.VISIBLE
        callSubTopicApi()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the subscriber is registered only while the screen is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // Hides the subtopic list and shows progress while the next screen is opening
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadingSubTopicPraticeEvent) {
        findViewById<ProgressBar>(R.id.practiceSubTopicProgress).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.ll_praticeSubTopic).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // While the request is still pending, respSubTopic is unset and the indicator stays until
        // onResponse hides it. After a load, the indicator left by the loading event is removed.
        if (this::respSubTopic.isInitialized) {
            findViewById<ProgressBar>(R.id.practiceSubTopicProgress).visibility = View.GONE
        }
        // Undoes the hiding done by onMessageEvent when the user returns.
        findViewById<RelativeLayout>(R.id.ll_praticeSubTopic).visibility = View.VISIBLE
    }

    private fun setUpRv() {
        val subTopics = respSubTopic.subTopics
        // A null list and an empty one both show the no-subtopic view.
        if (subTopics.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_noSubTopic).visibility = View.VISIBLE
            return
        }
        findViewById<LinearLayout>(R.id.ll_noSubTopic).visibility = View.GONE
        val rvSubTopics = findViewById<RecyclerView>(R.id.rvPracticeSubTopic)
        rvSubTopics.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The adapter receives the whole reply while clicks index subTopics, so adapter positions
        // must follow the subTopics order.
        rvSubTopics.adapter = PracticeSubTopicAdapter(this, respSubTopic, utils, object : ChapterSelectListner {
            override fun click(pos: Int) {
                val bundle = Bundle()
                Prefs.putString("topic_studied", subTopics[pos].name)
                Prefs.putString("topic_id", subTopics[pos]._id)
                // practice_type Subtopic and practice_topic_id are the extras PracticeActivity
                // reads to begin its attempt.
                bundle.putString("practice_topic_id", subTopics[pos]._id)
                bundle.putString("practice_type", "Subtopic")
                utils.startNewActivity(this@PracticeSubTopicActivity, bundle, PracticeActivity::class.java)
            }
        })
    }

    fun callSubTopicApi() {
        val reqSubtopic = ReqSubtopic(chapterId)
        userService.getSubtopic("Bearer " + Prefs.getString("token", " "), reqSubtopic)
            .enqueue(object : Callback<RespSubTopic> {
                override fun onResponse(call: Call<RespSubTopic>, response: Response<RespSubTopic>) {
                    findViewById<ProgressBar>(R.id.practiceSubTopicProgress).visibility = View.GONE
                    // Any other status, or a 200 without a body, shows the no-subtopic view; a
                    // 201, for example, counts as no data.
                    if (response.code() == 200 && response.body() != null) {
                        respSubTopic = response.body()!!
                        setUpRv()
                    } else {
                        findViewById<LinearLayout>(R.id.ll_noSubTopic).visibility = View.VISIBLE
                    }
                }

                override fun onFailure(call: Call<RespSubTopic>, t: Throwable) {
                    // On a network failure only a message appears: neither the list nor the empty
                    // view is shown.
                    findViewById<ProgressBar>(R.id.practiceSubTopicProgress).visibility = View.GONE
                    utils.showMessage("Could not load the subtopics")
                }
            })
    }
}
