/*
 * Shows one marketplace product chosen by list position and product type, lets the user add it to
 * the cart, and keeps a cart-count badge up to date. onCreate reads the position and type extras,
 * wires the toolbar, add-to-cart and cart buttons, and requests the recommended-products list.
 * That response picks the item at the given position from the public or private list, fills in the
 * title, category, price, description and image slider, and records the product id in pId.
 * storeCart sends that id to the server and, on success, calls callFetchCart, which onResume also
 * calls to refresh the badge. The private branch splits the price into a base part and an
 * internet-charge part, using a percentage read from Prefs and rounded up to two decimals.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.model.market.Gallery
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.ReqStoreCart
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.model.market.RespStoreCart
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetailsActivity : AppCompatActivity() {
    /**
     * Index into the public or private product list of the recommended-products response; it must
     * be a valid index in that list or the lookup throws.
     */
    var position = 0;
    val userService = ApiUtils.getUserService()
    /**
     * Either "public" or "private" selects which list callRecomendedProd reads; any other value
     * leaves the product fields unfilled.
     */
    var type = ""
    /**
     * Id of the shown product, set only when the recommended-products response arrives; storeCart
     * sends whatever it holds at tap time, which is the initial empty string before that response.
     */
    var pId = ""
    private val detectHtml: DetectHtml by inject()
    private val utils : Utils by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        position = intent.getIntExtra("position",0)
        // The launching intent must carry a "type" extra; without it the !! throws and the screen
        // never opens.
        type = intent.getStringExtra("type")!!

        val tvHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvHeading.text = "Product Details"
        findViewById<RelativeLayout>(R.id.rlToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        // The product fields stay empty until this asynchronous call returns.
        callRecomendedProd()
        findViewById<LinearLayout>(R.id.llAddCart).setOnClickListener {
            storeCart()
        }
        findViewById<RelativeLayout>(R.id.rlCart).setOnClickListener {
            val intent = Intent(this,StoreCartActivity::class.java)
            startActivity(intent)
        }
        val webSettings: WebSettings = findViewById<WebView>(R.id.wbDesc).getSettings()
        // JavaScript is enabled so scripts inside the description HTML can run, and the custom
        // client is attached before any description is loaded.
        webSettings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.wbDesc).setWebViewClient(ProductDetailsActivityDescriptionWebViewClient())
    }

    fun storeCart(){
        // Every request builds the same bearer header from the stored token and also sends the
        // stored organization id.
        val token = "Bearer " +  Prefs.getString("token", " ")
        val reqStoreCart = ReqStoreCart()
        reqStoreCart.orgId = Prefs.getString("my_organization","")
        val products = ArrayList<String>()
        products.add(pId)
        reqStoreCart.products = products
        userService.storeCart(token,reqStoreCart).enqueue(object : Callback<RespStoreCart>{
            override fun onFailure(call: Call<RespStoreCart>, t: Throwable) {
                Toast.makeText(this@ProductDetailsActivity,"Failed to add to cart", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespStoreCart>, response: Response<RespStoreCart>) {
                val respStoreCart = response.body()
                // Only a 200 reply refreshes the badge, and the body is assumed present there;
                // other codes fall back to a fixed message if the body or its message is missing.
                if(response.code() == 200){
                    Toast.makeText(this@ProductDetailsActivity,respStoreCart!!.message, Toast.LENGTH_SHORT).show()
                    callFetchCart()
                }else{
                    Toast.makeText(this@ProductDetailsActivity,respStoreCart?.message ?: "Failed to add to cart", Toast.LENGTH_SHORT).show()

                }
            }

        })
    }

    fun callRecomendedProd(){
        val token = "Bearer " +  Prefs.getString("token", " ")
        val reqRecomendedProd = ReqRecomendedProd()
        reqRecomendedProd.orgId = Prefs.getString("my_organization","")
        userService.fetchRecomendedProducts(token,reqRecomendedProd).enqueue(object : Callback<RespRecomendedProd>{
            override fun onFailure(call: Call<RespRecomendedProd>, t: Throwable) {
                Toast.makeText(this@ProductDetailsActivity,"Failed to fetch products", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespRecomendedProd>, response: Response<RespRecomendedProd>) {
                if(response.code() == 200){
                    val products = response.body()
                    // The list is picked by type and the item by position; the public branch shows
                    // a single price, while the private branch may split it into parts.
                    when(type){
                        "public" ->{
                            findViewById<TextView>(R.id.tvPrice).setText("Rs " + products!!.product!!.jsonMemberPublic!![position]!!.price + " /-")
                            // Text that detectHtml accepts as HTML is loaded as is; anything else
                            // goes through utils.getHtmlString first.
                            if(detectHtml.isHtml(products!!.product!!.jsonMemberPublic!![position]!!.description)){
                                findViewById<WebView>(R.id.wbDesc).loadDataWithBaseURL(null, products.product!!.jsonMemberPublic!![position]!!.description, "text/html", null, null)
                            }else{
                                findViewById<WebView>(R.id.wbDesc).loadDataWithBaseURL(null, utils.getHtmlString(products.product!!.jsonMemberPublic!![position]!!.description!!), "text/html", null, null)
                            }


                            findViewById<TextView>(R.id.tvTitle).setText(products!!.product!!.jsonMemberPublic!![position]!!.title)
                            // Recording the id here is what lets the add-to-cart button send this
                            // product.
                            pId = products!!.product!!.jsonMemberPublic!![position]!!._id!!
                            findViewById<TextView>(R.id.tvCategory).setText(products.product!!.jsonMemberPublic!![position]!!.productCategory!!.name)

                            findViewById<SliderView>(R.id.imageSlider).setSliderAdapter(SlideAdapter(this@ProductDetailsActivity,products.product!!.jsonMemberPublic!![position]!!.gallery as List<Gallery>))
                        }
                        "private" ->{
                            val actualPrice: Double? = products!!.product!!.jsonMemberPrivate!![position]!!.price
                            // Worked example with the default charge of 2.95 and a price of 100:
                            // getGSTAmount gives about 2.8655, which is rounded up to 2.87.
                            val gstAmount: Double? = roundOffDecimal(getGSTAmount(products.product!!.jsonMemberPrivate!![position]!!.price!!))


                            // Student-payable items show the full price as the selling price, the
                            // price minus the rounded charge (97.13 in the example) as the actual
                            // price, and the charge itself; other items show only the full price
                            // and hide both extra rows.
                            if (products.product!!.jsonMemberPrivate!![position]!!.isStudentPayable) {

                                findViewById<TextView>(R.id.tvProdSellingPrice).setText("Rs " + (products.product!!.jsonMemberPrivate!![position]!!.price.toString()) + " /-")
                                findViewById<TextView>(R.id.tvProductActualPrice).setText("Rs " + (actualPrice!! - roundOffDecimal(getGSTAmount(products.product!!.jsonMemberPrivate!![position]!!.price!!))!!).toString() + "/-")
                                findViewById<TextView>(R.id.tvInternetCharges).setText("Rs " + gstAmount.toString() + " /-")
                            } else {
                                // both amounts must be present before the price is shown
                                actualPrice!!
                                gstAmount!!
                                findViewById<TextView>(R.id.tvProdSellingPrice).setText("Rs " + (actualPrice.toString()) + " /-")
                                findViewById<RelativeLayout>(R.id.rvProductPrice).visibility = View.GONE
                                findViewById<RelativeLayout>(R.id.rvInternetCharges).visibility = View.GONE
                            }

                            if(detectHtml.isHtml(products!!.product!!.jsonMemberPrivate!![position]!!.description)){
                                findViewById<WebView>(R.id.wbDesc).loadDataWithBaseURL(null, products.product!!.jsonMemberPrivate!![position]!!.description, "text/html", null, null)
                            }else{
                                findViewById<WebView>(R.id.wbDesc).loadDataWithBaseURL(null, utils.getHtmlString(products.product!!.jsonMemberPrivate!![position]!!.description!!), "text/html", null, null)
                            }

                            findViewById<TextView>(R.id.tvTitle).setText(products!!.product!!.jsonMemberPrivate!![position]!!.title)
                            pId = products!!.product!!.jsonMemberPrivate!![position]!!._id!!
                            findViewById<TextView>(R.id.tvCategory).setText(products.product!!.jsonMemberPrivate!![position]!!.productCategory!!.name)

                            findViewById<SliderView>(R.id.imageSlider).setSliderAdapter(SlideAdapter(this@ProductDetailsActivity,products.product!!.jsonMemberPrivate!![position]!!.gallery as List<Gallery>))
                        }
                    }

                }

            }
        })
    }

    /**
     * Returns the part of a charge-inclusive amount that is the charge, that is, amount times
     * charges/(100+charges). With a rate of 2.95 and an amount of 102.95, 102.95 minus 100 gives
     * 2.95. The rate comes from the "charges" preference and is 2.95 when unset.
     */
    private fun getGSTAmount(amount: Double): Double {
        val charges = Prefs.getDouble("charges", 2.95)
        return amount - (100 / (charges + 100)) * amount
    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.ROOT))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    /**
     * Updates the cart badge from the first cart returned, showing its product count when that
     * cart has products and otherwise hiding the badge with "0". A non-200 reply or a failure
     * leaves the badge as it was.
     */
    fun callFetchCart(){
        val token = "Bearer " +  Prefs.getString("token", " ")
        val reqFetchCart = ReqFetchCart()
        reqFetchCart.orgId = Prefs.getString("my_organization","")
        userService.fetchCart(token,reqFetchCart).enqueue(object : Callback<List<RespFetchCart>>{
            override fun onResponse(
                call: Call<List<RespFetchCart>>,
                response: Response<List<RespFetchCart>>
            ) {
                if (response.code() == 200) {
                    val respFetchCart = response.body()
                    // An empty cart list and a first cart with no products are handled the same
                    // way.
                    if (respFetchCart!!.isNotEmpty()) {
                        if (respFetchCart!![0]!!.products!!.isNotEmpty()) {
                            findViewById<TextView>(R.id.tvCartCount).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvCartCount).text = respFetchCart!![0]!!.products!!.size.toString()
                        } else {
                            findViewById<TextView>(R.id.tvCartCount).visibility = View.GONE
                            findViewById<TextView>(R.id.tvCartCount).text = "0"
                        }
                    } else {
                        findViewById<TextView>(R.id.tvCartCount).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCartCount).text = "0"
                    }
                }
            }

            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {

            }

        })
    }

    /**
     * Runs after onCreate and again each time the screen comes back into view, such as on return
     * from StoreCartActivity, so the badge is reloaded every time.
     */
    override fun onResume() {
        super.onResume()
        callFetchCart()
    }

}
