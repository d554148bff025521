/*
 * Fetches per-subject results for the current quiz attempt from the server and lists them in a
 * RecyclerView. makeCallToSubjectAnalysisApi builds the request from stored preferences (token,
 * attempt id, quiz id) and sends it asynchronously. Only a 200 response replaces resplist and
 * triggers setRv. Any other status leaves the list empty, and a transport failure shows a "failed"
 * toast.
 */
package com.talnenia.connect.ui.parent.analysis

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.analysis.ReqSubjectAnalysis
import com.talnenia.connect.model.analysis.RespSubjectAnalysis
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubjectAnalysis : AppCompatActivity() {

    lateinit var reqSubjectAnalysis: ReqSubjectAnalysis
    lateinit var resplist: List<RespSubjectAnalysis>
    val userService: UserService = ApiUtils.userService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before makeCallToSubjectAnalysisApi, which writes into its fields. The empty
        // strings are replaced there.
        reqSubjectAnalysis = ReqSubjectAnalysis("", "")
        resplist = ArrayList()

        setContentView(com.alvalix.talnenia.R.layout.activity_subject_analysis)


        makeCallToSubjectAnalysisApi()
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Subject Analysis"

        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

    }

    fun makeCallToSubjectAnalysisApi() {

        // With no stored token, the header becomes "Bearer " followed by a single space.
        var token = "Bearer " + Prefs.getString("token", " ")
        reqSubjectAnalysis.attemptId = Prefs.getString("attempt_id", "")
        reqSubjectAnalysis.quizId = Prefs.getString("current_quiz_id", "")
        userService.getSubjectAnalysis(token, reqSubjectAnalysis)
            .enqueue(object : Callback<List<RespSubjectAnalysis>> {
                override fun onResponse(
                    call: Call<List<RespSubjectAnalysis>>,
                    response: Response<List<RespSubjectAnalysis>>
                ) {
                    if (response.code() == 200) {
                        // Replaces the empty placeholder list before setRv passes it to the
                        // adapter.
                        resplist = response.body()!!
                        setRv()
                    }
                }

                override fun onFailure(call: Call<List<RespSubjectAnalysis>>, t: Throwable) {
                    Toast.makeText(this@SubjectAnalysis, "failed", Toast.LENGTH_SHORT).show()
                }

            })
    }

    /**
     * Each call installs a new vertical layout manager and adapter, so every successful response
     * rebuilds the list from resplist.
     */
    fun setRv() {
        findViewById<RecyclerView>(R.id.subj_rv).layoutManager =
            LinearLayoutManager(this@SubjectAnalysis, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.subj_rv).adapter = SubjectAnalysisAdapter(this,resplist)
    }
}
