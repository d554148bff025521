/*
 * Shows the signed-in user's challenges for the organization saved in Prefs, as one of two lists
 * chosen by the "type" argument: challenges not yet accepted ("challenges") or accepted ones
 * ("completed"). Both onCreateView and onResume fetch the list, keep only the entries whose user
 * id matches the stored "user_id", and bind the result to a MyChallengeAdapter. A row click either
 * opens ChallengeAnalysisActivity or starts a chain of two requests, callInitializeAttempt then
 * callPracticeQuestionsAPi, that ends in ChallengeActivity. State moves between these steps only
 * through Prefs keys such as "CHALLENGEID" and "practiceattemptid", so each key must be written
 * before the next step reads it.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.follow.ReqInitializeChallenge
import com.talnenia.connect.model.follow.RespInitializeChallenge
import com.talnenia.connect.model.practice.ReqChallengeDetails
import com.talnenia.connect.model.practice.ReqFetchChallenges
import com.talnenia.connect.model.practice.RespChallengeDetails
import com.talnenia.connect.model.practice.PostChallengeModel
import com.talnenia.connect.model.practice.RespFetchChallenges
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.StoreList
import com.talnenia.connect.utils.VideoClickListner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MyChallengeFragment : Fragment() {
    /**
     * Picks which list is bound: "challenges" or "completed"; any other value leaves the
     * RecyclerView without an adapter.
     */
    var type: String = ""
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Holds the challenge id that callPracticeQuestionsAPi reads back from Prefs before it sends
     * the questions request.
     */
    var clId:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The string template turns a missing argument into the text "null" rather than a
            // Kotlin null, so neither list branch matches it later.
            type = "${it.getString("type")}"

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_my_challenge, container, false)
        ButterKnife.bind(this, view)


        // On first display, this call and the one in onResume both run, so two fetch requests go
        // out.
        callFetchMyChallengeApi()

        return view

    }

    /**
     * Sends the org id and bearer token, then on a 200 reply shows the content area, hides the
     * progress bar and builds both lists from the same response before binding only the one that
     * type selects.
     */
    fun callFetchMyChallengeApi() {

        var body: ReqFetchChallenges = ReqFetchChallenges()
        body.orgId = Prefs.getString("my_organization", "")
        var token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchMyChallenges(token, body)
            .enqueue(object : Callback<List<RespFetchChallenges>> {

                override fun onResponse(
                    call: Call<List<RespFetchChallenges>>,
                    response: Response<List<RespFetchChallenges>>
                ) {
                    // The reply can arrive after the view is destroyed; without this guard the
                    // requireView calls below would throw.
                    if (view == null) return
                    // Any other status code is ignored, so the widgets keep whatever visibility
                    // they already had.
                    if (response.code() == 200) {

                        requireView().findViewById<LinearLayout>(R.id.ll_myChallenge)
                            .visibility = View.VISIBLE

                        requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                            View.GONE

                        var list: List<RespFetchChallenges>? = null
                        list = response.body()
                        // A null body and an empty list both show the empty placeholder, but only
                        // a null body skips list building below.
                        if (list == null) {
                            requireView().findViewById<LinearLayout>(R.id.ll_noMyChallenge)
                                .visibility = View.VISIBLE
                        } else if (list.isEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.ll_noMyChallenge)
                                .visibility = View.VISIBLE
                        }

                        if (list != null) {
                            var challengeList = ArrayList<PostChallengeModel>()
                            var completedList = ArrayList<PostChallengeModel>()
                            requireView().findViewById<RecyclerView>(R.id.rvMychallenge)
                                .layoutManager = LinearLayoutManager(activity)

                            // Each challenge can yield one model for every user entry that matches
                            // the current user. For example, with users [A, B] where B is the
                            // signed-in user, one model is built from B's entry. The name and
                            // avatar shown are therefore the matched user's own, not the other
                            // participants'.
                            for (i in 0 until list.size) {

                                // The !! on users makes any challenge with a null user list throw
                                // inside the callback.
                                for (j in 0 until list[i].users!!.size) {

                                    // Matching compares the nested user id with the "user_id"
                                    // value saved in Prefs; a missing pref compares against the
                                    // default.
                                    if (list[i].users!![j]!!.userId!!._id == Prefs.getString("user_id","")) {

                                        // Only one of these two models is filled and added,
                                        // depending on acceptedAt.
                                        val model = PostChallengeModel()
                                        val model2 = PostChallengeModel()
                                        // Not yet accepted: open challenge; accepted: completed
                                        if (list[i].users!![j]!!.acceptedAt == null) {
                                            model._id = list[i]._id
                                            model.avatar = list[i].users!![j]!!.userId!!.extras!!.avatar
                                            model.name = list[i].users!![j]!!.userId!!.name
                                            model.type = type
                                            model.pType = list[i].practicableType
                                            model.pId = list[i].practicableId
                                            challengeList.add(model)
                                        } else if (list[i].users!![j]!!.acceptedAt != null) {
                                            model2._id = list[i]._id
                                            model2.avatar =
                                                list[i].users!![j]!!.userId!!.extras!!.avatar
                                            model2.name = list[i].users!![j]!!.userId!!.name
                                            model2.type = type
                                            model2.pType = list[i].practicableType
                                            model2.pId = list[i].practicableId

                                            completedList.add(model2)
                                        }
                                    }
                                }
                            }


                            // Only the list chosen by type is bound; the other one is built but
                            // discarded.
                            if (type.equals("challenges")) {
                                // The placeholder depends on the selected list alone, so it can
                                // show even when the other list has entries.
                                if (challengeList.isEmpty()){
                                    requireView().findViewById<LinearLayout>(R.id.ll_noMyChallenge)
                                        .visibility = View.VISIBLE
                                }
                                requireView().findViewById<RecyclerView>(R.id.rvMychallenge).adapter =
                                    MyChallengeAdapter(
                                        activity,
                                        challengeList,
                                        object : VideoClickListner {
                                            // subtopicPos is the row index into challengeList and
                                            // topicPos selects the action: 1 starts an attempt and
                                            // 2 opens the analysis screen. The list is hidden and
                                            // the spinner shown first, and they stay that way
                                            // until a request fails or onResume refetches
                                            // successfully.
                                            override fun click(topicPos: Int, subtopicPos: Int) {
                                                requireView().findViewById<LinearLayout>(R.id.ll_myChallenge)
                                                    .visibility = View.GONE
                                                requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                                                    View.VISIBLE
                                                if (topicPos == 1) {

                                                    // callInitializeAttempt reads the challenge id from
                                                    // Prefs rather than from a parameter, so this write
                                                    // must come before it.
                                                    Prefs.putString(
                                                        "CHALLENGEID",
                                                        challengeList.get(subtopicPos)._id
                                                    )
                                                    callInitializeAttempt(
                                                        challengeList.get(subtopicPos).pType!!,
                                                        challengeList.get(subtopicPos).pId!!
                                                    )


                                                } else if (topicPos == 2) {
                                                    Prefs.putString(
                                                        "CHALLENGEID",
                                                        challengeList.get(subtopicPos)._id
                                                    )
                                                    // The intent carries no extras; the selected
                                                    // challenge is stored only in Prefs under
                                                    // "CHALLENGEID".
                                                    val intent = Intent(
                                                        activity,
                                                        ChallengeAnalysisActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                }
                                            }
                                        })
                            } else if (type.equals("completed")) {
                                if (completedList.isEmpty()){
                                    requireView().findViewById<LinearLayout>(R.id.ll_noMyChallenge)
                                        .visibility = View.VISIBLE
                                }
                                requireView().findViewById<RecyclerView>(R.id.rvMychallenge).adapter =
                                    MyChallengeAdapter(
                                        activity,
                                        completedList,
                                        object : VideoClickListner {
                                            // Same dispatch as the open-challenge list, but
                                            // indexes into completedList, so rows must stay in the
                                            // order they were added above.
                                            override fun click(topicPos: Int, subtopicPos: Int) {
                                                requireView().findViewById<LinearLayout>(R.id.ll_myChallenge)
                                                    .visibility = View.GONE
                                                requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                                                    View.VISIBLE

                                                if (topicPos == 1) {
                                                    Prefs.putString(
                                                        "CHALLENGEID",
                                                        completedList[subtopicPos]._id
                                                    )
                                                    callInitializeAttempt(
                                                        completedList.get(subtopicPos).pType!!,
                                                        completedList.get(subtopicPos).pId!!
                                                    )

                                                } else if (topicPos == 2) {
                                                    Prefs.putString(
                                                        "CHALLENGEID",
                                                        completedList[subtopicPos]._id
                                                    )
                                                    val intent = Intent(
                                                        activity,
                                                        ChallengeAnalysisActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                }
                                            }
                                        })
                            }

                        }
                    }
                }

                // Safe calls are used because the view may already be gone. On failure the content
                // is shown again and the spinner hidden, with no message.
                override fun onFailure(call: Call<List<RespFetchChallenges>>, t: Throwable) {
                    view?.findViewById<LinearLayout>(R.id.ll_myChallenge)?.visibility = View.VISIBLE
                    view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                }
            })
    }

    /**
     * First step of the attempt chain. It posts the stored challenge id together with the given
     * practicable type, practicable id and org id. On a 200 reply it saves the returned
     * practiceAttemptId in Prefs and then fetches the questions.
     */
    fun callInitializeAttempt(pType: String, pId: String) {
        var body = ReqInitializeChallenge()
        body.challengeId = Prefs.getString("CHALLENGEID", "")
        body.practicableType = pType
        body.practicableId = pId
        body.orgId = Prefs.getString("my_organization", "")
        var token = "Bearer " + Prefs.getString("token", " ")
        userService.initChallenge(token, body)
            .enqueue(object : Callback<RespInitializeChallenge> {
                override fun onResponse(
                    call: Call<RespInitializeChallenge>,
                    response: Response<RespInitializeChallenge>
                ) {
                    // On any other status nothing is restored, so the list stays hidden behind the
                    // spinner until onResume refetches.
                    if (response.code() == 200) {
                        // The !! throws if a 200 reply arrives with no body.
                        var obj = response.body()!!

                        Prefs.putString("practiceattemptid", obj.practiceAttemptId)
                        callPracticeQuestionsAPi()


                    }
                }

                override fun onFailure(call: Call<RespInitializeChallenge>, t: Throwable) {
                    view?.findViewById<LinearLayout>(R.id.ll_myChallenge)?.visibility = View.VISIBLE
                    view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
                }
            })
    }
    /**
     * Second step of the chain. It requests the challenge's questions using the id saved in Prefs,
     * stores them under "ChallengeQuestions" through StoreList and then opens ChallengeActivity,
     * which receives no intent extras.
     */
    fun callPracticeQuestionsAPi() {

        var body = ReqChallengeDetails()
        clId = Prefs.getString("CHALLENGEID", "")
        body.challengeId = clId
        Prefs.putString("CHALLENGEID", clId)
        var token = "Bearer " + Prefs.getString("token", " ")
        userService.getPracticeQuestions(token, body)
            .enqueue(object : Callback<RespChallengeDetails> {
                override fun onResponse(
                    call: Call<RespChallengeDetails>,
                    response: Response<RespChallengeDetails>
                ) {
                    if (response.code() == 200) {
                        var obj = response.body()!!


                        var obj2 = obj.questions

                        // StoreList needs an Activity context; if the fragment is already
                        // detached, the questions are neither saved nor opened.
                        val ctx: Activity = activity ?: return
                        // The !! on questions throws if the reply has no question list.
                        StoreList.saveArrayList(obj2!!, "ChallengeQuestions", ctx)
                        StoreList.getArrayList("ChallengeQuestions", ctx)
                        val intent = Intent(activity, ChallengeActivity::class.java)
                        startActivity(intent)
                    }
                }
                // Restores the list and hides the spinner when the questions request fails.
                override fun onFailure(call: Call<RespChallengeDetails>, t: Throwable) {
                    view?.findViewById<LinearLayout>(R.id.ll_myChallenge)?.visibility = View.VISIBLE
                    view?.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE

                }
            })
    }
    /**
     * Refetching here rebuilds the lists after returning from ChallengeActivity or
     * ChallengeAnalysisActivity. On a 200 reply it also undoes the hidden list and visible spinner
     * left behind by a row click.
     */
    override fun onResume() {
        super.onResume()
        callFetchMyChallengeApi()
    }
}
