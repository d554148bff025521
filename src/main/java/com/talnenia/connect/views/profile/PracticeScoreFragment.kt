/*
 * Shows the organisation's practice scores in a list. onViewCreated puts the screen into a loading
 * state, with the progress bar shown and the list hidden, and then starts callFetchPracticeScore.
 * That call sends the stored bearer token and organisation id through UserService. Its
 * asynchronous callback hides the progress bar and fills the RecyclerView with a
 * PracticeScoreAdapter, or swaps the list for a no-score layout when the returned list is empty.
 * The views are looked up again inside the callback rather than kept in fields.
 */
package com.talnenia.connect.views.profile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.practice.ReqPracticeScore
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PracticeScoreFragment : Fragment() {
    /**
     * Obtained once, when the fragment instance is constructed, and reused for every request it
     * makes.
     */
    val userService: UserService = ApiUtils.getUserService()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_practice_score, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val practicePb:ProgressBar = requireView().findViewById(ViewIds.pb_PracticeScore)
        val rvPracticeScore:androidx.recyclerview.widget.RecyclerView = requireView().findViewById(
            ViewIds.rvPracticeScore)
        // This loading state is cleared only in onResponse, when the status is 200.
        practicePb.visibility = View.VISIBLE
        rvPracticeScore.visibility = View.GONE
        callFetchPracticeScore()
    }

    fun callFetchPracticeScore() {
        // Token and organisation id both come from shared preferences. The token goes to
        // fetchPracticeScore with "Bearer " put in front of it.
        val apiToken = "Bearer " + Prefs.getString("token", " ")
        val reqPracticeScore = ReqPracticeScore()
        reqPracticeScore.orgId = Prefs.getString("my_organization", "")
        userService.fetchPracticeScore(apiToken, reqPracticeScore)
            .enqueue(object : Callback<List<RespPracticeScoreList>> {
                override fun onFailure(call: Call<List<RespPracticeScoreList>>, t: Throwable) {
                    Log.i("failed", "failed")
                }

                override fun onResponse(call: Call<List<RespPracticeScoreList>>, response: Response<List<RespPracticeScoreList>>) {
                    // The callback can arrive after the fragment's view has been destroyed.
                    // requireView below would then throw, so the response is dropped.
                    if (this@PracticeScoreFragment.view == null) return
                    // Any other status code leaves the screen as it is.
                    if (response.code() == 200) {
                        val practicePb:ProgressBar = requireView().findViewById(ViewIds.pb_PracticeScore)
                        practicePb.visibility = View.GONE
                        val rvPracticeScore:androidx.recyclerview.widget.RecyclerView = requireView().findViewById(
                            ViewIds.rvPracticeScore)
                        rvPracticeScore.visibility = View.VISIBLE
                        val practiceScoreList = response.body() as List<RespPracticeScoreList>?
                        requireView().findViewById<RecyclerView>(ViewIds.rvPracticeScore).layoutManager =
                            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        // The adapter is attached only while the fragment still has a context. It
                        // receives the list from the response body.
                        requireView().findViewById<RecyclerView>(ViewIds.rvPracticeScore).adapter=context?.let { PracticeScoreAdapter(it, practiceScoreList!!) }
                        // Order matters here. The list was made visible just above and is hidden
                        // again, so an empty result shows the ll_noPrcaticeScore placeholder
                        // instead of a blank list.
                        if (practiceScoreList!!.isEmpty()) {
                            rvPracticeScore.visibility = View.GONE
                            val mNoScoreView:LinearLayout = requireView().findViewById(ViewIds.ll_noPrcaticeScore)
                            mNoScoreView.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }
}
