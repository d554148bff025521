/*
 * Opens the Razorpay checkout as soon as the activity is created, using an order id and a fee id
 * passed in the intent. The result returns through PaymentResultWithDataListener. On success, the
 * payment id, order id and signature, together with the stored organization id and the fee id, are
 * packed into a ReqTutorCallback and handed to TransactionCallback. On error, the failure card
 * replaces the success card, and its button simply goes back.
 */
package com.talnenia.connect.views.liveclasses

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.admin.model.payment.ReqTutorCallback
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.payment.TransactionCallback
import kotlinx.android.synthetic.main.activity_lecture_gateway.*
import org.json.JSONObject

class LectureGatewayActivity : AppCompatActivity(), PaymentResultWithDataListener {

    var orderid: String = ""
    var courseFee: Int = 0
    var tutorFeeId : String = ""

    val userService: UserService? = ApiUtils.getUserService()
    var reqTutorCallback: ReqTutorCallback = ReqTutorCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_gateway)

        orderid = intent.getStringExtra("order_id")
        courseFee = intent.getIntExtra("Cost", 0)
        tutorFeeId = intent.getStringExtra("lId")

        // The checkout opens before the click listeners below are set.
        startPayment()

        btTryAgain.setOnClickListener { onBackPressed() }
        btStartLecture.setOnClickListener {
        }
    }

    fun startPayment() {

        val activity: Activity = this
        val checkout = Checkout()

        // Any exception while building the options or opening checkout is shown as a toast, and
        // the screen stays as it is.
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.flavored_name))
            options.put("description", "Subcription Charges")
            options.put(
                "image", com.pixplicity.easyprefs.library.Prefs.getString(
                    "applogo",
                    "https://assets.example/logo.png"
                )
            )

            options.put("currency", "INR")
            // Ties this checkout to the order created beforehand, so Razorpay returns the same
            // order id on success.
            options.put("order_id", orderid)

            // Razorpay takes the amount in the smallest currency unit, so a stored fee of 499
            // rupees is sent as 49900 paise.
            options.put("amount", com.pixplicity.easyprefs.library.Prefs.getInt("coursefee", 0) * 100)
            val prefill = JSONObject()
            prefill.put("email", "")
            prefill.put("contact", "")

            options.put("prefill", prefill)
            // Launches the Razorpay UI; the outcome arrives later in onPaymentSuccess or
            // onPaymentError on this activity.
            checkout.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    override fun onPaymentSuccess(p0: String?, data: PaymentData?) {

        // data is dereferenced with !!, so a null PaymentData throws. The signature is Razorpay's
        // signature over the order and payment ids.
        reqTutorCallback.razorpay_payment_id = data!!.paymentId
        reqTutorCallback.razorpay_order_id = data.orderId
        reqTutorCallback.razorpay_signature = data.signature
        reqTutorCallback.orgId  = com.pixplicity.easyprefs.library.Prefs.getString(
            "my_organization", "")
        reqTutorCallback.tutorFeeId = tutorFeeId

        // Hands the filled request to TransactionCallback; this method itself changes no views.
        TransactionCallback.callLectureCallbackApi(reqTutorCallback)
    }


    override fun onPaymentError(p0: Int, p1: String?, p2: PaymentData?) {
        // Shows the failure card; its button returns to the previous screen.
        cdFailed.visibility = View.VISIBLE
        cdSuccess.visibility = View.GONE
    }

    /**
     * Only swaps the cards to the success state and makes no network call.
     */
    fun callLectureCallbackApi(){
        cdFailed.visibility = View.GONE
        cdSuccess.visibility = View.VISIBLE


    }
}
