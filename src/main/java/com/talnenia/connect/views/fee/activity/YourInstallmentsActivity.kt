/*
 * Lists the signed-in student's unpaid fee installments and starts payment for one of them. Every
 * resume re-requests the fee list, keeps the entries whose status is false and gives them to a
 * fresh YourInstallmentsAdapter. The adapter's pay-now tap reports a row position, which is mapped
 * back to that row's fee id and passed to callStudentTransactionInit. On a successful response,
 * that method opens TutorPaymentActivity. Both requests read the token and organization id from
 * Prefs, and the "no fee" layout is shown when the list is missing, filters to nothing, or the
 * request fails.
 */
package com.talnenia.connect.views.fee.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.model.fees.ReqStudentFees
import com.talnenia.connect.model.fees.ReqStudentfeeInit
import com.talnenia.connect.model.fees.RespStudentFeeInit
import com.talnenia.connect.model.fees.RespStudentFees
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.fee.adapter.YourInstallmentsAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YourInstallmentsActivity : AppCompatActivity() {

    /**
     * Created once per activity instance and shared by both requests.
     */
    val userService: UserService = ApiUtils.getUserService()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_your_installments)
        val tvToolbar: TextView = findViewById(ViewIds.tvToolbarHeading)
        tvToolbar.text = "Fees"
        val llBack: LinearLayout = findViewById(ViewIds.btToolbarBack)
        llBack.setOnClickListener {
            // The toolbar back control runs the default back behaviour.
            super.onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetching here rather than in onCreate rebuilds the list each time the screen returns,
        // for example after coming back from the payment screen.
        callStudentFeeDetails()

    }

    fun callStudentFeeDetails() {
        // The stored token is prefixed with "Bearer " and passed as the first argument of each
        // service call.
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val req = ReqStudentFees()
        req.orgId = Prefs.getString("my_organization", "")
        userService.fetchStudentFeesDetails(token, req)
            .enqueue(object : Callback<List<RespStudentFees>> {
                override fun onResponse(
                    call: Call<List<RespStudentFees>>,
                    response: Response<List<RespStudentFees>>
                ) {
                    // Retrofit returns a null body for non-2xx responses, so an error status also
                    // ends here with the empty view shown.
                    var oldList = response.body()
                    if (oldList == null) {
                        findViewById<LinearLayout>(ViewIds.llNofee).visibility = View.VISIBLE
                        return
                    }
                    // keep only the installments that are still unpaid
                    var tempList: MutableList<RespStudentFees> = ArrayList()
                    for (i in oldList.indices) {

                        // Each entry and its status must be non-null, because the !! operators
                        // throw otherwise. For statuses [true, false, false], tempList keeps the
                        // last two entries, at positions 0 and 1.
                        if (!oldList[i]!!.status!!) {
                            tempList.add(oldList[i]!!)
                        }


                    }

                    // An empty filtered list still reaches the adapter below, which then shows
                    // zero rows under the visible empty view.
                    if (tempList.isEmpty()) {
                        findViewById<LinearLayout>(ViewIds.llNofee).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(ViewIds.llNofee).visibility = View.GONE
                    }

                    // The layout manager and adapter are replaced on every response, so old rows
                    // never mix with new ones.
                    findViewById<RecyclerView>(ViewIds.rvYourInstallments).layoutManager =
                        LinearLayoutManager(this@YourInstallmentsActivity)
                    findViewById<RecyclerView>(ViewIds.rvYourInstallments).adapter =
                        YourInstallmentsAdapter(
                            this@YourInstallmentsActivity,
                            tempList,
                            object : EventListeners {
                                override fun click(pos: Int) {

                                    // pos indexes tempList, the same filtered list the adapter
                                    // draws, so in the example above pos 0 is the second entry of
                                    // oldList, not the first.
                                    val studentFeeId = tempList[pos].id!!
                                    callStudentTransactionInit(studentFeeId)

                                }

                            })
                }

                override fun onFailure(call: Call<List<RespStudentFees>>, t: Throwable) {
                    Log.i("kdah", "fgkrjghhf")
                    // A failure does not clear an adapter set by an earlier response, so older
                    // rows can stay beneath the empty view.
                    findViewById<LinearLayout>(ViewIds.llNofee).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Asks the server to start a payment for one fee id in the stored organization, and on success
     * hands the returned order id to the payment screen.
     */
    fun callStudentTransactionInit(id: String) {
        val token = "Bearer ${Prefs.getString("token", " ")}"

        val r = ReqStudentfeeInit()
        r.orgId = Prefs.getString("my_organization", "")
        r.studentFeeId = id
        userService.studentPaymentInit(token, r).enqueue(object : Callback<RespStudentFeeInit?> {
            override fun onResponse(
                call: Call<RespStudentFeeInit?>,
                response: Response<RespStudentFeeInit?>
            ) {
                // A non-successful response is ignored silently, and a successful one must carry a
                // body for the !! below.
                if (response.isSuccessful) {

                    val temp = response.body()!!
                    Toast.makeText(
                        this@YourInstallmentsActivity,
                        temp.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    // The payment screen receives the fee type "student", this fee id and the
                    // server's razorpayOrderId as string extras.
                    val i = Intent(this@YourInstallmentsActivity, TutorPaymentActivity::class.java)
                    i.putExtra("type", "student")
                    i.putExtra("studentfeeid", id)
                    i.putExtra("razorpayOrderId", temp.razorpayOrderId)

                    startActivity(i)

                }
            }

            // Only transport failures reach here; HTTP error statuses go to onResponse instead.
            override fun onFailure(call: Call<RespStudentFeeInit?>, t: Throwable) {
                Toast.makeText(
                    this@YourInstallmentsActivity,
                    "Error initiating transaction",
                    Toast.LENGTH_SHORT
                ).show()

            }
        })

    }
}
