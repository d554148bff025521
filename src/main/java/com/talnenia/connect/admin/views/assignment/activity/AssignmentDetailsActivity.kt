/*
 * Shows one assignment passed in through the intent extra "assignment_details" as a serialized
 * OngoingItem, filling the header, dates, max marks, up to two batch names with a "N More" count,
 * and an attachment list whose rows download the file. The report button asks DownloadViewModel
 * for a report, and the observed response's message is handed to DownloadUtils as the file to
 * fetch. Deletion goes in steps: the delete icon shows only when the "type" extra is "upcoming",
 * tapping it opens a confirmation dialog, and the answer comes back as an AdminDeleteEvent on
 * EventBus. That event is received only between onStart and onStop, and the view model's success
 * or error LiveData then shows a toast, closing the screen on success.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.assignment.AttachementsItem
import com.talnenia.connect.admin.model.assignment.OngoingItem
import com.talnenia.connect.admin.utility.DownloadUtils
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.adapter.AttachmentAdapter
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.download.viewmodel.DownloadViewModel
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.events.AdminDeleteEvent

import kotlinx.android.synthetic.main.activity_assignment_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class AssignmentDetailsActivity : AppCompatActivity() {

    /**
     * All three dependencies are resolved lazily by Koin on first access.
     */
    private val routeManager: RouteManager by inject()
    private val assignmentsViewModel: AssignmentsViewModel by inject()
    private val downloadViewModel: DownloadViewModel by inject()

    /**
     * Replaced in onCreate when extras exist; every view binding below reads from it.
     */
    var assignmentDetail: OngoingItem = OngoingItem()
    var type: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_details)

        val extras = intent.extras

        extras?.let {
            assignmentDetail = it.getSerializable("assignment_details") as OngoingItem
            // Any other value, including a missing "type", hides the icon with INVISIBLE, so it
            // still keeps its layout space.
            if(it.getString("type") == "upcoming"){
                imgDelete.visibility = View.VISIBLE
            }else{
                imgDelete.visibility = View.INVISIBLE
            }
        }

        llBack.setOnClickListener {
            super.onBackPressed()
        }

        tvAdminToolbarHeading.text = assignmentDetail.title
        tvDesc.text = assignmentDetail.description
        tvName.text = assignmentDetail.title
        tvStartDate.text = TimeUtility.getLocalFromUTC(assignmentDetail.startDate!!)
        tvEndDate.text = TimeUtility.getLocalFromUTC(assignmentDetail.endDate!!)
        // A null marks value shows placeholder text instead of a number.
        if(assignmentDetail.marks != null)
        {
            tvMaxMarks.text = assignmentDetail.marks.toString()
        }else{
            tvMaxMarks.text = "No Max Marks"
        }

        //Download Report
        btDownloadReport.setOnClickListener {
            // This only starts the request; the file is saved by the observer on
            // assignmentPdfResponse once the response arrives.
            downloadViewModel.downloadAssignmentReport(assignmentDetail.assignmentId!!)
            Toast.makeText(this, "Starting Download...", Toast.LENGTH_SHORT).show()
        }

        val assignmentPdfResponse = downloadViewModel.assignmentPdfResponse()
        // The response message is used as the single URL; when it is null the list passed to
        // DownloadUtils is empty. The saved file is named title + " report".
        assignmentPdfResponse.observe(this){
            val list: ArrayList<String> = ArrayList()
            it.message?.let { it1 -> list.add(it1) }
            DownloadUtils.downloadFiles(list, assignmentDetail.title + " report", this)
            Toast.makeText(this, "Downloading Report...", Toast.LENGTH_SHORT).show()
        }

        //To Modify Assignment
        llModify.setOnClickListener {
            val bundle = Bundle()
            // The same item is forwarded under the same key, so the modify screen reads it the way
            // this screen does.
            bundle.putSerializable("assignment_details", assignmentDetail)
            intent.putExtras(bundle)
            routeManager.startRoute(this, bundle, AssignmentModifyActivity::class.java)
        }

        //To Delete Assignment
        imgDelete.setOnClickListener {
            // The user's choice returns as an AdminDeleteEvent, handled in onMessageEvent.
            val deleteConfirmationFragment = DeleteConfirmationFragment(1)
            deleteConfirmationFragment.show(supportFragmentManager, "Delete Batch")
        }

        assignmentsViewModel.deleteAssignmentSuccess().observe(
            this, Observer {
                Toast.makeText(this, "Assignment Delete Successfully", Toast.LENGTH_SHORT).show()
                // On success the toast is shown, then the screen closes.
                super.onBackPressed()
            }
        )

        assignmentsViewModel.assignmentError().observe(
            this, Observer {
                Toast.makeText(this, "Error deleting Assignment ", Toast.LENGTH_SHORT).show()
            }
        )

        setAttachmentAdapter(assignmentDetail.attachements as List<AttachementsItem>)
        showBatches()
    }

    /**
     * Delivered on the main thread; only a true delete flag sends the request, and its outcome
     * reaches the two observers set up in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdminDeleteEvent) {
        if (event.delete) {
            assignmentsViewModel.deleteAssignment(assignmentDetail.assignmentId!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events reach this screen only while it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Example: with 5 batches both rows are shown, holding the names of batches 0 and 1, and
     * tvMore reads "3 More"; with an empty list none of these views is changed.
     */
    fun showBatches(){
        if(assignmentDetail.batches!!.isNotEmpty()){
            llBatchOne.visibility = View.VISIBLE
            tvBatchOne.text = assignmentDetail.batches!![0]!!.name
        }
        if(assignmentDetail.batches!!.size > 1){
            llBatchTwo.visibility = View.VISIBLE
            tvBatchTwo.text = assignmentDetail.batches!![1]!!.name
        }
        if(assignmentDetail.batches!!.size > 2){
            tvMore.visibility = View.VISIBLE
            val num = assignmentDetail.batches!!.size - 2
            tvMore.text = "$num More"
        }
    }


    fun setAttachmentAdapter(list: List<AttachementsItem>){
        rvAssignmentAttachment.layoutManager = LinearLayoutManager(this)
        // The click listener reads from the same list the adapter shows, so pos indexes the tapped
        // row's attachment, whose url and name are passed to DownloadUtils.
        rvAssignmentAttachment.adapter = AttachmentAdapter(this, list as ArrayList<AttachementsItem>, 1,
            object : EventListeners {
                override fun click(pos: Int) {
                    val urls: ArrayList<String> = ArrayList()
                    urls.add(list[pos].url!!)
                    DownloadUtils.downloadFiles(urls, list[pos].name, this@AssignmentDetailsActivity)
                    Toast.makeText(this@AssignmentDetailsActivity, list[pos].name, Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}
