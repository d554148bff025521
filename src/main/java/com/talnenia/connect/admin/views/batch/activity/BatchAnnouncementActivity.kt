/*
 * Collects a title, description and a start and end date for an announcement on one batch, then
 * submits it through BatchViewModel. The two date pickers store each choice twice: in milliseconds
 * in startDate and endDate, and as getUTCdate strings in schedStartTime and schedEndTime. Choosing
 * a start date pushes the end date forward when the end would fall before it. The announce button
 * checks those four values, builds a ReqEventCreate, calls makeAnnouncement and then observes the
 * response, loader and error LiveData. disposeElements is called on the view model when the
 * activity is destroyed.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.event.ReqEventCreate
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.MyDateValidator
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.getFormattedDate
import com.talnenia.connect.utils.getUTCdate
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_batch_announcement.*
import org.koin.android.ext.android.inject

class BatchAnnouncementActivity : AppCompatActivity() {

    /**
     * Both are injected lazily by Koin on first access.
     */
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Selections in epoch milliseconds, starting at 0. Because of that 0, the first start
     * selection is always greater than endDate and is copied into the end date as well.
     */
    var startDate: Long = 0
    var endDate: Long = 0

    /**
     * These strings go into the request. A blank one means that date was never chosen, and
     * makeAnnouncement reports it as missing input.
     */
    private var schedStartTime: String = ""
    private var schedEndTime: String = ""
    private var batchID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_announcement)

        // A missing extra gives an empty string instead of null, so batchID can go straight into
        // the request's list.
        batchID = intent.getStringExtra("batchID") ?: ""
        setupUI()
    }

    private fun setupUI() {
        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.announcement)
        admin_toolbar.setOnClickListener {
            onBackPressed()
        }
        etAnnouncementStartDate.setOnClickListener {
            // Set Title and Constraints for Date Picker
            val calendar = Calendar.getInstance()
            // Current time shifted forward by 5 hours 30 minutes
            val currentTime = calendar.timeInMillis + (60 * 60 * 1000 * 5.5).toLong()

            // setStart sets where the calendar's month range begins. MyDateValidator receives the
            // shifted current time to decide which days can be picked.
            val constraintBuilder = CalendarConstraints.Builder()
                .setStart(currentTime)
                .setValidator(MyDateValidator(currentTime))
                .build()

            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.announcement_start_date))
                .setSelection(currentTime)
                .setCalendarConstraints(constraintBuilder)
                .build()

            datePicker.show(supportFragmentManager, "DATE PICKER")

            // Select Date; move the end date along if it is now before the start date
            datePicker.addOnPositiveButtonClickListener {
                startDate = it
                schedStartTime = getUTCdate(it)
                // For example, if the end date is day 10 and the start is then set to day 12, the
                // end also becomes day 12 and its field is updated, so end never precedes start.
                if (startDate > endDate) {
                    endDate = startDate
                    schedEndTime = getUTCdate(it)
                    etAnnouncementEndDate.setText(getFormattedDate(endDate))
                }
                // Set Formatted Date
                etAnnouncementStartDate.setText(getFormattedDate(startDate))
            }
        }

        etAnnouncementEndDate.setOnClickListener {
            // Set Title and Constraints for Date Picker
            val calendar = Calendar.getInstance()
            // Current time shifted forward by 5 hours 30 minutes
            val currentTime = calendar.timeInMillis + (60 * 60 * 1000 * 5.5).toLong()

            // The lower bound is whichever is later: the shifted current time or the chosen start.
            // It is passed to the validator plus 10 ms.
            val minimumDate = if (startDate < currentTime) currentTime else startDate

            val constraintBuilder = CalendarConstraints.Builder()
                .setStart(currentTime)
                .setValidator(MyDateValidator(minimumDate + 10))
                .build()

            // The picker opens on the shifted current time even when a later start date has
            // already been chosen.
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.announcement_end_date))
                .setSelection(currentTime)
                .setCalendarConstraints(constraintBuilder)
                .build()

            datePicker.show(supportFragmentManager, "DATE PICKER")

            // Select Date and Set Formatted Date
            datePicker.addOnPositiveButtonClickListener {
                // The choice is stored directly. Keeping it at or after the start is left to the
                // validator set above.
                endDate = it
                schedEndTime = getUTCdate(it)
                etAnnouncementEndDate.setText(getFormattedDate(endDate))
            }
        }

        // Click listener for Announce Button
        btnAnnounce.setOnClickListener {
            makeAnnouncement()
        }
    }

    private fun makeAnnouncement() {
        val title = etAnnouncementTitle.text.toString()
        val description = etAnnouncementDesc.text.toString()

        // Check if the fields are empty before proceeding
        if (title.isBlank()
            || description.isBlank()
            || schedStartTime.isBlank()
            || schedEndTime.isBlank()
        ) {
            // Every missing field is flagged in one pass instead of stopping at the first one
            // found.
            if (title.isBlank())
                etAnnouncementTitle.error = "Enter a title"

            if (description.isBlank()) {
                etAnnouncementDesc.error = "Enter description"
            }
            if (schedStartTime.isBlank()) {
                utils.showError("Select start date")
            }
            if (schedEndTime.isBlank()) {
                utils.showError("Select end date")
            }
        } else {

            // The button stays hidden while the request runs. The batchLoader observer below shows
            // it again when loading ends.
            pbBatchLoader.visibility = View.VISIBLE
            btnAnnounce.visibility = View.GONE

            // The arguments are positional, so their meaning follows ReqEventCreate's parameter
            // order. The organization value comes from Prefs under "my_organization", with an
            // empty default.
            val request = ReqEventCreate(
                listOf(batchID),
                false,
                schedStartTime,
                "#FF6B6C",
                schedEndTime,
                description,
                null,
                "Announcements",
                true,
                title,
                Prefs.getString("my_organization", "")
            )
            // The request is sent before the observers are attached. Observing LiveData delivers
            // its latest value at once, so a response set in between is still received.
            batchViewModel.makeAnnouncement(request)

            // Make Observers
            batchViewModel.announcementResponse
                .observe(this) {
                    // Null responses are ignored. Only a non-null response shows the toast and
                    // leaves the screen through onBackPressed.
                    if (it != null) {
                        Toast.makeText(
                            this,
                            "Announcement created successfully",
                            Toast.LENGTH_SHORT
                        ).show()
                        this.onBackPressed()
                    }
                }
            // Keeps the progress bar and the button in opposite visibility states while the view
            // model reports loading.
            batchViewModel.batchLoader().observe(this) { loader ->
                pbBatchLoader.visibility =
                    if (loader) View.VISIBLE else View.GONE
                btnAnnounce.visibility =
                    if (loader) View.GONE else View.VISIBLE
            }
            batchViewModel.batchError().observe(this) {
                utils.showError(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's held elements together with the activity.
        batchViewModel.disposeElements()
    }
}
