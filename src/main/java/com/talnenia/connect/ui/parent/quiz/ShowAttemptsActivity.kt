/*
 * A screen that lists the attempts of one quiz. onCreate reads quiz_id from the launching intent
 * and then requests the attempt list using the token stored in Prefs. A 200 response is shown in
 * reverse order through ShowAttemptsAdapter. Tapping a row stores attempt_id and current_quiz_id
 * in Prefs and opens QuizAnalysisActivity, which gets them only through Prefs. Any other response
 * code, and any network failure, leaves the screen unchanged.
 */
package com.talnenia.connect.ui.parent.quiz

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.quizmodel.ReqAttempts
import com.talnenia.connect.model.quizmodel.RespAttempList
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.analysis.QuizAnalysisActivity
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import kotlinx.android.synthetic.main.activity_show_attempts.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Response

class ShowAttemptsActivity : AppCompatActivity() {
    private val toolbarHelper : ToolbarHelper by inject()
    var quizId = ""
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_attempts)
        tvToolbarHeading.text = "Quiz Attempts"
        btToolbarBack.setOnClickListener { super.onBackPressed() }

        // This must run before callAttemptsListApi, which copies quizId into the request body.
        quizId = intent.getStringExtra("quiz_id")

        callAttemptsListApi()
    }

    fun callAttemptsListApi() {
        // If no token is stored, the header becomes "Bearer " followed by a single space.
        val bearerToken = "Bearer " + Prefs.getString("token", " ")
        val body = ReqAttempts(null,1,null)
        var list:List<RespAttempList> = mutableListOf()

        // The quizId argument of the constructor is null, so it is filled in here from the intent
        // value.
        body.quizId = quizId

        userService.getAttemptList(bearerToken, body)
            .enqueue(object : retrofit2.Callback<List<RespAttempList>> {
                override fun onResponse(call: Call<List<RespAttempList>>, response: Response<List<RespAttempList>>) {

                    // Only a 200 response fills the list. Other status codes do nothing.
                    if (response.code() == 200) {

                        // A 200 response with a null body throws at this line.
                        list = response.body()!!

                        // The adapter is still set below, with an empty list, after the
                        // empty-state layout is swapped in.
                        if (list.isEmpty()){
                            ll_noQuizAnalysis.visibility = View.VISIBLE
                            rv_show_attempts.visibility = View.GONE
                        }

                        // attempts are listed newest first
                        rv_show_attempts.layoutManager = LinearLayoutManager(this@ShowAttemptsActivity,RecyclerView.VERTICAL,false)

                        rv_show_attempts.adapter = ShowAttemptsAdapter(this@ShowAttemptsActivity,list.asReversed(),object : ChapterSelectListner{
                            override fun click(pos: Int) {
                                val intent = Intent(this@ShowAttemptsActivity, QuizAnalysisActivity::class.java)
                                // The same reversed view maps pos back to an attempt. With a
                                // server list [a, b, c], the rows show c, b, a, so pos 0 picks c.
                                Prefs.putString("attempt_id",list.asReversed()[pos]._id)
                                Prefs.putString("current_quiz_id",quizId)
                                // The intent carries no extras, so the Prefs values written above
                                // must be in place before this call.
                                startActivity(intent)
                            }

                        })


                    }
                }

                // Failures are ignored and the list stays empty.
                override fun onFailure(call: Call<List<RespAttempList>>, t: Throwable) {
                }
            })
    }


}
