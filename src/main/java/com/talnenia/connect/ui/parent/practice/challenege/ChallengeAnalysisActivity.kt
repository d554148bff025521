/*
 * Shows a per-user comparison for the challenge whose id is stored under "CHALLENGEID" in Prefs.
 * onCreate may first open a feedback bottom sheet, then calls callChallengeComparisonApi. That
 * method posts the id with a bearer token and, on a 200 reply, fills rvChallengeAnalysis with a
 * ChallengeAnalysisAdapter over the returned users. Both the sheet setup and the request read
 * "CHALLENGEID", so it must be stored before this screen starts.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.practice.ReqChallangeCompare
import com.talnenia.connect.model.practice.RespChallengeCompare
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.quiz.FeedBackBottomSheetFragment
import kotlinx.android.synthetic.main.activity_challenge_analysis.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChallengeAnalysisActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_analysis)
        val b = Bundle()

        // The sheet appears only when the intent has extras whose "callingactivity" string equals
        // "challenge"; a missing string compares as not equal.
        intent.extras?.let {
            if (it.getString("callingactivity").equals("challenge")) {
                val bottomSheetFragment = FeedBackBottomSheetFragment()
                // Type and id go into Prefs before the sheet is shown; the id is copied from
                // CHALLENGEID, or is empty if none is stored.
                Prefs.putString("feedbacktype", "challenge")
                Prefs.putString("feedbackid",  Prefs.getString("CHALLENGEID", ""))
                bottomSheetFragment.show(supportFragmentManager, "Rating fragment")
                // With this false, the sheet cannot be dismissed by back press or by touching
                // outside it.
                bottomSheetFragment.isCancelable = false
            }
        }

        callChallengeComparisonApi()

        tvBack.setOnClickListener {
            super.onBackPressed()
        }
    }

    fun callChallengeComparisonApi () {
        val reqChallangeCompare = ReqChallangeCompare()
        // An empty id is sent when no challenge id is stored.
        reqChallangeCompare.challengeId = Prefs.getString("CHALLENGEID", "")
        // With no stored token, the header becomes "Bearer " followed by a single space.
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.getChallengeComparison(token, reqChallangeCompare)
            .enqueue(object : Callback<RespChallengeCompare> {
                override fun onResponse(
                    call: Call<RespChallengeCompare>,
                    response: Response<RespChallengeCompare>
                ) {
                    // Only a 200 reply is handled, so for other codes the list stays empty.
                    when (response.code()) {
                        200 -> {
                            val res = response.body()
                            // The layout manager and adapter are set only once the reply arrives,
                            // so the list shows nothing until then.
                            rvChallengeAnalysis.layoutManager = LinearLayoutManager(this@ChallengeAnalysisActivity)
                            rvChallengeAnalysis.adapter = ChallengeAnalysisAdapter(this@ChallengeAnalysisActivity, res!!.users)

                        }
                    }
                }

                override fun onFailure(call: Call<RespChallengeCompare>, t: Throwable) {

                }

            })
    }
}
