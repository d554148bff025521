/*
 * Shows the management screen for a single quiz, described by a "type" string and a serialized
 * OngoingItem in the launching intent. onCreate reads those extras first. It then shows or hides
 * the action tiles for an ongoing or completed quiz and sets the row's weight sum to match, fills
 * in the title and instructions, and subscribes to the view model's clone result streams. Each
 * tile either routes to another quiz screen with its own extras or asks the view model to clone
 * the quiz.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.quiz.OngoingItem
import com.talnenia.connect.admin.model.quiz.RespCloneQuiz
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.data.route.RouteManager

import org.koin.android.ext.android.inject

class QuizActionsActivity : AppCompatActivity() {
    /**
     * Only "ongoing" and "completed" change the tile layout; any other value, including the empty
     * default, leaves the layout as inflated.
     */
    var type: String = ""
    /**
     * Replaced from the "quizitem" extra; later code dereferences quizDetails with !!, so the
     * passed item must carry details.
     */
    var item : OngoingItem = OngoingItem()
    /**
     * Filled only for completed quizzes and sent by the report and unattempted tiles, which are
     * hidden for ongoing ones.
     */
    private var quizId :String = ""
    private val routeManager: RouteManager by inject()
    private val adminQuizViewModel: AdminQuizViewModel by inject()
    companion object {
        const val KEY_BATCH_ID = "Batch_id"
        // Bundle key under which the edit, report and unattempted screens receive the quiz id.
        const val KEY_QUIZ_ID = "quiz id"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_actions)
        val toolbarHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        toolbarHeading.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Manage Quiz"
        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            super.onBackPressed()
        }
        val extras = this.intent.extras
        if (extras != null) {
            // A missing "type" extra yields the empty default, so no layout branch runs.
            type = extras.getString("type","")
            if(type == "completed"){
                quizId = extras.getString("quizId","")
            }
            // getSerializable returns null when the key is absent, and this non-null cast then
            // throws, so callers must always pass "quizitem".
            item = extras.getSerializable("quizitem") as OngoingItem
        }
        when(type){
            "ongoing"->{
                val imgDelete = findViewById<ImageView>(R.id.imgDelete)
                imgDelete.visibility = View.GONE
                // The weight sum matches the four tiles left visible (edit, live track, resume
                // attempts, clone), so each takes a quarter of the row.
                findViewById<LinearLayout>(R.id.llOptionContainerQuizAction).weightSum = 4f
                findViewById<LinearLayout>(R.id.llEditQuiz).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llLiveTrack).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llResumeAttempts).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llCloneQuiz).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llQuizUnattempted).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llQuizReport).visibility = View.GONE
                }
            "completed" ->{
                val imgDelete = findViewById<ImageView>(R.id.imgDelete)
                imgDelete.visibility = View.GONE
                findViewById<LinearLayout>(R.id.llEditQuiz).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llLiveTrack).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llResumeAttempts).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCloneQuiz).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llQuizReport).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llQuizUnattempted).visibility = View.VISIBLE
                // Three visible tiles (clone, report, unattempted), so the weight sum is 3 and
                // each takes a third of the row.
                findViewById<LinearLayout>(R.id.llOptionContainerQuizAction).weightSum = 3f
            }
        }
        // Both quizDetails and instructions must be non-null here; an empty string leaves the
        // instruction text blank.
        if(item.quizDetails!!.instructions!!.isNotEmpty()){
            findViewById<TextView>(R.id.tvInstruction).text ="${item.quizDetails!!.instructions}"
        }
        else{
            findViewById<TextView>(R.id.tvInstruction).text =""
        }
        findViewById<TextView>(R.id.tvQuizTitle).text = item.quizDetails!!.name
        // Observed with this activity as lifecycle owner, so clone results trigger a toast only
        // while the screen is started, and the observer is dropped on destroy.
        adminQuizViewModel.quizCloneSuccess().observe(this,object : Observer<RespCloneQuiz>{
            override fun onChanged(t: RespCloneQuiz?) {

                // Shows the message text returned by the clone response.
                Toast.makeText(this@QuizActionsActivity,t!!.message, Toast.LENGTH_SHORT).show()
            }
        })
        adminQuizViewModel.quizCloneError().observe(this,object : Observer<String>{
            override fun onChanged(t: String?) {
                // The error string from the view model is ignored in favour of fixed text.
                Toast.makeText(this@QuizActionsActivity,"Error while cloning quiz", Toast.LENGTH_SHORT).show()
            }
        })
        findViewById<LinearLayout>(R.id.llLiveTrack).setOnClickListener {
            val extras = Bundle()
            extras.putSerializable("quizitem",item)
            extras.putString("type","ongoing")
            // Uses the id from the item because the quizId field stays empty for ongoing quizzes.
            extras.putString("quizId",item.quizDetails!!._id)
            routeManager.startRoute(this,extras, QuizLiveTrackActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llResumeAttempts).setOnClickListener {
            val extras = Bundle()
            extras.putSerializable("quizitem",item)
            extras.putString("type","ongoing")
            routeManager.startRoute(this,extras, ResumeAttemptsActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llCloneQuiz).setOnClickListener {
            // The outcome comes back through the two observers registered above, not through this
            // call.
            adminQuizViewModel.cloneQuiz(item.quizDetails!!._id!!)
        }
        findViewById<LinearLayout>(R.id.llEditQuiz).setOnClickListener {
            val extras = Bundle()
            extras.putString(KEY_QUIZ_ID,item.quizDetails!!._id)
            routeManager.startRoute(this,extras,QuizBatchActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llQuizReport).setOnClickListener {
            val extras = Bundle()
            // Sends the id read from the extras, which is only set when type is "completed".
            extras.putString(KEY_QUIZ_ID,quizId)
            routeManager.startRoute(this,extras, QuizSummaryReportActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.llQuizUnattempted).setOnClickListener {
            val extras = Bundle()
            extras.putString(KEY_QUIZ_ID,quizId)
            routeManager.startRoute(this,extras,UnattemptedResultActivity::class.java)
        }
    }
}
