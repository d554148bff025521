/*
 * Shows one store product received in the launching intent and, below it, a horizontal list of the
 * store's other products. onCreate applies a theme from a saved preference, reads the product,
 * starts the product request and then fills the views through setUI. The request runs
 * asynchronously, and its callback removes the shown product by id before attaching the
 * similar-products adapter. The buy button passes the product id to LoginActivity and closes this
 * screen.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R as ConnectR
import com.pixplicity.easyprefs.library.Prefs
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.publicstore.adapter.PublicSliderAdapter
import com.talnenia.marketplace.ui.publicstore.adapter.SimilarProductsAdapter
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random

class PublicStoreDetailsActivity : AppCompatActivity() {
    /**
     * Starts as an empty ProductsItem and is replaced only when the intent carries one, and both
     * setUI and the similar-products filter read it.
     */
    var productDetail = ProductsItem()
    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    private val detectHtml: DetectHtml by inject()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme has to be set before setContentView so the inflated views use it, and a colour
        // other than the five listed leaves the activity's default theme in place.
        val themeColor = Prefs.getString("publicstorethemecolor", "#0088FF")
        if (themeColor != null) {
            when (themeColor) {
                "#BB4848" -> this.setTheme(ConnectR.style.ThemeOne)
                "#8F00FF" -> this.setTheme(ConnectR.style.ThemeTwo)
                "#C95594" -> this.setTheme(ConnectR.style.ThemeThree)
                "#0088FF" -> this.setTheme(ConnectR.style.ThemeFour)
                "#61A156" -> this.setTheme(ConnectR.style.ThemeFive)
            }
        }
        setContentView(R.layout.activity_public_store_details)
        val tvToolbar = findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading)
        tvToolbar.text = "Product Details"

        val btBack = findViewById<LinearLayout>(R.id.btMarketToolbarBack)
        btBack.setOnClickListener {
            super.onBackPressed()
        }
        (intent.getSerializableExtra("productdetail") as? ProductsItem)?.let { productDetail = it }
        // The request is only enqueued here, and its callback runs later, so the similar list
        // fills in after setUI has already shown the details.
        fetchProducts()
        val tvProdName = findViewById<TextView>(R.id.tvProdName)
        tvProdName.text = productDetail.title
        setUI()
        if (productDetail.gallery?.isNotEmpty() == true) {
        }

    }

    fun setUI() {
        // Only the first tag is shown, in upper case, and an empty tag list hides the tag view
        // instead.
        if (productDetail.tags?.isNotEmpty()!!) {
            val tvTag = findViewById<TextView>(R.id.tvTag)
            tvTag.text = productDetail.tags!![0].toUpperCase()

        } else {

            val tvTag = findViewById<TextView>(R.id.tvTag)
            tvTag.visibility = View.GONE
        }
        // The upper bound of nextInt is exclusive, so the count shown lies between 40 and 69 and
        // changes each time the screen is created.
        val randViews = Random.nextInt(40, 70)

        val tvViews = findViewById<TextView>(R.id.tvViews)
        tvViews.text = randViews.toString() + " People are currently \nviewing this product!"


        // The slider takes the gallery list as it is, so the number of slides equals the number of
        // gallery entries.
        val imagesAdapter = PublicSliderAdapter(this, productDetail.gallery)
        val imageSlider = findViewById<SliderView>(R.id.imageSlider)


        imageSlider.sliderAdapter = imagesAdapter

        val btBuy = findViewById<Button>(R.id.btBuyCourses)

        // Finishing after starting LoginActivity means Back from the login screen does not return
        // to these details.
        btBuy.setOnClickListener {
            val i = Intent(this, LoginActivity::class.java)
            i.putExtra("productid", productDetail.id)
            startActivity(i)
            finish()
        }
        // A description that is already HTML is loaded unchanged, and any other description is
        // first wrapped by utils.getHtmlString, so the WebView always receives text/html with no
        // base URL.
        if (detectHtml.isHtml(productDetail.description))
            findViewById<WebView>(R.id.webProdDesc).loadDataWithBaseURL(
                null,
                productDetail.description!!,
                "text/html",
                null,
                null
            )
        else
            findViewById<WebView>(R.id.webProdDesc).loadDataWithBaseURL(
                null,
                utils.getHtmlString(productDetail.description!!),
                "text/html",
                null,
                null
            )

        val p = productDetail.price
        // The price appears only when its runtime value is a Double, so 499.0 shows as "₹
        // 499.0/-", and with any other type the view keeps its layout text.
        if (p is Double) {
            val tvProdPrice = findViewById<TextView>(R.id.tvProdPrice)
            tvProdPrice.text = "₹ $p/-"
        }

    }

    override fun onResume() {
        super.onResume()

    }


    fun fetchProducts() {

        Prefs.getString("token", " ")
        val reqProducts = ReqPublicStoreProducts()

        reqProducts.orgId = "YOUR_ORG_ID"

        val packageName: String = applicationContext.packageName
        userService.fetchPublicStoreProducts(reqProducts, packageName).enqueue(object :Callback<RespPublicStoreProducts>{
            override fun onResponse(
                call: Call<RespPublicStoreProducts>,
                response: Response<RespPublicStoreProducts>
            ) {
                // The list is filled only on HTTP 200, so any other status leaves it empty.
                if (response.code() == 200){

                    val products= response.body()
                    val prodList:MutableList<ProductsItem> = ArrayList()
                    // Every product except the one currently shown
                    for (i in 0 until products!!.products!!.size){
                        // Products are compared by id, so with ids 1, 2 and 3 while viewing 2 the
                        // list becomes [1, 3].
                        if (products.products?.get(i)?.id!=productDetail.id){
                            prodList.add(products.products?.get(i)!!)
                        }

                    }
                    val rvSimilar = findViewById<RecyclerView>(R.id.rvSimilarProd)
                    // The list scrolls horizontally and is not reversed, so items appear in the
                    // order the response returns them.
                    rvSimilar.layoutManager = LinearLayoutManager(this@PublicStoreDetailsActivity,
                        RecyclerView.HORIZONTAL, false)

                    rvSimilar.adapter = SimilarProductsAdapter(this@PublicStoreDetailsActivity,prodList)

                }
            }

            override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                Log.i("hsx","hbcs")
            }

        })

    }


}
