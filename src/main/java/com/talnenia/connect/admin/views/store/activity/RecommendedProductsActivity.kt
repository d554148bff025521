/*
 * Fetches the recommended products for the saved organization and lists them vertically with
 * AdminAllCoursesAdapter. onCreate sets the fixed heading and the back button, then starts the
 * request. The RecyclerView gets its layout manager and adapter only when a successful response
 * arrives. A network failure or a non-2xx response leaves the list empty.
 */
package com.talnenia.connect.admin.views.store.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespRecommendedProducts
import com.talnenia.connect.admin.views.store.adapter.AdminAllCoursesAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendedProductsActivity : AppCompatActivity() {
    val userService: UserService = ApiUtils.getUserService()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommended_products)


        val heading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        heading.text = "Product Store"




        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }



        // The list is fetched again on every creation of the activity, since nothing is cached.
        getRecommendedProd()


    }


    fun getRecommendedProd() {

        // With no saved token, the header is "Bearer " followed by a single space.
        val token = "Bearer " + Prefs.getString("token", " ")

        val reqStoreInit = ReqRecommendedProducts()
        reqStoreInit.orgId= Prefs.getString("my_organization","")

        userService.getRecommendedProducts(token,reqStoreInit).enqueue(object :
            Callback<List<RespRecommendedProducts>> {
            override fun onResponse(call: Call<List<RespRecommendedProducts>>, response: Response<List<RespRecommendedProducts>>) {

                if(response.isSuccessful){

                    val respRecommendedProducts = response.body()

                    // Until this runs, the RecyclerView has no layout manager or adapter and shows
                    // nothing.
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRecommended).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this@RecommendedProductsActivity, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
                    // A 2xx response is assumed to have a non-null body; a null body would throw
                    // here.
                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRecommended).adapter = AdminAllCoursesAdapter(this@RecommendedProductsActivity, respRecommendedProducts!!)

                }

            }

            // Network failures are ignored, with no message shown and no retry.
            override fun onFailure(call: Call<List<RespRecommendedProducts>>, t: Throwable) {

            }
        })
    }

}
