/*
 * Loads the announcements of the stored batch through QuizViewModel and lists them sorted, with an
 * empty-state panel when there are none. Two LiveData drive the screen. The data stream rebuilds
 * the list on each delivery. The loader stream hides the spinner and shows the empty state if no
 * list has been shown yet. With no stored batch id, no request is made and the empty state shows
 * at once.
 */
package com.talnenia.connect.ui.parent.announcements

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.announcement.Announcement
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import org.koin.android.ext.android.inject

/**
 * The announcements of the student's current batch ("current_batch_id"), priority ones first, newest first.
 * Opened from the doubts tab, the dashboard and the quiz screens.
 */
class AnnouncementActivity : AppCompatActivity() {

    private val quizViewModel: QuizViewModel by inject()
    /**
     * Stays null until a list is first shown; the loader observer uses this to tell whether any
     * result has arrived.
     */
    private var announcementAdapter: AnnouncementAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Announcements"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }

        val recycler = findViewById<RecyclerView>(R.id.rvAnnouncement)
        recycler.layoutManager = LinearLayoutManager(this)

        quizViewModel.getAnnouncementData().observe(this, Observer { showAnnouncements(it) })
        quizViewModel.loader().observe(this, Observer {
            findViewById<ProgressBar>(R.id.pbAnnouncement).visibility = View.GONE
            // This only fills in the empty state; a list that is already shown is left as it is.
            if (announcementAdapter == null) showAnnouncements(emptyList())
        })

        val batchId = Prefs.getString("current_batch_id", "")
        // A blank id, whether missing or only whitespace, skips the request.
        if (batchId.isBlank()) {
            showAnnouncements(emptyList())
        } else {
            quizViewModel.getAnnouncementCall(batchId)
        }
    }

    private fun showAnnouncements(list: List<Announcement>?) {
        findViewById<ProgressBar>(R.id.pbAnnouncement).visibility = View.GONE
        // Priority announcements come first, since true sorts above false when descending. Within
        // each group the larger createdAt comes first. createdAt is compared as text, so
        // newest-first holds only while all timestamps share one fixed-width format.
        val sorted = list.orEmpty().sortedWith(compareByDescending<Announcement> { it.priority }.thenByDescending { it.createdAt })
        findViewById<LinearLayout>(R.id.ll_noAnnouncement).visibility = if (sorted.isEmpty()) View.VISIBLE else View.GONE
        // Each delivery builds a new adapter that replaces the old one instead of updating it.
        val adapter = AnnouncementAdapter(this, sorted)
        announcementAdapter = adapter
        findViewById<RecyclerView>(R.id.rvAnnouncement).adapter = adapter
    }
}
