/*
 * Lists the scores recorded for one quiz. onCreate shows the progress bar, reads the quiz id
 * passed in by QuizListAdapter, sets the toolbar title and back button, and then calls
 * callQuizDetailApi. That request combines the stored token and organisation id with quizid. Its
 * callback fills the RecyclerView with a QuizScoreAdapter, or shows the no-attempt layout when the
 * list is empty.
 */
package com.talnenia.connect.views.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.score.ReqQuizScoreList
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizAttemptActivity : AppCompatActivity() {
    val userService: UserService = ApiUtils.getUserService()
   /**
    * Set in onCreate from the intent, before callQuizDetailApi reads it.
    */
   var quizid : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_attempt)
        findViewById<ProgressBar>(ViewIds.pbQuizScoreList).visibility =View.VISIBLE
        findViewById<RecyclerView>(ViewIds.rvQuizScoreList).visibility=View.GONE
        // The launching intent must carry a "quizid" string extra. QuizListAdapter puts it there
        // from the tapped row.
        quizid = this.intent.getStringExtra("quizid")!!
        findViewById<TextView>(ViewIds.tvToolbarHeading).text = "Quiz Scores"
        findViewById<LinearLayout>(ViewIds.btToolbarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The back button in the toolbar layout does the same as the system back action.
                onBackPressed()            }
        })
        callQuizDetailApi()

    }
    fun callQuizDetailApi() {
        val apiToken = "Bearer " + Prefs.getString("token", " ")
       val quizDetailRequest = ReqQuizScoreList()
        quizDetailRequest.orgId = Prefs.getString("my_organization","")
        quizDetailRequest.quizId = quizid

        userService.getQuizDetailsList(apiToken,quizDetailRequest).enqueue(object : Callback<List<RespScoreList>> {
            override fun onFailure(call: Call<List<RespScoreList>>, t: Throwable) {
                // On a network failure the progress bar is hidden, the list stays hidden and no
                // placeholder is shown.
                findViewById<ProgressBar>(ViewIds.pbQuizScoreList).visibility = View.GONE
            }

            override fun onResponse(call: Call<List<RespScoreList>>, response: Response<List<RespScoreList>>) {
                // Responses with any status other than 200 leave the progress bar visible.
                if (response.code() == 200) {
                    val quizScore_List = response.body() as List<RespScoreList>?
                    findViewById<RecyclerView>(ViewIds.rvQuizScoreList).layoutManager=androidx.recyclerview.widget.LinearLayoutManager(this@QuizAttemptActivity,
                        androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                        false)
                    // A null body leaves the list without an adapter.
                    findViewById<RecyclerView>(ViewIds.rvQuizScoreList).adapter = quizScore_List?.let { QuizScoreAdapter(this@QuizAttemptActivity, it) }
                    findViewById<ProgressBar>(ViewIds.pbQuizScoreList).visibility = View.GONE
                    findViewById<RecyclerView>(ViewIds.rvQuizScoreList).visibility=View.VISIBLE
                    // An empty list replaces the list view with ll_noQuizAttempt. For example, a
                    // quiz with zero attempts ends with only that layout visible, after the list
                    // was briefly set visible above.
                    if (quizScore_List!!.isEmpty()) {
                        findViewById<LinearLayout>(ViewIds.ll_noQuizAttempt).visibility=View.VISIBLE
                        findViewById<RecyclerView>(ViewIds.rvQuizScoreList).visibility=View.GONE
                    }

                }
            }

        })
    }


}
