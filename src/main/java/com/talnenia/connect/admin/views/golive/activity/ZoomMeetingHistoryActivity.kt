/*
 * Lets an admin pick a Zoom license and a date, then fetches that license's meeting history for
 * the date and lists it. onResume asks the view model for all licenses. The license observer fills
 * licenseList and emailList and rebuilds the spinner adapter. Choosing an email in the spinner
 * maps it back to zoomCredentialId. The date field opens a picker that writes the date as
 * yyyy-MM-dd, and the search button sends zoomCredentialId and that text to the view model, whose
 * success observer toggles the empty-state layout and rebinds the RecyclerView.
 */
package com.talnenia.connect.admin.views.golive.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.model.zoom.RespFetchLicense
import com.talnenia.connect.admin.model.zoom.RespZoomMeetingList
import com.talnenia.connect.admin.views.golive.adapter.ZoomMeetingHistoryAdapter
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class ZoomMeetingHistoryActivity : AppCompatActivity() {
    /**
     * Null until the first non-empty license list arrives, then replaced by a new adapter on each
     * such arrival.
     */
    var licenseAdapter: ArrayAdapter<String>? = null
    /**
     * Receives the year, month and day chosen in the picker, alongside the picker's local
     * calendar.
     */
    private val startCalendar = Calendar.getInstance()
    private val adminLiveClassViewModel: AdminLiveClassViewModel by inject()
    /**
     * Filled in the same order as licenseList, so a spinner position here names the email of the
     * license at that position.
     */
    var emailList: ArrayList<String> = ArrayList()
    var email = ""
    var licenseList: ArrayList<RespFetchLicense> = ArrayList()
    /**
     * Stays empty until a spinner item is selected, so a search before any selection sends an
     * empty id.
     */
    var zoomCredentialId = ""
    var yr = 0
    /**
     * Zero-based like Calendar.MONTH, so January is 0.
     */
    var mth = 0
    var day = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_meeting_history)
        val tvAdminToolbarHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvAdminToolbarHeading.text = "Live Class Attendance"

        val backBT = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        backBT.setOnClickListener {
            super.onBackPressed()
        }

        val selectDate = findViewById<TextInputEditText>(R.id.etDateRangeMeetingHistory)
        selectDate.setOnClickListener {
            showDateTimeDialog_one(selectDate)
        }

        findViewById<MaterialButton>(R.id.btSearch).setOnClickListener {
            // The date is read from the field at click time, so it is empty text if no date was
            // picked yet.
            adminLiveClassViewModel.getZoomMeetingHistoryList(zoomCredentialId, findViewById<TextInputEditText>(R.id.etDateRangeMeetingHistory).text.toString())
        }

        adminLiveClassViewModel.zoomMeetingHistoryListSuccess().observe(this, androidx.lifecycle.Observer {
            if (it.isEmpty()) {
                findViewById<LinearLayout>(R.id.llNoMeetings).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.llNoMeetings).visibility = View.GONE
            }
            setRv(it)
        })

        adminLiveClassViewModel.zoomMeetingHistoryListError().observe(this, androidx.lifecycle.Observer {
            Toast.makeText(this, "Failed to fetch records", Toast.LENGTH_SHORT).show()
        })

        adminLiveClassViewModel.getAllZoomLicenseSuccess().observe(this, androidx.lifecycle.Observer { licenseArray ->
            licenseList.clear()
            licenseList.addAll(licenseArray)
            if (licenseArray.isEmpty()) {
                Toast.makeText(this, "No license available at the moment", Toast.LENGTH_SHORT).show()
            } else {
                emailList.clear()
                // The !! throws if any license has a null email.
                licenseArray.forEach { license ->
                    emailList.add(license.email!!)
                }
                licenseAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, emailList)
                licenseAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<Spinner>(R.id.spZoomLicense).adapter = licenseAdapter
            }

        })

        findViewById<Spinner>(R.id.spZoomLicense).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The loop below matches by email, not by index, and if two licenses share an
                // email the last match sets zoomCredentialId.
                email = emailList[position]
                licenseList.forEachIndexed { index, licenseItem ->
                    if (licenseItem.email.equals(email)) {
                        zoomCredentialId = licenseItem._id!!
                    }
                }
            }

        }
    }

    private fun showDateTimeDialog_one(date_time_in: TextInputEditText) {
        val calendar = Calendar.getInstance()
        // Runs only when the user confirms a date in the dialog.
        val datePickerDialog = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            startCalendar.set(Calendar.YEAR, year)
            startCalendar.set(Calendar.MONTH, month)
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // The picker's zero-based month goes straight into Calendar.MONTH, so month 2 prints
            // as 03.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            date_time_in.setText(simpleDateFormat.format(calendar.getTime()))

        }
        // Taken from a fresh calendar, so the dialog always opens on today rather than on the last
        // picked date.
        yr = calendar.get(Calendar.YEAR)
        mth = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            this, datePickerDialog, yr, mth, day
        ).show()
    }

    fun setRv(list: List<RespZoomMeetingList>) {
        // A new layout manager and adapter are built on every result, replacing the previous list
        // entirely.
        findViewById<RecyclerView>(R.id.rvMeetingHistory)!!.layoutManager =
            LinearLayoutManager(this)
        val adapter = ZoomMeetingHistoryAdapter(this, list)
        findViewById<RecyclerView>(R.id.rvMeetingHistory).adapter =
            adapter
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume keeps the spinner current after returning from another screen.
        adminLiveClassViewModel.getAllZoomLicense()
    }
}
