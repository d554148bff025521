/*
 * Shows one student's assignment submission so an admin can grade it, and lets them download its
 * attachments. onCreate reads the student, submission and marking details from the intent, fills
 * the form and asks the view model for the submission's details. Three LiveData observers react to
 * those details, to evaluation success and to errors. When a download is blocked by storage
 * permission, the chosen URL and file name stay in fields so that onRequestPermissionsResult can
 * start the download once access is granted. Cleanup in the view model happens in onDestroy.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.utility.DownloadUtils
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.adapter.AssignmentAttachmentAdapter
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.utils.CheckPermission
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_assignment_evaluate.*
import org.koin.android.ext.android.inject

class AssignmentEvaluateActivity : AppCompatActivity() {
    var submission_id: String = ""
    var student_id: String = ""
    /**
     * Set to -1 when the intent has no "maxmarks" extra, which means the assignment is not graded
     * with marks.
     */
    var maxmarks = 0
    var marks = 0
    var name: String = ""
    var submissioDate: String = ""
    var remarks: String = ""
    private val assignmentsViewModel: AssignmentsViewModel by inject()
    private val utils by inject<Utils>()
    /**
     * Holds only the attachment clicked last. It is kept as a field so the permission callback can
     * download the same file.
     */
    var downloadList: ArrayList<String> = ArrayList()
    var fileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_evaluate)

        name = intent.getStringExtra("student_name") ?: ""
        submissioDate = intent.getStringExtra("submission_date") ?: ""
        submission_id = intent.getStringExtra("submission_id") ?: ""
        student_id = intent.getStringExtra("student_id") ?: ""
        tvAdminToolbarHeading.text = "Evaluation"
        btAdminToolbarBack.setOnClickListener { onBackPressed() }
        // A value of -1 hides rlMarks. The submit handler later checks that visibility to decide
        // whether marks are required at all.
        maxmarks = intent.getIntExtra("maxmarks", -1)
        if (maxmarks == -1) {
            rlMarks.visibility = View.GONE
        } else {
            tvMaxMarks.text = "These marks are out of " + maxmarks
        }
        marks = intent.getIntExtra("marks", -1)
        remarks = intent.getStringExtra("remarks") ?: ""
        // Stored marks are filled in only when they are 0 or more, so the -1 default leaves the
        // field empty.
        if (marks >= 0) etMarks.setText(marks.toString())
        etRemarks.setText(remarks)

        tvStudentName.text = name
        tvSubmissionDate.text = TimeUtility.getLocalFromUTC(submissioDate)

        // The result arrives later through the studentAssignmentDetails observer, which is what
        // fills the attachment list.
        assignmentsViewModel.getStudentAssignmentDetails(student_id, submission_id)

        tvSubmitMarks.setOnClickListener {
            // With the marks row hidden, 0 is sent as the mark and only the remarks matter. Blank
            // remarks are sent as an empty string.
            if (rlMarks.visibility == View.GONE) {
                if (etRemarks.text.isNotBlank()) {
                    assignmentsViewModel.evaluateAssignment(submission_id, 0, etRemarks.text.toString())
                } else {
                    assignmentsViewModel.evaluateAssignment(submission_id, 0, "")
                }
            } else {
                // Marks must fall from 0 to maxmarks inclusive. For example, with maxmarks 10,
                // "10" is accepted, while "11" and "-1" show the snackbar.
                if (etMarks.text.isNotBlank()
                    && etMarks.text.toString().toInt() <= maxmarks
                    && etMarks.text.toString().toInt() >= 0
                ) {
                    if (etRemarks.text.isNotBlank()) {
                        assignmentsViewModel.evaluateAssignment(submission_id, etMarks.text.toString().toInt(), etRemarks.text.toString())
                    } else {
                        assignmentsViewModel.evaluateAssignment(submission_id, etMarks.text.toString().toInt(), "")
                    }
                } else {
                    utils.showSnack("Please enter valid marks ", llEvaluation)
                }
            }
        }

        // Both inputs are cleared after a successful evaluation, and the server's message is
        // shown.
        assignmentsViewModel.evaluateAssignmentSuccess().observe(this, Observer {
            etMarks.text.clear()
            etRemarks.text.clear()
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
        })
        assignmentsViewModel.assignmentError().observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })

        assignmentsViewModel.studentAssignmentDetails().observe(this, Observer {
            // Only the attachments of the first returned item are listed. If the response or that
            // item's attachments are empty, the list is never set up.
            if (it.isNotEmpty() && it[0].attachements!!.isNotEmpty()) {
                setRv(it[0].attachements as List<AttachementsItem>)
            }
        })
    }

    fun setRv(list: List<AttachementsItem>) {
        rvAssignmentAttachment.layoutManager = LinearLayoutManager(this)
        rvAssignmentAttachment.adapter = AssignmentAttachmentAdapter(this, list, object : EventListeners {
            override fun click(pos: Int) {
                // The list is rebuilt with a single URL on every click, so only one file is
                // downloaded at a time.
                downloadList.clear()
                downloadList.add(list[pos].url!!)
                fileName = list[pos].name!!
                if (CheckPermission.readAndWriteExternalStorage(this@AssignmentEvaluateActivity)) {
                    if (downloadList.isNotEmpty()) {
                        DownloadUtils.downloadFiles(downloadList, fileName, this@AssignmentEvaluateActivity)
                        Toast.makeText(this@AssignmentEvaluateActivity, "Downloading ...", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Below Android M, no request is made, so a click without permission does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                    }
                }

            }
        })

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size != 0) {
            // Both results are read in the order they were requested: write first, then read. Both
            // must be granted before the stored download starts.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                DownloadUtils.downloadFiles(downloadList, fileName, this)
            } else {
                Toast.makeText(this, "Access Denied !!", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Access Denied !!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model release whatever it holds once the screen is finished.
        assignmentsViewModel.disposeElements()
    }
}
