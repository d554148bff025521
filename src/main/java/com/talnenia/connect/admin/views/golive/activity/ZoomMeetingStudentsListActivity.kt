/*
 * Shows the students recorded for one Zoom meeting, identified by the zoomMeetingId intent extra.
 * onCreate starts the attendance fetch and then observes its success and error results. Success
 * toggles the empty-state layout and rebinds the RecyclerView, and an error shows a toast.
 */
package com.talnenia.connect.admin.views.golive.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.zoom.RespStudentsAttendanceList
import com.talnenia.connect.admin.views.golive.adapter.ZoomMeetingStudentsListAdapter
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import org.koin.android.ext.android.inject

class ZoomMeetingStudentsListActivity : AppCompatActivity() {
    var zoomMeetingId = ""
    private val adminLiveClassViewModel: AdminLiveClassViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_meeting_students_list)
        // The !! throws if the launching intent has no zoomMeetingId extra, so callers must always
        // pass it.
        zoomMeetingId = intent.getStringExtra("zoomMeetingId")!!

        val tvAdminToolbarHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvAdminToolbarHeading.text = "Students list"

        val backBT = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        backBT.setOnClickListener {
            super.onBackPressed()
        }

        // The fetch runs once per onCreate, so recreating the activity, for example on rotation,
        // fetches again.
        adminLiveClassViewModel.getZoomAttendanceList(zoomMeetingId)
        adminLiveClassViewModel.zoomAttendanceListSuccess().observe(this, androidx.lifecycle.Observer { attendanceList ->
            if (attendanceList.isEmpty()) {
                findViewById<LinearLayout>(R.id.llNoStudent).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llNoStudent).visibility = View.GONE
            }
            setRv(attendanceList)
        })
        adminLiveClassViewModel.zoomAttendanceListError().observe(this, androidx.lifecycle.Observer {
            Toast.makeText(this, "Failed to fetch students list", Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Builds a new layout manager and adapter on each result instead of updating the existing
     * adapter.
     */
    fun setRv(list: List<RespStudentsAttendanceList>) {
        findViewById<RecyclerView>(R.id.rvMeetingStudents)!!.layoutManager =
            LinearLayoutManager(this)
        val adapter = ZoomMeetingStudentsListAdapter(this, list)
        findViewById<RecyclerView>(R.id.rvMeetingStudents).adapter =
            adapter
    }
}
