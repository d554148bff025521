/*
 * Shows an "Edit Profile" screen whose two tabs are pages of a ViewPager2 backed by
 * ProfilePagerAdapter. When the saved completion status is zero, it also opens a profile-progress
 * bottom sheet over the screen. The sheet is created together with the activity and kept in a
 * field, so activity results with request code 4972 can be passed on to that same instance.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.main.adapter.ProfilePagerAdapter
import com.talnenia.connect.ui.profileprogress.ProfileProgressBottomSheet

class ProfileDetailsActivity : AppCompatActivity() {

    var profilePagerAdapter: ProfilePagerAdapter? = null
    /**
     * Created once when the activity is constructed; this one instance is both shown and given the
     * forwarded results.
     */
    val profileProgress = ProfileProgressBottomSheet.newInstance(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_details)


        findViewById<TextView>(ViewIds.tvAdminToolbarHeading).text = "Edit Profile"

        findViewById<LinearLayout>(ViewIds.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // Prefs returns the default 0 when the key is absent, so the sheet also shows when nothing
        // has been saved, and any non-zero value skips it.
        val profileCompleteionStatus = Prefs.getInt("Profile_completion_status",0)
        if(profileCompleteionStatus == 0){
            profileProgress.show(
                supportFragmentManager,
                ""
            )
        }
        setProfileLayout()
    }

    fun setProfileLayout() {

        profilePagerAdapter = ProfilePagerAdapter(this)
        findViewById<ViewPager2>(ViewIds.profileViewPager).adapter = profilePagerAdapter

        // The tab titles are set by position: 0 is "Coaching Info" and 1 is "Personal Info", and
        // any other position gets no text. attach() then keeps the tab selection and the page
        // swipes in step.
        TabLayoutMediator(findViewById<TabLayout>(ViewIds.profileTab), findViewById<ViewPager2>(ViewIds.profileViewPager)) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = "Coaching Info"
                }
                1 -> {
                    tab.text = "Personal Info"
                }
            }
        }.attach()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with this request code reach the bottom sheet, while all other results are
        // handled by super alone.
        if(requestCode == 4972){
            profileProgress.onActivityResult(requestCode, resultCode, data)
        }

    }


}
