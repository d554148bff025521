/*
 * Lets an admin add students to the batch whose id arrives in the launching intent, either one at
 * a time from a name and phone form or in bulk from an Excel file. Bulk upload runs in order: a
 * storage permission check, a system file chooser, building a multipart part in onActivityResult,
 * uploading it, and then calling the Excel import with that same part. Each step starts a
 * BatchViewModel call and observes its LiveData, and the success observers show a toast and go
 * back. Permission requests go through onRequestPermissionsResult, which re-runs the action that
 * asked for them.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.admin.views.batch.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqAddStudent
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.AttachmentManager
import com.talnenia.connect.utils.DeleteCacheFilesService
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject
import java.util.UUID

class BatchAddStudentsManuallyActivity : AppCompatActivity() {

    /**
     * One injected view model serves the single-add, upload and import calls; its disposeElements
     * is called in onDestroy.
     */
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Request codes tell apart the write and read permission replies and the file chooser result
     * in the callbacks below.
     */
    private val WRITE_PERMISSION_CODE = 1001
    private val READ_PERMISSION_CODE = 1002
    private val REQUEST_CODE_PICKUP_FILE = 1005

    /**
     * Holds an empty string when the launching intent has no "batchID" extra, and that value is
     * then sent with both add and import requests.
     */
    private var batchID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_add_students_manually)
        batchID = intent.getStringExtra("batchID") ?: ""
        setupUI()
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.add_students_manually)
        // Clicking anywhere on the toolbar calls the superclass back handling.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }

        // Download reference list
        findViewById<MaterialButton>(R.id.btnDownloadRefList).setOnClickListener {
            downloadReferenceList()
        }

        // Upload list
        findViewById<MaterialButton>(R.id.btnUploadList).setOnClickListener {
            pickupExcelFile()
        }

        // Add student one by one
        findViewById<MaterialButton>(R.id.btnAddStudent).setOnClickListener {
            callAddStudentAPI()
        }
    }

    /**
     * Reads the two form fields, builds a ReqAddStudent and sends it; nothing is sent unless both
     * fields hold non-blank text.
     */
    private fun callAddStudentAPI() {
        val studentName = findViewById<TextInputEditText>(R.id.etStudentName).text.toString()
        val studentPhone = findViewById<TextInputEditText>(R.id.etStudentPhone).text.toString()

        // Both checks run before returning, so a form with both fields blank shows an error on
        // each field at once.
        if (studentName.isBlank() || studentPhone.isBlank()) {
            if (studentName.isBlank()) {
                findViewById<TextInputEditText>(R.id.etStudentName).error = "Enter student name"
            }
            if (studentPhone.isBlank()) {
                findViewById<TextInputEditText>(R.id.etStudentPhone).error = "Enter phone number"
            }
            return
        }

        val req = ReqAddStudent().apply {
            orgId = Prefs.getString("my_organization", "")
            this.batchId = batchID
            name = studentName
            phone = studentPhone
            // The phone number doubles as the roll number.
            rollNumber = studentPhone
            // A new random UUID string is generated as the password on every submission.
            password = UUID.randomUUID().toString()
            params = "Student"
            // All eight Extras values are passed as null.
            extras = ReqAddStudent.Extras(null, null, null, null, null, null, null, null)
        }

        // The request goes out first; a non-null response then shows a toast and leaves the
        // screen.
        batchViewModel.addStudent(req)
        batchViewModel.addStudentResponse.observe(this, Observer {
            it?.let {
                Toast.makeText(this, "Student added successfully", Toast.LENGTH_SHORT).show()
                super.onBackPressed()
            }
        })

        batchViewModel.batchError().observe(this, Observer {
            utils.showError(it)
        })
    }

    /**
     * The download starts when either storage permission is granted; only when both are missing
     * does it ask for write permission.
     */
    private fun downloadReferenceList() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestWritePermission()
        } else {
            // One fixed spreadsheet address is passed to FileDownloader, which receives this
            // activity as well.
            val filesArray: List<String> = listOf("https://files.example/1599321417252.xlsx")
            FileDownloader.downloadAll(filesArray, this)
        }
    }

    /**
     * Uses the same check as downloadReferenceList, but asks for read permission when both are
     * missing.
     */
    private fun pickupExcelFile() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestReadPermission()
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // This MIME type limits the chooser to .xlsx workbooks.
            intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            startActivityForResult(
                Intent.createChooser(intent, "Choose an Excel file"),
                REQUEST_CODE_PICKUP_FILE
            )
        }
    }

    /**
     * When a rationale is due, a dialog that cannot be dismissed is shown, and only its OK button
     * issues the system request; otherwise the request goes out directly.
     */
    private fun requestWritePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Please provide permission to download the file")
                .setPositiveButton("OK"
                ) { dialog, which ->
                    ActivityCompat.requestPermissions(
                        this@BatchAddStudentsManuallyActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_PERMISSION_CODE)
        }
    }

    /**
     * Mirrors requestWritePermission for read access, using READ_PERMISSION_CODE so the reply
     * leads back to the file picker.
     */
    private fun requestReadPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Please provide permission to upload the file")
                .setPositiveButton("OK"
                ) { dialog, which ->
                    ActivityCompat.requestPermissions(
                        this@BatchAddStudentsManuallyActivity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), READ_PERMISSION_CODE
                    )
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), READ_PERMISSION_CODE
            )
        }
    }

    /**
     * Only the first grant result is checked, because each request asks for a single permission;
     * on a grant the original action runs again and repeats its permission check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed to download
                downloadReferenceList()
            } else {
                // Permission denied, show message
                Toast.makeText(this, "Please provide permission to proceed", Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == READ_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed to upload
                pickupExcelFile()
            } else {
                // Permission denied, show message
                Toast.makeText(this, "Please provide permission to proceed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handles only the chooser's result; a cancel or a missing intent shows the file error label
     * instead of uploading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICKUP_FILE) {
            if (resultCode == RESULT_OK && data != null) {
                val selectedFileUri = data.data
                selectedFileUri?.let { uri ->
                    val filePath: String = AttachmentManager.getFilePath(this, uri)
                    val file = File(filePath)
                    val complete_path = file.toString()
                    // Gives the text after the last dot, for example "xlsx" for a path ending in
                    // "list.xlsx", and this is used as the extension of the multipart file name.
                    val mimeType = getMimeType(complete_path)
                    getSize(file.length())
                    val tempFileName = AttachmentManager.getFileName(this, uri)
                    // The body is sent with the wildcard media type, whatever was picked.
                    val reqFile = RequestBody.create(MediaType.parse("*/*"), file)
                    val requestBody =
                        MultipartBody.Part.createFormData(
                            "file",
                            "${tempFileName}.${mimeType}",
                            reqFile
                        )
                    // Shows the picked file's name before the upload starts.
                    ViewUtils.show(findViewById<TextView>(R.id.tvUploadedFileName))
                    findViewById<TextView>(R.id.tvUploadedFileName).text = tempFileName
                    uploadFileToServer(requestBody)
                }
            } else {
                findViewById<TextView>(R.id.tvErrorFile).visibility = View.VISIBLE
            }
        }
    }

    /**
     * First stage of the bulk add; when the upload response arrives, the same part is sent again
     * to the Excel import.
     */
    private fun uploadFileToServer(body: MultipartBody.Part) {
        batchViewModel.uploadFileToServer(body)

        batchViewModel.uploadedFileResponse().observe(this, Observer {
            // call upload excel file api
            uploadExcelFile(body)
        })

        // Errors from this stage are passed to utils.showError as they come.
        batchViewModel.batchError().observe(this, Observer {
            utils.showError(it)
        })
    }

    /**
     * Second stage: sends the part together with the organization id from Prefs and the batch id.
     */
    private fun uploadExcelFile(body: MultipartBody.Part) {
        batchViewModel.uploadExcel(
            body,
            Prefs.getString("my_organization", ""),
            batchID
        )

        // A response here means the import finished, so the screen shows a toast and goes back.
        batchViewModel.excelUploadResponse().observe(this, Observer {
            Toast.makeText(this, "Students added successfully", Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        })

        batchViewModel.batchError().observe(this, Observer {
            // Errors at this stage are replaced by one generic message rather than the error
            // content.
            utils.showError("Some error occurred")
        })
    }

    // Returns the part of the path after its last '.'
    private fun getMimeType(path: String): String {
        // Walks backwards from the last character, gathering characters until it reaches a dot,
        // then reverses them; "a/b.xlsx" gathers "xslx" and returns "xlsx". A path with no dot
        // returns the whole path, and one ending in a dot returns "".
        var lastIndex = path.length - 1
        var typename = ""
        while (lastIndex >= 0 && path[lastIndex] != '.') {
            typename += path[lastIndex]
            lastIndex--
        }
        typename = typename.reversed()
        return typename
    }

    /**
     * Divides by 1024 with integer division at each unit and returns the largest unit whose whole
     * count is at least 1; 500 gives "500 bytes", 1536 gives "1 KB" and 3145728 gives "3 MB".
     */
    private fun getSize(Bs: Long): String? {
        val kB = Bs / 1024L
        if (kB < 1L) {
            return "$Bs bytes"
        }
        val MB = kB / 1024L
        if (MB < 1L) {
            return "$kB KB"
        }
        val GB = MB / 1024L
        if (GB < 1L) {
            return "$MB MB"
        }
        val TB = GB / 1024L
        return if (TB < 1L) {
            "$GB GB"
        } else "$GB"
    }

    override fun onDestroy() {
        // Starts the cache cleanup service while the activity is still a valid context, then lets
        // the view model dispose its work after super.onDestroy().
        startService(Intent(this, DeleteCacheFilesService::class.java))
        super.onDestroy()
        batchViewModel.disposeElements()
    }
}
