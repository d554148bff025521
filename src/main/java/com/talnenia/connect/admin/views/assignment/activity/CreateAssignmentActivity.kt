/*
 * Screen for creating a homework: it collects a title, description, optional marks, a date range,
 * one or more batches and uploaded attachments, then hands them to the assignments view model.
 * onCreate loads batches according to the stored user role and wires the buttons. The multi-select
 * dialog fills selectedBatchId and shows the chosen names as tags. Attachment picks are started by
 * EventBus events, which arrive only between onStart and onStop. Their results come back in
 * onActivityResult and are uploaded through FileUploadHelper, and each successful upload is
 * appended to attachList. Storing requires non-blank start and end, which this class changes only
 * through setStart and setEnd.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.textview.MaterialTextView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.adapter.AttachmentAdapter
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.batch.adapter.BatchesTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.AttachmentManager
import com.talnenia.connect.utils.DeleteCacheFilesService
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.UploadBody
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.ImgEvent
import io.reactivex.observers.DisposableSingleObserver
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.core.parameter.emptyParameterDefinition

/**
 * UNCHECKED_CAST covers the cast of the org response's batches and of the tag name list to
 * ArrayList.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION_ERROR")
class CreateAssignmentActivity : AppCompatActivity(){
    /**
     * Resolved on first access through the injector object given to lazy, so no view model exists
     * before onCreate first touches it.
     */
    private val assignmentsViewModel: AssignmentsViewModel by lazy(
        CreateAssignmentActivityAssignmentsViewModelInjector(this, "", null, emptyParameterDefinition())
    )
    private val batchViewModel: BatchViewModel by lazy(
        CreateAssignmentActivityBatchViewModelInjector(this, "", null, emptyParameterDefinition())
    )
    private val profileViewModel: ProfileViewModel by lazy(
        CreateAssignmentActivityProfileViewModelInjector(this, "", null, emptyParameterDefinition())
    )
    private val myCalendar: Calendar = Calendar.getInstance()
    var hasReadWritePermission: Boolean = false
    /**
     * Selects which picker is rerun after a storage permission grant: 1 picks an image, 2 picks a
     * file, and any other value does nothing. Nothing in this class assigns it.
     */
    var ACTION_CODE: Int = 0
    var attachAdapter: AttachmentAdapter? = null
    var uploadFileDisposable: DisposableSingleObserver<UploadResponse>? = null
    /**
     * Holds the multipart body built for the most recent pick and is replaced on every pick.
     */
    private var uploadBody: UploadBody? = null

    /**
     * Both must be non-blank before verifyAndStoreAssignment will store, and they are passed to
     * the view model exactly as stored.
     */
    var start: String = ""
    var end: String = ""
    /**
     * The var properties already compile to JVM methods setStart(String) and setEnd(String), so
     * these explicit setters need other JVM names to avoid a signature clash.
     */
    @JvmName("setStartValue") fun setStart(start: String) { this.start = start }
    @JvmName("setEndValue") fun setEnd(end: String) { this.end = end }

    var b_id: String = ""
    var q_id: String = ""

    /**
     * Its time in milliseconds becomes the end picker's minimum date. Until it is changed it holds
     * the moment the activity was created.
     */
    internal val startCalendar: Calendar = Calendar.getInstance()


    /**
     * batches holds the batch objects and batchList only their names, in the same order. The
     * dialog shows batchList and maps chosen names back through batches.
     */
    var batches = arrayListOf<BatchesItem>()
    var batchList = arrayListOf<String>()
    private val TAG = "HomeWorkCreate"

    /**
     * Filled together in onSelected, so position i in both lists refers to the same batch until a
     * tag tap removes an id.
     */
    var selectedBatchId = arrayListOf<String>()
    var selectedBatchName = arrayListOf<String>()


    var downloadList = arrayListOf<String>()
    /**
     * Uploaded attachments sent with storeAssignment. setAttachmentRv appends to it and the
     * adapter's tap callback removes from it.
     */
    var attachList = arrayListOf<AttachementsItem>()

    //upload file
    var type: String = ""
    /**
     * Human-readable size from getSize, read when an upload succeeds and copied into the
     * attachment.
     */
    var size: String = ""
    var name: String = ""
    /**
     * Today's year, month and day read by the start date dialog. The month is zero-based, as
     * DatePickerDialog expects.
     */
    var yr: Int = 0
    var mth: Int = 0
    var day: Int = 0

    private val doubtsRepository: DoubtsRepository by lazy(
        CreateAssignmentActivityDoubtsRepositoryInjector(this, "", null, emptyParameterDefinition())
    )
    private val WRITE_PERMISSION_CODE = 1001
    internal val utils: Utils by lazy(
        CreateAssignmentActivityUtilsInjector(this, "", null, emptyParameterDefinition())
    )
    internal val alertDialogHelper: AlertDialogHelper by lazy(
        CreateAssignmentActivityAlertDialogHelperInjector(this, "", null, emptyParameterDefinition())
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_assignment)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Create Homework"


        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }


        // Fresh lists before either observer fills them.
        batches = arrayListOf()
        batchList = arrayListOf()

        // Role defaults to 2 when none is stored. Role 2 loads every batch in the organization and
        // role 3 loads the faculty's own batches. Any other role loads nothing, which leaves the
        // batch dialog empty.
        val userRole = Prefs.getInt("user_role", 2)

        when (userRole) {
            2 -> {
                batchViewModel.fetchAllBatchesInOrg()
            }
            3 -> {
                batchViewModel.fetchFacultyBatches()
            }

        }

        // Rebuilds both lists from the faculty response, copying only name and id. The name!!
        // throws if any batch has a null name.
        batchViewModel.facultyBatches.observe(this, {
            batchList.clear()
            batches.clear()
            for (i in it.indices) {
                batches.add(BatchesItem().apply {
                    name = it[i].name
                    _id = it[i].id
                })
            }

            for (element in it) {
                batchList.add(element.name!!)
            }

        })

        // The clear empties the previous list object, and then batches is pointed at the
        // response's own list through a cast. The cast throws if that list is not an ArrayList.
        batchViewModel.orgBatches.observe(this, {
            batchList.clear()
            batches.clear()
            batches = it.batches as ArrayList<BatchesItem>

            for (element in batches) {
                batchList.add(element.name!!)
            }
        })

        findViewById<TextView>(R.id.tvCreateAssignment).setOnClickListener {

            //validate and store assignment
            verifyAndStoreAssignment()
        }


        // A successful store shows a toast and closes the screen.
        assignmentsViewModel.storeAssignmentSuccess().observe(this, {
            Toast.makeText(this, "Homework successfully created", Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        })


        findViewById<MaterialTextView>(R.id.tvUploadAssignment).setOnClickListener(CreateAssignmentActivityUploadClickListener(this))


        findViewById<ConstraintLayout>(R.id.clSelectBatch).setOnClickListener {
            showMultiSelectDialog()
        }

        findViewById<RegularTextView>(R.id.tvStartDate).setOnClickListener {
            showDateTimeDialog_one(findViewById(R.id.tvStartDate))
        }

        findViewById<RegularTextView>(R.id.tvEndDate).setOnClickListener {
            showDateTimeDialog_Two(findViewById(R.id.tvEndDate))
        }


    }

    /**
     * Validates in order and stops at the first failure: title, then description, then both dates,
     * then at least one batch. Only that first failing field gets an error. Blank marks are sent
     * as null. Otherwise toInt parses them, and it throws for text such as "12.5" or values beyond
     * the Int range.
     */
    fun verifyAndStoreAssignment() {

        if (findViewById<EditText>(R.id.tvHwTitle).text.isBlank()) {

            findViewById<EditText>(R.id.tvHwTitle).error = "Title is Mandatory"

        } else if (findViewById<EditText>(R.id.tvHwDesc).text.isBlank()) {
            findViewById<EditText>(R.id.tvHwDesc).error = "Description is Mandatory"
        } else if (start.isBlank() || end.isBlank()) {
            Toast.makeText(this, "Please select a valid From and To", Toast.LENGTH_SHORT)
                .show()
        } else if (selectedBatchId.isEmpty()) {
            Toast.makeText(this, "Select atleast one batch", Toast.LENGTH_SHORT).show()
        } else {
            if (findViewById<EditText>(R.id.etMarks).text.isBlank()) {
                assignmentsViewModel.storeAssignment(
                    attachList,
                    selectedBatchId,
                    findViewById<EditText>(R.id.tvHwDesc).text.toString(),
                    start,
                    end,
                    findViewById<EditText>(R.id.tvHwTitle).text.toString(),
                    null
                )
            } else {
                assignmentsViewModel.storeAssignment(
                    attachList,
                    selectedBatchId,
                    findViewById<EditText>(R.id.tvHwDesc).text.toString(),
                    start,
                    end,
                    findViewById<EditText>(R.id.tvHwTitle).text.toString(),
                    findViewById<EditText>(R.id.etMarks).text.toString().toInt()
                )
            }

        }

    }

    /**
     * Delivered on the main thread and only while registered, that is, between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ImgEvent) {
        pickImage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileEvent) {
        pickFile()
    }

    /**
     * Opens on today's date. The listener object receives the same calendar and the target text
     * view.
     */
    private fun showDateTimeDialog_one(date_time_in: RegularTextView) {
        val myCalendar = Calendar.getInstance()
        val datePickerDialog = CreateAssignmentActivityStartDateSetListener(
            this,
            myCalendar,
            date_time_in
        )

        yr = myCalendar.get(Calendar.YEAR)
        mth = myCalendar.get(Calendar.MONTH)
        day = myCalendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(this, datePickerDialog, yr, mth, day).show()
    }

    /**
     * Opens on today's date but cannot go earlier than startCalendar.
     */
    private fun showDateTimeDialog_Two(date_time_in: RegularTextView) {
        val myCalendar = Calendar.getInstance()
        val datePickerOnDataSetListener =
            CreateAssignmentActivityEndDateSetListener(
                this,
                myCalendar,
                date_time_in
            )

        val dpd = DatePickerDialog(
            this@CreateAssignmentActivity,
            datePickerOnDataSetListener,
            myCalendar.get(Calendar.YEAR),
            myCalendar.get(Calendar.MONTH),
            myCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // the end date cannot be earlier than the chosen start date
        dpd.datePicker.minDate = startCalendar.timeInMillis

        dpd.show()

    }

    /**
     * Ids are list positions, for example ["A","B"] becomes (0,"A") and (1,"B").
     */
    private fun getMultiSelectModelList(listData: ArrayList<String>): ArrayList<MultiSelectModel> {
        val multiSelectModelList = ArrayList<MultiSelectModel>()
        for (i in listData.indices) {
            multiSelectModelList.add(MultiSelectModel(i, listData[i]))
        }
        return multiSelectModelList
    }

    /**
     * Shows batchList with at least one selection required. The result is mapped back to batch ids
     * by name.
     */
    private fun showMultiSelectDialog() {
        MultiSelectDialog()
            .title("Select Batches") //setting title for dialog
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(getMultiSelectModelList(batchList)) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    //will return list of selected IDS
                    if (selectedIds != null) {
                        // Rebuilt from names, not positions, so picking "Math" adds every batch
                        // whose name is "Math".
                        selectedBatchId.clear()
                        selectedBatchName.clear()
                        for (i in batches.indices) {
                            if (selectedNames!!.contains(batches[i].name)) {
                                selectedBatchId.add(batches[i]._id!!)
                                selectedBatchName.add(batches[i].name!!)
                            }
                        }
                        showTags(selectedBatchName)

                    }
                }

                override fun onCancel() {
                    // Cancelling keeps any earlier selection and only warns when nothing has been
                    // chosen yet.
                    if (selectedBatchId.isEmpty()) {
                        Toast.makeText(
                            this@CreateAssignmentActivity,
                            "Select one or more Batches",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }).show(supportFragmentManager, TAG)
    }

    /**
     * An empty list shows the hint text instead of the tag list.
     */
    private fun showTags(nameList: List<String>) {
        if (nameList.isEmpty()) {
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.VISIBLE

            val layoutManager =
                FlexboxLayoutManager(this, FlexDirection.ROW).apply {
                    justifyContent = JustifyContent.FLEX_START
                }
            findViewById<RecyclerView>(R.id.rvBatchTags).layoutManager = layoutManager
            // The cast needs an ArrayList at runtime, which selectedBatchName is.
            findViewById<RecyclerView>(R.id.rvBatchTags).adapter = BatchesTagAdapter(
                nameList as ArrayList<String>,
                this,
                object : EventListeners {
                    override fun click(pos: Int) {
                        // A tap removes the id at that position from selectedBatchId only.
                        // selectedBatchName and the shown tags stay as they are.
                        selectedBatchId.removeAt(pos)
                    }
                })
        }

    }

    /**
     * Pick image from storage
     */
    internal fun pickImage() {
        // Request code 256 matches the image branch in onActivityResult.
        val pickImageIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        pickImageIntent.type = "image/*"
        startActivityForResult(pickImageIntent, 256)
    }

    /**
     * pick file from storage
     */
    internal fun pickFile() {
        // Request code 1024 matches the document branch in onActivityResult.
        AttachmentManager.selectDocument(this, 1024)
    }


    /**
     * On request permission result for file
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first permission and result are checked. An empty result or a denial shows the
        // message.
        if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (ACTION_CODE) {
                1 -> pickImage()
                2 -> pickFile()
            }
        } else {
            utils.showMessage("Permission Not granted")
        }

    }

    /**
     * On activity result
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing data shows "No file selected" for either request code.
        if (data != null && resultCode == RESULT_OK) {
            when (requestCode) {
                256 -> {
                    // data!! throws if the image result carries no URI.
                    val filePath: Uri = data.data!!
                    // Asks the media provider for the DATA column. If there is no row, the column
                    // is missing or the value is null, the path comes from
                    // AttachmentManager.getFilePath.
                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor: Cursor? = contentResolver.query(
                        filePath,
                        projection,
                        null,
                        null,
                        null
                    )
                    var picturePath: String? = null
                    if (cursor != null && cursor.moveToFirst()) {
                        val columnIndex: Int = cursor.getColumnIndex(projection[0])
                        if (columnIndex >= 0) picturePath = cursor.getString(columnIndex)
                    }
                    cursor?.close()
                    val file = File(picturePath ?: AttachmentManager.getFilePath(this, filePath))
                    // Holds only the file extension, for example "jpg", not a real MIME type.
                    val mimeType = getMimeType(file.toString())
                    type = mimeType.toString()
                    size = getSize(file.length())
                    name = file.name

                    val requestBody: RequestBody =
                        RequestBody.create(MediaType.parse("*/*"), file)
                    // The part is named "file". Because name already includes its extension,
                    // "photo.jpg" is sent as "photo.jpg.jpg".
                    val fileToUpload = MultipartBody.Part.createFormData(
                        "file",
                        "$name.${getMimeType(file.toString())}",
                        requestBody
                    )
                    // Only the image body carries the absolute file path. The document body does
                    // not.
                    uploadBody = UploadBody(fileToUpload, name, FileUploadHelper.FILE_TYPE_IMAGE, file.absolutePath)

                    val fileUploadHelper = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
                    fileUploadHelper.setUploadListener(object : FileUploadHelper.FileUploadListener {
                        // Reads the activity's name and size fields when the callback runs, not
                        // when the pick happened.
                        override fun onFileUploadSuccess(url: String, message: String) {
                            val attachm = AttachementsItem().apply {
                                this.name = this@CreateAssignmentActivity.name
                                this.url = url
                                this.orgId = Prefs.getString("my_organization", "")
                                this.size = this@CreateAssignmentActivity.size
                            }

                            setAttachmentRv(attachm)

                        }

                        override fun onFIleUploadFailure(message: String) {
                            Toast.makeText(
                                this@CreateAssignmentActivity,
                                message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    })
                    fileUploadHelper.enableAutoUpload(true)
                    fileUploadHelper.show(supportFragmentManager, "Upload")


                }
                1024 -> {
                    // A result without a URI is ignored with no message.
                    val realUri = data.data
                    if (realUri != null) {
                        val filePath = AttachmentManager.getFilePath(this, realUri)

                        val file = File(filePath)
                        val mimeType = getMimeType(file.toString())
                        type = mimeType.toString()
                        size = getSize(file.length())

                        // The display name comes from AttachmentManager.getFileName rather than
                        // from the File, so it may differ from file.name.
                        name = AttachmentManager.getFileName(this, realUri)


                        val requestBody: RequestBody =
                            RequestBody.create(MediaType.parse("*/*"), file)

                        val fileToUpload = MultipartBody.Part.createFormData(
                            "file",
                            "$name.${getMimeType(file.toString())}",
                            requestBody
                        )

                        uploadBody = UploadBody(fileToUpload, name, FileUploadHelper.FILE_TYPE_DOCUMENT)

                        val fileUploadHelper = FileUploadHelper.newInstance(uploadBody, FileUploadHelper.DIALOG_TYPE_FILE_UPLOADED)
                        fileUploadHelper.setUploadListener(
                            CreateAssignmentActivityDocumentUploadListener(realUri, this)
                        )
                        fileUploadHelper.enableAutoUpload(true)
                        fileUploadHelper.show(supportFragmentManager, "Upload")
                    }
                }
            }
        } else {
            Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Appends the attachment, then builds a new layout manager and adapter over the whole list on
     * every call.
     */
    fun setAttachmentRv(attachment: AttachementsItem) {
        attachList.add(attachment)
        findViewById<RecyclerView>(R.id.rvAssignmentAttachment).layoutManager =
            LinearLayoutManager(this)
        attachAdapter = AttachmentAdapter(
            this,
            attachList, 2,
            object : EventListeners {
                override fun click(pos: Int) {
                    // Removes by adapter position and refreshes the whole list.
                    attachList.removeAt(pos)
                    attachAdapter!!.notifyDataSetChanged()
                }

            })

        findViewById<RecyclerView>(R.id.rvAssignmentAttachment).adapter = attachAdapter

    }

    /**
     * Collects characters backwards up to the last dot and then reverses them. "/a/b/report.pdf"
     * gives "fdp", then "pdf". A path with no dot returns the whole path, and a trailing dot
     * returns "".
     */
    private fun getMimeType(path: String): String {
        var ext = ""
        for (index in path.length - 1 downTo 0) {
            if (path.get(index) == '.')
                break
            else
                ext += path.get(index)
        }
        ext = ext.reversed()
        return ext
    }


    /**
     * Return size of the file
     */
    private fun getSize(size: Long): String {
        // Get size and convert bytes into KB, MB, GB
        val kb = 1024L
        val mb = kb * 1024
        val gb = mb * 1024
        val tb = gb * 1024
        // Integer division truncates, so 1536 bytes gives "1 KB" and 5,000,000 gives "4 MB". One
        // terabyte or more falls to the else branch, which prints the count in GB with no unit, so
        // 2 TB gives "2048".
        return when {
            size < kb -> "$size bytes"
            size < mb -> "${size / kb} KB"
            size < gb -> "${size / mb} MB"
            size < tb -> "${size / gb} GB"
            else -> "${size / gb}"
        }
    }

    override fun onDestroy() {
        // Starts the cache-cleaning service before the activity is torn down. The view model's
        // disposables are released afterwards.
        startService(Intent(this, DeleteCacheFilesService::class.java))
        super.onDestroy()
        assignmentsViewModel.disposeElements()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so pick events reach only a visible activity, and
        // EventBus never sees a second registration of the same subscriber, which it would reject.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
