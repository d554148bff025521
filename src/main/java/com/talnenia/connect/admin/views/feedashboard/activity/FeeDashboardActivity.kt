/*
 * Sets up the fee dashboard screen. It puts the heading text on the toolbar and makes a tap on the
 * toolbar go back. It then fills a ViewPager2 with pages from FeeDashboardPagerAdapter and links
 * that pager to a tab layout, whose labels are looked up in tabTitles by page position.
 */
package com.talnenia.connect.admin.views.feedashboard.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.views.feedashboard.adapter.FeeDashboardPagerAdapter

class FeeDashboardActivity : AppCompatActivity() {
    /**
     * Labels are indexed by page position, so the order must match the adapter's page order. If
     * the adapter reports more than four pages, tabTitles[pos] throws.
     */
    private val tabTitles = listOf("Month", "Week", "Day", "Year")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee_dashboard)
        setupUI()
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .text = getString(R.string.fee_dashboard)

        // A tap anywhere on the toolbar view, not only on a back icon, calls super.onBackPressed.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }
        findViewById<ViewPager2>(R.id.viewPagerFee).adapter = FeeDashboardPagerAdapter(this)
        // Keeps up to three pages on each side of the current one alive, so once the four pages
        // are built they stay built while the user switches tabs.
        findViewById<ViewPager2>(R.id.viewPagerFee).offscreenPageLimit = 3
        // attach() needs the pager to already have an adapter, so this call must come after the
        // adapter is assigned above.
        TabLayoutMediator(
            findViewById(R.id.tabLayoutFee),
            findViewById(R.id.viewPagerFee),
        ) { tab, pos ->
            tab.text = tabTitles[pos]
        }.attach()
    }
}
