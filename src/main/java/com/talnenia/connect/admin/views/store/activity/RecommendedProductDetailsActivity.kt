/*
 * Shows the details of one recommended product and starts a store purchase for it. The product
 * arrives as a Serializable intent extra and fills the toolbar title, image, name, description and
 * price. Tapping Buy Now posts the saved organization id and the product id, with the saved bearer
 * token, to the store transaction-init endpoint. A successful response shows the server's message
 * and opens TutorPaymentActivity with the returned Razorpay order id. A network failure shows an
 * error toast; a non-2xx response does nothing visible.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.store.ReqAdminStoreInit
import com.talnenia.connect.admin.model.store.RespAdminStoreInit
import com.talnenia.connect.admin.model.store.RespRecommendedProducts
import com.talnenia.connect.admin.views.tutorpayment.activity.TutorPaymentActivity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import kotlin.random.Random
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendedProductDetailsActivity : AppCompatActivity() {
    var productDetail: RespRecommendedProducts = RespRecommendedProducts()
    val userService: UserService = ApiUtils.getUserService()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommended_product_details)


        val heading = findViewById<TextView>(R.id.tvAdminToolbarHeading)



        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener{ super.onBackPressed() }


        val intent = this.intent

        // The launching screen must put a RespRecommendedProducts under "productdetails"; if it is
        // missing or of another type, the !! or the cast throws and the activity crashes on
        // creation.
        productDetail = intent.extras!!.getSerializable("productdetails") as RespRecommendedProducts
        heading.text = productDetail.title

        // gallery must be non-null. Only its first image is loaded, and an empty gallery leaves
        // imgProd at its layout default.
        if(productDetail.gallery!!.isNotEmpty()){
            Picasso.get().load(productDetail.gallery!![0]!!.imageURL).into(findViewById<ImageView>(R.id.imgProd))
        }

        findViewById<TextView>(R.id.tvProdName).text = productDetail.title
        findViewById<TextView>(R.id.tvProdDesc).text = productDetail.description
        findViewById<TextView>(R.id.tvProdPrice).text = "Rs ${productDetail.price}/-"

        // The count is random, from 40 to 69 because the upper bound is exclusive, and it is drawn
        // again whenever onCreate runs, such as after a rotation.
        val people = Random.nextInt(40, 70)
        findViewById<TextView>(R.id.tvViews).text = "$people People are currently \nviewing this product!"


        findViewById<TextView>(R.id.tvBuyNow).setOnClickListener {

            // The product id must be non-null or the click throws.
            callTransactionInit(productDetail.id!!)

        }



    }


    fun callTransactionInit(id : String) {

        // With no saved token, the header becomes "Bearer " followed by the single-space default.
        val token = "Bearer " + Prefs.getString("token", " ")


        val reqInitModel = ReqAdminStoreInit()
            reqInitModel.orgId= Prefs.getString("my_organization","")
            reqInitModel.productId = id


        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the toast and startActivity can run here.
        userService.adminStoreTransactionInit(token, reqInitModel).enqueue(object :
            Callback<RespAdminStoreInit> {
            override fun onResponse(call: Call<RespAdminStoreInit>, response: Response<RespAdminStoreInit>) {

                // Only 2xx responses continue, and their body is assumed non-null; other status
                // codes are dropped silently.
                if (response.isSuccessful) {
                    val initResp = response.body()
                    Toast.makeText(this@RecommendedProductDetailsActivity, initResp!!.message, Toast.LENGTH_SHORT).show()


                    val intent = Intent(this@RecommendedProductDetailsActivity, TutorPaymentActivity::class.java)
                    intent.putExtra("type", "adminstore")
                    // Only the type marker and the order id are forwarded, so the payment screen
                    // works from these two extras alone.
                    intent.putExtra("razorpayOrderId", initResp.razorpayOrderId)
                    startActivity(intent)

                }

            }

            override fun onFailure(call: Call<RespAdminStoreInit>, t: Throwable) {
                Toast.makeText(this@RecommendedProductDetailsActivity, "Error Initiating Transaction", Toast.LENGTH_SHORT).show()

            }
        })


    }

}
