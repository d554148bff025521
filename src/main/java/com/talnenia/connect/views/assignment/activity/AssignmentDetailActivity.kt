/*
 * Shows one homework assignment and lets a student upload and submit files for it. The
 * "assignment_type" extra picks which parcelable model to read from the intent and which controls
 * to show. A picked document is copied into the cache, size-checked and passed to a
 * FileUploadHelper dialog. Each successful upload adds the returned URL to an in-memory queue, and
 * the submit button sends the whole queue through StudentAssignmentViewModel. The view model's
 * LiveData responses trigger a fresh fetch of stored submissions, which updates the list and the
 * 10-file cap. The name and size of the last picked file and the submissionID are kept in fields
 * that later callbacks read.
 */
package com.talnenia.connect.views.assignment.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.ReqDeleteStudentAttachment
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentSubmission
import com.talnenia.connect.admin.model.assignment.ReqStoreSubmission
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentSubmission
import com.talnenia.connect.admin.utility.DownloadUtils
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.utils.AttachmentManager
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DeleteCacheFilesService
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.PermissionUtils
import com.talnenia.connect.utils.TimeUtility.Companion.getDateText
import com.talnenia.connect.utils.TimeUtility.Companion.getTime
import com.talnenia.connect.utils.UploadBody
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.assignment.adapter.AssignmentAttachmentAdapter
import com.talnenia.connect.views.assignment.adapter.AssignmentSubmissionAdapter
import com.talnenia.connect.views.assignment.adapter.AssignmentToBeUploadedAdapter
import com.talnenia.connect.views.assignment.model.GenericAttachment
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_assignment_detail.*
import kotlinx.android.synthetic.main.activity_assignment_detail.view.*
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject

/**
 * Implements FileUploadHelper.FileUploadListener so the upload dialog shown by showUploadUI can
 * report its result through onFileUploadSuccess and onFIleUploadFailure.
 */
class AssignmentDetailActivity : AppCompatActivity(), FileUploadHelper.FileUploadListener {
    private val studentAssignmentViewModel: StudentAssignmentViewModel by inject()
    private val utils: Utils by inject()
    private val userRepository: UserRepository by inject()

    /**
     * Expected to be "upcoming", "ongoing" or "completed"; any other value matches no branch in
     * setupUI, leaving the details unfilled and no assignmentID set.
     */
    private var assignmentType = ""
    /**
     * At most one of these three models is filled, matching assignmentType; the others stay null.
     */
    private var upcomingAssignment: RespFetchStudentAssignment.Upcoming? = null
    private var ongoingAssignment: RespFetchStudentAssignment.Ongoing? = null
    private var completedAssignment: RespFetchStudentAssignment.Completed? = null

    /**
     * Set in setupUI from the assignment model and sent with every fetch and submit request, so it
     * stays empty if setupUI took no branch.
     */
    private var assignmentID = ""
    /**
     * Filled from each fetch response and from the store response; the delete request sends it so
     * the server knows which submission holds the attachment.
     */
    private var submissionID = ""

    /**
     * Recomputed with the same rule in the fetch observer and in setToBeUploadedRV: false once
     * stored plus queued files reach 10.
     */
    private var isAllowedToUpload = false
    /**
     * Count of attachments already stored on the server, from the latest fetch; added to the queue
     * size to enforce the 10-file cap.
     */
    private var numberOfSubmittedAssignments = 0;

    var uploadFileDisposable: DisposableSingleObserver<UploadResponse>? = null
    /**
     * Rebuilt on every queue addition, so the remove callback always works with the adapter that
     * currently shows the queue.
     */
    private var toBeUploadedAdapter: AssignmentToBeUploadedAdapter? = null
    private var hasReadWritePermission = false


    /**
     * type, size and name describe the most recently picked file; onActivityResult sets them and
     * onFileUploadSuccess reads name and size later, after the dialog finishes.
     */
    private var type = ""
    private var size = ""
    private var name = ""

    private var ongoingAttachmentList = ArrayList<RespFetchStudentAssignment.Ongoing.Attachement>()
    private var completedAttachmentList =
        ArrayList<RespFetchStudentAssignment.Completed.Attachement>()
    /**
     * Files already uploaded (each has a server URL) but not yet submitted; sent in full by
     * callSubmitHomeWorkAPI and cleared once the store succeeds.
     */
    private var submissionQueue = ArrayList<ReqStoreSubmission.Attachement>()

    /**
     * Request code for the write-storage permission prompts raised by requestWritePermission and
     * the denial dialog.
     */
    private val WRITE_PERMISSION_CODE = 1001

    /**
     * Request code for the document picker; onActivityResult only handles results that carry this
     * code.
     */
    private val PICK_DOCUMENT = 2002

    private val TAG = "AssignmentDetailActivityTAG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_detail)

        // Falls back to an empty string, which none of the setupUI branches match.
        assignmentType = intent.getStringExtra("assignment_type") ?: ""

        // Runs before the observers are registered; it also assigns the companion
        // assignmentDetailInterface that the adapters call.
        setupUI()

        // Submission errors are observed with an empty body, so they produce no visible reaction.
        studentAssignmentViewModel.submissionError().observe(this, { })

        studentAssignmentViewModel.assignmentError().observe(this, {
            utils.showError("Some error Occurred")
        })

        studentAssignmentViewModel.fetchStudentSubmissionResponse().observe(this, { response ->
            if (response != null) {
                // The !! operators throw a NullPointerException if the response has no _id; the
                // same holds for attachements below.
                submissionID = response._id!!

                numberOfSubmittedAssignments = response.attachements?.size ?: 0

                // Example: 7 stored and 3 queued makes 10, so the upload button is hidden; 7
                // stored and 2 queued makes 9, so it shows, but only for ongoing assignments.
                if (numberOfSubmittedAssignments + submissionQueue.size >= 10) {
                    isAllowedToUpload = false
                    btnAssignmentUpload.visibility = View.GONE
                } else {
                    isAllowedToUpload = true
                    if (assignmentType == "ongoing")
                        btnAssignmentUpload.visibility = View.VISIBLE
                }

                setupSubmissionRV(response.attachements!!)
            }
        })

        // After a delete, the submission list is fetched again so the shown list and the stored
        // count reflect the removal.
        studentAssignmentViewModel.deleteStudentAttachmentResponse().observe(this, {
            utils.showMessage("File removed")
            callFetchStudentSubmissionsAPI()
        })

        // A successful store refreshes the stored list, takes the new submission id and empties
        // the queue, then hides the queue heading and submit button.
        studentAssignmentViewModel.storeSubmissionResponse().observe(this, { response ->
            callFetchStudentSubmissionsAPI()
            submissionID = response.submission_id!!
            submissionQueue.clear()
            textView31.visibility = View.GONE
            btnAssignmentSubmit.visibility = View.GONE

            Toast.makeText(this, "Homework submitted successfully", Toast.LENGTH_SHORT).show()
        })
    }

    private fun setupUI() {
        new_toolbar.tvToolbarHeading.text = getString(R.string.homework)

        // Tapping anywhere on the toolbar calls the superclass back handling directly.
        new_toolbar.setOnClickListener {
            super.onBackPressed()
        }

        // Each branch fills the shared header views from its own model type; the date lines join
        // getDateText and getTime of the same timestamp with " : ".
        when (assignmentType) {
            "upcoming" -> {
                upcomingAssignment = intent?.getParcelableExtra("assignment_details")

                tvAssignTitle.text = upcomingAssignment?.title
                tvAssignDesc.text = upcomingAssignment?.description
                tvAssignStartDate.text = "${getDateText(upcomingAssignment!!.startDate!!)} : ${
                    getTime(upcomingAssignment!!.startDate!!)
                }"
                tvAssignEndDate.text = "${getDateText(upcomingAssignment!!.endDate!!)} : ${
                    getTime(upcomingAssignment!!.endDate!!)
                }"

                // Marks are shown only when present and above zero; otherwise both the marks label
                // and its value are hidden.
                if (upcomingAssignment?.marks != null && upcomingAssignment?.marks!! > 0)
                    tvAssignMaxMarks.text = "${upcomingAssignment?.marks} Marks"
                else {
                    textView27.visibility = View.GONE
                    tvAssignMaxMarks.visibility = View.GONE
                }

                // Upcoming assignments hide the upload button, the upload-related headings and the
                // "no upload" text, because nothing can be uploaded yet.
                assignmentID = upcomingAssignment!!.assignmentId!!

                btnAssignmentUpload.visibility = View.GONE
                textView29.visibility = View.GONE
                textView30.visibility = View.GONE
                tvAssignNoUpload.visibility = View.GONE
            }
            "ongoing" -> {
                ongoingAssignment = intent.getParcelableExtra("assignment_details")

                tvAssignTitle.text = ongoingAssignment?.title
                tvAssignDesc.text = ongoingAssignment?.description
                tvAssignStartDate.text = "${getDateText(ongoingAssignment!!.startDate!!)} : ${
                    getTime(ongoingAssignment!!.startDate!!)
                }"
                tvAssignEndDate.text = "${getDateText(ongoingAssignment!!.endDate!!)} : ${
                    getTime(ongoingAssignment!!.endDate!!)
                }"

                if (ongoingAssignment?.marks != null && ongoingAssignment?.marks!! > 0)
                    tvAssignMaxMarks.text = "${ongoingAssignment?.marks} Marks"
                else {
                    textView27.visibility = View.GONE
                    tvAssignMaxMarks.visibility = View.GONE
                }

                // The last element of submissions is treated as the latest one; its remarks and
                // marks fill the remarks and marks-obtained views.
                if (ongoingAssignment?.submissions != null && ongoingAssignment?.submissions!!.isNotEmpty()) {
                    tvRemarks.text =
                        ongoingAssignment?.submissions!![ongoingAssignment?.submissions!!.size - 1]?.remarks

                    if (ongoingAssignment?.submissions!![ongoingAssignment?.submissions!!.size - 1]?.marks != null)
                        tvMarksObtained.text =
                            "${ongoingAssignment?.submissions!![ongoingAssignment?.submissions!!.size - 1]?.marks} Marks"
                    else
                        tvMarksObtained.text = "Marks not assigned"
                }

                assignmentID = ongoingAssignment!!.assignmentId!!

                // The cast requires the parsed list to be an ArrayList at runtime, or it throws
                // ClassCastException.
                ongoingAttachmentList = ongoingAssignment!!.attachements as ArrayList<RespFetchStudentAssignment.Ongoing.Attachement>
                // Flag 0 tells setupAttachmentRV to read the ongoing list and ignore the completed
                // one.
                setupAttachmentRV(ongoingAttachmentList, null, 0)
            }
            "completed" -> {
                completedAssignment = intent?.getParcelableExtra("assignment_details")

                tvAssignTitle.text = completedAssignment?.title
                tvAssignDesc.text = completedAssignment?.description
                tvAssignStartDate.text = "${getDateText(completedAssignment!!.startDate!!)} : ${
                    getTime(completedAssignment!!.startDate!!)
                }"
                tvAssignEndDate.text = "${getDateText(completedAssignment!!.endDate!!)} : ${
                    getTime(completedAssignment!!.endDate!!)
                }"

                if (completedAssignment?.marks != null && completedAssignment?.marks!! > 0)
                    tvAssignMaxMarks.text = "${completedAssignment?.marks} Marks"
                else {
                    textView27.visibility = View.GONE
                    tvAssignMaxMarks.visibility = View.GONE
                }

                // Unlike the ongoing branch, a null submissions list makes the !! throw here.
                if (completedAssignment?.submissions?.isNotEmpty()!!) {
                    tvRemarks.text =
                        completedAssignment?.submissions!![completedAssignment?.submissions!!.size - 1]?.remarks

                    if (completedAssignment?.submissions!![completedAssignment?.submissions!!.size - 1]?.marks != null)
                        tvMarksObtained.text =
                            "${completedAssignment?.submissions!![completedAssignment?.submissions!!.size - 1]?.marks} Marks"
                    else
                        tvMarksObtained.text = "Marks not assigned"
                }

                assignmentID = completedAssignment!!.assignmentId!!

                completedAttachmentList = completedAssignment!!.attachements as ArrayList<RespFetchStudentAssignment.Completed.Attachement>
                // Flag 1 selects the completed list; completed assignments also hide the upload
                // button.
                setupAttachmentRV(null, completedAttachmentList, 1)

                btnAssignmentUpload.visibility = View.GONE
            }
        }

        // An empty queue makes the submit tap do nothing.
        btnAssignmentSubmit.setOnClickListener {
            if (submissionQueue.isNotEmpty())
                callSubmitHomeWorkAPI()
        }

        // PermissionUtils returns true when the permission is already granted; otherwise the
        // picker opens only later, from onRequestPermissionsResult.
        btnAssignmentUpload.setOnClickListener {
            val hasPermissionGranted = PermissionUtils.checkAndRequestPermission(this)
            if (hasPermissionGranted) {
                pickFile()
            }
        }

        // Stored in the companion object so the attachment adapters can reach this activity; each
        // setupUI call replaces it with a listener bound to the newest instance.
        assignmentDetailInterface = object : AssignmentDetailInterface {
            override fun onDownload(fileLink: String, fileName: String) {
                downloadFile(fileLink, fileName)
            }

            override fun onDelete(attachmentID: String) {
                callDeleteFileAPI(attachmentID)
            }
        }
    }

    /**
     * Converts whichever typed list the flag selects into GenericAttachment items, copying _id,
     * name and url, so one adapter can show both kinds; a null list yields an empty adapter.
     */
    private fun setupAttachmentRV(
        ongoingAttachmentList: List<RespFetchStudentAssignment.Ongoing.Attachement>?,
        completedAttachmentList: List<RespFetchStudentAssignment.Completed.Attachement>?,
        flag: Int
    ) {
        val attachements = arrayListOf<GenericAttachment>()

        if (flag == 0) {
            ongoingAttachmentList?.forEach {
                val attachment = GenericAttachment()
                attachment._id = it._id
                attachment.name = it.name
                attachment.url = it.url
                attachements.add(attachment)
            }
        } else {
            completedAttachmentList?.forEach {
                val attachment = GenericAttachment()
                attachment._id = it._id
                attachment.name = it.name
                attachment.url = it.url
                attachements.add(attachment)
            }
        }

        rvAssignmentAttachment.layoutManager = LinearLayoutManager(this)
        rvAssignmentAttachment.adapter =
            AssignmentAttachmentAdapter(attachements, this)
    }

    /**
     * Both branches attach the same adapter and pass whether the assignment is ongoing. An empty
     * list also shows the "no upload" text and hides the submit button when nothing is queued.
     */
    private fun setupSubmissionRV(submissionsList: List<RespFetchStudentSubmission.Attachement>) {
        if (submissionsList.isEmpty()) {
            rvAssignmentUploaded.layoutManager = LinearLayoutManager(this)
            rvAssignmentUploaded.adapter =
                AssignmentSubmissionAdapter(submissionsList, assignmentType == "ongoing", this)

            tvAssignNoUpload.visibility = View.VISIBLE

            if (submissionQueue.isEmpty())
                btnAssignmentSubmit.visibility = View.GONE
        } else {
            rvAssignmentUploaded.layoutManager = LinearLayoutManager(this)
            rvAssignmentUploaded.adapter =
                AssignmentSubmissionAdapter(submissionsList, assignmentType == "ongoing", this)

            tvAssignNoUpload.visibility = View.GONE
        }
    }

    /**
     * Appends one uploaded file to the queue, rebuilds the queue adapter, shows or hides the queue
     * heading and submit button, and recomputes the 10-file cap.
     */
    private fun setToBeUploadedRV(
        subAttachment: ReqStoreSubmission.Attachement
    ) {
        submissionQueue.add(subAttachment)

        rvAssignmentToBeUploaded.layoutManager = LinearLayoutManager(this)
        toBeUploadedAdapter =
            AssignmentToBeUploadedAdapter(submissionQueue, this, object : EventListeners {
                // Removing by position mutates the same submissionQueue list the adapter holds, so
                // notifyDataSetChanged is enough to redraw it.
                override fun click(pos: Int) {
                    submissionQueue.removeAt(pos)
                    toBeUploadedAdapter!!.notifyDataSetChanged()

                    if (submissionQueue.isEmpty()) {
                        btnAssignmentSubmit.visibility = View.GONE
                    }
                }
            })
        rvAssignmentToBeUploaded.adapter = toBeUploadedAdapter

        toBeUploadedAdapter?.notifyDataSetChanged()

        // After an add, the queue is never empty, so this branch always shows the heading and
        // submit button.
        if (submissionQueue.isNotEmpty()) {
            textView31.visibility = View.VISIBLE
            btnAssignmentSubmit.visibility = View.VISIBLE
        } else {
            textView31.visibility = View.GONE
            btnAssignmentSubmit.visibility = View.GONE
        }

        // Same cap as the fetch observer: stored plus queued must stay below 10 for the upload
        // button to remain visible.
        if ((submissionQueue.size + numberOfSubmittedAssignments) >= 10) {
            isAllowedToUpload = false
            btnAssignmentUpload.visibility = View.GONE
        } else {
            isAllowedToUpload = true
            if (assignmentType == "ongoing")
                btnAssignmentUpload.visibility = View.VISIBLE
        }
    }

    /**
     * The organization comes from the "my_organization" preference, defaulting to an empty string;
     * the response arrives through fetchStudentSubmissionResponse.
     */
    private fun callFetchStudentSubmissionsAPI() {
        studentAssignmentViewModel.fetchStudentSubmission(
            ReqFetchStudentSubmission(
                assignmentID,
                Prefs.getString("my_organization", "")
            )
        )
    }

    /**
     * Carries the current submissionID, which is empty until a fetch or store response has set it.
     */
    private fun callDeleteFileAPI(attachmentID: String) {
        studentAssignmentViewModel.deleteAttachment(
            ReqDeleteStudentAttachment(
                attachmentID,
                Prefs.getString("my_organization", ""),
                submissionID
            )
        )
    }

    /**
     * Sends the whole queue in one request; the result arrives in the storeSubmissionResponse
     * observer, which clears the queue.
     */
    private fun callSubmitHomeWorkAPI() {
        val request = ReqStoreSubmission(
            assignmentID,
            submissionQueue,
            Prefs.getString("my_organization", "")
        )
        studentAssignmentViewModel.storeSubmission(request)
    }

    //region  Select Document

    private fun pickFile() {
        // The chosen document comes back through onActivityResult with PICK_DOCUMENT as its
        // request code.
        AttachmentManager.selectDocument(this, PICK_DOCUMENT)
    }

    //endregion

    //region Upload Document

    private fun uploadFileToServer(
        body: MultipartBody.Part
    ) {
        uploadFileDisposable =
            object : DisposableSingleObserver<UploadResponse>() {
                override fun onError(exception: Throwable) {
                    Log.i(TAG, Constants.getErrorMessage(exception))
                }

                override fun onSuccess(value: UploadResponse) {
                    val attachment = ReqStoreSubmission.Attachement()
                    attachment.name = name
                    attachment.orgId = Prefs.getString("my_organization", "")
                    attachment.size = size
                    attachment.url = value.url

                    setToBeUploadedRV(attachment)
                }
            }

        userRepository.uploadFileToServer(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable as DisposableSingleObserver<UploadResponse>)
    }

    //endregion

    //region  Download documents

    private fun downloadFile(
        link: String,
        fileName: String
    ) {
        // Asks for permission only when both write and read are denied; if either is granted, the
        // download starts at once.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            requestWritePermission()
        } else {
            // The link is wrapped in a single-item list; DownloadUtils receives the file name and
            // this activity as context.
            DownloadUtils.downloadFiles(
                listOf(link),
                fileName, this
            )

            Toast.makeText(this, "Downloading", Toast.LENGTH_SHORT).show()
        }
    }

    //endregion

    //region  Helper methods

    private fun getMimeType(path: String): String {
        var type = ""

        for (i in path.length - 1 downTo 0) {
            if (path[i] == '.')
                break
            type += path[i]
        }

        return type.reversed()
    }

    /**
     * Divides by 1024 per step with integer division, so fractions are dropped. Example: 1536
     * gives "1 KB"; 5,000,000 gives 4882 KB, then "4 MB".
     */
    private fun getSize(size: Long): String {
        if (size < 1024)
            return size.toString() + " bytes"
        var sz = size / 1024
        if (sz < 1024)
            return sz.toString() + " KB"
        sz /= 1024
        if (sz < 1024)
            return sz.toString() + " MB"
        sz /= 1024
        if (sz < 1024)
            return sz.toString() + " GB"

        return sz.toString()
    }

    /**
     * Shows a non-cancelable explanation dialog first when Android reports that a rationale should
     * be shown; either path requests WRITE_EXTERNAL_STORAGE with WRITE_PERMISSION_CODE.
     */
    private fun requestWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to download the file")
                .setPositiveButton(
                    "OK"
                ) { _, _ -> //Prompt the user once explanation has been shown
                    ActivityCompat.requestPermissions(
                        this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        WRITE_PERMISSION_CODE
                    )
                }
                .setCancelable(false)
                .show()
        } else {
            // No explanation needed, request the permission directly.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_PERMISSION_CODE
            )
        }
    }

    /**
     * Only requestCode equal to Constants.PERMISSIONS_CODE is handled here; results for any other
     * code reach only the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )


        if (requestCode == Constants.PERMISSIONS_CODE) {
            // Only the first grant result is checked; an empty result array counts as denied.
            hasReadWritePermission =
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED

            if (hasReadWritePermission) {
                // A grant continues the upload flow the button started by opening the document
                // picker.
                pickFile()
            } else {
                AlertDialog
                    .Builder(this)
                    .setMessage("Storage permission is needed to access files.")
                    .setPositiveButton("Ok") { _, _ ->
                        ActivityCompat.requestPermissions(
                            this, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ), WRITE_PERMISSION_CODE
                        )
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Handles the picker result. It copies the document into the cache, records its extension,
     * size and display name, builds a multipart "file" part and opens the upload dialog when the
     * file is small enough.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == PICK_DOCUMENT) {
                    val selectedFile = data.data

                    if (selectedFile != null) {
                        // getFilePath returns a non-null String, so the let block below always
                        // runs once a URI is present.
                        val filePath = getFilePath(selectedFile)

                        filePath?.let {
                            val file = File((it))
                            type = getMimeType(file.toString())
                            size = getSize(file.length())

                            name = getFileName(selectedFile)

                            val requestFile =
                                RequestBody.create(
                                    "*/*".toMediaTypeOrNull(),
                                    file
                                )
                            val body =
                                MultipartBody.Part.createFormData(
                                    "file",
                                    "${name}.${
                                        getMimeType(file.toString())
                                    }",
                                    requestFile
                                )

                            // The limit is 10,000,000 bytes, measured on the cached copy:
                            // 9,999,999 bytes opens the dialog, 10,000,000 shows the error.
                            if (file.length() < 10_000_000)
                                showUploadUI(body, name)
                            else
                                utils.showError("File size should be less than 10 MB")
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the content behind the URI into cacheDir/uploadFiles under its display name, so the
     * multipart body can be built from a real File; a later pick with the same name overwrites
     * that copy.
     */
    private fun getFilePath(uri: Uri): String {
        val file = File("$cacheDir${File.separator}uploadFiles")

        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = getFileName(uri)

        // Keep only the last path segment so the copy stays inside the cache folder
        val uploadFile = File(file, File(fileName).name)


        // Create InputStreams for the resources
        try {
            // openInputStream throws FileNotFoundException when the URI cannot be opened; that
            // exception is caught below.
            val inputStream: InputStream? = contentResolver.openInputStream(uri)

            // Determine the size of the resource
            val size: Int? = inputStream?.available()

            // Declare a buffer to read the resource; a zero-length buffer would never reach the end of the stream
            val buffer = ByteArray(
                ((size ?: 0).takeIf { it > 0 } ?: 1024 * 1024).coerceAtMost(1024 * 1024)
            )
            var read: Int

            // Create OutputStreams for the destinations in the cache
            val outputStream = FileOutputStream(uploadFile)

            // Transfer bytes from the inputfile to the outputfile
            while (inputStream!!.read(buffer).also { read = it } != -1) {
                outputStream.write(buffer, 0, read)
            }

            // Close the streams and release system resources
            inputStream.close()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The cache path is returned even when a stream error was caught above.
        return uploadFile.path

    }

    /**
     * For content URIs it reads the DISPLAY_NAME column of the first row; otherwise, or when
     * nothing was found, it uses the text after the last '/' of the URI path. Example:
     * "/docs/report.pdf" gives "report.pdf".
     */
    private fun getFileName(uri: Uri): String {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading the column
                // throws.
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            // The !! throws if the URI has no path while no display name was found.
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    private fun openFileFromPath(selectedFile: Uri, filePath: String) {
        val cursor: Cursor? = contentResolver.query(selectedFile, null, null, null, null)
        cursor?.moveToFirst()
        val fileName = cursor?.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
        cursor?.close()

        val file = File(filePath)
        type = getMimeType(file.toString())


        size = getSize(file.length())
        name = fileName ?: "ChosenFile"

        val requestFile =
            RequestBody.create("*/*".toMediaTypeOrNull(), file)
        val body = MultipartBody.Part.createFormData(
            "file",
            "${name}.${
                getMimeType(file.toString())
            }", requestFile
        )


        Log.d(TAG, "name: $name")
        Log.d(TAG, "type: $type")
        Log.d(TAG, "size: $size")

        Log.d(TAG, "actual size: ${file.length()}")

        if (file.length() < 10_000_000) {
            val uploadBody = UploadBody(body, name, FileUploadHelper.FILE_TYPE_DOCUMENT)
            val helper = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
            helper.setUploadListener(this)
            helper.show(supportFragmentManager, "Upload")
        } else
            utils.showError("File size should be less than 10 MB")
    }

    /**
     * The FileUploadHelper dialog receives the part, the display name and the document file type;
     * it reports back through the listener methods below.
     */
    private fun showUploadUI(
        body: MultipartBody.Part,
        name: String
    ) {
        val uploadBody = UploadBody(body, name, FileUploadHelper.FILE_TYPE_DOCUMENT)
        val helper = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
        helper.setUploadListener(this)
        helper.show(supportFragmentManager, "Upload")
    }

    //endregion

    override fun onResume() {
        super.onResume()
        callFetchStudentSubmissionsAPI()
    }

    /**
     * The cache-clearing service starts before super.onDestroy, while this activity can still
     * start it; the view model then disposes its resources.
     */
    override fun onDestroy() {
        val deleteServiceIntent =
            Intent(this, DeleteCacheFilesService::class.java)
        this.startService(deleteServiceIntent)
        super.onDestroy()
        studentAssignmentViewModel.disposeElements()
    }

    /**
     * Uses the name and size fields saved when the file was picked, plus the URL from the dialog,
     * then queues the attachment for the next submit.
     */
    override fun onFileUploadSuccess(url: String, message: String) {
        val attachment = ReqStoreSubmission.Attachement()
        attachment.name = name
        attachment.orgId = Prefs.getString("my_organization", "")
        attachment.size = size
        attachment.url = url

        setToBeUploadedRV(attachment)
    }

    /**
     * A failed upload only shows the dialog's message; nothing is added to the queue.
     */
    override fun onFIleUploadFailure(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Lets the attachment adapters ask the activity to download a file or delete a stored
     * submission attachment.
     */
    interface AssignmentDetailInterface {
        fun onDelete(attachmentID: String)

        fun onDownload(fileLink: String, fileName: String)
    }

    companion object {
        /**
         * lateinit: reading it before any setupUI call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var assignmentDetailInterface: AssignmentDetailInterface
    }
}
