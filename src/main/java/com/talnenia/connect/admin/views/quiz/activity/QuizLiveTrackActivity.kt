/*
 * Shows live completion progress for one quiz from Firebase Realtime Database. A
 * ValueEventListener on FirebaseHelper.ref reads the whole snapshot under that reference. It looks
 * for quizLiveStats/<quizId> and turns each child into a StudentLive, then rebuilds the pager and
 * the completion percentage. The listener is kept in a field so onDestroy can detach the same
 * instance. A progress bar and a "no data" layout are toggled to show whether results are loading
 * or missing.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.admin.model.quiz.StudentLive
import com.talnenia.connect.admin.views.quiz.adapter.LiveTrackPager
import com.talnenia.connect.utils.FirebaseHelper
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

class QuizLiveTrackActivity : AppCompatActivity() {
    /**
     * Filled from the "quizId" extra, a different key from the "quiz id" used by the other quiz
     * screens.
     */
    var quizId = ""
    var liveTrackPager: LiveTrackPager? = null
    var postListner: ValueEventListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_live_track)

        findViewById<TextView>(R.id.tvAdminToolbarHeading)
            .setText("Live Track")
        findViewById<LinearLayout>(R.id.btAdminToolbarBack)
            .setOnClickListener {
                super.onBackPressed()
            }

        quizId = intent.getStringExtra("quizId")!!

        postListner = object : ValueEventListener {
            // Fires once with the current data after the listener is attached and again on every
            // change, each time showing the spinner while the views are rebuilt.
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                findViewById<ProgressBar>(R.id.pbLiveTrack).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llnoLiveTrack).visibility = View.GONE
                Log.i("sugch", "jdbc")
                // When there is no entry for this quiz, the spinner is hidden and the empty layout
                // is shown.
                if (dataSnapshot.child("quizLiveStats")
                        .child(quizId).exists()
                ) {
                    var list = ArrayList<StudentLive>()
                    dataSnapshot.child("quizLiveStats")
                        .child(quizId)
                        .children
                        .forEach {
                            // Each child is one student, with its fields read from the child named
                            // "0". finished must be a Boolean and type a non-null String, or the
                            // casts throw.
                            var live = StudentLive()
                            live.finished =
                                it.child("0").child("finished").value as Boolean
                            live.name = it.child("0").child("name").value as String?
                            live.type = it.child("0").child("type").value as String
                            list.add(live)
                        }
                    // The pager and the percentage are both rebuilt from the same list on every
                    // change.
                    setPager(list)
                    setProgressPercent(list)
                } else {
                    findViewById<ProgressBar>(R.id.pbLiveTrack).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llnoLiveTrack).visibility = View.VISIBLE
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.i("failed", "failed to fetch from db")
            }
        }

        postListner?.let {
            // Paths are read relative to FirebaseHelper.ref because the listener is attached to
            // that reference itself.
            FirebaseHelper.ref.addValueEventListener(it)
        }


    }

    /**
     * Builds a new LiveTrackPager on every call and shows the empty layout when the list is empty.
     */
    fun setPager(list: List<StudentLive>) {
        findViewById<ProgressBar>(R.id.pbLiveTrack).visibility = View.GONE
        if (list.isEmpty()){
            findViewById<LinearLayout>(R.id.llnoLiveTrack).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.llnoLiveTrack).visibility = View.GONE
        }

        liveTrackPager = LiveTrackPager(this, list)

        findViewById<ViewPager2>(R.id.liveTrackViewPager).adapter = liveTrackPager

        // A new mediator is attached on each call. Tab 0 is titled "Web" and tab 1 "Mobile"; any
        // other position gets no text.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.liveTrackTab),
            findViewById<ViewPager2>(R.id.liveTrackViewPager)
        ) { tab, position ->
            when (position) {
                0 -> tab.text = "Web"
                1 -> tab.text = "Mobile"
            }
        }.attach()
    }

    fun setProgressPercent(list: List<StudentLive>) {
        // Counts finished students, then computes the percentage. For example, 3 of 4 finished
        // gives 0.75 × 100 = 75.0, shown as "75.0%" with the bar at 75. One of 3 gives
        // 33.33333333333333, and toInt truncates that to 33 for the bar.
        var lp = 0
        for (i in 0 until list.size) {
            // `!!` requires finished to be set on every entry.
            if (list[i].finished!!)
                lp += 1
        }

        var per = fDiv(lp, list.size).times(100)
        findViewById<TextView>(R.id.tvProgressPercent).text = per.toString() + "%"
        findViewById<TextView>(R.id.tvProgressDetail).text = per.toString() + " % students have completed the quiz"
        findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).progress = per.toInt()
    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", java.text.DecimalFormatSymbols(java.util.Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    private fun fDiv(numerator: Int, denominator: Int): Double {
        // Converting the denominator to Double avoids integer division, so 1 and 3 give 0.333…
        // instead of 0.
        return numerator / denominator.toDouble()
    }

    override fun onDestroy() {
        postListner?.let {
            // Detaching the stored listener stops database callbacks from touching views after the
            // activity is destroyed.
            FirebaseHelper.ref.removeEventListener(it)
        }
        super.onDestroy()
    }

}
