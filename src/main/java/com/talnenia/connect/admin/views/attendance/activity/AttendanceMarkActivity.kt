/*
 * Shows attendance for one batch on one date and either records new attendance or edits existing
 * entries. onCreate reads the batch id and name from the intent, sets up the UI (which starts the
 * first fetch), then observes the view models. If the fetch returns records, the screen enters
 * update mode with AttendanceUpdateAdapter. If it returns none, the batch roster is fetched and
 * attStoreMap is filled with every student marked absent. Select all, reset and per-row checks
 * through the static attendanceMarkInterface all edit attStoreMap, which is sent whole on store. A
 * successful store or update triggers a fresh fetch, so the screen redraws from saved data.
 */
package com.talnenia.connect.admin.views.attendance.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.ReqFetchBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqStoreBatchAttendance
import com.talnenia.connect.admin.model.attendance.ReqUpdateBatchAttendance
import com.talnenia.connect.admin.model.attendance.RespFetchBatchAttendance
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceStoreAdapter
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceUpdateAdapter
import com.talnenia.connect.admin.views.attendance.viewmodel.AttendanceViewModel
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.getDate_yyyy_MM_dd
import org.koin.android.ext.android.inject
import java.util.Calendar

class AttendanceMarkActivity : AppCompatActivity() {

    //Variables
    private val attendanceViewModel by inject<AttendanceViewModel>()
    /**
     * Utils is only used here to show error and success messages from the view models.
     */
    private val utils by inject<Utils>()
    private val batchViewModel by inject<BatchViewModel>()
    private var batchID: String = ""
    private var batchName: String = ""
    private var studentsAdapter: AttendanceStoreAdapter? = null
    /**
     * Today's date at UTC midnight in milliseconds, formatted once into attendanceDate; that
     * string is the start and end of every fetch and the date of every store.
     */
    var startDate = com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds()
    var attendanceDate = getDate_yyyy_MM_dd(startDate)
    /**
     * Full roster from the students call; filteredStoreList holds the current search result drawn
     * from it.
     */
    private var studentsStoreList = ArrayList<RespStudentsInBatch.User>()
    private var filteredStoreList = ArrayList<RespStudentsInBatch.User>()
    /**
     * Records from the first fetched attendance entry; filteredUpdateList holds the current search
     * result drawn from it.
     */
    private var studentsUpdateList = ArrayList<RespFetchBatchAttendance.UserDetail?>()
    private var filteredUpdateList = ArrayList<RespFetchBatchAttendance.UserDetail?>()
    /**
     * Keyed by the student's _id. Select all and reset replace each value, onChecked changes
     * isPresent in place, and callStoreAttendanceAPI sends every value.
     */
    private var attStoreMap = HashMap<String, ReqStoreBatchAttendance.UserDetail>()
    /**
     * True when the last fetch returned at least one record; each search watcher checks it so only
     * the one for the current mode filters.
     */
    private var shouldShowPastAtt = false

    companion object {
        /**
         * Static so it can be reached without a reference to the activity; it is assigned in
         * setupUI, and reading it before that throws UninitializedPropertyAccessException.
         */
        lateinit var attendanceMarkInterface: AttendanceMarkInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_mark)

        // Missing extras fall back to an empty string, so requests then go out with an empty batch
        // id.
        batchID = intent.getStringExtra("batchID") ?: ""
        batchName = intent.getStringExtra("batch_name") ?: ""

        // setupUI also sends the first attendance fetch, before the observers below are
        // registered.
        setupUI()

        attendanceViewModel.attendanceLoader().observe(this) {
            val rvLoader = findViewById<ProgressBar>(ViewIds.pbStudents)
            rvLoader.visibility = if (it) View.VISIBLE else View.GONE
        }

        attendanceViewModel.attendanceError().observe(this) {
            utils.showError(it)
        }

        // A null response is ignored; an empty list means nothing is recorded yet for this date.
        attendanceViewModel.fetchBatchAttendanceResponse().observe(this) {
            if (it != null) {
                shouldShowPastAtt = it.isNotEmpty()
                if (shouldShowPastAtt) {
                    findViewById<MaterialButton>(ViewIds.btnSelectAll).visibility = View.GONE
                    findViewById<MaterialButton>(ViewIds.btnReset).visibility = View.GONE
                    // Only the first returned record's userDetails are shown; if that field is
                    // null, the list and the search watcher are not set up.
                    it[0].userDetails?.let { its ->
                        studentsUpdateList = its as ArrayList<RespFetchBatchAttendance.UserDetail?>
                        setupUpdateRecyclerView(studentsUpdateList)
                        setupUpdateSearch()
                    }
                } else {
                    // No attendance yet, so load the roster to build a fresh store list.
                    callFetchStudentsAPI()
                    findViewById<MaterialButton>(ViewIds.btnSelectAll).visibility = View.VISIBLE
                    findViewById<MaterialButton>(ViewIds.btnReset).visibility = View.VISIBLE
                }
            }
        }

        // Rebuilds studentsStoreList from the roster and skips null entries.
        batchViewModel.getStudentsInBatch().observe(this) {
            if (it != null) {
                it.users?.let { its ->
                    if (its.isNotEmpty()) {
                        studentsStoreList.clear()
                        for (stu in its) {
                            if (stu != null) {
                                studentsStoreList.add(stu)
                                // Each student starts absent, so a store sent without any changes
                                // records everyone as absent.
                                attStoreMap[stu.users?._id!!] = ReqStoreBatchAttendance.UserDetail(
                                    name = stu.users?.name, isPresent = false, userId = stu.users?._id
                                )
                            }
                        }
                    }
                    // Also runs for an empty roster, which makes setupStoreRecyclerView show the
                    // no-item view.
                    setupStoreRecyclerView(studentsStoreList)
                    setupStoreSearch()
                }

            }
        }

        // The refetch now finds the stored records, so the screen switches into update mode.
        attendanceViewModel.storeBatchAttendanceResponse().observe(this) {
            it.message?.let { its -> utils.showMessage(its) }
            callFetchBatchWiseAttendanceAPI()
        }

        // Refetch so the list shows the edited status from the server.
        attendanceViewModel.updateBatchAttendanceResponse().observe(this) {
            it.message?.let { its -> utils.showMessage(its) }
            callFetchBatchWiseAttendanceAPI()
        }
    }

    private fun setupUI() {
        //setup custom toolbar
        findViewById<View>(ViewIds.admin_toolbar).findViewById<TextView>(ViewIds.tvAdminToolbarHeading).text =
            getString(R.string.attendance)

        // A tap anywhere on the toolbar, not only its heading, goes back.
        findViewById<View>(ViewIds.admin_toolbar).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(ViewIds.tvBatchName).text = batchName

        //setup attendance date
        findViewById<TextInputEditText>(ViewIds.etAttendanceDate).setText(attendanceDate)

        findViewById<TextInputEditText>(ViewIds.etAttendanceDate).setOnClickListener(
            AttendanceMarkActivityAttendanceDateClickListener(this)
        )

        // Only one of select all and reset is enabled at a time. The adapter marks only the rows
        // it currently holds (possibly filtered), but the loop marks every student in attStoreMap
        // present.
        findViewById<MaterialButton>(ViewIds.btnSelectAll).setOnClickListener {
            findViewById<MaterialButton>(ViewIds.btnReset).isEnabled = true
            findViewById<MaterialButton>(ViewIds.btnSelectAll).isEnabled = false
            studentsAdapter?.selectAll()
            findViewById<MaterialButton>(ViewIds.btnMarkAttendance).visibility = View.VISIBLE

            //select all
            for (key in attStoreMap.keys) {
                val res = attStoreMap[key]
                val updatedRes = ReqStoreBatchAttendance.UserDetail(
                    name = res?.name, isPresent = true, userId = res?.userId
                )
                attStoreMap[key] = updatedRes
            }

        }

        // Mirrors select all: every attStoreMap entry becomes absent, whatever the current search
        // filter shows.
        findViewById<MaterialButton>(ViewIds.btnReset).setOnClickListener {
            findViewById<MaterialButton>(ViewIds.btnReset).isEnabled = false
            findViewById<MaterialButton>(ViewIds.btnSelectAll).isEnabled = true
            studentsAdapter?.deselectAll()
            findViewById<MaterialButton>(ViewIds.btnMarkAttendance).visibility = View.VISIBLE

            //deselect all
            for (key in attStoreMap.keys) {
                val res = attStoreMap[key]
                val updatedRes = ReqStoreBatchAttendance.UserDetail(
                    name = res?.name, isPresent = false, userId = res?.userId
                )
                attStoreMap[key] = updatedRes
            }
        }

        // The search key only toggles the soft keyboard; filtering happens in the TextWatchers as
        // the user types.
        findViewById<TextInputEditText>(ViewIds.etSearchStudent).setOnEditorActionListener { _, actionID, _ ->
            if (actionID == EditorInfo.IME_ACTION_SEARCH) {
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                true
            } else
                false
        }

        callFetchBatchWiseAttendanceAPI()

        findViewById<MaterialButton>(ViewIds.btnMarkAttendance).setOnClickListener {
            callStoreAttendanceAPI()
        }

        // Nothing changes for a userId that is not in attStoreMap; any check reveals the mark
        // button.
        attendanceMarkInterface = object : AttendanceMarkInterface {
            override fun onChecked(user: ReqStoreBatchAttendance.UserDetail, checked: Boolean) {
                attStoreMap[user.userId!!]?.isPresent = checked
                findViewById<MaterialButton>(ViewIds.btnMarkAttendance).visibility = View.VISIBLE
            }

            // name is ignored; the userId received becomes the single id in the update request.
            override fun onUpdate(userId: String, name: String, status: Boolean) {
                callUpdateAttendanceAPI(userId, status)
            }
        }

    }

    /**
     * Start and end are the same date, so the fetch covers one day.
     */
    internal fun callFetchBatchWiseAttendanceAPI() {
        val req = ReqFetchBatchAttendance(batch_id = batchID, startDate = attendanceDate, endDate = attendanceDate)
        attendanceViewModel.fetchBatchAttendance(req)
    }

    /**
     * Clearing first stops students from an earlier roster load from staying in the store request.
     */
    private fun callFetchStudentsAPI() {
        //Clearing data if any
        attStoreMap.clear()

        findViewById<ProgressBar>(ViewIds.pbStudents).visibility = View.VISIBLE
        val request = ReqStudentsInBatch(batchId = batchID)
        batchViewModel.fetchStudentsInBatch(request)
    }

    /**
     * Values follow HashMap iteration order, not roster order. The organization comes from the
     * "my_organization" preference, with "" when it is not set.
     */
    private fun callStoreAttendanceAPI() {
        var listUpdate = ArrayList<ReqStoreBatchAttendance.UserDetail>()
        for (key in attStoreMap) {
            listUpdate.add(key.value)
        }
        val storeReq = ReqStoreBatchAttendance(batchID,
            attendanceDate,
            Prefs.getString("my_organization", ""),
            false,
            listUpdate)
        attendanceViewModel.storeBatchAttendance(storeReq)
    }

    /**
     * Wraps the one id in a list, so each row edit sends its own update request.
     */
    private fun callUpdateAttendanceAPI(attendanceID: String, status: Boolean) {
        val storeReq = ReqUpdateBatchAttendance(listOf(attendanceID), status)
        attendanceViewModel.updateBatchAttendance(storeReq)
    }

    /**
     * Filters the roster by name, case-insensitively, e.g. "an" matches "Anita" and "Dhanush". The
     * adapter is rebuilt on each change.
     */
    private fun setupStoreSearch() {
        findViewById<TextInputEditText>(ViewIds.etSearchStudent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (shouldShowPastAtt) {
                    return
                }
                filteredStoreList.clear()
                if (p0.isNullOrBlank()) {
                    // A new copy, so the next keystroke's clear() empties only the filtered list
                    // and not studentsStoreList.
                    filteredStoreList = ArrayList(studentsStoreList)
                    setupStoreRecyclerView(filteredStoreList)
                } else {
                    for (its in studentsStoreList) {
                        if (its.users?.name?.lowercase()?.contains(p0.toString().lowercase())!!) {
                            filteredStoreList.add(its)
                        }
                    }
                    setupStoreRecyclerView(filteredStoreList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * Unlike the store search, this one matches on userId rather than name, e.g. typing "64a"
     * keeps records whose userId contains "64a".
     */
    private fun setupUpdateSearch() {
        findViewById<TextInputEditText>(ViewIds.etSearchStudent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (shouldShowPastAtt.not()) {
                    return
                }
                filteredUpdateList.clear()
                if (p0.isNullOrBlank()) {
                    // Copied for the same reason as in the store search: the next clear() must not
                    // empty studentsUpdateList.
                    filteredUpdateList = ArrayList(studentsUpdateList)
                    setupUpdateRecyclerView(filteredUpdateList)
                } else {
                    for (its in studentsUpdateList) {
                        if (its?.userId!!.lowercase().contains(p0.toString().lowercase())) {
                            filteredUpdateList.add(its)
                        }
                    }
                    setupUpdateRecyclerView(filteredUpdateList)
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
    }

    /**
     * An empty list shows the no-item view and hides select all and reset. Otherwise a new
     * AttendanceStoreAdapter replaces studentsAdapter, so select all and reset act on the list
     * shown most recently.
     */
    private fun setupStoreRecyclerView(list: List<RespStudentsInBatch.User>) {
        if (list.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.rvStudentsList).visibility = View.GONE
            findViewById<MaterialButton>(ViewIds.btnSelectAll).visibility = View.GONE
            findViewById<MaterialButton>(ViewIds.btnReset).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(ViewIds.rvStudentsList).apply {
                studentsAdapter = AttendanceStoreAdapter(list, this@AttendanceMarkActivity, batchID)
                adapter = studentsAdapter
                layoutManager = LinearLayoutManager(this@AttendanceMarkActivity)
                visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(ViewIds.llNoItemError).visibility = View.GONE
            findViewById<MaterialButton>(ViewIds.btnSelectAll).visibility = View.VISIBLE
            findViewById<MaterialButton>(ViewIds.btnReset).visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the store view, this leaves the select all and reset buttons alone; the fetch
     * observer already hid them in update mode.
     */
    private fun setupUpdateRecyclerView(userList: List<RespFetchBatchAttendance.UserDetail?>) {
        if (userList.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.rvStudentsList).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(ViewIds.rvStudentsList).apply {
                layoutManager = LinearLayoutManager(this@AttendanceMarkActivity)
                adapter = AttendanceUpdateAdapter(userList, this@AttendanceMarkActivity)
            }
            findViewById<LinearLayout>(ViewIds.llNoItemError).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.rvStudentsList).visibility = View.VISIBLE
        }
    }

    /**
     * Both injected view models have disposeElements called when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        attendanceViewModel.disposeElements()
        batchViewModel.disposeElements()
    }

    /**
     * Row-level callbacks: onChecked edits a pending store entry, while onUpdate sends an update
     * request at once.
     */
    interface AttendanceMarkInterface {
        fun onChecked(user: ReqStoreBatchAttendance.UserDetail, checked: Boolean)
        fun onUpdate(userId: String, name: String, status: Boolean)
    }
}
