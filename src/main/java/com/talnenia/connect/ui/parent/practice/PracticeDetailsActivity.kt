/*
 * Shows one subject's chapters as a list and lets the user pick one. onCreate reads the subject id
 * from the intent, shows the progress bar and requests the chapters through Retrofit. A 200
 * response stores respChapter, hides the progress bar and builds the RecyclerView with
 * PracticeDetailsAdapter. The activity is an EventBus subscriber only between onStart and onStop.
 * While registered, a LoadingPracticeEvent posted by a row button hides the list and shows
 * progress, and onResume restores the list when the user comes back. Picking a chapter saves its
 * name and id in Prefs and opens PracticeSubTopicActivity with that id.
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
import com.talnenia.connect.model.practice.chapter.ReqChapter
import com.talnenia.connect.model.practice.chapter.RespChapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LoadingPracticeEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PracticeDetailsActivity : AppCompatActivity() {
    /**
     * Set only inside onResponse on a 200, so setUpRv and its click handler must never run before
     * that response arrives.
     */
    lateinit var respChapter: RespChapter
    private val utils by inject<Utils>()
    private val toolbarHelper by inject<ToolbarHelper>()
    val userService: UserService = ApiUtils.getUserService()
    lateinit var subjectid: String
    /**
     * Keeps "false" unless the intent carries a non-null isFromDashboard extra.
     */
    var isFromDash: String = "false"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_practice_details)
        val tvToolbarHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.setText("Topics")
        val btToolbarBack = findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // The !! throws when the launching intent lacks subjectid, so every caller must supply it.
        subjectid = intent.getStringExtra("subjectid")!!
        if (intent.getStringExtra("isFromDashboard")!=null){
            isFromDash=intent.getStringExtra("isFromDashboard") as String
        }


        val progress = findViewById<ProgressBar>(R.id.practiceTopicProgress)
        progress.visibility = View.VISIBLE
        callChapterApi()

    }
    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means onMessageEvent only receives events
        // while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    // Hides the topic list and shows progress while the next screen is opening
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoadingPracticeEvent) {
        val progress = findViewById<ProgressBar>(R.id.practiceTopicProgress)
        progress.visibility = View.VISIBLE
        val llPracticeTopic = findViewById<RelativeLayout>(R.id.ll_praticeTopic)
        llPracticeTopic.visibility = View.GONE
    }
    /**
     * Reverses onMessageEvent each time the activity resumes, for example after returning from a
     * screen opened by a row button, so the list does not stay hidden.
     */
    override fun onResume() {
        super.onResume()
        val progress = findViewById<ProgressBar>(R.id.practiceTopicProgress)
        progress.visibility = View.GONE
        val llPracticeTopic = findViewById<RelativeLayout>(R.id.ll_praticeTopic)
        llPracticeTopic.visibility = View.VISIBLE
    }


    /**
     * Builds a new adapter from the current respChapter, so the pos passed to click indexes the
     * same chapters list the adapter counts.
     */
    private fun setUpRv() {
        val rvPracticeDetails = findViewById<RecyclerView>(R.id.rvPracticeDetails)
        rvPracticeDetails.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val rvPracticeDetails1 = findViewById<RecyclerView>(R.id.rvPracticeDetails)
        rvPracticeDetails1.adapter = PracticeDetailsAdapter(this, respChapter,utils,object :
            ChapterSelectListner {
            override fun click(pos: Int) {
                val bundle = Bundle()
                // topic_studied and topic_id stay in Prefs for later screens to read, while
                // chapterid travels in the bundle to PracticeSubTopicActivity.
                Prefs.putString("topic_studied",respChapter.subjectData!!.chapters!!.get(pos)!!.name)
                Prefs.putString("topic_id",respChapter.subjectData!!.chapters!!.get(pos)!!._id)
                bundle.putString("chapterid",respChapter.subjectData!!.chapters!!.get(pos)!!._id)
                utils.startNewActivity(this@PracticeDetailsActivity, bundle, PracticeSubTopicActivity::class.java)
            }

        })
    }

    fun callChapterApi() {
        // Built with a placeholder " " and then given the real subject id before the call.
        val reqChapter = ReqChapter(" ")
        reqChapter.subjectId = subjectid
        val call: Call<RespChapter> =
            userService.getChapter("Bearer "+Prefs.getString("token", " "), reqChapter)
        call.enqueue(object : Callback<RespChapter> {
            override fun onResponse(call: Call<RespChapter>, response: Response<RespChapter>) {
                // Only a 200 builds the list. Any other code, and onFailure, leave the views as
                // they are and create no adapter.
                if (response.code() == 200) {
                    // The !! throws if a 200 arrives with an empty body.
                    respChapter = response.body()!!
                    val progress = findViewById<ProgressBar>(R.id.practiceTopicProgress)
                    progress.visibility = View.GONE
                    setUpRv()
                }
            }

            override fun onFailure(call: Call<RespChapter>, t: Throwable) {

            }
        })
    }
}
