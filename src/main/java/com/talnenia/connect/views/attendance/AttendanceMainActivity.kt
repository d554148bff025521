/*
 * Shows a screen listing attendance batches fetched from the server for the organisation saved in
 * preferences. onCreate sets the toolbar title and back button, then starts the request. The
 * asynchronous callback either reveals the no-batch panel or fills the RecyclerView with an
 * AttendanceBatchAdapter. Tapping a row opens AttendanceActivity with that batch's id, counts and
 * name as extras.
 */
package com.talnenia.connect.views.attendance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.attendance.ReqAttendanceBatch
import com.talnenia.connect.model.attendance.RespAttendanceBatch
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.profile.attendance.AttendanceActivity
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Response

class AttendanceMainActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    /**
     * This is created once, when the activity is constructed.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_main)

        val tvToolbarHeading: TextView = findViewById(R.id.tvToolbarHeading)
        tvToolbarHeading.text = "Attendance"

        val btToolbarBack: LinearLayout = findViewById(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        callAttendanceBAtchApi()
    }


    fun callAttendanceBAtchApi(){
        val req = ReqAttendanceBatch()
        // The stored token is sent as a Bearer credential, and the fallback value is sent when
        // none is stored.
        val auth  = "Bearer "+ Prefs.getString("token", " ")
        req.orgId = Prefs.getString("my_organization","")
        val call = userService.fetchAttendanceBatches(auth,req)
        // enqueue runs the call in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so they can touch views directly.
        call.enqueue(object: retrofit2.Callback<List<RespAttendanceBatch>> {
            // A network or conversion failure only reveals the no-batch panel, and nothing is
            // retried.
            override fun onFailure(call: Call<List<RespAttendanceBatch>>, t: Throwable) {
                val ll_noBatch: LinearLayout = findViewById(R.id.ll_noBatch)
                ll_noBatch.visibility = View.VISIBLE
            }
            override fun onResponse(
                call: Call<List<RespAttendanceBatch>>,
                response: Response<List<RespAttendanceBatch>>
            ) {
                // Only status 200 is handled, and any other status leaves the views untouched.
                if (response.code()==200){
                    // This assumes a 200 response always carries a body, since a null body throws
                    // here.
                    val list = response.body()!!
                    // The panel's visibility follows the list, but the adapter is set in both
                    // cases, so an empty list still gets an empty RecyclerView.
                    if (list.isEmpty()){
                        val ll_noBatch: LinearLayout = findViewById(R.id.ll_noBatch)
                        ll_noBatch.visibility = View.VISIBLE
                    }else{
                        val ll_noBatch: LinearLayout = findViewById(R.id.ll_noBatch)
                        ll_noBatch.visibility = View.GONE
                    }
                    val rvAttendanceBatch: RecyclerView = findViewById(R.id.rvAttendanceBatch)
                    rvAttendanceBatch.layoutManager = LinearLayoutManager(this@AttendanceMainActivity,RecyclerView.VERTICAL,false)
                    val rvAttendanceBatchs: RecyclerView = findViewById(R.id.rvAttendanceBatch)
                    // The click handler indexes the same list the adapter shows, so a row position
                    // maps directly to its batch.
                    rvAttendanceBatchs.adapter = AttendanceBatchAdapter(this@AttendanceMainActivity,list,object :ChapterSelectListner {
                        override fun click(pos: Int) {

                            // The four extras use the keys batchid, total, present and batch, and
                            // the receiving screen must read the same keys.
                            startActivity(Intent(this@AttendanceMainActivity,AttendanceActivity::class.java)
                                .putExtra("batchid",list[pos].batchId)
                                .putExtra("total",list[pos].total)
                                .putExtra("present",list[pos].present)
                                .putExtra("batch",list[pos].batch)
                            )
                        }
                    })
                }
            }
        })
    }
}
