/*
 * Lists the subscription packages for the user's organization and starts payment for the one the
 * user taps. onCreate sets up the toolbar and calls callSubPkgAPi. That call posts the
 * organization id with the stored bearer token and, on a 200 reply, binds the package list to the
 * RecyclerView. The adapter's click listener passes the tapped package's _id to
 * callInitiateTransactionApi, which asks the server to start a transaction and, on a 200 reply,
 * hands the amount and Razorpay order id to NewPaymentActivity. Both requests run asynchronously
 * through Retrofit, so their callbacks update the UI later on the main thread.
 */
package com.talnenia.connect.views.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.payment.ReqSubscriptionPkg
import com.talnenia.connect.model.payment.ReqTransactionInit
import com.talnenia.connect.model.payment.RespSubscriptionPkg
import com.talnenia.connect.model.payment.RespTransactionInit
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_payment_subscription.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentSubscriptionActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    internal val utils: Utils by inject()
    /**
     * Shared Retrofit service from ApiUtils, used for both the package request and the transaction
     * request.
     */
    val userService = ApiUtils.userService
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment_subscription)

        tvToolbarHeading.text = "Subscription Package"
        btToolbarBack.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        callSubPkgAPi()
    }

    fun callSubPkgAPi() {

        val pkg = ReqSubscriptionPkg()
        val bearerToken = "Bearer ${Prefs.getString("token", " ")}"
        // The organization id scopes which packages are requested, and it falls back to an empty
        // string when none is stored.
        pkg.orgId = Prefs.getString("my_organization","")

        userService.fetchSubscriptionPackage(bearerToken, pkg)
            .enqueue(object : Callback<List<RespSubscriptionPkg>> {
                // A failed request leaves the list without an adapter and shows no message.
                override fun onFailure(call: Call<List<RespSubscriptionPkg>>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<List<RespSubscriptionPkg>>,
                    response: Response<List<RespSubscriptionPkg>>
                ) {

                    if (response.code() == 200) {
                        val element = response.body()

                        // The layout manager is set inside the callback, so it is attached only
                        // once data has arrived.
                        rvSubPkg.layoutManager = LinearLayoutManager(
                            this@PaymentSubscriptionActivity,
                            LinearLayoutManager.VERTICAL,
                            false
                        )


                        rvSubPkg.adapter = SubscriptionPackageAdapter(
                            this@PaymentSubscriptionActivity,
                            element!!,
                            object : ChapterSelectListner {
                                // pos indexes the same list that was given to the adapter, so
                                // element[pos] is the tapped package.
                                override fun click(pos: Int) {
                                    callInitiateTransactionApi(element[pos]._id!!)
                                }
                            })
                        // An empty list still gets an adapter, and the snackbar tells the user
                        // there is nothing to pick.
                        if (element.isEmpty())
                            utils.showSnack("No Package Found", ll_pkg)


                    }
                }
            })


    }

    fun callInitiateTransactionApi(id: String) {
        val bearerToken = "Bearer ${Prefs.getString("token", " ")}"
        val data = ReqTransactionInit()
        data.orgId = Prefs.getString("my_organization","")
        // The tapped package's id is sent as the subscription model to start the transaction for.
        data.subscriptionModelId = id
        userService.getTransactionInit(bearerToken, data).enqueue(object : Callback<RespTransactionInit> {
            override fun onFailure(call: Call<RespTransactionInit>, t: Throwable) {
                Toast.makeText(
                    this@PaymentSubscriptionActivity,
                    "Transaction Initiation Failed",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResponse(
                call: Call<RespTransactionInit>,
                response: Response<RespTransactionInit>
            ) {
                // Non-200 replies are dropped without a message; only network failures show the
                // toast above.
                if (response.code() == 200) {
                    val cost = response.body()
                    val intent = Intent(this@PaymentSubscriptionActivity, NewPaymentActivity::class.java)
                    // NewPaymentActivity reads both extras with getStringExtra and parses Cost as
                    // a whole number of rupees.
                    intent.putExtra("Cost", cost!!.amount)
                    intent.putExtra("razorpayOrderId", response.body()?.razorpayOrderId)
                    startActivity(intent)
                }
            }
        })
    }

}
