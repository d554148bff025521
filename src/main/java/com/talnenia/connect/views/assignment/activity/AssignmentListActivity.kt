/*
 * Shows a student's assignments for one batch in three tabs. On create it asks the view model for
 * the user's batches in the organisation saved in Prefs. The first batch returned picks which
 * assignments are fetched, and that response builds a ViewPager2 adapter joined to the tabs by a
 * TabLayoutMediator. Choosing another batch in the dialog arrives as a CourseBatchEvent over
 * EventBus and reloads assignments for that id. onResume refetches once an id is known.
 */
package com.talnenia.connect.views.assignment.activity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.ReqFetchStudentAssignment
import com.talnenia.connect.admin.model.assignment.RespFetchStudentAssignment
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.CourseBatchCustomDialog
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.CourseBatchEvent
import com.talnenia.connect.views.assignment.adapter.AssignmentViewPagerAdapter
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AssignmentListActivity : AppCompatActivity() {

    private val studentAssignmentViewModel by inject<StudentAssignmentViewModel>()
    private val utils by inject<Utils>()
    /**
     * Kept in a field so every call to callFetchAssignmentsAPI passes the same instance; LiveData
     * ignores a repeat observe of one observer with the same owner, so it is never added twice.
     */
    private val assignmentErrorObserver = androidx.lifecycle.Observer<String> { utils.showError("Some error occurred") }
    /**
     * Indexed by tab position, so the adapter's pages must map to positions 0 to 2 in this order.
     */
    private val tabTitles = listOf("On Going", "Upcoming", "Completed")
    /**
     * Stays blank until the batch list arrives; onResume skips the refetch while it is blank.
     */
    private var batchID = ""
    private var batchList = ArrayList<Batche>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_list)
        setupUI()
    }

    private fun setupUI() {
        val newToolbar = findViewById<View>(R.id.new_toolbar)
        val tvToolbarHeading = newToolbar.findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.text = getString(R.string.homework)

        findViewById<View>(R.id.new_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        callFetchBatchesAPI()
        findViewById<CircularTextView>(R.id.select_batch).setOnClickListener {
            // batchList is empty until batches load, and stays empty if the response had none.
            if (batchList.isNotEmpty()) {
                CourseBatchCustomDialog().showDialog(this, batchList)
            } else {
                utils.showError("No other batches available")
            }
        }
    }


    private fun setupViewPager(ongoingList: List<RespFetchStudentAssignment.Ongoing>, upcomingList: List<RespFetchStudentAssignment.Upcoming>, completedList: List<RespFetchStudentAssignment.Completed>) {
        val viewPager = findViewById<ViewPager2>(R.id.viewPagerAssignment)
        val adapter = AssignmentViewPagerAdapter(this, ongoingList, upcomingList, completedList)
        viewPager.adapter = adapter

        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutAssignment)
        // Each tab takes its title from tabTitles by page position, so a fourth page would throw
        // IndexOutOfBoundsException.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }


    private fun callFetchAssignmentsAPI(batchId: String) {
        studentAssignmentViewModel.fetchAllStudentAssignments(ReqFetchStudentAssignment(batchId, Prefs.getString("my_organization", "")))
        // Drops earlier observers before observing again, so repeated calls from onResume or batch
        // events don't stack observers and rebuild the pager several times per response.
        studentAssignmentViewModel.fetchStudentAssignmentResponse().removeObservers(this)
        studentAssignmentViewModel.fetchStudentAssignmentResponse().observe(this) { respData ->
            respData?.let {
                // A response must carry all three lists; if any is null, !! throws
                // NullPointerException.
                val onGoingList = it.ongoing!!
                val upcomingList = it.upcoming!!
                val completedList = it.completed!!
                setupViewPager(onGoingList, upcomingList, completedList)
            }
        }

        studentAssignmentViewModel.assignmentError().observe(this, assignmentErrorObserver)
    }

    private fun callFetchBatchesAPI() {
        studentAssignmentViewModel.fetchBatchesInOrganisation(ReqUserBatches(Prefs.getString("user_id", ""), Prefs.getString("my_organization", "")))
        studentAssignmentViewModel.batchesInOrganisationResponse().observe(this) {
            it?.let {
                val data = ArrayList<Batche>()
                // Copies each entry's nested batch id and name into a Batche; a missing batch, id
                // or name throws.
                for (i in it.indices) {
                    data.add(Batche().apply {
                        id = it[i].batches?._id!!
                        name = it[i].batches?.name!!
                    })
                }

                if (data.isEmpty()) {
                    utils.showMessage("No Batch Found")
                } else {
                    batchList = data
                    // The first batch is the default selection: for a response [A, B], A's id is
                    // stored and its assignments fetched.
                    batchID = data[0].id
                    callFetchAssignmentsAPI(batchID)
                }
            }
        }

        studentAssignmentViewModel.assignmentLoader().observe(this) {
            findViewById<ProgressBar>(R.id.pbAssignment).apply { visibility = if (it) View.VISIBLE else View.GONE }
        }

        // Once callFetchAssignmentsAPI has run, the error LiveData has two observers, so one error
        // shows both messages.
        studentAssignmentViewModel.assignmentError().observe(this){
            utils.showError("Weak internet")
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where observe and view updates are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CourseBatchEvent) {
        batchID = event.id
        callFetchAssignmentsAPI(batchID)
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so batch events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the id is still blank, so the first load comes from the batch
        // callback instead.
        if (batchID.isNotBlank()) {
            callFetchAssignmentsAPI(batchID)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        studentAssignmentViewModel.disposeElements()
    }
}
