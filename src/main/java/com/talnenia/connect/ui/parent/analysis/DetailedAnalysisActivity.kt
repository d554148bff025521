/*
 * Fetches and shows a detailed quiz analysis. On create it asks the injected view model to load
 * the analysis, then observes two LiveData streams: each analysis delivery may show a toast,
 * stores the response in Hawk and builds a one-tab pager, while each error string goes to
 * utils.showError.
 */
package com.talnenia.connect.ui.parent.analysis

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alvalix.talnenia.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.DetailedAnalysis
import com.talnenia.connect.ui.parent.analysis.fullanalysis.fragments.IndividualAnalysisFragment
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class DetailedAnalysisActivity : AppCompatActivity() {


    private val quizFetchViewModel: QuizFetchViewModel by inject()

    private val utils: Utils by inject()

    /**
     * Argument key read by the page fragment; setTabsForAnalysis always passes the fixed value
     * "humans" under it.
     */
    private val ARG_CAUGHT = "analysis_data"

    private val analysisData = "subject_analysis_data"

    private val toolbarHelper: ToolbarHelper by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detailed_analysis)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Detailed Analysis"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            // Calls the superclass back handling directly, so the toolbar button behaves like the
            // system back action.
            super.onBackPressed()
        }
        // The fetch starts before the observers attach; LiveData hands its latest value to an
        // observer when it subscribes, so a quick result is still received.
        quizFetchViewModel.getDetailedAnalysis()

        quizFetchViewModel.getDetailedData().observe(this, Observer<DetailedAnalysis> {
            // A non-blank message only adds a toast; the response is still stored and the tabs are
            // still built.
            if (it.message.isNotBlank()) {
                Toast.makeText(
                    this@DetailedAnalysisActivity,
                    "Solution will be release after exam",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Each delivery overwrites the stored response under this key before the pager is
            // rebuilt.
            Hawk.put("current_user_response", it)

            // Runs on every emission, replacing the pager adapter each time.
            setTabsForAnalysis()
        })

        quizFetchViewModel.subjectAnalysisError().observe(this, Observer<String> { error ->
            utils.showError(error)
        })
    }

    private fun setTabsForAnalysis() {
        val pages = FragmentPagerItems.with(this)
        pages.add(
            R.string.all_question_view,
            IndividualAnalysisFragment::class.java,
            Bundler()
                .putString(ARG_CAUGHT, "humans")
                .get()
        )
        val isAttempted = Hawk.get<List<*>>(analysisData)
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<SmartTabLayout>(R.id.viewpagerTab).setViewPager(findViewById(R.id.viewpager))
        // The spinner is hidden only here, so after an error it stays visible.
        findViewById<ProgressBar>(R.id.progress_view).visibility = View.GONE

    }
}
