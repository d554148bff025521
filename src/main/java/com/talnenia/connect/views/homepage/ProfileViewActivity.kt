/*
 * Shows a profile screen: it sets the toolbar heading to "Profile", makes the toolbar's back
 * button act as the system back action, and places a new StatsFragment into the profile frame.
 */
package com.talnenia.connect.views.homepage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.talnenia.connect.views.stats.StatsFragment

class ProfileViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_view)
        // The heading and back button are looked up inside the toolbar view, so their ids resolve
        // within that toolbar's layout.
        findViewById<View>(ViewIds.toolbar_viewProfile).findViewById<TextView>(ViewIds.tvAdminToolbarHeading).setText("Profile")
        findViewById<View>(ViewIds.toolbar_viewProfile).findViewById<ImageView>(ViewIds.button_back_toolbar)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onBackPressed()
                }
            })
        val fragment = StatsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The transaction is not added to the back stack, so pressing back finishes the activity
        // instead of removing the fragment.
        transaction.add(ViewIds.FramefragmentProfile, fragment)
            .commit()
    }
}
