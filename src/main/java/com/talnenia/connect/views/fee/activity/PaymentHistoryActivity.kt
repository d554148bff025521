/*
 * Shows the student's payment history. On creation the screen sets its toolbar, then requests the
 * organization's fee records with a bearer token taken from Prefs. The asynchronous callback keeps
 * only records whose status is true, shows or hides the no-payments placeholder, and hands the
 * filtered list to a PaymentHistoryAdapter in a vertical list. A failed request only reveals the
 * placeholder.
 */
package com.talnenia.connect.views.fee.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.fees.ReqStudentFees
import com.talnenia.connect.model.fees.RespStudentFees
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.views.fee.adapter.PaymentHistoryAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentHistoryActivity : AppCompatActivity() {

    val userService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)

        val tvToolbarHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.text = "Payments"

        val btToolbarBack = findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        // The request runs on every onCreate, so recreating the activity, for example on rotation,
        // fetches the list again.
        callStudentFeeDetails()
    }

    fun callStudentFeeDetails() {
        // The token and organization id are read from Prefs at call time, not cached in the
        // activity.
        val authHeader = "Bearer ${Prefs.getString("token", " ")}"

        val reqStudentFees = ReqStudentFees()
        reqStudentFees.orgId = Prefs.getString("my_organization", "")

        userService.fetchStudentFeesDetails(authHeader,reqStudentFees)
            .enqueue(object : Callback<List<RespStudentFees>> {
                // Network or conversion failures end here, leaving the list empty and the
                // placeholder visible.
                override fun onFailure(call: Call<List<RespStudentFees>>, t: Throwable) {
                    Log.i("kuhdku","iugfiehi")
                    findViewById<LinearLayout>(R.id.llNoPayments).visibility =
                        View.VISIBLE
                }

                override fun onResponse(
                    call: Call<List<RespStudentFees>>,
                    response: Response<List<RespStudentFees>>
                ) {
                    // Retrofit gives a null body for a non-2xx response; it becomes an empty list,
                    // so such errors also show the placeholder.
                    var feeDetails = response.body() ?: listOf()
                    var allDuesDetails = ArrayList<RespStudentFees>()
                    // Keeps records in their original order: statuses true, false, true leave two
                    // entries.
                    for (i in 0 until feeDetails!!.size) {
                        if(feeDetails.get(i).status!!){
                            allDuesDetails.add(feeDetails.get(i))
                        }
                    }
                    if (allDuesDetails.isEmpty()) {
                        findViewById<LinearLayout>(R.id.llNoPayments).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.llNoPayments).visibility =
                            View.GONE
                    }

                    // The layout manager and a new adapter are set on each response, replacing any
                    // list shown before.
                    val rvPaymentHistory: RecyclerView = findViewById(R.id.rvPaymentHistory)
                    rvPaymentHistory.layoutManager =
                        LinearLayoutManager(this@PaymentHistoryActivity)
                    rvPaymentHistory.adapter = PaymentHistoryAdapter(this@PaymentHistoryActivity,allDuesDetails)
                }

            })
    }
}
