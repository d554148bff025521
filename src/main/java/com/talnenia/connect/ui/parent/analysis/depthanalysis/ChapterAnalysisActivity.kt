/*
 * Hosts the per-chapter analysis for one subject. It reads the "subject" extra, titles the toolbar
 * with it, asks QuizFetchViewModel to load chapter analysis and observes the result. Each non-null
 * result is saved in Hawk under "current_user_chapter", and a new
 * IndividualChapterAnalysisFragment for the subject then replaces the content of
 * fragment_container.
 */
package com.talnenia.connect.ui.parent.analysis.depthanalysis

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.ToolbarHelper

import org.koin.android.ext.android.inject

class ChapterAnalysisActivity : AppCompatActivity() {
    private val toolbarHelper: ToolbarHelper by inject()
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_depth_analysis)
        // The !! makes the activity fail at start if it is launched without a "subject" extra.
        val subject = intent.getStringExtra("subject")!!
        toolbarHelper.setToolbarBackButton(this, subject, false)
        quizFetchViewModel.getChapterAnalysis()
        quizFetchViewModel.chapterAnalysisData().observe(this, Observer {
            it?.let {
                val fragment: Fragment = IndividualChapterAnalysisFragment.newInstance(subject)
                // Written before the fragment transaction is committed, and overwritten by every
                // later emission.
                Hawk.put("current_user_chapter", it)
                replaceFragment(fragment)
            }
        })
        quizFetchViewModel.subjectAnalysisError().observe(this, Observer {
        })
    }

    /**
     * Uses replace with no back stack entry, so each emission swaps out the previous fragment
     * instead of stacking on top of it.
     */
    private fun replaceFragment(someFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, someFragment)
        transaction.commit()
    }
}
