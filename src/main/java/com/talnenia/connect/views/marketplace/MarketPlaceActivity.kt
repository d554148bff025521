/*
 * Shows a marketplace screen whose content comes from one request for recommended products. The
 * public list fills a horizontal row and the private list fills a two-column grid. A progress bar
 * stays up until that request answers. A separate cart request runs on every resume to update the
 * count badge. Taps open the cart screen or the product list with a type extra.
 */
package com.talnenia.connect.views.marketplace

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.ReqRecomendedProd
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.market.RespRecomendedProd
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import kotlinx.android.synthetic.main.activity_market_place.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketPlaceActivity : AppCompatActivity() {

    /**
     * Created once per activity instance and shared by both requests below.
     */
    val userService : UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place)

        tvToolbarHeading.text = "Market Place"

        rlToolbarBack.setOnClickListener { super.onBackPressed() }

        // Content stays hidden and the progress bar shows until callRecomendedProd gets a
        // response; a non-200 answer leaves this state unchanged.
        nsMain.visibility = View.GONE

        pbMarket.visibility = View.VISIBLE

        // With no stored orgname the default empty string leaves the text as just "by ".
        tvTitle.text = "by "+Prefs.getString("orgname","")

        callRecomendedProd()

        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        linearLayoutManager.isAutoMeasureEnabled = true

        // Nothing in this class makes the button visible again, so its listener only runs if
        // visibility is changed elsewhere.
        imgNext.visibility = View.GONE

        imgNext.setOnClickListener {
            // Each tap scrolls the recommended row 10 pixels horizontally.
            rvRecomended.smoothScrollBy(10,0)
        }

        rlCart.setOnClickListener {
            val intent = Intent(this,StoreCartActivity::class.java)
            startActivity(intent)
        }

        // priView opens the list with type "public" and pubView with type "private";
        // ProductListActivity reads this extra.
        priView.setOnClickListener {
            val publicIntent = Intent(this,ProductListActivity::class.java)
            publicIntent.putExtra("type","public")
            startActivity(publicIntent)
        }

        pubView.setOnClickListener {
            val privateIntent = Intent(this,ProductListActivity::class.java)
            privateIntent.putExtra("type","private")
            startActivity(privateIntent)
        }

    }

    /**
     * Sends a bearer token (default is a single space) and the stored organization id. Failure
     * hides both the content and the progress bar and shows a toast.
     */
    fun callRecomendedProd(){
        val token    = "Bearer "+Prefs.getString("token"," ")
        val reqPayChannel   = ReqRecomendedProd()
        reqPayChannel.orgId = Prefs.getString("my_organization","")
        userService.fetchRecomendedProducts(token, reqPayChannel).enqueue(object : Callback<RespRecomendedProd>{
            override fun onFailure(call: Call<RespRecomendedProd>, t: Throwable) {
                Toast.makeText(this@MarketPlaceActivity,"Internet connection seems weak or lost!!",Toast.LENGTH_SHORT).show()
                nsMain.visibility = View.GONE
                pbMarket.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<RespRecomendedProd>,
                response: Response<RespRecomendedProd>
            ) {
                if (response.code() == 200){
                    val resProd = response.body()
                    rvRecomended.layoutManager = LinearLayoutManager(this@MarketPlaceActivity,LinearLayoutManager.HORIZONTAL,false)
                    // The non-null assertions throw if the body, product or either list is null.
                    rvRecomended.adapter = CategoryAdapter(this@MarketPlaceActivity, resProd!!.product!!.jsonMemberPublic!!,"public")

                    rvOrgProds.layoutManager = GridLayoutManager(this@MarketPlaceActivity,2)
                    rvOrgProds.adapter = RecommendedCategoryAdapter(this@MarketPlaceActivity, resProd.product!!.jsonMemberPrivate!!,"private")
                    nsMain.visibility = View.VISIBLE
                    pbMarket.visibility = View.GONE

                    // An empty public list, for example zero items, hides the top-selling header;
                    // otherwise it shows.
                    if(resProd.product!!.jsonMemberPublic!!.isEmpty()){
                        rlTopSelling.visibility = View.GONE
                    } else {
                        rlTopSelling.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Only the first cart entry is counted: if it holds 3 products, the badge shows "3". An empty
     * response or an empty product list hides the badge and resets it to "0". Failure and non-200
     * responses leave the badge unchanged.
     */
    fun callFetchCart(){
        val token = "Bearer "+Prefs.getString("token"," ")
        val reqCart = ReqFetchCart()
        reqCart.orgId = Prefs.getString("my_organization","")
        userService.fetchCart(token, reqCart).enqueue(object : Callback<List<RespFetchCart>>{
            override fun onResponse(
                call: Call<List<RespFetchCart>>,
                response: Response<List<RespFetchCart>>
            ) {
                if (response.code() == 200){
                    val resFetchCart = response.body()

                    if (!resFetchCart!!.isEmpty()){
                        val products = resFetchCart[0].products
                        if (products!!.isNotEmpty()){
                            tvCartCount.visibility = View.VISIBLE
                            tvCartCount.text = resFetchCart[0].products!!.size.toString()
                        } else{
                            tvCartCount.visibility = View.GONE
                            tvCartCount.text = "0"
                        }
                    } else {
                        tvCartCount.visibility = View.GONE
                        tvCartCount.text = "0"
                    }
                }
            }
            override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        callFetchCart()
    }
}
