/*
 * Shows a batch's assignments in a three-tab pager, for either a batch passed in the intent or one
 * picked from a spinner of batches. onCreate reads the intent extras, then either requests
 * assignments at once with the spinner hidden, or requests batches according to the stored user
 * role and fills the spinner from whichever batch result arrives. Picking a spinner entry requests
 * that batch's assignments. Each assignment response rebuilds the pager through
 * setAssignmentLayouts and hides the progress bar, and an error also hides it. batchid is shared
 * state, set from the intent or the spinner and reused by onResume to reload.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayoutMediator
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.RespShowAssignment
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.attendance.RespOrgBatches
import com.talnenia.connect.admin.views.assignment.adapter.AssignmentsPager
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.model.RespFacultyBatches
import kotlinx.android.synthetic.main.activity_assignment.*
import org.koin.android.ext.android.inject

class AssignmentActivity : AppCompatActivity() {

    var assignmentsPager: AssignmentsPager? = null
    var batchAdpater: ArrayAdapter<String>? = null

    var batchFlag: Boolean = false

    private val routeManager: RouteManager by inject()
    private val assignmentsViewModel: AssignmentsViewModel by inject()
    private val batchViewModel: BatchViewModel by inject()

    /**
     * Kept index-aligned with the spinner's entries, because onItemSelected maps the selected
     * position straight to batchList[position].
     */
    var batchList: ArrayList<BatchesItem>? = ArrayList()
    /**
     * Stays empty until a batch is known, and onResume skips reloading while it is blank.
     */
    var batchid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment)

        intent.getStringExtra("batchID")?.let {
            batchid = it
        }

        batchFlag = intent.getBooleanExtra("batch_flag", false)

        tvAdminToolbarHeading.text = getString(R.string.homework)

        btAdminToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        cdCreateAssignment.setOnClickListener {
            routeManager.startRoute(this, null, CreateAssignmentActivity::class.java)

        }

        // Both conditions are needed: a flag without an id falls through to the spinner path.
        if (batchFlag && batchid.isNotBlank())
        {
            spBatches.isVisible = false
            assignmentsViewModel.getAllAssignments(batchid)
            pbAssignments.isVisible = true
        }
        else
        {

            // user_role 2 loads all batches of the organisation, 3 only the faculty's own batches
            when(Prefs.getInt("user_role",2)){
                2 ->{
                    batchViewModel.fetchAllBatchesInOrg()
                }
                // A role other than 2 or 3 matches no branch, so no batches load, the spinner
                // stays empty and no assignments are requested.
                3 ->{
                    batchViewModel.fetchFacultyBatches()
                }
            }

            // batch loading errors are ignored
            batchViewModel.batchError().observe(this, Observer { })

            batchViewModel.getFacultyBatches().observe(this, object : Observer<List<RespFacultyBatches>>{
                override fun onChanged(t: List<RespFacultyBatches>) {
                    // Each emission replaces the list, and names are copied in the same order so
                    // that spinner positions match batchList indexes.
                    batchList = ArrayList()

                    for (i in 0 until t.size) {
                        val batchesItem = BatchesItem()
                        batchesItem.name = t.get(i).name
                        batchesItem._id = t.get(i).id
                        batchList!!.add(batchesItem)
                    }

                    val batchName = ArrayList<String>()

                    for (i in 0 until batchList!!.size) {
                        batchName.add(batchList!![i].name!!)
                    }

                    // Setting a non-empty adapter makes the spinner select its first entry, which
                    // fires onItemSelected and loads that batch's assignments.
                    batchAdpater = ArrayAdapter(this@AssignmentActivity, android.R.layout.simple_spinner_item, batchName)
                    batchAdpater!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spBatches.adapter = batchAdpater

                }

            })
            batchViewModel.getOrgBatches().observe(this, object : Observer<RespOrgBatches>{
                override fun onChanged(t: RespOrgBatches) {
                    batchList = ArrayList()

                    val batchName = ArrayList<String>()

                    for (i in 0 until t.batches!!.size)
                    {
                        // Deleted batches are dropped from both lists together to keep indexes
                        // aligned. For example, with batches [A (deleted), B, C] the spinner shows
                        // B and C, and position 0 resolves to B's _id.
                        if (t.batches!![i]!!.deletedAt == null)
                        {
                            batchList!!.add(t.batches!![i]!!)
                            batchName.add(t.batches!![i]!!.name!!)

                        }
                    }

                    batchAdpater = ArrayAdapter(this@AssignmentActivity, android.R.layout.simple_spinner_item, batchName)
                    batchAdpater!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spBatches.adapter = batchAdpater
                }

            })

            spBatches.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, i: Int, id: Long) {

                    // Stored so that onResume reloads the batch the user last picked.
                    batchid = batchList?.get(i)?._id!!

                    assignmentsViewModel.getAllAssignments(batchList?.get(i)?._id!!)
                    pbAssignments.isVisible = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    //statements here will be executed when
                    //nothing is selected in the spinner
                }
            }
        }

            // Registered in both modes, so fixed-batch and spinner requests share one result path.
            assignmentsViewModel.assignmentList().observe(this, object : Observer<RespShowAssignment> {
            override fun onChanged(t: RespShowAssignment) {
                setAssignmentLayouts(t)
                pbAssignments.isVisible = false
            }
        })

        // The error text is not shown; only the progress bar is hidden, and any pager already
        // built stays in place.
        assignmentsViewModel.assignmentError().observe(this, object : Observer<String> {
            override fun onChanged(t: String?) {
                pbAssignments.isVisible = false
            }
        })

    }

    fun setAssignmentLayouts(respShowAssignment: RespShowAssignment) {
        // A new pager is built for each response, and the mediator below re-attaches the tab
        // titles to it.
        assignmentsPager = AssignmentsPager(this, respShowAssignment)
        assignmentViewPager.adapter = assignmentsPager

        // Only positions 0 to 2 get a title; any further page would have a blank tab.
        TabLayoutMediator(assignmentTab, assignmentViewPager){ tab, position ->
            when(position){
                0 -> {
                    tab.text="Ongoing"
                }
                1 -> {
                    tab.text="Upcoming"
                }
                2 -> {
                    tab.text="Completed"
                }
            }
        }.attach()

    }

    /**
     * This also runs right after onCreate, so in fixed-batch mode the assignments are requested
     * both there and here. It also refreshes the list when the user returns from
     * CreateAssignmentActivity.
     */
    override fun onResume() {
        super.onResume()
        if (batchid.isNotBlank())
            assignmentsViewModel.getAllAssignments(batchid)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destruction, including configuration changes.
        assignmentsViewModel.disposeElements()
    }
}
