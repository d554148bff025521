/*
 * Runs a Razorpay checkout for a marketplace order and reports the outcome on success and failure
 * cards. onCreate reads the order id, cost and cart id from the intent and opens checkout at once.
 * A payment error shows the failure card straight away. A successful payment is sent with the cart
 * id and organization to the storeCallback service, and only a 200 reply shows the success card,
 * while a network failure shows the failure card. Both buttons simply go back.
 */
package com.talnenia.connect.views.marketplace

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.model.market.ReqStoreCallback
import com.talnenia.connect.model.market.RespStoreCallback
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.payment.TransactionCallback
import org.json.JSONObject
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketPaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {

    /**
     * Both dependencies come from Koin and are resolved lazily on first use.
     */
    private val utils by inject<Utils>()
    private val applicationDao by inject<ApplicationDao>()

    /**
     * These three fields are filled from intent extras in onCreate before startPayment reads them.
     */
    var orderid:String=""
    var courseFee:Int=0
    var cartId=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_market_payment)
        orderid = intent.getStringExtra("razorpayOrderId")
        // The Cost extra must parse as a whole number; for example "499" becomes 499, and text
        // like "499.50" throws NumberFormatException.
        courseFee = intent.getStringExtra("Cost").toInt()
        cartId=intent.getStringExtra("cartid")
        // This call runs after the fields are assigned because the checkout options are built from
        // orderid and courseFee.
        startPayment()
        findViewById<RelativeLayout>(R.id.btDone_one).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        findViewById<RelativeLayout>(R.id.btStartQuiz).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })
    }

    fun startPayment() {

            val activity: Activity = this
            val co = Checkout()
            try {
                val options = JSONObject()
                options.put("name",getString(R.string.flavored_name) )
                options.put("description", "Subcription Charges")
                // The logo comes from the applogo preference, falling back to a fixed image
                // address.
                options.put("image", Prefs.getString("applogo", "https://files.example/app-logo.png"))
                options.put("currency", "INR")
                options.put("order_id", orderid)
                // A cost of 499 rupees is sent as 49900 paise.
                options.put("amount", courseFee * 100)//pass amount in currency subunits
                val prefill = JSONObject()
                // Contact fields are prefilled empty, so the checkout form does not fill them in.
                prefill.put("email", "")
                prefill.put("contact", "")
                options.put("prefill", prefill)
                co.open(activity, options)
            } catch (e: Exception) {
                Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
    }

    /**
     * The error code and description are ignored, and only the failure card is shown.
     */
    override fun onPaymentError(p0: Int, p1: String?, p2: PaymentData?) {
        findViewById<CardView>(R.id.cdFailed).visibility=View.VISIBLE
        findViewById<CardView>(R.id.cdSuccess).visibility=View.GONE
    }

    override fun onPaymentSuccess(p0: String?, paymentData: PaymentData?) {
        // paymentData is asserted non-null before its id, signature and order id are read.
        val paymentId = paymentData!!.paymentId
        val signature = paymentData.signature
        val oId=paymentData.orderId

        // The courseid argument is passed empty.
        callTransactionCallbackApi(paymentId,signature,oId,"")
    }

    fun callTransactionCallbackApi(paymentId:String, signature:String, oId:String,courseid:String){
        // The token preference defaults to a single space when it is missing.
        val token = "Bearer " + Prefs.getString("token", " ")
        val store=ReqStoreCallback()
        store.razorpay_order_id=oId
        store.razorpay_payment_id=paymentId
        store.razorpay_signature=signature
        store.orgId= Prefs.getString("my_organization","")
        store.cartId=cartId
        TransactionCallback.userService.storeCallback(token,store).enqueue(object : Callback<RespStoreCallback> {
            override fun onResponse(call: Call<RespStoreCallback>, response: Response<RespStoreCallback>) {
                // Any status other than 200 leaves both cards unchanged.
                if(response.code()==200) {
                    findViewById<TextView>(R.id.textView).setText("Payment Success")
                    findViewById<CardView>(R.id.cdSuccess).visibility=View.VISIBLE
                    findViewById<CardView>(R.id.cdFailed).visibility=View.GONE
                }
            }
            override fun onFailure(call: Call<RespStoreCallback>, t: Throwable) {
                findViewById<TextView>(R.id.textView).setText("Payment Failed")
                findViewById<CardView>(R.id.cdFailed).visibility=View.VISIBLE
                findViewById<CardView>(R.id.cdSuccess).visibility=View.GONE
            }
        })

    }

    /**
     * Wipes Prefs, then Hawk, then the database through applicationDao, and always returns true.
     */
    private fun clearAppData() :Boolean{
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }
}
