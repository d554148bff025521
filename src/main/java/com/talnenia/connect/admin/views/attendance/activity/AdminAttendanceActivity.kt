/*
 * Shows the batches an admin or faculty user can take attendance for, and filters them by name as
 * the user types. onCreate inflates the layout and calls setupUI, which starts one of two fetches
 * depending on the stored role, and only then attaches the observers. Each data observer fills
 * batchesList and passes it to setupRecyclerView, which either builds a fresh adapter or shows the
 * empty-state view. The search watcher filters from batchesList into filteredList. Both view
 * models are released in onDestroy.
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation.Batche
import com.talnenia.connect.admin.views.attendance.adapter.AttendanceBatchAdapter
import com.talnenia.connect.admin.views.attendance.viewmodel.AttendanceViewModel
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import java.util.Locale
import org.koin.android.ext.android.inject

class AdminAttendanceActivity : AppCompatActivity() {
    private val attendanceViewModel: AttendanceViewModel by inject()
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    /**
     * Unfiltered source list. The search always filters from it, and both data observers write
     * into it.
     */
    private val batchesList: ArrayList<Batche> = ArrayList()
    /**
     * Rebuilt on every text change. When the query is cleared, it points at batchesList itself
     * rather than a copy.
     */
    private var filteredList: ArrayList<Batche> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_attendance)
        setupUI()

        // Both view models' loaders drive the same pbBatches bar, so whichever emits last decides
        // its visibility.
        attendanceViewModel.attendanceLoader().observe(this, Observer {
            findViewById<ProgressBar>(R.id.pbBatches).visibility = if (it) View.VISIBLE else View.GONE
        })

        attendanceViewModel.attendanceError().observe(this, Observer {
            utils.showError("Some error occurred")
        })

        // A null or empty batches list leaves the screen untouched, so neither the list nor the
        // empty-state view is updated.
        attendanceViewModel.batchesInOrganisationResponse().observe(this, Observer {
            it.batches?.let { batches ->
                if (batches.isNotEmpty()) {
                    for (batch in batches) {
                        // Only batches with a null or blank deletedAt are kept. For example, of
                        // three batches where one has a deletedAt value, two are added.
                        if (batch.deletedAt.isNullOrBlank()) {
                            batchesList.add(batch)
                        }
                    }
                    setupRecyclerView(batchesList)
                }
            }
        })

        batchViewModel.batchLoader().observe(this, Observer {
            findViewById<ProgressBar>(R.id.pbBatches).visibility =
                if (it) View.VISIBLE else View.GONE
        })

        batchViewModel.batchError().observe(this, Observer {
            utils.showError("Some error occurred")
        })

        batchViewModel.facultyBatches.observe(this, Observer {
            it?.let { batches ->
                if (batches.isNotEmpty()) {
                    batchesList.clear()
                    for (batch in batches) {
                        val size = batch.users?.size ?: 0
                        // Faculty batches are mapped into the same Batche type so one adapter
                        // serves both roles. Only id, name and user count are set, and the count
                        // is 0 when users is null.
                        val selectedBatch = Batche(batch.id, null, null, null, null, null, batch.name, size)
                        batchesList.add(selectedBatch)
                    }
                    setupRecyclerView(batchesList)
                }
            }
        })
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.attendance)
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }

        // 2: organisation admin, 3: faculty
        when (Prefs.getInt("user_role", 2)) {
            // An unset role reads as 2 and takes the organisation path. Any role other than 2 or 3
            // starts no fetch, so the list stays empty.
            2 -> callFetchBatchesAPI()
            3 -> callFetchFacultyBatchesAPI()
        }

        setupSearch()
    }

    private fun callFetchBatchesAPI() {
        findViewById<ProgressBar>(R.id.pbBatches).visibility = View.VISIBLE
        // The organisation id is read from Prefs and falls back to an empty string when none is
        // stored.
        val reqBatchesInOrganisation = ReqBatchesInOrganisation(Prefs.getString("my_organization", ""))
        attendanceViewModel.fetchAllBatchesInOrganisation(reqBatchesInOrganisation)
    }

    private fun callFetchFacultyBatchesAPI() {
        findViewById<ProgressBar>(R.id.pbBatches).visibility = View.VISIBLE
        batchViewModel.fetchFacultyBatches()
    }

    private fun setupSearch() {
        // The search key only toggles the soft keyboard. Filtering happens in the text watcher on
        // every change.
        findViewById<TextInputEditText>(R.id.etSearchBatch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                return@setOnEditorActionListener true
            }
            false
        }

        findViewById<TextInputEditText>(R.id.etSearchBatch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filteredList = arrayListOf()
                if (s != "") {
                    for (batch in batchesList) {
                        // This is a case-insensitive substring match using Locale.ROOT; for
                        // example, "math" matches "Advanced Maths". The !! requires every batch in
                        // batchesList to have a non-null name.
                        if (batch.name!!.toLowerCase(Locale.ROOT)
                                .contains(s.toString().toLowerCase(Locale.ROOT))
                        ) {
                            filteredList.add(batch)
                        }
                    }
                    setupRecyclerView(filteredList)
                } else {
                    // Clearing the query restores the full list.
                    filteredList = batchesList
                    setupRecyclerView(filteredList)
                }
            }
        })
    }

    /**
     * Every call replaces the adapter and layout manager instead of updating the existing ones. An
     * empty list hides rvBatches and shows llNoItemError.
     */
    private fun setupRecyclerView(batchList: List<Batche>) {
        if (batchList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBatches).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvBatches).adapter =
                AttendanceBatchAdapter(batchList, this)
            findViewById<RecyclerView>(R.id.rvBatches).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvBatches).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both view models are disposed together, since either one may have been used depending on
        // the role.
        attendanceViewModel.disposeElements()
        batchViewModel.disposeElements()
    }

}
