/*
 * Shows the quizzes of the user's organisation. ButterKnife fills the three view fields in
 * onCreateView. onViewCreated then shows the progress bar and calls callQuizListApi, which sends
 * the stored token and organisation id. On a 200 response the callback attaches a QuizListAdapter,
 * whose rows lead to QuizAttemptActivity, and reveals the list, or the ll_noQuizList placeholder
 * if no quizzes came back.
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
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.score.ReqQuizList
import com.talnenia.connect.model.score.RespQuizList
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class QuizListFragment : Fragment() {
    val userService: UserService = ApiUtils.getUserService()

    /**
     * These lateinit fields stay unset until ButterKnife.bind runs. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @BindView(ViewIds.ll_noQuizList)
    lateinit var ll_noQuizList: LinearLayout

    @BindView(ViewIds.rvQuizList)
    lateinit var rvQuizList: RecyclerView

    @BindView(ViewIds.pbquizList)
    lateinit var pbquizList: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_quiz_list, container, false)
        // This must run before onViewCreated, which reads the bound fields straight away.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbquizList.visibility = View.VISIBLE
        rvQuizList.visibility = View.GONE
        // The loading state is cleared only by a response with status 200.
        callQuizListApi()
    }

    fun callQuizListApi() {
        val apiToken = "Bearer " + Prefs.getString("token", " ")
        val quizlistRequest = ReqQuizList()
        quizlistRequest.orgId = Prefs.getString("my_organization", "")
        userService.getQuizList(apiToken, quizlistRequest).enqueue(object : Callback<List<RespQuizList>> {
            override fun onFailure(call: Call<List<RespQuizList>>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(call: Call<List<RespQuizList>>, response: Response<List<RespQuizList>>) {
                // The callback uses the bound fields directly and does not check whether the
                // fragment still has a view.
                if (response.code() == 200) {
                    val quizList_List = response.body() as List<RespQuizList>?
                    rvQuizList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                        context,
                        androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                        false
                    )
                    // The adapter is set only when both the context and the response body are
                    // non-null. Otherwise the list gets no adapter.
                    rvQuizList.adapter = context?.let {
                        quizList_List?.let { it1 ->
                            QuizListAdapter(it, it1)
                        }
                    }
                    pbquizList.visibility = View.GONE
                    rvQuizList.visibility = View.VISIBLE

                    // An empty result shows ll_noQuizList and hides the list again, after it was
                    // made visible just above.
                    if (quizList_List!!.isEmpty()) {
                       ll_noQuizList.visibility = View.VISIBLE
                        rvQuizList.visibility = View.GONE
                    }

                }

            }
        })
    }
}
