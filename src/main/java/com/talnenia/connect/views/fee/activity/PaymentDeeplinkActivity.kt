/*
 * Shows a pay button for one student fee whose id comes from the launching intent's "studentFeeId"
 * extra. A tap builds an initialization request from the stored organization id and that fee id,
 * and sends it with the saved bearer token through the shared user service. On a successful
 * response, the server's message is shown as a toast. Control then passes to TutorPaymentActivity
 * with type "student", the fee id and the returned order id, and this screen closes. A network
 * failure only shows an error toast.
 */
package com.talnenia.connect.views.fee.activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.model.fees.ReqStudentfeeInit
import com.talnenia.connect.model.fees.RespStudentFeeInit
import com.talnenia.connect.retrofit.ApiUtils
import android.content.Intent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentDeeplinkActivity : AppCompatActivity() {

    val userService = ApiUtils.getUserService()
    var studentFeeId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_deeplink)
        // The id is read once at creation, and every later tap on the button reuses this same
        // value.
        studentFeeId = intent.getStringExtra("studentFeeId")

        val pay = findViewById<MaterialButton>(R.id.btPay)
        pay.setOnClickListener {
            callStudentTransactionInit(studentFeeId)
        }
    }

    fun callStudentTransactionInit(id: String) {
        // The header is "Bearer " followed by the stored token, with a single space used when no
        // token is saved.
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val reqStudentfeeInit = ReqStudentfeeInit()
        reqStudentfeeInit.orgId = Prefs.getString("my_organization", "")
        reqStudentfeeInit.studentFeeId = id


        userService.studentPaymentInit(
            token, reqStudentfeeInit
        ).enqueue(object : Callback<RespStudentFeeInit> {

            override fun onFailure(call: Call<RespStudentFeeInit>, t: Throwable) {
                Toast.makeText(this@PaymentDeeplinkActivity, "Error initiating transaction", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<RespStudentFeeInit>,
                response: Response<RespStudentFeeInit>
            ) {
                if (response.isSuccessful) {
                    var initRespData = response.body()
                    Toast.makeText(this@PaymentDeeplinkActivity, initRespData!!.message, Toast.LENGTH_SHORT).show()

                    // The payment screen receives the fee id and the order id from the init
                    // response so it can continue this specific payment.
                    var i = Intent(this@PaymentDeeplinkActivity, TutorPaymentActivity::class.java).apply { putExtra("type","student") }
                    i.putExtra("studentfeeid",id)
                    i.putExtra("razorpayOrderId",initRespData!!.razorpayOrderId)
                    startActivity(i)
                    // Calling finish removes this screen from the back stack, so pressing back on
                    // the payment screen does not return here.
                    finish()

                }
            }
        })
    }

}
