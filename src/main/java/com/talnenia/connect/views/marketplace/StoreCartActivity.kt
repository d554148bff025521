/*
 * Shows the user's marketplace cart for the stored organization, lets them remove products and
 * starts checkout. Each resume refetches the cart, and the fetch callback switches between the
 * item list with checkout bar and the empty view, stores the first cart's id in cartId, binds
 * StoreCartAdapter and totals the prices. A removal posts the product id and refetches on success,
 * while checkout sends cartId and, on a 200, opens the payment screen. Every request builds its
 * bearer token and organization id from Prefs.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.ReqCartRemove
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqInitCheckout
import com.talnenia.connect.model.market.RespCartRemove
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespInitCheckout
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.Utils
import org.json.JSONObject
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoreCartActivity : AppCompatActivity() {

    /**
     * Koin-injected helper, used here only to show the checkout error message.
     */
    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()

    /**
     * Set only in callFetchCart when the first cart has products, then read by callInitCheckout as
     * the request's cart id and as the "cartid" extra for the payment screen.
     */
    var cartId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_cart)

        val tvTitle = findViewById<TextView>(R.id.tvToolbarHeading)
        tvTitle.setText("Cart")
        findViewById<RelativeLayout>(R.id.rlToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        val llCart = findViewById<RelativeLayout>(R.id.rlCart)
        llCart.visibility = View.INVISIBLE

        // No guard here: a tap sends whatever cartId holds, which is empty until a fetch has found
        // products.
        findViewById<LinearLayout>(R.id.llCheckout).setOnClickListener {
            callInitCheckout()
        }

    }

    /**
     * Asks the server to start checkout for cartId; a 200 shows the reply's message and opens
     * MarketPaymentActivity with the amount, cart id and order id as extras, while any other
     * status shows an error built from the error body.
     */
    fun callInitCheckout() {
        // With no stored token the header becomes "Bearer " followed by the single-space default.
        val token: String = "Bearer " + Prefs.getString("token", " ")

        val checkout = ReqInitCheckout()
        checkout.cartId = cartId
        checkout.orgId = Prefs.getString("my_organization", "")

        // Retrofit's Android callbacks arrive on the main thread, which is why they can touch
        // views and start activities directly.
        userService.initCheckout(token,checkout).enqueue(object : Callback<RespInitCheckout> {
            override fun onFailure(call: Call<RespInitCheckout>, t: Throwable) {
                Toast.makeText(this@StoreCartActivity, "Failed to fetch cart items", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespInitCheckout>, response: Response<RespInitCheckout>) {
                if(response.code() == 200){
                    // Throws if a 200 reply has no body.
                    val checkout = response.body()!!
                    Toast.makeText(this@StoreCartActivity, checkout.message, Toast.LENGTH_SHORT).show()
                    val intent = Intent(this@StoreCartActivity, MarketPaymentActivity::class.java)
                    // The amount is passed as a string, so the payment screen receives its
                    // toString form.
                    intent.putExtra("Cost", checkout.amount.toString())
                    intent.putExtra("cartid", cartId)
                    intent.putExtra("razorpayOrderId", checkout.razorpayOrderId)
                    startActivity(intent)

                }
                else{
                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        // Fallback text, kept when the error body is not JSON or has no "message"
                        // key, since the catch discards the parse failure.
                        var message = "Bank account not approved yet. Please contact Admin"
                        try{
                            val jobjError = JSONObject(errorBody.string())

                            message = jobjError.getString("message")
                        }catch (e: Exception){
                        }
                        // Nothing is shown when the error response carries no body at all.
                        utils.showError(message)
                    }

                }

            }
        })
    }

    /**
     * Removes one product from the organization's cart; only a 200 reply triggers feedback and a
     * refetch, and other statuses are silent.
     */
    fun deleteItem(id : String) {
        val token: String = "Bearer " + Prefs.getString("token", " ")

        val cartRemove= ReqCartRemove()
        cartRemove.productId  = id
        cartRemove.orgId = Prefs.getString("my_organization", "")

        userService.removeItem(token,cartRemove).enqueue(object : Callback<RespCartRemove> {
            override fun onFailure(call: Call<RespCartRemove>, t: Throwable) {
                Toast.makeText(this@StoreCartActivity, "Failed to remove", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespCartRemove>, response: Response<RespCartRemove>) {
                if(response.code() == 200){
                    val cartRemove = response.body()!!
                    Toast.makeText(this@StoreCartActivity, cartRemove.message, Toast.LENGTH_SHORT).show()
                    // Refetching rebuilds the list, total and empty-state views so they reflect
                    // the removal.
                    callFetchCart()
                }

            }
        })
    }

    /**
     * Loads the organization's carts but only ever uses the first one; a non-200 reply or a
     * network failure leaves the screen as it was.
     */
    fun callFetchCart() {
        val token: String = "Bearer " + Prefs.getString("token", " ")
        val cart = ReqFetchCart()
        cart.orgId = Prefs.getString("my_organization", "")
        userService.fetchCart(token,cart).enqueue(object : Callback<List<RespFetchCart>> {
            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {
                Log.i("kjcb", "dc")
            }

            override fun onResponse(call: Call<List<RespFetchCart>>, response: Response<List<RespFetchCart>>) {
                if(response.code() == 200){
                    val list = response.body()!!
                    if (list.count()>0){
                        // Throws if the first cart's products is null.
                        if (list.get(0).products!!.count()>0){
                            findViewById<LinearLayout>(R.id.llCheckout).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.rvCartItems).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_CartEmpty).visibility = View.GONE

                            cartId = list.get(0)._id!!
                            val rvPhotos= findViewById<RecyclerView>(R.id.rvCartItems)
                            rvPhotos.layoutManager = LinearLayoutManager(this@StoreCartActivity, RecyclerView.VERTICAL, false)
                            // The adapter gets the whole list but, like this callback, reads only
                            // element 0.
                            rvPhotos.adapter = StoreCartAdapter(this@StoreCartActivity, list, object :
                                ChapterSelectListner {
                                override fun click(pos: Int) {
                                    // pos is the adapter row, which indexes the first cart's
                                    // products directly.
                                    val productId = list.get(0).products!!.get(pos)!!._id!!
                                    deleteItem (productId)

                                }
                            })

                            // Sums the product prices, e.g. 250.0 and 120.5 give 370.5, shown as
                            // "Rs 370.5/-"; a null price throws.
                            var price = 0.0
                            for (i in 0..list[0].products!!.size - 1) {
                                price += list[0].products!!.get(i)!!.price!!
                            }

                            findViewById<TextView>(R.id.tvTotalAmt).text = "Rs " + price + "/-"
                        }
                        else {
                            // Empty cart: list removed from layout, checkout hidden but still
                            // taking space, empty view shown.
                            findViewById<RecyclerView>(R.id.rvCartItems).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llCheckout).visibility = View.INVISIBLE
                            findViewById<LinearLayout>(R.id.ll_CartEmpty).visibility = View.VISIBLE
                        }
                    }
                    else{
                        findViewById<RecyclerView>(R.id.rvCartItems).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llCheckout).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.ll_CartEmpty).visibility = View.VISIBLE
                    }
                }

            }
        })
    }

    /**
     * Refetching on every resume also refreshes the cart when returning from the payment screen.
     */
    override fun onResume() {
        super.onResume()

        callFetchCart()
    }
}
