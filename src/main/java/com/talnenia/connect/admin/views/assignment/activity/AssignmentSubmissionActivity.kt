/*
 * Shows the submissions for one assignment passed in through the intent, and lets an admin notify
 * students, open the assignment's details or delete it. onCreate reads the assignment, wires the
 * buttons and observes three LiveData streams from the injected view model. onResume asks that
 * view model to load submissions, which reach the first observer and are bound into the
 * RecyclerView by setRv. Deletion starts from an AdminDeleteEvent received over EventBus, and the
 * view model's success stream then closes the screen. Notifications bypass the view model and call
 * the Retrofit service directly with a bearer token read from Prefs.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.assignment.OngoingItem
import com.talnenia.connect.admin.model.assignment.ReqSendIndividualNotifications
import com.talnenia.connect.admin.model.assignment.ReqSendMultipleNotification
import com.talnenia.connect.admin.model.assignment.RespAssignmentDetails
import com.talnenia.connect.admin.model.assignment.RespDeleteAssignment
import com.talnenia.connect.admin.model.assignment.RespSendIndividualNotification
import com.talnenia.connect.admin.model.assignment.RespSendMultipleNotifications
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.assignment.adapter.AssignmentDetailsAdapter
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import com.talnenia.connect.admin.views.main.fragment.DeleteConfirmationFragment
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.events.AdminDeleteEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssignmentSubmissionActivity : AppCompatActivity() {

    private val assignmentsViewModel: AssignmentsViewModel by inject()
    /**
     * Replaced in onCreate before any use. Every later call unwraps its assignmentId with !!, so
     * an assignment without an id throws.
     */
    var assignmentDetail=OngoingItem()
    private val routeManager: RouteManager by inject()
    val userService: UserService = ApiUtils.getUserService()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_submission)
        // The cast throws if the extra is absent or of another type, so this screen can only be
        // opened with an OngoingItem under this key.
        assignmentDetail= intent.getSerializableExtra("assignment_details") as OngoingItem

        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.tvAdminToolbarHeading).text="Submissions"
        findViewById<TextView>(R.id.tvAssignTitle).text=assignmentDetail.title
        findViewById<TextView>(R.id.tvAssignDesc).text=assignmentDetail.description

        findViewById<ImageView>(R.id.imgNotify).visibility=View.VISIBLE

        findViewById<ImageView>(R.id.imgNotify).setOnClickListener {
            // Notifies all students of the assignment in one request, unlike the per-row click in
            // setRv.
            sendMultipleNotification(assignmentDetail.assignmentId!!)
        }

        findViewById<TextView>(R.id.tvViewDetails).setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(
                "assignment_details",
                assignmentDetail
            )
            // The bundle is also put on this activity's own intent, and the same bundle goes to
            // the route for the details screen.
            intent.putExtras(bundle)
            routeManager.startRoute(this, bundle, AssignmentDetailsActivity::class.java)

        }

        findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
            // Only shows the dialog; nothing is deleted here. Deletion happens in onMessageEvent
            // once a delete event arrives.
            DeleteConfirmationFragment(1).show(supportFragmentManager, "Delete Batch")
        }
        assignmentsViewModel.assignmentDetailsList().observe(this,object :Observer<List<RespAssignmentDetails>>{
            override fun onChanged(list: List<RespAssignmentDetails>?) {
                // A null emission would throw here. The spinner is hidden only after the list has
                // been bound.
                setRv(list!!)
                findViewById<ProgressBar>(R.id.pbSubmission).visibility=View.GONE
            }
        })
        assignmentsViewModel.deleteAssignmentSuccess().observe(this,object:Observer<RespDeleteAssignment>{
            override fun onChanged(assignment: RespDeleteAssignment?) {
                Toast.makeText(this@AssignmentSubmissionActivity,"Assignment Delete Successfully",Toast.LENGTH_SHORT).show()
                // Leaves the screen right after the success toast, since the assignment it shows
                // no longer exists.
                super@AssignmentSubmissionActivity.onBackPressed()
            }
        })
        assignmentsViewModel.assignmentError().observe(this,object:Observer<String>{
            override fun onChanged(error: String?) {
                // Any error hides the spinner and shows the empty placeholder. The error text
                // itself is not shown to the user.
                findViewById<ProgressBar>(R.id.pbSubmission).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llNoSubmission).visibility=View.VISIBLE
            }

        })

    }

    override fun onResume() {
        super.onResume()
        // Placed in onResume so the list reloads every time the screen returns to the foreground,
        // for example after coming back from the details screen.
        assignmentsViewModel.getAssignmentDetails(assignmentDetail.assignmentId!!)

    }

    fun setRv(list: List<RespAssignmentDetails>)
    {
        // An empty list shows the placeholder, but the empty adapter is still attached below.
        if(list.isEmpty())
        {
            findViewById<LinearLayout>(R.id.llNoSubmission).visibility=View.VISIBLE
        }
        else{
            findViewById<LinearLayout>(R.id.llNoSubmission).visibility=View.GONE

        }
        // Each emission builds a new layout manager and adapter instead of updating the existing
        // ones.
        findViewById<RecyclerView>(R.id.rvAssignmentDetail).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAssignmentDetail).adapter=AssignmentDetailsAdapter(this,list,object: EventListeners {
            override fun click(pos: Int) {
                // pos indexes the list captured by this adapter. A submission with a null user or
                // user id throws here.
                sendIndividualNotification(assignmentDetail.assignmentId!!, list[pos].user!!.id!!)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdminDeleteEvent) {
        // Events with delete set to false are ignored, so declining in the dialog leaves the
        // assignment untouched.
        if (event.delete) {
            assignmentsViewModel.deleteAssignment(assignmentDetail.assignmentId!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so a delete event posted while the activity is stopped
        // is never delivered here.
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        assignmentsViewModel.disposeElements()
    }

    fun sendIndividualNotification(assId:String,studentId: String)
    {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request=ReqSendIndividualNotifications()
        // The organization id is read from the same preferences store as the token, and the
        // notification requests go out with whatever value is saved there.
        request.orgId=Prefs.getString("my_organization","")
        request.assignmentId=assId
        request.studentId=studentId

        userService.sendIndividualNotifications(auth,request).enqueue(object :Callback<RespSendIndividualNotification>{
            override fun onResponse(
                call: Call<RespSendIndividualNotification>,
                response: Response<RespSendIndividualNotification>
            ) {
                // Only status 200 counts as success. Other codes, and failures through onFailure,
                // end silently with no message.
                if(response.code()==200)
                {
                    Toast.makeText(
                        this@AssignmentSubmissionActivity,
                        "Student notified successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<RespSendIndividualNotification>, t: Throwable) {

            }

        })
    }

    fun sendMultipleNotification(assId:String)
    {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val request=ReqSendMultipleNotification()
        request.orgId=Prefs.getString("my_organization","")
        request.assignmentId=assId

        // Uses the same success handling as the individual request, including the same toast text,
        // so the two cases look the same to the user.
        userService.sendNotificationToAll(auth,request).enqueue(object :Callback<RespSendMultipleNotifications>{
            override fun onResponse(
                call: Call<RespSendMultipleNotifications>,
                response: Response<RespSendMultipleNotifications>
            ) {
                if(response.code()==200)
                {
                    Toast.makeText(
                        this@AssignmentSubmissionActivity,
                        "Student notified successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<RespSendMultipleNotifications>, t: Throwable) {

            }

        })
    }
}
