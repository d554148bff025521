/*
 * Shows the signed-in user's leave requests in a list fetched from the server, authenticated with
 * a bearer token and carrying the stored user and organization ids. The fetch runs in onCreate,
 * again on every onResume, and whenever a LeaveEvent is posted while the activity sits between
 * onStart and onStop. The button opens a LeaveRequestSheet. The asynchronous callback then
 * switches the screen between the progress bar, the list and the empty-state layout.
 */
package com.talnenia.connect.views.leave

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.leave.ReqMyLeave
import com.talnenia.connect.model.leave.RespMyLeave
import com.talnenia.connect.model.leave.ResponseItem
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LeaveEvent
import kotlinx.android.synthetic.main.activity_my_leave_request.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyLeaveRequestActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_leave_request)

        // Starts in the loading state: the list stays hidden until a 200 response decides between
        // the list and the empty-state layout.
        pbLeave.visibility = View.VISIBLE
        rvMyRequest.visibility = View.GONE
        tvToolbarHeading.text = "My Request"

        btToolbarBack.setOnClickListener { onBackPressed() }

        btLeaveRequest.setOnClickListener {
            val bottomSheet = LeaveRequestSheet()
            bottomSheet.show(supportFragmentManager, "bottomsheet")

        }

        callMyleaveRequestApi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list reflects changes made elsewhere.
        callMyleaveRequestApi()
    }

    fun callMyleaveRequestApi(){

        val leaveMyRequest = ReqMyLeave()
        val bearerToken = "Bearer " + Prefs.getString("token", " ")

        leaveMyRequest.userId = Prefs.getString("user_id", "")
        leaveMyRequest.orgId = Prefs.getString("my_organization", "")

        // enqueue returns at once; Retrofit delivers both callbacks on the Android main thread,
        // which is why they can touch views directly.
        userService.fetchMyLeaveRequest(bearerToken,leaveMyRequest).enqueue(object :Callback<List<RespMyLeave>>{
            override fun onFailure(call: Call<List<RespMyLeave>>, t: Throwable) {
                // Only the spinner is hidden, so the list and the empty-state layout both stay
                // hidden after a failure.
                pbLeave.visibility = View.GONE
                Toast.makeText(this@MyLeaveRequestActivity, "Unable to load leave requests", Toast.LENGTH_SHORT).show()

            }

            override fun onResponse(call: Call<List<RespMyLeave>>, response: Response<List<RespMyLeave>>) {

                // Any status other than 200 changes no view, so the progress bar keeps showing.
                if(response.code()==200){
                    pbLeave.visibility = View.GONE
                    rvMyRequest.visibility = View.VISIBLE
                    // A null body throws here.
                    val myList = response.body()!! as List<RespMyLeave>
                    if (!myList.isNullOrEmpty()){
                        // Only the first element's inner response list decides between list and
                        // empty state, but the adapter below receives the whole outer list.
                        val myLeaveRequest: List<ResponseItem> = myList[0].response!!
                        if(!myLeaveRequest.isNullOrEmpty()){
                            // A new layout manager and adapter are set on each successful load,
                            // replacing the previous ones.
                            rvMyRequest.layoutManager= LinearLayoutManager(this@MyLeaveRequestActivity,LinearLayoutManager.VERTICAL,
                                false)
                            rvMyRequest.adapter = MyLeaveAdapter(this@MyLeaveRequestActivity,
                                myList
                            )
                            ll_noLeave.visibility = View.GONE
                        }
                        else{
                            rvMyRequest.visibility = View.GONE
                            ll_noLeave.visibility = View.VISIBLE

                        }
                    }
                    else{
                        rvMyRequest.visibility = View.GONE
                       ll_noLeave.visibility = View.VISIBLE
                    }

                }

            }

        })
    }

    /**
     * Delivered on the main thread for any LeaveEvent posted while registered, and triggers a
     * refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LeaveEvent) {
        callMyleaveRequestApi()
    }

    public override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop; events posted while the activity is stopped
        // are not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
