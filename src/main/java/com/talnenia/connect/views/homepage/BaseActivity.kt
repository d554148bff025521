/*
 * Gives activities a shared way to end the session when the server rejects the user's token, and
 * to check whether the organization's payment is still valid. On creation it watches the injected
 * view model's dashboard failure codes, and a 403 starts token expiry. Both server calls build a
 * Bearer header from the token stored in Prefs and read the organization id from Prefs. Token
 * expiry always leads to a logout.
 */
package com.talnenia.connect.views.homepage

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespAddStoreProduct
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.model.payment.ReqPaymentValidity
import com.talnenia.connect.model.payment.RespPaymentValidity
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.payment.CheckPaymentFragment
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseActivity : AppCompatActivity() {
    private val utils: Utils by inject()
    private val applicationDao: ApplicationDao by inject()
    /**
     * Built when the activity is constructed, while the Koin-injected fields above and below are
     * resolved on first use.
     */
    val userService: UserService = ApiUtils.getUserService()


    private val mainViewModel: MainViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel.adminDashboardProgressSuccess().observe(this) {
        }
        mainViewModel.adminDashboardProgressFailure().observe(this) {
            // Only a 403 code leads to logout; any other failure code is ignored here.
            if (it == 403) {
                expireUserToken()
            }
        }
    }

    fun expireUserToken() {
        val baseAuth = "Bearer " + Prefs.getString("token", " ")
        val reqObject = ReqRecommendedProducts()

        reqObject.orgId = Prefs.getString("my_organization", "")
        // The organization id is sent with the expiry request.
        this.userService.expireUserTokenApi(
            baseAuth,
            reqObject
        )
            .enqueue(object : Callback<RespAddStoreProduct> {
                override fun onResponse(
                    call: Call<RespAddStoreProduct>,
                    response: Response<RespAddStoreProduct>
                ) {
                    // Logging out in both callbacks ends the local session whatever the server
                    // answers.
                    utils.logoutUser(this@BaseActivity, this@BaseActivity, applicationDao)
                }

                override fun onFailure(call: Call<RespAddStoreProduct>, t: Throwable) {
                    // A network failure still logs the user out, so expiry never leaves the
                    // session open.
                    utils.logoutUser(this@BaseActivity, this@BaseActivity, applicationDao)
                }
            })
    }

    fun callPaymentValidityAPi(){
        val paymentValidity= ReqPaymentValidity()
        paymentValidity.orgId= Prefs.getString("my_organization", "")
        paymentValidity.userId=Prefs.getString("user_id","")

        val baseAuth = "Bearer " + Prefs.getString("token", " ")
        this.userService.checkPaymentValidity(baseAuth,paymentValidity).enqueue(object : Callback<RespPaymentValidity> {
            override fun onResponse(
                call: Call<RespPaymentValidity>,
                response: Response<RespPaymentValidity>
            ) {
                // Only non-200 codes are acted on: 426 blocks the screen with the payment dialog,
                // 403 expires the token, and any other code does nothing.
                if(response.code()!=200) {
                    var responseBody = response.body()
                    if(response.code()==426) {
                        val fragment = CheckPaymentFragment()
                        // Without this, back or an outside tap would close the payment prompt.
                        fragment.isCancelable = false
                        fragment.show(supportFragmentManager, "Rating fragment")
                    } else if (response.code() == 403) {
                        this@BaseActivity.expireUserToken()
                    }
                }
            }
            override fun onFailure(call: Call<RespPaymentValidity>, t: Throwable) {
                Log.i("nckan", "sdkj")
            }

        })
    }

}
