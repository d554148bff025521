/*
 * Runs a Razorpay checkout for an order passed in by intent and shows the result. onCreate reads
 * the order id and the whole-rupee cost from the extras, and startPayment opens Checkout at once.
 * Razorpay then calls onPaymentSuccess or onPaymentError on this activity, which is its result
 * listener. On success the payment id, signature and order id are posted to the server, and only a
 * 200 reply switches the view to the success card, while checkout errors and network failures show
 * the failed card. A second button clears local storage and returns to login in a fresh task.
 */
package com.talnenia.connect.views.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.talnenia.connect.model.payment.ReqTransactionCallback
import com.talnenia.connect.model.payment.RespTransactionCallback
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_new_payment.*
import org.json.JSONObject
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewPaymentActivity : AppCompatActivity(), com.razorpay.PaymentResultWithDataListener {


    /**
     * Fee in whole rupees, taken from the Cost extra and multiplied by 100 before it is handed to
     * Checkout.
     */
    var courseFee = 0
    /**
     * Server-created Razorpay order id that Checkout ties the payment to; it must be set before
     * startPayment runs.
     */
    var orderid = ""
    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_new_payment)

        orderid = intent.getStringExtra("razorpayOrderId")
        // The Cost extra is a numeric string, so a value such as "499" becomes 499 here.
        courseFee = intent.getStringExtra("Cost").toInt()

        // Checkout opens as soon as the screen is created, so both fields above must already hold
        // the intent values.
        startPayment()

        btDone_one.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        btStartQuiz.setOnClickListener {
            if (clearAppData()) {
                utils.showMessage("Logged out")
                val intent = Intent(applicationContext, LoginActivity::class.java)
                // Clearing the task removes every activity behind this one, so Back cannot lead to
                // a logged-in screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            } else {
                utils.showError("Error while logging out")
            }
        }


    }

    fun startPayment() {
        val activity: Activity = this@NewPaymentActivity
        val co = Checkout()

        try {
            val options = JSONObject()
            options.put("name", getString(R.string.flavored_name))
            options.put("description", "Subcription Charges")
            options.put(
                "image",
                Prefs.getString("applogo", "https://files.example/app-logo.png")
            )

            options.put("currency", "INR")

            options.put("order_id", orderid)
            // Razorpay takes paise, so a course fee of 499 is sent as 49900.
            options.put("amount", courseFee * 100)//pass amount in currency subunits

            val prefill = JSONObject()
            prefill.put("email", "")
            prefill.put("contact", "")

            options.put("prefill", prefill)
            // An exception while building the options or opening Checkout is caught below and
            // shown in a short toast.
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show()
            e.printStackTrace()
        }

    }

    override fun onPaymentError(code: Int, response: String?, data: PaymentData?) {
        cdFailed.visibility = View.VISIBLE
        cdSuccess.visibility = View.GONE
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        paymentData!!.paymentId
        paymentData.signature
        paymentData.orderId

        // The payment id, signature and order id from Razorpay are forwarded together in the
        // callback request.
        val paymentId1 = paymentData.paymentId
        val signature1 = paymentData.signature
        val orderId1 = paymentData.orderId
        callTransactionCallbackApi(paymentId1, signature1, orderId1, "")


    }

    fun callTransactionCallbackApi(paymentId: String, signature: String, oId: String, courseid: String) {
        // If no token is stored, the header becomes Bearer followed by a blank.
        val str = "Bearer ${Prefs.getString("token", " ")}"
        val data = ReqTransactionCallback()
        data.razorpay_order_id = oId
        data.razorpay_payment_id = paymentId
        data.razorpay_signature = signature
        data.orgId = Prefs.getString("my_organization", "")

        TransactionCallback.userService.getTransactionCallback(str, data)
            .enqueue(object : Callback<RespTransactionCallback?> {
                // A network failure shows the failed card even though Razorpay reported success.
                override fun onFailure(call: Call<RespTransactionCallback?>, t: Throwable) {
                    textView.text = "Payment Failed"
                    cdFailed.visibility = View.VISIBLE
                    cdSuccess.visibility = View.GONE
                }

                override fun onResponse(
                    call: Call<RespTransactionCallback?>,
                    response: Response<RespTransactionCallback?>
                ) {

                    // Only status 200 marks success, and any other status leaves both cards as
                    // they were.
                    if (response.code() == 200) {
                        textView.text = "Payment Success"
                        cdSuccess.visibility = View.VISIBLE
                        cdFailed.visibility = View.GONE
                    }

                }
            })
    }

    /**
     * Empties both preference stores and the local database in turn, then reports true.
     */
    private fun clearAppData(): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true

    }


}
