/*
 * Runs one marketplace purchase as a chain of cart calls, each started by the result of the one
 * before. The chain is: clear the cart, add the chosen products, check out with the address, pay
 * through Razorpay Checkout unless the order is free, then commit the cart. The view model's
 * LiveData results drive every step. The activity keeps the checkout response in `cart` so the
 * commit step can use its id. Any failure shows the failed panel, and commit success shows the
 * success panel; both log a purchase event and unlock the toolbar back button.
 */
package com.talnenia.marketplace.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.pixplicity.easyprefs.library.Prefs
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.persistance.Address
import com.talnenia.connect.utils.FacebookEventHelper
import com.talnenia.connect.utils.FacebookEventHelper.FacebookEventData
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity

import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * Prefs key under which each checkout result's cart id is stored.
 */
const val KEY_TEMP_CART_ID="cart id"
/**
 * Also acts as the Razorpay result listener, so the Checkout opened in startPayment reports back
 * through onPaymentSuccess and onPaymentError.
 */
class StorePaymentActivity : AppCompatActivity(),PaymentResultWithDataListener {
    private val facebookEventHelper: FacebookEventHelper by inject()
    private var selectedAddress: Address? = null
    private var productName=""
    /**
     * The lazy block runs InitmarketplaceModule.init() on first access only; later calls to
     * injectFeature return the cached result.
     */
    private val loadFeature by lazy { InitmarketplaceModule.init() }
    private fun injectFeature() = loadFeature
    /**
     * Latest checkout response; onPaymentSuccess reads its data id with `!!`, so checkout must
     * have succeeded before payment.
     */
    private var cart: RespCart?=null
    private val cartViewModel:CartViewModel by inject()
    private var productIdList:ArrayList<String> = arrayListOf()
    /**
     * Stays false until a success or failure panel is shown, so the toolbar back button does
     * nothing while the purchase is in flight.
     */
    private var isBackEnabled=false
    /**
     * Set from the checkout response on the paid path and reported in both purchase events.
     */
    private var payableCost=0.0




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_payment)
        injectFeature()
        val tvToolBar=findViewById<View>(R.id.toolbar_payment).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading)
        tvToolBar.text="Payment status"
        findViewById<View>(R.id.toolbar_payment).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            if(isBackEnabled)onBackPressed()
        }
        var productIdList1: ArrayList<String>  = ArrayList()
        if(intent != null){
            // The ProductName extra is dereferenced with `!!`, so callers must supply it.
            productName= intent.getStringExtra("ProductName")!!
            productIdList1=intent.getStringArrayListExtra("productid") as ArrayList<String>
            if (intent.getSerializableExtra("Address")!=null) {
                this.selectedAddress = intent.getSerializableExtra("Address") as Address
            }
        }
        if(productIdList1!=null)productIdList.addAll(productIdList1)
        // Commit success ends the flow, whether it came from a gateway payment or a free order.
        cartViewModel.commitCartLiveData.observe(this, Observer {cart->

            postTransactionSuccess()
            facebookEventHelper.logProductPurchaseSuccessEvent(
                FacebookEventData(
                
                    if (!productIdList.isNullOrEmpty()) productIdList[0] else "10292",
                    productName,
                    payableCost
                )
            )
        })
        cartViewModel.commitCartError.observe(this, Observer {
            postTranactionFailure()
            facebookEventHelper.logProductPurchaseFailureEvent(
                FacebookEventData(
                    if (!productIdList.isNullOrEmpty()) productIdList[0] else "10292",
                    productName,
                    payableCost
                )
            )
        })
        findViewById<TextView>(R.id.btStartLearning).setOnClickListener {
            val intent= Intent(this, MyPurchasedCoursesActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.btTryAgain).setOnClickListener {
            tryAgainPayment()
        }
        // Empties the cart before anything is added, so only this purchase's products get checked
        // out.
        val cart=ReqAddToCart(listOf(""))
        cartViewModel.removeFromCart(cart,true)
        // After the cart is cleared, addToCart registers the checkout and add observers, then the
        // products are added.
        cartViewModel.removeFromCartLiveData.observe(this, Observer {
            addToCart()
            val cart= ReqAddToCart(productIdList)
            cartViewModel.addTOCart(cart)
        })
        cartViewModel.removeFromCartError.observe(this, Observer {
            Toast.makeText(this,"Unable to clear cart!", Toast.LENGTH_SHORT).show()
            postTranactionFailure()
        })

        findViewById<ProgressBar>(R.id.progress_payment).visibility= View.VISIBLE
    }

    /**
     * Terminal failure state: hides the progress bar, shows only the failed panel, and enables
     * back.
     */
    private fun postTranactionFailure() {
        findViewById<ProgressBar>(R.id.progress_payment).visibility= View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentFailed).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_paymentSuccess).visibility= View.GONE
        isBackEnabled=true
    }

    private fun postTransactionSuccess() {
        findViewById<ProgressBar>(R.id.progress_payment).visibility= View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentFailed).visibility= View.GONE
        findViewById<LinearLayout>(R.id.ll_paymentSuccess).visibility= View.VISIBLE

        isBackEnabled=true
    }

    /**
     * Builds the Checkout options and opens the payment sheet; a thrown exception only shows a
     * toast.
     */
    fun startPayment(orderId: String, payable: Double) {

        val activity: Activity = this
        val co = Checkout()

        try {
            val options = JSONObject()
            options.put("name", getString(com.alvalix.talnenia.R.string.flavored_name))
            options.put("description", productName)
            options.put("image", Prefs.getString("applogo", "https://assets.example/app-logo.png"))
            options.put("currency", "INR")
            options.put("order_id", orderId)
            // Sends the amount in subunits, for example payable 499.0 becomes 49900.0.
            options.put("amount", payable * 100)//pass amount in currency subunits
            val prefill = JSONObject()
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
     * The gateway ids are taken from paymentData, not from the razorpayPaymentID argument, and
     * committed against the stored cart's id.
     */
    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData?) {
        val razorpay_payment_id=paymentData!!.paymentId
        val razorpay_signature=paymentData.signature
        val razorpay_order_id=paymentData.orderId
        val cartId= Prefs.getString(KEY_TEMP_CART_ID,"")
        // A missing signature is replaced with a single space.
        val commitCart=ReqCommitCart(cart!!.data.id,paymentData.orderId,paymentData.paymentId,paymentData.signature?:" ")
        cartViewModel.commitCart(commitCart)

    }

    /**
     * Shows the failure panel but sends no commit and logs no event; the Try again button restarts
     * from the add step.
     */
    override fun onPaymentError(p0: Int, p1: String?, paymentData: PaymentData?) {
        postTranactionFailure()
        Toast.makeText(this,"payment failed!",Toast.LENGTH_SHORT).show()
    }

    private fun addToCart(){

          cartViewModel.cart
        // Each checkout result stores its cart id and replaces `cart`. An order id of "free_order"
        // commits straight away with the ids the checkout returned, skipping the gateway.
        cartViewModel.checkoutCartLiveData.observe(this, Observer {
            Prefs.putString(KEY_TEMP_CART_ID,it?.data?.id)
            cart=it
            if (it?.data?.orderId == "free_order") {
                val commitCart = ReqCommitCart(cart!!.data.id, cart!!.data.orderId, cart!!.data?.razorpay_payment_id, cart!!.data?.razorpay_signature?:" ")
                cartViewModel.commitCart(commitCart)
            } else {
                // Paid path: records the amount for the events, then opens payment with the
                // checkout's order id.
                payableCost = it?.data?.payable!!
                startPayment(it.data?.orderId!!, it.data?.payable!!)
            }
        })
        cartViewModel.checkoutCartError.observe(this, Observer {
            Toast.makeText(this,"Error checking out Product!", Toast.LENGTH_SHORT).show()
            postTranactionFailure()
        })
        // When the add succeeds, checks out with the selected address, or with five empty fields
        // if none was passed.
        cartViewModel.addToCartLiveData.observe(this, Observer {
            val address: com.talnenia.connect.model.marketplace.Address
            if (this.selectedAddress!=null){
                address=this.selectedAddress!!.run {
                    com.talnenia.connect.model.marketplace.Address(this.line_1,this.line_2,this.city,this.pin_code,this.state)
                }
            }else
            address=com.talnenia.connect.model.marketplace.Address("","","","","")
            val cart= ReqCheckoutCart(address)
            cartViewModel.checkoutCart(cart)
            Toast.makeText(this,"Initiating Payment!", Toast.LENGTH_SHORT).show()
        })
        cartViewModel.addToCartError.observe(this, Observer {
            Toast.makeText(this,"Failed to purchase course!", Toast.LENGTH_SHORT).show()
            postTranactionFailure()
        })

    }

    /**
     * Repeats the flow from the add step, without clearing the cart again. The observers
     * registered in addToCart handle the results.
     */
    private fun tryAgainPayment() {
        val cart=ReqAddToCart(productIdList)
        cartViewModel.addTOCart(cart)
        findViewById<ProgressBar>(R.id.progress_payment).visibility= View.VISIBLE
    }
}
