/*
 * Builds the challenge screen, which has two swipeable pages of the same MyChallengeFragment. The
 * pages differ only in the "type" string in their argument bundle. The toolbar title and back
 * button are set first. The pages are then collected in FragmentPagerItems, turned into an adapter
 * and given to the ViewPager. The tab strip is linked to that pager last.
 */
package com.talnenia.connect.ui.parent.practice.challenege

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.alvalix.talnenia.R
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.talnenia.connect.customviews.MyTabLayout
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ToolbarHelper
import org.koin.android.ext.android.inject

class MyChallengeNewActivity : AppCompatActivity() {

    lateinit var adapter: FragmentPagerItemAdapter
    val userService = ApiUtils.getUserService()
    lateinit var fragmentPagerItems: FragmentPagerItems.Creator
    var clId: String = ""
    private val toolbarHelper: ToolbarHelper by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_challenge_new)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Challenge"
        // The toolbar back button calls the superclass back handling directly, so any
        // onBackPressed override in this class is skipped.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }


        // Pages are listed in the order they are added, so "Challenges" is page 0 and "Completed"
        // is page 1.
        fragmentPagerItems = FragmentPagerItems.with(this)
        fragmentPagerItems.add("Challenges",
            MyChallengeFragment::class.java, Bundle().apply {
                putString("type", "challenges")
            })

        fragmentPagerItems.add("Completed",
            MyChallengeFragment::class.java, Bundle().apply {
                putString("type", "completed")
            })

        // create() builds the page list from the items added above, so any new tab has to be added
        // before this line.
        adapter = FragmentPagerItemAdapter(supportFragmentManager, fragmentPagerItems.create())
        findViewById<ViewPager>(R.id.challengeViewPager).adapter = adapter


        // The pager already has its adapter here, so the tab strip is linked to a pager that holds
        // both pages.
        findViewById<MyTabLayout>(R.id.challengetab).setViewPager(findViewById(R.id.challengeViewPager))
    }
}
