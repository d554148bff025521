/*
 * Shows the reference material for one subtopic as tabbed pages. onCreate sets the toolbar title
 * and the back action. It then reads the subtopic id from the launching Intent and passes it to
 * setTabsForAnalysis. That method attaches a ReferenceMaterialPager built with the id to the
 * ViewPager, links the TabLayout to it and hides the progress bar.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.talnenia.connect.ui.parent.practice.referencefragment.ContentFragment
import com.talnenia.connect.ui.parent.practice.referencefragment.ContentVideosFragment
import com.talnenia.connect.views.practice.ReferenceMaterialPager

class ReferenceMaterialActivity : AppCompatActivity() {
    /**
     * This key names the Intent extra that PracticeSubTopicAdapter sets, and it is also the key
     * the tab fragments receive in their arguments.
     */
    private val ARG_CAUGHT = "subtopic"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_parent)
        val tvToolbarHeding = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeding.text="Reference Material"
        val btToolbarback = findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The labelled super calls the activity's onBackPressed, not a method of the
                // anonymous listener.
                super@ReferenceMaterialActivity.onBackPressed()
            }
        })
        val id_subject: String? = intent.getStringExtra(ARG_CAUGHT)

        // When the activity is started without the "subtopic" extra, the !! throws a
        // NullPointerException and onCreate fails.
        setTabsForAnalysis(id_subject!!)
    }

    private fun setTabsForAnalysis(id_subject: String) {
        FragmentPagerItems.with(this)
            .add(
                R.string.videos,
                ContentVideosFragment::class.java,
                Bundler()
                    .putString(
                        ARG_CAUGHT,
                        id_subject
                    ).get()
            )
            .add(
                R.string.contents,
                ContentFragment::class.java,
                Bundler()
                    .putString(
                        ARG_CAUGHT,
                        id_subject
                    ).get()
            )


        // The pager gets the subtopic id directly, and its page titles become the tab labels.
        val adapter: ReferenceMaterialPager =
            ReferenceMaterialPager(supportFragmentManager, id_subject)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = adapter
        val viewPagerTab = findViewById<TabLayout>(R.id.vpRefTabs)
        // Call this only after the adapter is set, because setupWithViewPager builds the tabs from
        // the pager's current adapter.
        viewPagerTab.setupWithViewPager(viewPager)
        val loadingPB = findViewById<ProgressBar>(R.id.progress_view)
        // The progress bar is hidden only after the pager and tabs have been wired up.
        loadingPB.visibility=View.GONE
    }
}
