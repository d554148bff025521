/*
 * Shows a batch's pending and rejected join requests in two tabs and lets the admin approve,
 * reject or restore students. Each resume asks the view model for the batch's students and
 * rebuilds the pager from the answer. Pages call back through the static interface set in setupUI.
 * Each action sends user ids with the organization id from Prefs, and a success response triggers
 * a fresh fetch. Observers are added only when their LiveData has none, so repeated calls do not
 * stack them.
 */
package com.talnenia.connect.admin.views.batch.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.ReqApprovePendingStudents
import com.talnenia.connect.admin.model.batch.ReqStudentsInBatch
import com.talnenia.connect.admin.model.batch.RespStudentsInBatch
import com.talnenia.connect.admin.views.batch.adapter.PendingViewPagerAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class PendingStudentsActivity : AppCompatActivity() {

    companion object {
        /**
         * Assigned in setupUI during onCreate, so reading it earlier throws
         * UninitializedPropertyAccessException; the object it holds refers to the latest created
         * activity.
         */
        lateinit var pendingStudentsInterface: PendingStudentsInterface
    }

    /**
     * Single-user actions are wrapped into one-element lists, so every action goes through the
     * same list-based request.
     */
    interface PendingStudentsInterface {
        fun onApproveAll(list: List<String>)
        fun onRestoreAll(list: List<String>)
        fun onApprove(userId: String)
        fun onReject(userId: String)
        fun onRestore(userId: String)
    }

    private val batchViewModel by inject<BatchViewModel>()
    private val utils by inject<Utils>()
    /**
     * Reused across fetches and filled in place; null entries in a response are skipped.
     */
    private var studentsList: ArrayList<RespStudentsInBatch.User> = arrayListOf()

    /**
     * Falls back to an empty string when the launching intent has no such extra.
     */
    private var batchID = ""
    /**
     * Indexed by pager position, so position 0 is labelled Pending and 1 Rejected; a third page
     * would throw IndexOutOfBoundsException in the mediator.
     */
    private val tabTitles = listOf("Pending", "Rejected")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_students)
        batchID = intent.getStringExtra("batchID") ?: ""

        setupUI()
    }

    private fun setupUI() {
        findViewById<View>(R.id.admin_toolbar).apply {
            // A tap anywhere on the toolbar view acts as back.
            setOnClickListener { super.onBackPressed() }
            findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
                getString(R.string.pending_requests)

        }
        pendingStudentsInterface = object : PendingStudentsInterface {
            override fun onApproveAll(list: List<String>) {
                callApproveRequestAPI(list)
            }

            override fun onRestoreAll(list: List<String>) {
                callRestoreRequestAPI(list)
            }

            override fun onApprove(userId: String) {
                callApproveRequestAPI(listOf(userId))
            }

            override fun onReject(userId: String) {
                callRejectRequestAPI(listOf(userId))
            }

            override fun onRestore(userId: String) {
                callRestoreRequestAPI(listOf(userId))
            }

        }
    }

    private fun callFetchStudentsAPI() {
        batchViewModel.fetchStudentsInBatch(ReqStudentsInBatch(batchID))
        // onResume runs this on every return, and without the guard each resume would add another
        // observer, rebuilding the pager once per observer for each response.
        if (!batchViewModel.getStudentsInBatch().hasObservers()) batchViewModel.getStudentsInBatch().observe(this, Observer {
            it?.let {
                it.users?.let { users ->
                    // An empty response keeps the previously loaded list
                    if (users.isNotEmpty()) {
                        studentsList.clear()
                        users.forEach { it?.let { studentsList.add(it) } }
                    }
                    // Runs for an empty response as well, rebuilding the pager with the list from
                    // the previous fetch.
                    setupViewPager(studentsList)
                }
            }
        })

        // batchError is shared by every request method, so whichever method runs first attaches
        // the only error observer and later calls skip it.
        if (!batchViewModel.batchError().hasObservers()) batchViewModel.batchError().observe(this, Observer {
            utils.showError("Some error occurred")
        })
    }

    private fun callApproveRequestAPI(userIds: List<String>) {
        // The organization id comes from the my_organization preference, defaulting to an empty
        // string when unset.
        batchViewModel.approvePendingRequest(
            ReqApprovePendingStudents(
                userIds,
                Prefs.getString("my_organization", "")
            )
        )
        // Approve, reject and restore all watch approvePendingStudentsResponse. The first of them
        // to run adds the single observer, which shows the server message and fetches the list
        // again.
        if (!batchViewModel.approvePendingStudentsResponse().hasObservers()) batchViewModel.approvePendingStudentsResponse().observe(this@PendingStudentsActivity, Observer {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                callFetchStudentsAPI()
            })

        if (!batchViewModel.batchError().hasObservers()) batchViewModel.batchError().observe(this, Observer {
            utils.showError("Some error occurred")
        })
    }

    private fun callRejectRequestAPI(userIds: List<String>) {
        batchViewModel.rejectPendingRequest(
            ReqApprovePendingStudents(
                userIds,
                Prefs.getString("my_organization", "")
            )
        )
        if (!batchViewModel.approvePendingStudentsResponse().hasObservers()) batchViewModel.approvePendingStudentsResponse().observe(this@PendingStudentsActivity, Observer {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                callFetchStudentsAPI()
            })

        if (!batchViewModel.batchError().hasObservers()) batchViewModel.batchError().observe(this, Observer {
            utils.showError("Some error occurred")
        })
    }

    private fun callRestoreRequestAPI(userIds: List<String>) {
        batchViewModel.restorePendingRequest(
            ReqApprovePendingStudents(
                userIds,
                Prefs.getString("my_organization", "")
            )
        )
        if (!batchViewModel.approvePendingStudentsResponse().hasObservers()) batchViewModel.approvePendingStudentsResponse().observe(this@PendingStudentsActivity, Observer {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                callFetchStudentsAPI()
            })

        if (!batchViewModel.batchError().hasObservers()) batchViewModel.batchError().observe(this, Observer {
            utils.showError("Some error occurred")
        })
    }

    private fun setupViewPager(studentsList: List<RespStudentsInBatch.User>) {
        val viewPager = findViewById<ViewPager2>(R.id.viewPagerPending)
        // A new adapter is built on every response, so the pages always reflect the current
        // studentsList contents.
        viewPager.adapter = PendingViewPagerAdapter(this, studentsList)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutPending)
        // attach links tab labels to pages and runs on every rebuild.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate refreshes the list whenever the screen becomes
        // visible again.
        callFetchStudentsAPI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs on configuration changes such as rotation, so this call happens then
        // too.
        batchViewModel.disposeElements()
    }
}
