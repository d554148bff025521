/*
 * Loads organisation settings from the server at launch, stores them in Prefs and Hawk, and then
 * sends the user on to the welcome, login or home screen after a delay. onCreate picks one of two
 * fetch methods by package name. Each fetch method's success path, non-200 response and network
 * failure all call startRoute, so the splash screen always moves on. startRoute checks the
 * destinations in a fixed order, and the shared `called` flag lets only the first match launch.
 */
package com.talnenia.connect.ui.splash

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.views.main.activity.AdminHomePageActivity
import com.talnenia.connect.customviews.BoldTextView
import com.talnenia.connect.model.profile.ReqWebPrefix
import com.talnenia.connect.model.profile.RespWebPrefix
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.appintro.WelcomeActivity
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.homepage.HomepageActivity
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {
    /**
     * Set to true by each start method before it launches a screen. startRoute checks it before
     * every later option, so one delayed run never starts two destinations.
     */
    private var called = false
    /**
     * Always true, so the welcome-screen check in startRoute always runs.
     */
    private val isDirectAccess = true
    private val utils by inject<Utils>()
    private val logoUtils by inject<LogoUtils>()

    val userService: UserService = ApiUtils.getUserService()

    @BindView(R.id.app_logo_image)
    lateinit var app_logo_image: ImageView
    /**
     * Created during construction on the main thread, so this Handler posts the delayed routing
     * back to the main looper.
     */
    var handler: Handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ButterKnife.bind(this)

        val textView = findViewById<BoldTextView>(R.id.appName)
        textView.setText(getString(R.string.flavored_name))

        // The "com.freetrial.connect" build looks up its organisation by the string resource
        // prefix. Every other build looks it up by its own package name.
        if (applicationContext.packageName == "com.freetrial.connect") {
            fetchOrgFromPrefix()
        } else {
            fetchOrgFromPkg()
        }



        // Resets the direct-checkout flag to false whenever it was set, so it does not carry into
        // a later launch.
        if (Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false)) {
            Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, false)
        }

    }


    /**
     * Sends the prefix to the server. On a 200 response it stores the product price, the logo and
     * the public store settings, then routes.
     */
    fun fetchOrgFromPrefix() {

        val request = ReqWebPrefix()
        request.prefix = getString(R.string.prefix)

        userService.fetchOrgFromPrefix(request)
                .enqueue(object : Callback<RespWebPrefix> {
                    override fun onResponse(call: Call<RespWebPrefix>, response: Response<RespWebPrefix>) {

                        if (response.code() == 200) {

                            val resp = response.body()

                            // Each field is written only when present, so a missing field leaves
                            // the value stored by an earlier launch untouched.
                            if (resp?.config?.productPrice != null) {
                                Prefs.putDouble("charges", resp?.config?.productPrice!!)
                            }

                            if (resp?.appLogo != null) {
                                if (!resp.appLogo.isNullOrBlank()) {
                                    // The logo is shown on the splash image right away and also
                                    // saved under "applogo".
                                    Picasso.get().load(resp.appLogo).into(app_logo_image)
                                    Prefs.putString("applogo", resp.appLogo)
                                }
                            }

                            if (resp!!.store != null) {
                                if (resp.store?.isPublic != null) {
                                    Prefs.putBoolean("publicstorevisible", resp.store?.isPublic!!)
                                }

                                if (resp.store?.theme != null) {
                                    Prefs.putString("publicstorethemecolor", resp.store?.theme!!)
                                }
                            }

                            // Every outcome, whether 200, another code or a failure, ends in
                            // startRoute.
                            startRoute()
                        } else {
                            startRoute()
                        }
                    }

                    override fun onFailure(call: Call<RespWebPrefix>, t: Throwable) {
                        run {
                            startRoute()
                        }
                    }

                })
    }

    /**
     * Sends the app's package name to the server. On a 200 response it stores the organisation id
     * list, price, logo, tracking id, store settings and social links, then routes.
     */
    fun fetchOrgFromPkg() {
        val request = ReqOrgId()
        request.size = ""

        userService.fetchOrgFromPkg(applicationContext.packageName, request)
                .enqueue(object : Callback<RespOrgId> {
                    override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                        if (response.code() == 200) {

                            val resp = response.body()


                            if (resp?.config?.productPrice != null) {
                                Prefs.putDouble("charges", resp?.config?.productPrice!!)
                            }

                            // The own id is added first, then any child ids. For example, id "A"
                            // with children ["B","C"] is saved to Hawk as ["A","B","C"] under
                            // "allorgforpackage".
                            val orgIdList = ArrayList<String>()
                            val orgId = resp!!._id!!
                            orgIdList.add(orgId)

                            if (resp.childOrganisation != null) {
                                if (!resp.childOrganisation!!.isNullOrEmpty()) {
                                    orgIdList.addAll(resp.childOrganisation as ArrayList<String>)
                                }
                            }

                            Hawk.put("allorgforpackage", orgIdList)


                            if (resp.appLogo != null) {
                                if (!resp.appLogo.isNullOrBlank()) {
                                    Picasso.get().load(resp.appLogo).into(app_logo_image)
                                    Prefs.putString("applogo", resp.appLogo)
                                }
                            }

                            // Unlike most fields here, this is written without a presence check.
                            // The check on _id above already required it to be non-null.
                            Prefs.putString("my_organization", resp._id)

                            if(resp.extras!=null){
                                Prefs.putString("fb_pixel_id", resp.extras?.pixel_id)
                            }


                            if (resp.store != null) {
                                if (resp.store?.isPublic != null) {
                                    Prefs.putBoolean("publicstorevisible", resp.store?.isPublic!!)
                                }

                                if (resp.store?.theme != null) {
                                    Prefs.putString("publicstorethemecolor", resp.store?.theme!!)
                                }
                            }



                            // These three are written without a null check, so each takes whatever
                            // the response holds, including null.
                            Prefs.putString("facebook", resp.socialMedia?.facebook)
                            Prefs.putString("twitter", resp.socialMedia?.twitter)
                            Prefs.putString("youtube", resp.socialMedia?.youtube)

                            startRoute()
                        } else {
                            startRoute()
                        }
                    }

                    override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                        run {
                            startRoute()
                        }
                    }

                })


    }

    /**
     * Waits 2000 ms, then tries the destinations in order: welcome, then login, then home. Each
     * check is skipped once `called` is set.
     */
    private fun startRoute() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                //make sure activity is not launching already
                // welcome screen only while it has not been shown yet
                if (isDirectAccess) {
                    // The welcome screen is shown while "NotShownWelcomeActivity" is false or
                    // unset, since the default is false.
                    if (!Prefs.getBoolean("NotShownWelcomeActivity", false)) {
                        if (!called) {
                            startWelcomeActivity()
                        }
                    }
                }
                // The login screen is shown when neither the user nor the admin logged-in flag is
                // true.
                if (!Prefs.getBoolean("loggedIn", false) && !Prefs.getBoolean("admin_logged_in", false)) {
                    if (!called) {
                        startLoginActivity()
                    }
                }
                // This is the fallback. For example, with "NotShownWelcomeActivity" true and
                // "loggedIn" true, both earlier checks are skipped, `called` is still false, and
                // the home routing runs.
                if (!called) {
                    startQuizActivity()
                }
            }
        }, 2000)
    }

    /**
     * Each start method marks `called`, launches its screen through utils with no extra argument,
     * and finishes the splash so it is removed from the back stack.
     */
    private fun startWelcomeActivity() {
        called = true
        utils.startNewActivity(
                this@SplashActivity,
                null,
                WelcomeActivity::class.java
        )
        finish()
    }

    private fun startLoginActivity() {
        called = true
        utils.startNewActivity(
                this@SplashActivity,
                null,
                OtpLoginActivity::class.java
        )
        finish()
    }

    private fun startQuizActivity() {
        // "user_role" defaults to 1, so an unset role goes to HomepageActivity. Any other stored
        // value opens AdminHomePageActivity.
        if (Prefs.getInt("user_role", 1) == 1) {
            called = true
            utils.startNewActivity(
                    this@SplashActivity,
                    null,
                    HomepageActivity::class.java
            )
            finish()
        } else {
            called = true
            utils.startNewActivity(
                    this@SplashActivity,
                    null,
                    AdminHomePageActivity::class.java)
            finish()
        }
    }
}
