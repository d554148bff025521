/*
 * Shows the user's score on a tabbed screen. onCreate sets the toolbar title and back button, then
 * attaches a ScorePager built on the support fragment manager to scoreviewPager. Finally it links
 * scoreTab to that pager so the tabs follow its pages.
 */
package com.talnenia.connect.views.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_my_score.*

class MyScoreActivity : AppCompatActivity() {
    lateinit var viewPagerAdapter: ScorePager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_score)
        tvToolbarHeading.text = "My Score"
        btToolbarBack.setOnClickListener { super.onBackPressed() }
        FragmentPagerItems.with(this)
        viewPagerAdapter = ScorePager(supportFragmentManager)
        scoreviewPager.adapter = viewPagerAdapter
        scoreTab.setupWithViewPager(scoreviewPager)
    }
}
