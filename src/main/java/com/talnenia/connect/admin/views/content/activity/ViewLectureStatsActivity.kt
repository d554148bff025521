/*
 * Loads one lecture's view log for the organisation saved in Prefs and shows it through
 * VideoLectureLogAdapter under a line of totals. onCreate registers both observers before starting
 * the fetch. Either a reply or an error hides the progress bar and redraws the list; an error
 * redraws it as empty.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqFetchLectureLog
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.admin.views.content.adapter.VideoLectureLogAdapter
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * The views of a lecture: who watched it and how often. Extra: "lectureid".
 */
class ViewLectureStatsActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    private var lectureID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_lecture_stats)
        // A missing extra leaves an empty id, which is sent as is.
        lectureID = intent.getStringExtra("lectureid") ?: ""

        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.lecture_stats)
        toolbar.setOnClickListener { super.onBackPressed() }

        contentViewModel.fetchLectureLogResponse().observe(this) {
            findViewById<ProgressBar>(R.id.pbLectureStats).visibility = View.GONE
            // A null reply is shown as an empty list.
            setupRecyclerView(it ?: emptyList())
        }

        contentViewModel.contentError().observe(this) {
            findViewById<ProgressBar>(R.id.pbLectureStats).visibility = View.GONE
            // Clearing the list shows the empty state and "0 students · 0 views" rather than stale
            // rows.
            setupRecyclerView(emptyList())
            utils.showError(it)
        }

        findViewById<ProgressBar>(R.id.pbLectureStats).visibility = View.VISIBLE
        // The organisation id comes from the "my_organization" preference and is empty when unset.
        contentViewModel.fetchLectureLog(ReqFetchLectureLog(Prefs.getString("my_organization", ""), lectureID))
    }

    private fun setupRecyclerView(logList: List<RespFetchLectureLogNew>) {
        // Null counts add 0. Entries with counts 3, null and 2 give "3 students · 5 views", since
        // the students figure is just the number of entries.
        val totalViews = logList.sumOf { it.count ?: 0 }
        findViewById<TextView>(R.id.tvTotalViews).text =
            "${logList.size} students · $totalViews views"
        // With no entries, the list hides and the no-items layout shows.
        if (logList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvLectureLog).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
            // A new adapter and layout manager are set on every call, replacing the previous rows.
            findViewById<RecyclerView>(R.id.rvLectureLog).apply {
                visibility = View.VISIBLE
                layoutManager = LinearLayoutManager(this@ViewLectureStatsActivity)
                adapter = VideoLectureLogAdapter(logList, this@ViewLectureStatsActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
