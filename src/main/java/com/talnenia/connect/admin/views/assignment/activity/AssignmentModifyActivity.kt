/*
 * Lets a user edit an existing assignment that arrives as a serialized OngoingItem in the
 * launching intent. onCreate copies its title, description, UTC start and end, marks, batches and
 * attachments into the form and into the shared fields start, end, selectedBatchId,
 * selectedBatchName and attachList. It also loads the pickable batches through BatchViewModel,
 * choosing the source by the saved role. Images and documents chosen through EventBus events are
 * uploaded with DoubtsRepository and appended to attachList. Tapping an attachment unlinks it, and
 * submit hands the shared fields to AssignmentsViewModel.updateAssignment; on success the activity
 * shows the server message and goes back.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.admin.views.assignment.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pixplicity.easyprefs.library.Prefs
import com.vincent.filepicker.activity.ImagePickActivity
import com.vincent.filepicker.filter.entity.ImageFile
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.model.assignment.OngoingItem
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.adapter.AttachmentAdapter
import com.talnenia.connect.admin.views.assignment.fragment.AskTypeDialog
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.batch.adapter.BatchesTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.utils.AttachmentManager
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DeleteCacheFilesService
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.events.FileEvent
import com.talnenia.connect.utils.events.ImgEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * Most state lives in public mutable fields that the observers, dialogs, pickers and upload
 * callback all read and write on the main thread.
 */
class AssignmentModifyActivity : AppCompatActivity() {

    /**
     * Holds the observer of the most recent upload; each new upload replaces it.
     */
    var uploadFileDisposable : DisposableSingleObserver<UploadResponse>?= null
    var attachAdapter: AttachmentAdapter? = null
    private val doubtsRepository: DoubtsRepository by inject()
    /**
     * size, type and name describe the last file picked in onActivityResult and are read later by
     * the upload's onSuccess.
     */
    var size: String = ""
    var type: String = ""
    var name: String = ""
    /**
     * Set to today's date each time the start-date picker opens and used as its initial selection.
     */
    var yr: Int = 0
    var mth: Int = 0
    var day: Int = 0

    /**
     * Starts as an empty OngoingItem and is replaced in onCreate when the intent has extras.
     */
    var assignmentDetail: OngoingItem = OngoingItem()
    internal var assignmentID = ""
    private val assignmentsViewModel : AssignmentsViewModel by inject()
    /**
     * selectedBatchId and selectedBatchName are filled together, so index i of one matches index i
     * of the other.
     */
    var selectedBatchId = arrayListOf<String>()
    var selectedBatchName = arrayListOf<String>()
    var attachList = arrayListOf<AttachementsItem>()
    var hasReadWritePermission: Boolean = false
    private val routeManager: RouteManager by inject()
    @JvmField val startCalendar: Calendar = Calendar.getInstance()
    /**
     * start and end hold the date strings sent on submit; they start as the assignment's own UTC
     * values.
     */
    var start=""
    var end=""

    /**
     * batches holds the pickable batches with ids, and batchList holds only their names, in the
     * same order, for the multi-select dialog.
     */
    var batches = ArrayList<BatchesItem>()
    var batchList = ArrayList<String>()
    private val batchViewModel: BatchViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_modify)

        val bundle = intent.extras
        if(bundle != null)
        {
            // The intent must carry "assignment_details" when it has extras. With no extras at
            // all, the empty OngoingItem stays, and the !! reads of startDate, endDate, batches
            // and attachements below fail.
            assignmentDetail = bundle.getSerializable("assignment_details") as OngoingItem
            assignmentID = assignmentDetail.assignmentId?:""
        }

        // Calls the activity's own back handling, which closes the screen.
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener { super.onBackPressed() }
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = assignmentDetail.title


        batches = arrayListOf<BatchesItem>()
        batchList = arrayListOf<String>()

        // Role 3 fetches with fetchFacultyBatches, role 2 or an unset role fetches with
        // fetchAllBatchesInOrg, and any other value fetches nothing, so the batch dialog is then
        // empty.
        val role = Prefs.getInt("user_role", 2)

        when (role) {
            3 -> {
                batchViewModel.fetchFacultyBatches()
            }

            2 -> {
                batchViewModel.fetchAllBatchesInOrg()
            }
        }
        // Rebuilds both lists from the faculty response by copying each name and id into a new
        // BatchesItem. The ! on name means every returned batch must have a name.
        batchViewModel.facultyBatches.observe(this,
            Observer<List<RespFacultyBatches>> {
                batchList.clear()
                batches.clear()

                for (i in it.indices) {
                    var batch = BatchesItem()
                    batch.name = it[i].name
                    batch._id = it[i].id
                    batches.add(batch)
                }
                for (i in batches.indices) {
                    batchList.add(batches.get(i).name!!)
                }
            })

        batchViewModel.orgBatches.observe(this,
            Observer<RespOrgBatches> {

                batchList.clear()
                batches.clear()
                // The response's list object itself becomes batches, so the earlier clear only
                // empties the previous list.
                batches = it.batches as ArrayList<BatchesItem>
                for (i in batches.indices) {
                    batchList.add(batches[i].name!!)
                }
            })


        // Runs once per successful update: it shows the server's message and leaves the screen.
        assignmentsViewModel.updateAssignmentSuccess().observe(this, Observer { asignmentList ->

            Toast.makeText(this@AssignmentModifyActivity,asignmentList.message,Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        })

        // The checks run in order: title, description, both dates, at least one batch. The first
        // failure stops the submit. Marks are optional: blank sends null; otherwise the text is
        // parsed with toInt.
        findViewById<TextView>(R.id.tvModifyHomework).setOnClickListener {
            if (findViewById<EditText>(R.id.etHomeworkTitle).text.isNotBlank()) {
                if (findViewById<EditText>(R.id.etHomeworkDescription).text.isNotBlank()) {

                    if(!start.isBlank() && !end.isBlank()){

                        if (!selectedBatchId.isNullOrEmpty()) {

                            if (findViewById<EditText>(R.id.etMaxMarks).text.isNotBlank()){
                                assignmentsViewModel.updateAssignment(assignmentID,findViewById<EditText>(R.id.etMaxMarks).text.toString().toInt(),selectedBatchId,findViewById<EditText>(R.id.etHomeworkDescription).text.toString(),start,end,findViewById<EditText>(R.id.etHomeworkTitle).text.toString(),attachList)
                            }
                            else{
                                assignmentsViewModel.updateAssignment(assignmentID,null,selectedBatchId,findViewById<EditText>(R.id.etHomeworkDescription).text.toString(),start,end,findViewById<EditText>(R.id.etHomeworkTitle).text.toString(),attachList)
                            }
                        }else{
                            Toast.makeText(this@AssignmentModifyActivity,"Select atleast one batch",Toast.LENGTH_SHORT).show()
                        }
                    }else{
                        Toast.makeText(this@AssignmentModifyActivity,"Please select a valid From and To",Toast.LENGTH_SHORT).show()
                    }

                } else findViewById<EditText>(R.id.etHomeworkDescription).error = "Mandatory"
            } else findViewById<EditText>(R.id.etHomeworkTitle).error = "Mandatory"
        }

        // Prefills the form; this runs after the listeners are set but before any user input.
        findViewById<EditText>(R.id.etHomeworkTitle).setText(assignmentDetail.title)
        findViewById<EditText>(R.id.etHomeworkDescription).setText(assignmentDetail.description)

        // The pickers show local time converted from UTC, while start and end keep the raw UTC
        // strings unless a date listener changes them.
        findViewById<RegularTextView>(R.id.tvStartDate).setText(TimeUtility.getLocalFromUTC(assignmentDetail.startDate!!))
        findViewById<RegularTextView>(R.id.tvEndDate).setText(TimeUtility.getLocalFromUTC(assignmentDetail.endDate!!))

        start = assignmentDetail.startDate!!
        end = assignmentDetail.endDate!!

        // Marks are shown only when present, so an empty marks field at submit means null.
        if(assignmentDetail.marks != null)
            findViewById<EditText>(R.id.etMaxMarks).setText(assignmentDetail.marks!!.toString())

        // Seeds the selection from the assignment's current batches; each must have an id and a
        // name.
        for(i in 0 until assignmentDetail.batches!!.size)
        {
            selectedBatchId.add(assignmentDetail.batches!![i]._id!!)
            selectedBatchName.add(assignmentDetail.batches!![i].name!!)
        }

        showTags(selectedBatchName)
        // attachList is the same list later given to the adapter and to updateAssignment, so
        // removals and uploads both show up in what is submitted.
        attachList.addAll(assignmentDetail.attachements!!)
        setAttachmentRv()
        // Only reports success; the attachment itself is removed from attachList in the adapter
        // click, without waiting for this result.
        assignmentsViewModel.unlinkAttachmentSuccess().observe(this, Observer{
            Toast.makeText(this,"Attachment deleted successfully",Toast.LENGTH_SHORT).show()
        })

        findViewById<ConstraintLayout>(R.id.clModifyBatch).setOnClickListener {
            showMultiSelectDialog()
        }
        findViewById<RegularTextView>(R.id.tvStartDate).setOnClickListener {

            showDateTimeDialog_one(findViewById(R.id.tvStartDate))
        }
        findViewById<RegularTextView>(R.id.tvEndDate).setOnClickListener {
            showDateTimeDialog_Two(findViewById(R.id.tvEndDate))
        }


        findViewById<LinearLayout>(R.id.llModifyAttachment).setOnClickListener {
            // The dialog's choice comes back as an ImgEvent or FileEvent, handled below while the
            // activity is registered with EventBus.
            AskTypeDialog().showDialog(this)
        }

    }

    /**
     * Opens the image picker with camera allowed and at most one image; request code 256 routes
     * the result to the image branch of onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ImgEvent) {
        val intent = Intent(this, ImagePickActivity::class.java)
        intent.putExtra("IsNeedCamera", true)
        intent.putExtra(
            "MaxNumber",
            1
        )
        startActivityForResult(
            intent,
            256
        )
    }

    /**
     * Request code 1024 routes the chosen document to the document branch of onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FileEvent) {
        AttachmentManager.selectDocument(this, 1024)
    }

    /**
     * The picker opens on today's date, with no lower limit. The listener gets this activity, a
     * fresh Calendar and the view to update.
     */
    private fun showDateTimeDialog_one(date_time_in: RegularTextView) {
        val calendar: Calendar = Calendar.getInstance()
        val dateSetListenerOne: DatePickerDialog.OnDateSetListener =
            AssignmentModifyActivityStartDateSetListener(this@AssignmentModifyActivity, calendar, date_time_in)


        yr = calendar.get(Calendar.YEAR)
        mth = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)


        DatePickerDialog(
            this@AssignmentModifyActivity, dateSetListenerOne, yr, mth,
            day
        ).show()
    }

    /**
     * The end picker also opens on today, but its minimum date is startCalendar's time.
     */
    private fun showDateTimeDialog_Two(date_time_in: RegularTextView) {
        val calendar: Calendar = Calendar.getInstance()
        val dateSetListenerTwo: DatePickerDialog.OnDateSetListener =
            AssignmentModifyActivityEndDateSetListener(this@AssignmentModifyActivity, calendar, date_time_in)

        val dialog = DatePickerDialog(
            this@AssignmentModifyActivity, dateSetListenerTwo, calendar[Calendar.YEAR],
            calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
        dialog.datePicker.minDate = startCalendar.timeInMillis
        dialog.show()
    }


    /**
     * Pairs each name with its index as id, e.g. ["A","B"] gives (0,"A"),(1,"B"); the selection is
     * later matched back by name, not by these ids.
     */
    private fun getMultiSelectModelList(arrayList: ArrayList<String>): ArrayList<MultiSelectModel> {
        val data = arrayListOf<MultiSelectModel>()
        for (i in arrayList.indices) {
            data.add(MultiSelectModel(i, arrayList[i]))
        }
        return data
    }

    /**
     * Shows every name in batchList and requires at least one to be ticked before Done.
     */
    private fun showMultiSelectDialog() {
        val data = getMultiSelectModelList(batchList)
        MultiSelectDialog().title("Select Batches")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(data)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: java.util.ArrayList<Int>?,
                    selectedNames: java.util.ArrayList<String>?,
                    dataString: String?
                ) {
                    // Replaces the whole selection. Any batch whose name is among the chosen names
                    // is added, so two batches with the same name are both selected when that name
                    // is ticked.
                    if (selectedIds != null) {
                        selectedBatchId.clear()
                        selectedBatchName.clear()
                        for (i in 0 until batches.size) {
                            if (selectedNames!!.contains(batches[i].name)) {
                                selectedBatchId.add(batches[i]._id!!)
                                selectedBatchName.add(batches[i].name!!)
                            }
                        }
                        showTags(selectedBatchName)
                    }
                }

                // Cancelling keeps the previous selection; the warning appears only when nothing
                // is selected.
                override fun onCancel() {
                    if(selectedBatchId.isEmpty())
                        Toast.makeText(
                            this@AssignmentModifyActivity,
                            "Select one or more Batches",
                            Toast.LENGTH_SHORT
                        ).show()
                }

            })
            .show(supportFragmentManager, "TAG")
    }

    /**
     * An empty list shows the hint text instead of the tag list. Otherwise a new row-wrapping flex
     * layout and adapter are set on every call.
     */
    private fun showTags(nameList: List<String>){
        if(nameList.isEmpty()){
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.GONE
        }
        else{
            findViewById<TextView>(R.id.tvHintSelectBatch).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBatchTags).visibility = View.VISIBLE
            val lMgr = FlexboxLayoutManager(this, FlexDirection.ROW)
            lMgr.justifyContent = JustifyContent.FLEX_START
            findViewById<RecyclerView>(R.id.rvBatchTags).layoutManager = lMgr
            // The adapter receives the same list object that was passed in, selectedBatchName from
            // every caller here.
            findViewById<RecyclerView>(R.id.rvBatchTags).adapter = BatchesTagAdapter(nameList as ArrayList<String>, this,object : EventListeners {
                override fun click(pos: Int) {
                    // The tag position is used to index selectedBatchId, which relies on ids and
                    // names sharing order.
                    selectedBatchId.removeAt(pos)
                }
            })
        }
    }

    /**
     * Each call builds a new adapter over attachList, so calling it again after a change redraws
     * the full list.
     */
    fun setAttachmentRv(){
        findViewById<RecyclerView>(R.id.rvAsAttachment).layoutManager = LinearLayoutManager(this)
        attachAdapter = AttachmentAdapter(this, attachList,2, object : EventListeners {
            override fun click(pos: Int) {
                // Asks the server to unlink this attachment by the assignment's id and the item's
                // id, then drops it locally at once.
                assignmentsViewModel.unlinkAttchment(assignmentDetail.assignmentId!!,attachList[pos].id!!)
                attachList.removeAt(pos)
                attachAdapter!!.notifyDataSetChanged()
            }
        })
        findViewById<RecyclerView>(R.id.rvAsAttachment).adapter = attachAdapter
    }


    /**
     * hasReadWritePermission is updated only for Constants.PERMISSIONS_CODE. The second check runs
     * for every request code, so a denial with that code shows both toasts.
     */
    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<out String>, grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.PERMISSIONS_CODE) {
            hasReadWritePermission = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (hasReadWritePermission) {
                Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this, "Storage Permission Required", Toast.LENGTH_LONG).show()
            }
        }
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("grant", grantResults[0].toString())
        } else {
            Toast.makeText(this, "Write Access Denied", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled pick or missing data, for either request code, ends in the "No file
        // selected" toast.
        if (data != null && resultCode == Activity.RESULT_OK) {

            if (requestCode == 256) {
                if (resultCode == Activity.RESULT_OK) {
                    val paths: ArrayList<ImageFile> =
                        data.getParcelableArrayListExtra(
                            "ResultPickImage")!!

                    // Only the first picked image is used; the picker was limited to one.
                    var file = File(paths[0].path)
                    type = getMimeType(this, file.toString())
                    size = getSize(File(paths[0].path).length())
                    name= paths[0].name

                    // The form part is named "file" and its filename is the picked name plus the
                    // path's extension, e.g. name "photo" from ".../photo.jpg" gives "photo.jpg".
                    var filePart: RequestBody = RequestBody.create(MediaType.parse("*/*"), file)
                    var fileToUpload: MultipartBody.Part =
                        MultipartBody.Part.createFormData(
                            "file", paths[0].name+"."+ getMimeType(this, file.toString()), filePart
                        )

                    uploadFileToServer(fileToUpload,true)
                }
            }

            if (requestCode == 1024) {
                if (resultCode == Activity.RESULT_OK) {

                    val docUri = data.data

                    if (docUri != null) {
                        // The document is read through a file path resolved from its content Uri
                        // by AttachmentManager; its display name comes from the same Uri.
                        val file = File(AttachmentManager.getFilePath(this, docUri))

                        type = getMimeType(this, file.toString())
                        size = getSize(file.length())
                        name = AttachmentManager.getFileName(this, docUri)

                        var filePart : RequestBody = RequestBody.create(MediaType.parse("*/*"), file)
                        var fileToUpload : MultipartBody.Part = MultipartBody.Part.createFormData("file", name+"."+type, filePart)

                        uploadFileToServer(fileToUpload, true)
                    }
                }
            }
        } else Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show()
    }



    /**
     * Uploads on the io scheduler and delivers the result on the main thread, so onSuccess can
     * change attachList and the views directly.
     */
    private fun uploadFileToServer(file: MultipartBody.Part, dest: Boolean)
    {
        uploadFileDisposable = object: DisposableSingleObserver<UploadResponse>(){
            // Builds the new attachment from the fields name and size as they are when the
            // response arrives, plus the returned url and the saved organization id, then redraws
            // the list.
            override fun onSuccess(t: UploadResponse) {
                var filedata = AttachementsItem()
                filedata.name = name
                filedata.url = t.url

                filedata.orgId = Prefs.getString("my_organization", "")
                filedata.size = size

                attachList.add(filedata)
                setAttachmentRv()
            }
            override fun onError(e: Throwable) {
                Log.i("fayugd", "")
            }
        }
        doubtsRepository.uploadImage(file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable!!)
    }

    // Returns the text after the last '.' of the path, i.e. the file extension
    fun getMimeType(context: Context, path: String):String{
        // Walks back from the end, collecting characters until the first '.', then reverses them.
        // "/a/pic.jpg" gives "jpg"; a path with no dot returns the whole path; a trailing dot
        // gives ""; "/x.y/file" gives "y/file".
        var out = ""
        for(i in path.length-1 downTo 0){
            if(path[i]=='.')
                break
            out += path[i]
        }
        return out.reversed()
    }
    /**
     * Uses 1024-based units and integer division, so values are truncated toward zero.
     */
    fun getSize(size: Long):String{
        val k : Long = 1024
        val M : Long = k*1024
        val G : Long = M*1024

        // Examples: 900 gives "900 bytes", 1536 gives "1 KB", 5242880 gives "5 MB" and 3221225472
        // gives "3 GB". Sizes whose kilobyte count reaches G return the gigabyte count with no
        // unit.
        if(size<k)
            return size.toString()+" bytes"
        else if((size/k)<k)
            return (size/k).toString()+" KB"
        else if((size/k)<M)
            return (size/k/k).toString()+" MB"
        else if((size/k)<G)
            return (size/k/k/k).toString()+" GB"
        else
            return (size/k/k/k).toString()
    }

    override fun onDestroy() {
        // Starts DeleteCacheFilesService before the activity is torn down, then has the view model
        // dispose of its work after super.onDestroy.
        startService(Intent(this, DeleteCacheFilesService::class.java))
        super.onDestroy()
        assignmentsViewModel.disposeElements()
    }
    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits the ImgEvent and FileEvent
        // handlers to the time the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }




}
