/*
 * Shows a two-column grid of recommended marketplace products for one audience type, and keeps a
 * cart-count badge up to date. onCreate reads the required "type" extra, shows the progress bar,
 * hides the list and starts the product request. Each callback outcome swaps that visibility back.
 * onResume fetches the cart every time the screen comes to the foreground. Both requests send a
 * bearer token and the organisation id read from Prefs. The `type` field is written once in
 * onCreate and read later by the asynchronous response to choose between the public and private
 * lists.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductListActivity : AppCompatActivity() {
    /**
     * Created when the activity is constructed and shared by both the product request and the cart
     * request.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Stays empty until onCreate assigns it. The product response can only arrive after that, so
     * it always sees the real value.
     */
    var type: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)

        findViewById<TextView>(R.id.tvToolbarHeading).setText("Market Place")

        findViewById<RelativeLayout>(R.id.rlToolbarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })

        // `!!` means that starting this screen without a "type" extra throws here, before any
        // request is sent.
        type = intent.getStringExtra("type")!!

        // Loading state: the progress bar is shown and the list hidden until callRecomendedProd's
        // callback reverses both on success, error code or failure.
        findViewById<ProgressBar>(R.id.pbList).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.nsProdList).visibility = View.GONE

        callRecomendedProd()

        findViewById<RelativeLayout>(R.id.rlCart).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@ProductListActivity, StoreCartActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Builds the request from the stored token and organisation, then fills the grid
     * asynchronously from either the public or the private list of the response, depending on
     * `type`.
     */
    fun callRecomendedProd(){
        // The Authorization value is "Bearer " followed by the "token" preference.
        val token = "Bearer " + Prefs.getString("token", " ")

        val reqRecomendedProd = ReqRecomendedProd()
        reqRecomendedProd.orgId = Prefs.getString("my_organization","")

        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can touch views directly.
        userService.fetchRecomendedProducts(token,reqRecomendedProd).enqueue(object : Callback<RespRecomendedProd>{
            override fun onFailure(call: Call<RespRecomendedProd>, t: Throwable) {
                Toast.makeText(this@ProductListActivity, "Failed to fetch products", Toast.LENGTH_SHORT).show()
                findViewById<ProgressBar>(R.id.pbList).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsProdList).visibility = View.VISIBLE
            }

            override fun onResponse(
                call: Call<RespRecomendedProd>,
                response: Response<RespRecomendedProd>
            ) {
                // Only an exact 200 counts as success. Any other status, including other 2xx
                // codes, takes the toast branch.
                if (response.code() == 200){
                    val respProd = response.body()

                    // Two columns per row, so six products fill three rows.
                    findViewById<RecyclerView>(R.id.rvAllProd).layoutManager = GridLayoutManager(this@ProductListActivity, 2)

                    // "public" and "private" pick the matching list, and the same string is handed
                    // to the adapter so that tapped items open details with that type. Any other
                    // value sets no adapter, but the list is still revealed below.
                    when(type){
                        "public" ->{
                            findViewById<RecyclerView>(R.id.rvAllProd).adapter = RecommendedCategoryAdapter(this@ProductListActivity, respProd!!.product!!.jsonMemberPublic!!, "public")
                        }
                        "private" ->{
                            findViewById<RecyclerView>(R.id.rvAllProd).adapter = RecommendedCategoryAdapter(this@ProductListActivity, respProd!!.product!!.jsonMemberPrivate!!, "private")
                        }
                    }

                    findViewById<ProgressBar>(R.id.pbList).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.nsProdList).visibility = View.VISIBLE
                } else {
                    Toast.makeText(this@ProductListActivity, "Failed to fetch products", Toast.LENGTH_SHORT).show()
                    findViewById<ProgressBar>(R.id.pbList).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.nsProdList).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * onResume runs after onCreate and again on each return to this screen, for example back from
     * StoreCartActivity, so the badge is refreshed each time.
     */
    override fun onResume() {
        super.onResume()
        callFetchCart()
    }

    /**
     * Fetches the organisation's cart and shows the product count of the first cart entry in the
     * tvCartCount badge.
     */
    fun callFetchCart(){
        val token = "Bearer " + Prefs.getString("token", " ")
        val reqFetchCart = ReqFetchCart()
        reqFetchCart.orgId = Prefs.getString("my_organization","")

        userService.fetchCart(token,reqFetchCart).enqueue(object : Callback<List<RespFetchCart>>{
            // A network failure leaves the badge exactly as it was.
            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {

            }

            override fun onResponse(
                call: Call<List<RespFetchCart>>,
                response: Response<List<RespFetchCart>>
            ) {
                if (response.code() == 200){
                    val respFetchCart = response.body()!!
                    // Example: a body of [{products: [a, b, c]}] shows "3". An empty body list or
                    // an empty products list hides the badge and resets its text to "0". Entries
                    // after the first are never read.
                    if (!respFetchCart.isEmpty()){
                        if (!respFetchCart[0].products!!.isEmpty()){
                            findViewById<TextView>(R.id.tvCartCount).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvCartCount).setText("${respFetchCart[0].products!!.size}")
                        }else{
                            findViewById<TextView>(R.id.tvCartCount).visibility = View.GONE
                            findViewById<TextView>(R.id.tvCartCount).setText("0")
                        }
                    }else{
                        findViewById<TextView>(R.id.tvCartCount).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCartCount).setText("0")
                    }
                }
            }
        })
    }
}
