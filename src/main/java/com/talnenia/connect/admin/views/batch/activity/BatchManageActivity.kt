/*
 * Runs the management screen for one batch, reading its id, the batch object and a deleted flag
 * from the launching intent. Buttons open related screens, each given the batch id. The activity
 * observes BatchViewModel streams for loading state, errors, students, linked courses and restore
 * results. Each onResume requests students and linked courses; returned students are kept only if
 * active in the stored organisation, and a name search filters them in the RecyclerView. Saving an
 * edit comes back through onActivityResult, which redraws the header and reloads courses;
 * onDestroy disposes the view model's elements.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqRestoreBatch
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.activity.AssignmentActivity
import com.talnenia.connect.admin.views.batch.adapter.StudentsAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.fees.activity.CreateBatchInstallmentActivity
import com.talnenia.connect.utils.Utils

import kotlinx.android.synthetic.main.activity_batch_manage.*

import org.koin.android.ext.android.inject

import java.util.Locale

class BatchManageActivity : AppCompatActivity() {

    /**
     * Passed to the edit screen and replaced by the edited batch when that screen returns OK; its
     * name fills the title.
     */
    var currentBatch: RespBatchesInOrganisation.Batche? = null
    /**
     * Chooses in setupUI whether the archive button deletes the batch or restores it.
     */
    private var isDeleted = false
    private var isExpanded = false
    /**
     * Empty when the intent carries no "batchID"; this value is sent with every launched screen
     * and every request.
     */
    var batchId = ""
    /**
     * Read once when the activity is built; only organisation entries with this id decide whether
     * a student is active.
     */
    private val orgID = Prefs.getString("my_organization", "")
    private var studentsList = ArrayList<RespStudentsInBatch.User?>()
    /**
     * The current search result; for a blank query it becomes the same object as studentsList, not
     * a copy.
     */
    private var filteredList = ArrayList<RespStudentsInBatch.User?>()
    val courseList = ArrayList<CourseOfferedItem>()
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    companion object {
        // Reading this before something assigns it throws UninitializedPropertyAccessException.
        lateinit var eventListenerInterface: EventListeners
        // Request code for the edit screen, matched in onActivityResult.
        val EDIT_BATCH_CODE = 1020
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_manage)

        isDeleted = intent.getBooleanExtra("is_deleted", false)
        // Same as taking the extra with "" as the fallback when it is missing.
        batchId = if (intent.getStringExtra("batchID") != null) intent.getStringExtra("batchID")!! else ""
        currentBatch = if (intent.getParcelableExtra<RespBatchesInOrganisation.Batche>("current_batch") != null) intent.getParcelableExtra("current_batch") else null

        // Must run after the extras are read, since setupUI uses isDeleted, currentBatch and
        // batchId.
        setupUI()
        setupSearch()

        // While a request is running, the progress bar replaces the list.
        batchViewModel.batchLoader().observe(this) { isLoading ->
            pbStudents.isVisible = isLoading
            rvStudents.isVisible = !isLoading
        }

        // Any error emission shows the empty state, whatever value isError holds.
        batchViewModel.batchError().observe(this) { isError ->
            llNoItemError.visibility = View.VISIBLE
        }

        batchViewModel.getStudentsInBatch()
            .observe(this) { result ->
                if (result?.users!=null){
                    // Cleared before refilling, because onResume fetches again on every return and
                    // would otherwise add duplicates.
                    studentsList.clear()
                    if (result.users!!.isNotEmpty()){

                        for (user in result.users!!) {
                            if (user != null) {
                                var isActive = false
                                // If several entries share orgID, the last one's flag wins; a
                                // missing flag counts as inactive.
                                for (organisation in user.users?.organisations!!){
                                    if (organisation?.orgId == orgID) {
                                        isActive = organisation?.active ?: false
                                    }
                                }
                                if (isActive) {
                                    studentsList.add(user)
                                }
                            }
                        }
                    }

                    // For example, 5 users returned with 3 active here gives "Students List (3)".
                    tvStudentListLabel.text = "Students List (" + studentsList.size + ")"

                    if (studentsList.isEmpty()) {
                        rvStudents.visibility = View.GONE
                        llNoItemError.visibility = View.VISIBLE
                    } else {
                        setupRV(studentsList)

                    }
                }
            }

        // The observer gets the activity so it can act on this screen's state.
        batchViewModel.getLinkedCoursesInOrganisation()
            .observe(this, BatchManageActivityCoursesObserver(this))

        batchViewModel.restoreBatchResponse()
            .observe(this) { result ->
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
                // Closes the screen once the server's message has been shown.
                super.onBackPressed()
            }


    }

    /**
     * Called again after an edit; setOnClickListener replaces the earlier listeners, so handlers
     * do not stack.
     */
    private fun setupUI() {

        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.manage_batch)
        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).textSize = 16f

        llBack.setOnClickListener {
            super.onBackPressed()
        }

        admin_toolbar.findViewById<ImageView>(R.id.imgDelete).visibility = View.GONE
        admin_toolbar.findViewById<ImageView>(R.id.imgEdit).visibility = View.VISIBLE
        admin_toolbar.findViewById<ImageView>(R.id.imgEdit).setOnClickListener {
            // The edit screen's result comes back in onActivityResult under EDIT_BATCH_CODE.
            startActivityForResult(
                Intent(this, BatchCreateActivity::class.java).apply {
                    putExtra("current_batch", currentBatch)
                    putExtra("mode", "edit")
                }, EDIT_BATCH_CODE
            )
        }

        tvBatchTitle.text = currentBatch?.name

        // isExpanded flips after the views change, so it always describes what is now visible.
        btnExpandOptions.setOnClickListener {
            if (isExpanded) {
                clOptionsContainerBottom.visibility = View.GONE
                btnExpandOptions.text = getString(R.string.see_more)
            } else {
                clOptionsContainerBottom.visibility = View.VISIBLE
                btnExpandOptions.text = getString(R.string.see_less)
            }
            isExpanded = !isExpanded
        }

        ivAnnounce.setOnClickListener {
            startActivity(Intent(this, BatchAnnouncementActivity::class.java).apply {
                putExtra("batchID", batchId)
            })
        }

        ivFees.setOnClickListener {
            startActivity(Intent(this, CreateBatchInstallmentActivity::class.java).apply {
                putExtra("batchID", batchId)
            })
        }

        cardView.setOnClickListener {
            startActivity(Intent(this, BatchAddStudentsActivity::class.java).apply {
                putExtra("batchID", batchId)
                putExtra("course_batch_name", currentBatch?.name)
            })
        }

        ivDuplicateBatch.setOnClickListener {
            startActivity(Intent(this, BatchDuplicateActivity::class.java).apply {
                putExtra("batchID", batchId)
            })
        }

        ivPendingRequests.setOnClickListener {
            startActivity(Intent(this, PendingStudentsActivity::class.java).apply {
                putExtra("batchID", batchId)
            })
        }

        imgActiveDevice.setOnClickListener {
            startActivity(Intent(this, ActiveDevicesActivity::class.java).apply {
                putExtra("batchID", batchId)
            })
        }

        // A deleted batch gets the restore icon and label, and its button calls the restore
        // request.
        if (isDeleted) {
            ivArchiveBatch.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_restore
                )
            )

            textView11.text = getString(R.string.restore_batch)

            ivArchiveBatch.setOnClickListener {
                callRestoreBatchAPI()
            }
        } else {
            // An active batch's button runs the delete flow in its own listener class.
            ivArchiveBatch.setOnClickListener(BatchManageActivityDeleteBatchClickListener(this))
        }

        ivHomework.setOnClickListener {
            startActivity(Intent(this, AssignmentActivity::class.java).apply {
                putExtra("batchID", batchId)
                putExtra("batch_flag", true)
            })
        }
    }


    /**
     * Requests only; the result reaches the students observer set up in onCreate.
     */
    private fun callFetchStudentsAPI() {
        batchViewModel.fetchStudentsInBatch(
            ReqStudentsInBatch(batchId)
        )
    }

    private fun callRestoreBatchAPI() {
        batchViewModel.restoreBatch(
            ReqRestoreBatch(listOf(batchId))
        )
    }

    private fun callLinkedCoursesAPI() {
        // Reads the organisation from preferences again instead of using orgID.
        batchViewModel.fetchLinkedCoursesInOrg(
            ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        )
    }

    private fun setupSearch() {
        etSearchStudents.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Toggles the soft keyboard; returning true marks the search action as handled.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                true
            } else false
        }
        etSearchStudents.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A fresh list on each keystroke, so matches from earlier text never carry over.
                filteredList = ArrayList()
                // Any non-blank query hides the batch header and options so the results take the
                // screen.
                if (s.isNullOrBlank().not()) {
                    tvBatchTitle.visibility = View.GONE
                    cardView.visibility = View.GONE
                    clOptionsContainer.visibility = View.GONE
                    btnExpandOptions.visibility = View.GONE
                    llBatchContainer.visibility = View.GONE

                    for (user in studentsList) {
                        // Case-insensitive substring match: typing "ANN" keeps "Joanna". A user or
                        // name that is null throws here.
                        if (user?.users?.name!!.lowercase(Locale.ROOT)
                                .contains(s.toString().lowercase(Locale.ROOT))
                        ) {
                            filteredList.add(user)
                        }
                    }
                    setupRV(filteredList)
                } else {
                    tvBatchTitle.visibility = View.VISIBLE
                    cardView.visibility = View.VISIBLE
                    clOptionsContainer.visibility = View.VISIBLE
                    btnExpandOptions.visibility = View.VISIBLE
                    llBatchContainer.visibility = View.VISIBLE
                    // A blank query shows the whole active list again along with the header.
                    filteredList = studentsList
                    setupRV(filteredList)
                }
            }
        })

    }


    /**
     * Builds a new adapter on each call instead of updating the existing one; an empty list shows
     * the no-items view.
     */
    private fun setupRV(list: List<RespStudentsInBatch.User?>) {
        if (list.isEmpty()) {
            llNoItemError.visibility = View.VISIBLE
            rvStudents.visibility = View.GONE
        } else {
            rvStudents.adapter = StudentsAdapter(list, this, batchId)
            rvStudents.visibility = View.VISIBLE
            llNoItemError.visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a saved edit, one that returned RESULT_OK, refreshes the screen; a cancelled edit
        // changes nothing.
        if (requestCode == EDIT_BATCH_CODE && resultCode == Activity.RESULT_OK) {
            this.currentBatch = data?.getParcelableExtra("current_batch")
            this.batchId = data?.getStringExtra("batchID").toString()
            // Redraws the title with the edited batch and rebinds the listeners to the new id.
            setupUI()
            // Students need no call here because onResume runs after this and fetches them.
            callLinkedCoursesAPI()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on each return from another screen, so added or removed students
        // appear.
        callFetchStudentsAPI()
        callLinkedCoursesAPI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view model's pending work so results do not arrive after the screen is
        // gone.
        batchViewModel.disposeElements()
    }

}
