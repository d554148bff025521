/*
 * Runs a Razorpay checkout for an order id passed in the launching intent, then reports the
 * payment to the server through one of four callback requests picked by the intent's "type" extra.
 * onCreate copies the extras into fields and calls startPayment, which opens Checkout. Razorpay
 * then calls onPaymentSuccess or onPaymentError on this activity, since it implements
 * PaymentResultWithDataListener. On success, the payment id, signature and order id go to a
 * callback method that builds a request with the organization id from Prefs and a bearer token.
 * That method enqueues the request with Retrofit and switches the screen to the success card on a
 * good response. The id and email fields must be filled in onCreate before any result arrives,
 * because each request reads them.
 */
package com.talnenia.connect.admin.views.tutorpayment.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.admin.model.payment.RespTutorCallback
import com.talnenia.connect.admin.model.store.ReqAdminStoreCallback
import com.talnenia.connect.admin.model.store.RespAdminStoreCallback
import com.talnenia.connect.admin.model.tutorpayment.ReqTutorPaymentcallBack
import com.talnenia.connect.admin.model.tutorpayment.RespTutorPaymentCallBack
import com.talnenia.connect.admin.model.zoom.ReqLicensePurchaseCallback
import com.talnenia.connect.model.fees.ReqStudentfeeCallback
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.payment.TransactionCallback

import org.json.JSONObject
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the checkout result screen, with a success card and a failure card that the callbacks show
 * or hide in turn.
 */
class TutorPaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {

    /**
     * Order id created before this screen opens; it goes to Checkout as order_id and comes back in
     * PaymentData for the server callback.
     */
    var orderid = ""
    /**
     * Fee in rupees; startPayment sends it times 100, so 499.5 becomes 49950.0.
     */
    var courseFee = 0f
    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Sent only by the "tutor" callback; keeps its initial value when the extra is absent.
     */
    var tutorfeeId = ""
    /**
     * Filled from the extra spelled "studentfeeid" in lower case, and sent only by the "student"
     * callback.
     */
    var studentfeeId = ""
    /**
     * Chooses which server callback onPaymentSuccess makes.
     */
    var type = ""
    /**
     * Filled from the "email" extra; only the license callback sends it.
     */
    var licenseEmail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutor_payment)
        // These two extras are read without the null checks the optional extras below get, so
        // callers must always supply them.
        orderid = getIntent().getStringExtra("razorpayOrderId")
        type = getIntent().getStringExtra("type")
        if (getIntent().getStringExtra("tutorfeeId") != null) {
            tutorfeeId = getIntent().getStringExtra("tutorfeeId")
        }
        if (getIntent().getStringExtra("studentfeeid") != null) {
            studentfeeId = getIntent().getStringExtra("studentfeeid")
        }
        if (getIntent().getStringExtra("email") != null) {
            licenseEmail = getIntent().getStringExtra("email")
        }
        // Checkout is opened before the button listeners are attached, so it appears on top of
        // this layout.
        startPayment()

        // Both buttons call super.onBackPressed directly, which skips this class's empty override,
        // so they are the screen's way out.
        findViewById<RelativeLayout>(R.id.btStartQuiz).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<RelativeLayout>(R.id.btDone_one).setOnClickListener {
            super.onBackPressed()
        }
    }

    fun startPayment() {
        val activity: Activity = this
        val co = Checkout()
        // Any exception while building the options or opening Checkout ends in a toast, and no
        // payment result follows.
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.flavored_name))
            options.put("description", "Subcription Charges")
            // The logo comes from the "applogo" preference, with a fixed fallback image.
            options.put(
                "image",
                Prefs.getString("applogo", "https://cdn.example/app-logo.png")
            )
            options.put("currency", "INR")
            options.put("order_id", orderid)
            // amount is sent in paise
            options.put("amount", courseFee.times(100))

            val retryObj = JSONObject()
            retryObj.put("email", "")
            retryObj.put("contact", "")

            options.put("prefill", retryObj)

            // Checkout reports its result back through onPaymentSuccess or onPaymentError on this
            // activity.
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * Shows the failure card and hides the success card, whatever the error code or text.
     */
    override fun onPaymentError(p0: Int, p1: String?, p2: PaymentData?) {
        findViewById<CardView>(R.id.cdFailed).visibility = View.VISIBLE
        findViewById<CardView>(R.id.cdSuccess).visibility = View.GONE

    }

    /**
     * Needs a non-null paymentData, because the !! throws otherwise; all three values passed on
     * are read from it.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        paymentData!!.getPaymentId()
        paymentData.getSignature()
        paymentData.getOrderId()
        // Any type other than these four sends no request and leaves the layout as it is.
        when (type) {
            "student" -> {
                callStudentTransactionCallbackApi(
                    paymentData.getPaymentId(),
                    paymentData.getSignature(),
                    paymentData.getOrderId()
                )
            }
            "tutor" -> {

                callTutorTransactionCallbackApi(
                    paymentData.getPaymentId(),
                    paymentData.getSignature(),
                    paymentData.getOrderId()
                )
            }
            "license" -> {
                callLicensePaymentCallback(
                    paymentData.getPaymentId(),
                    paymentData.getSignature(),
                    paymentData.getOrderId()
                )
            }
            "adminstore" -> {
                callAdminStoreTransactionCallbackApi(
                    paymentData.getPaymentId(),
                    paymentData.getSignature(),
                    paymentData.getOrderId()
                )
            }
        }
    }

    override fun onBackPressed() {
        // system back is ignored; the screen's buttons close it
    }


    /**
     * Reports a tutor fee payment: it sends the Razorpay order id, payment id and signature
     * together with tutorfeeId.
     */
    fun callTutorTransactionCallbackApi(
        paymentId: String,
        signature: String,
        oId: String
    ) {


        // Uses the saved login token as a bearer header; the same pattern repeats in every
        // callback method.
        val token = "Bearer " + Prefs.getString("token", " ")
        val tutorPaymentcallBack = ReqTutorPaymentcallBack()
        // The organization id is read from Prefs, not from the intent.
        tutorPaymentcallBack.orgId = Prefs.getString("my_organization", "")
        tutorPaymentcallBack.razorpayOrderId = oId
        tutorPaymentcallBack.razorpayPaymentId = paymentId
        tutorPaymentcallBack.razorpaySignature = signature
        tutorPaymentcallBack.tutorFeeId = tutorfeeId

        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be changed directly.
        TransactionCallback.userService.tutorPaymentCallback(token, tutorPaymentcallBack)
            .enqueue(object : Callback<RespTutorPaymentCallBack?> {
                override fun onResponse(
                    call: Call<RespTutorPaymentCallBack?>,
                    response: Response<RespTutorPaymentCallBack?>
                ) {
                    // Only exactly 200 counts as success; any other code shows no toast and leaves
                    // the cards unchanged.
                    if (response.code() == 200) {
                        Toast.makeText(this@TutorPaymentActivity,"Transaction Successful ",Toast.LENGTH_SHORT).show()
                        findViewById<TextView>(R.id.textView).setText("Payment Success")
                        findViewById<CardView>(R.id.cdSuccess).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.cdFailed).visibility = View.GONE
                    }
                }

                override fun onFailure(
                    call: Call<RespTutorPaymentCallBack?>,
                    t: Throwable
                ) {
                    // Network or parsing failures only show a toast; the card state set earlier
                    // remains.
                    Toast.makeText(this@TutorPaymentActivity,"Error completing transaction ",Toast.LENGTH_SHORT).show()
                }
            })

    }


    /**
     * Reports a student fee payment with studentfeeId; the response is read as the same type the
     * tutor callback uses.
     */
    fun callStudentTransactionCallbackApi(
        paymentId: String,
        signature: String,
        oId: String
    ) {


        val token = "Bearer " + Prefs.getString("token", " ")
        val studentfee = ReqStudentfeeCallback()
        studentfee.orgId = Prefs.getString("my_organization", "")
        studentfee.razorpayOrderId = oId
        studentfee.razorpayPaymentId = paymentId
        studentfee.razorpaySignature = signature
        studentfee.studentFeeId = studentfeeId

        TransactionCallback.userService.studentPaymentCallback(token, studentfee)
            .enqueue(object : Callback<RespTutorPaymentCallBack?> {
                override fun onResponse(
                    call: Call<RespTutorPaymentCallBack?>,
                    response: Response<RespTutorPaymentCallBack?>
                ) {
                    // isSuccessful accepts any 200–299 code, wider than the exact-200 check in the
                    // tutor and license callbacks.
                    if (response.isSuccessful) {
                        Toast.makeText(this@TutorPaymentActivity,"Transaction Successful ",Toast.LENGTH_SHORT).show()
                        findViewById<TextView>(R.id.textView).setText("Payment Success")
                        findViewById<CardView>(R.id.cdSuccess).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.cdFailed).visibility = View.GONE
                    }
                }

                override fun onFailure(
                    call: Call<RespTutorPaymentCallBack?>,
                    t: Throwable
                ) {
                    Toast.makeText(this@TutorPaymentActivity,"Error completing transaction ",Toast.LENGTH_SHORT).show()
                }
            })

    }


    /**
     * Reports an admin store purchase; the request carries no fee id or email, only the
     * organization and the Razorpay values.
     */
    fun callAdminStoreTransactionCallbackApi(
        paymentId: String,
        signature: String,
        oId: String
    ) {


        val token = "Bearer " + Prefs.getString("token", " ")
        val adminstore = ReqAdminStoreCallback()
        adminstore.orgId = Prefs.getString("my_organization", "")
        adminstore.razorpayOrderId = oId
        adminstore.razorpayPaymentId = paymentId
        adminstore.razorpaySignature = signature


        TransactionCallback.userService.adminStoreTransactionCallback(token, adminstore)
            .enqueue(object : Callback<RespAdminStoreCallback?> {

                override fun onResponse(
                    call: Call<RespAdminStoreCallback?>,
                    response: Response<RespAdminStoreCallback?>
                ) {
                    // With both checks, only a 200 passes, since 200 is already within
                    // isSuccessful's range.
                    if (response.isSuccessful&&response.code()==200) {
                        Toast.makeText(this@TutorPaymentActivity,"Transaction Successful ",Toast.LENGTH_SHORT).show()
                        findViewById<TextView>(R.id.textView).setText("Payment Success")
                        findViewById<CardView>(R.id.cdSuccess).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.cdFailed).visibility = View.GONE

                    }
                }

                override fun onFailure(
                    call: Call<RespAdminStoreCallback?>,
                    t: Throwable
                ) {
                    Toast.makeText(this@TutorPaymentActivity,"Error completing transaction ",Toast.LENGTH_SHORT).show()

                }
            })

    }

    /**
     * Reports a license purchase; the request adds licenseEmail to the organization and Razorpay
     * values.
     */
    fun callLicensePaymentCallback(paymentId: String, signature: String, oId: String) {
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqLicensePurchaseCallback = ReqLicensePurchaseCallback()
        reqLicensePurchaseCallback.orgId = Prefs.getString("my_organization", "")
        reqLicensePurchaseCallback.razorpayOrderId = oId
        reqLicensePurchaseCallback.razorpayPaymentId = paymentId
        reqLicensePurchaseCallback.razorpaySignature = signature
        reqLicensePurchaseCallback.email = licenseEmail

        TransactionCallback.userService.licensePurchaseCallback(token,reqLicensePurchaseCallback)
            .enqueue(object : Callback<RespTutorCallback?> {

                override fun onResponse(
                    call: Call<RespTutorCallback?>,
                    response: Response<RespTutorCallback?>
                ) {
                    // As in the tutor callback, only an exact 200 switches to the success card.
                    if (response.code() == 200) {
                        Toast.makeText(this@TutorPaymentActivity,"Transaction Successful ",Toast.LENGTH_SHORT).show()
                        findViewById<TextView>(R.id.textView).setText("Payment Success")
                        findViewById<CardView>(R.id.cdSuccess).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.cdFailed).visibility = View.GONE
                    }
                }

                // Like the other callbacks, a transport failure only shows a toast.
                override fun onFailure(call: Call<RespTutorCallback?>, t: Throwable) {
                    Toast.makeText(this@TutorPaymentActivity,"Error completing transaction ",Toast.LENGTH_SHORT).show()
                }
            })

    }
}
