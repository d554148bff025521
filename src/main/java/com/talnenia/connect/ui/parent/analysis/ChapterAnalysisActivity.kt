/*
 * Shows the chapter analysis for one quiz attempt, grouped by subject. onCreate sets the list to
 * empty, then posts a request built from stored preferences. When the server answers with 200, the
 * returned list replaces it and setRv builds a fresh outer adapter whose rows each hold a nested
 * chapter list. The toolbar back button acts like the system back action.
 */
package com.talnenia.connect.ui.parent.analysis

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.chapteranalysismodel.ReqChapterAnalysis
import com.talnenia.connect.model.chapteranalysismodel.RespChapterAnalysis
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChapterAnalysisActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    lateinit var resplist : List<RespChapterAnalysis>
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_chapter_analysis)
         resplist = ArrayList()
         callChapterAnalysisApi()
         findViewById<TextView>(R.id.tvToolbarHeading).text = "Chapter Analysis"
         findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener(object : View.OnClickListener{
             override fun onClick(v: View?) {
                 super@ChapterAnalysisActivity.onBackPressed()
             }

         })

    }

    /**
     * Builds a new adapter on every call because the adapter keeps the list it was given at
     * construction; reassigning resplist alone would not change what is shown.
     */
    fun setRv() {
        findViewById<RecyclerView>(R.id.rv_chapter_analysis_heading).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_chapter_analysis_heading).adapter =
            ChapterAnalysisHeadingAdapter(this, resplist)
    }

    fun callChapterAnalysisApi(){
        // A missing token falls back to a single space, so the header then becomes "Bearer "
        // followed by that space.
        val token = "Bearer " + Prefs.getString("token", " ")
        var reqBody: ReqChapterAnalysis = ReqChapterAnalysis()
        // Missing attempt or organisation keys give empty strings, and the request is still sent
        // with them.
        reqBody.attemptId = Prefs.getString("attempt_id","")
        reqBody.orgId = Prefs.getString("organisation", "")

        userService.getChapterAnalysis(
            token,
            reqBody
        )
            .enqueue(object : Callback<List<RespChapterAnalysis>> {
                override fun onFailure(
                    call: Call<List<RespChapterAnalysis>>,
                    t: Throwable
                ) {
                    Toast.makeText(
                        this@ChapterAnalysisActivity, "failed",
                        Toast.LENGTH_SHORT
                    ).show()

                }

                override fun onResponse(
                    call: Call<List<RespChapterAnalysis>>,
                    response: Response<List<RespChapterAnalysis>>
                ) {
                    // Only a 200 code fills the list. Other codes leave the screen empty with no
                    // message, while network failures show the "failed" toast.
                    if (response.code() == 200) {
                        // A 200 reply with no body makes the !! throw.
                        resplist = response.body()!!
                        setRv()
                    }
                }

            })
    }

}
