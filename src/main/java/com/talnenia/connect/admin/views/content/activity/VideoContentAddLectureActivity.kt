/*
 * Collects a lecture's title, description, link, duration and view limit, checks them, and sends
 * them through ContentViewModel.addVideoLecture along with the class and section ids from the
 * Intent. A reply on createLectureResponse hides the progress bar, shows its message and closes
 * the screen. A reply on contentError hides the bar, enables the button again and shows the error.
 * The button stays disabled while a request runs, so a second tap cannot send it twice.
 */
package com.talnenia.connect.admin.views.content.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.model.content.ReqAddLecture
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/**
 * Adds a lecture (a video link) to a section of a video class. Extras: "class_id", "section_id".
 */
class VideoContentAddLectureActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    private var classID = ""
    private var sectionID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_content_add_lecture)
        // A missing extra leaves an empty id, which is still sent in the request.
        classID = intent.getStringExtra("class_id") ?: ""
        sectionID = intent.getStringExtra("section_id") ?: ""

        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.add_lecture)
        toolbar.setOnClickListener { super.onBackPressed() }

        findViewById<MaterialButton>(R.id.btnCreateLecture).setOnClickListener { callAddLectureAPI() }

        // Any reply closes the screen. A null reply or a null message shows "Lecture added"
        // instead.
        contentViewModel.createLectureResponse().observe(this) { resp ->
            findViewById<ProgressBar>(R.id.pbAddLecture).visibility = View.GONE
            utils.showMessage(resp?.message ?: "Lecture added")
            super.onBackPressed()
        }

        // Re-enables the button that was disabled before sending, so the user can correct the
        // fields and retry.
        contentViewModel.contentError().observe(this) {
            findViewById<ProgressBar>(R.id.pbAddLecture).visibility = View.GONE
            findViewById<MaterialButton>(R.id.btnCreateLecture).isEnabled = true
            utils.showError(it)
        }
    }

    private fun callAddLectureAPI() {
        val etTitle = findViewById<TextInputEditText>(R.id.etLectureTitle)
        val etDesc = findViewById<TextInputEditText>(R.id.etLectureDesc)
        val etUrl = findViewById<TextInputEditText>(R.id.etLectureUrl)
        val etDuration = findViewById<TextInputEditText>(R.id.etLectureDuration)
        val etMaxVisits = findViewById<TextInputEditText>(R.id.etLectureMaxVisits)

        val name = etTitle.text.toString().trim()
        val desc = etDesc.text.toString().trim()
        val url = etUrl.text.toString().trim()
        val durationText = etDuration.text.toString().trim()
        val maxVisits = etMaxVisits.text.toString().trim()
        // Null when the field is blank or not a whole number, e.g. "abc" or "1.5".
        val duration = durationText.toIntOrNull()

        // Every check runs before returning, so each bad field shows its own error at once instead
        // of only the first.
        var valid = true
        if (name.isBlank()) {
            etTitle.error = "Enter name"
            valid = false
        }
        if (url.isBlank()) {
            etUrl.error = "Enter video link"
            valid = false
        }
        // Duration is optional. A blank field passes and is sent as null, and "45" passes, while
        // "0", "-5" and "abc" fail.
        if (durationText.isNotBlank() && (duration == null || duration <= 0)) {
            etDuration.error = "Enter duration in minutes"
            valid = false
        }
        // Non-numbers become 0 and fail just like "0"; "3" passes. A blank field is sent as null
        // through ifBlank. The value goes out as the typed text, not as a number.
        if (maxVisits.isNotBlank() && (maxVisits.toIntOrNull() ?: 0) <= 0) {
            etMaxVisits.error = "Enter a number of views"
            valid = false
        }
        if (!valid) return

        findViewById<ProgressBar>(R.id.pbAddLecture).visibility = View.VISIBLE
        findViewById<MaterialButton>(R.id.btnCreateLecture).isEnabled = false
        contentViewModel.addVideoLecture(
            ReqAddLecture(
                duration = duration,
                classId = classID,
                name = name,
                description = desc,
                sectionId = sectionID,
                url = url,
                maxVisitCount = maxVisits.ifBlank { null }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
}
