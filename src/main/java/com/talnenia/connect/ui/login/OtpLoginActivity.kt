/*
 * Runs phone-number OTP sign-in: it first looks up the organisation for the app's package name,
 * then asks the server to send an OTP, checks the entered code and either logs the user in or
 * sends them to registration. Every network step goes through LoginViewModel, and the LiveData
 * observers set up in onCreate drive the flow. A sent OTP shows the code field, the verification
 * result picks registration or login, and the login result saves the session in Prefs and Hawk
 * before opening SelectOrganisation. Later steps read shared state: orgId, set by the organisation
 * lookup, and userOtp, set when the code field fills. An SMS user-consent listener, whose events
 * arrive through EventBus between onStart and onStop, can also fill the code field.
 */
package com.talnenia.connect.ui.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.OnFailureListener
import com.mukesh.OnOtpCompletionListener
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.Roles
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.user.Organisation
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.model.selfonboarding.MarketplaceRegisterActivity
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.StoreList
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.selfonboarding.OrgBatchesActivity

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_otp_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the OTP view's completion listener, so a fully typed code re-enters the flow
 * through onOtpCompleted.
 */
class OtpLoginActivity : AppCompatActivity(), OnOtpCompletionListener {

    /**
     * Injected by Koin; its LiveData streams are observed once in onCreate with this activity as
     * lifecycle owner.
     */
    private val loginViewModel by inject<LoginViewModel>()
    private val utils by inject<Utils>()
    val userService = ApiUtils.getUserService()
    private var tcMno = ""
    private val TAG = "OtpLoginActivityTAG"
    /**
     * Set from the organisation lookup's _id and empty until a 200 response carries one; sent with
     * user verification and with registration under direct checkout.
     */
    var orgId = ""
    /**
     * Taken from the "productid" intent extra when present, otherwise left empty.
     */
    var productid = ""
    /**
     * Maps organisation id to Organisation, filled from the login response and stored in Hawk
     * under "orgmap"; a repeated id overwrites the earlier entry.
     */
    var orgMap = hashMapOf<String, Organisation>()


    /**
     * A null code does nothing. The phone number is first checked against orgId, and the code is
     * kept in userOtp for the login call that processUserLogin makes once that check answers.
     */
    override fun onOtpCompleted(otp: String?) {

        if (otp != null) {
            loginViewModel.verifyUserExistence(phone_number_otp.text.toString(), orgId)
            Toast.makeText(this, "Verifying Otp", Toast.LENGTH_SHORT).show()
            userOtp = otp
        }
    }

    /**
     * Resend countdown created by startTimer and cancelled in onDestroy.
     */
    private var timer: CountDownTimer? = null
    private var userOtp = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_login)
        // With isFromOncreate true the lookup only sets orgId, the logo and the theme colour; no
        // OTP is requested until the button is pressed.
        fetchOrgFromPkg(isFromOncreate = true)
        otp_view.setOtpCompletionListener(this)
        if (intent.getStringExtra("productid") != null) {
            productid = intent.getStringExtra("productid")!!

        }

        getOtp.setOnClickListener {

            // Only a non-empty number proceeds. This handler does not request the OTP itself: the
            // repeated lookup does, once it returns 200 with an _id. The button stays hidden until
            // loginOtpError or the timer's onFinish shows it again, relabelled as resend.
            if (phone_number_otp.text!!.isNotEmpty()) {
                getOtp.visibility = View.GONE
                progress.visibility = View.VISIBLE
                fetchOrgFromPkg()

                getOtp.text = getString(R.string.resend_otp)
                startTimer()
            } else {
                Toast.makeText(this, "Please enter phone number!", Toast.LENGTH_SHORT).show()
            }
        }


        // The lateinit client must be assigned before startSmsListener reads it.
        smsRetrieverClient = SmsRetriever.getClient(this)
        startSmsListener()

        //hide team login for direct checkout


        if (Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false)) {
            // Under direct checkout these four views are hidden, leaving only OTP sign-in.
            tvTroubleText.visibility = View.INVISIBLE
            btLoginusingPassword.visibility = View.INVISIBLE
            openStoreOtpLogin.visibility = View.INVISIBLE
            llOr.visibility = View.INVISIBLE
        }
        btLoginusingPassword.setOnClickListener {

            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        openStoreOtpLogin.setOnClickListener {
            // Passes the module name and the activity's fully qualified class name as plain
            // strings, so they must stay in step with that class.
            ModuleNavigationHelper.installAndLaunchModule(
                this,
                "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity"
            )
        }

        loginViewModel.getVerifyUserLiveData().observe(this,

            Observer<RespVerifyUser> {
                // update UI
                if (it != null) {
                    // Null results are ignored; a non-null one decides between registration and
                    // login.
                    processUserLogin(it)

                }
            })

        // Any verification error only shows a toast, and the typed code stays in the field.
        loginViewModel.getVerifyUserErrorLiveData().observe(this, Observer {
            Toast.makeText(this, "Unable to verify user!", Toast.LENGTH_SHORT).show()
        })

        loginViewModel.userResult().observe(this,
            Observer<UserResponse> {
                if (it != null) {
                    Prefs.putString("token", it.token)
                    Prefs.putBoolean("loggedIn", true)
                    Prefs.putString("user_id", it.user.userId)
                    Prefs.putString("userName", it.user.name)
                    utils.showMessage("Welcome ")
                    // Both maps are keyed by organisation id: map keeps only the amount for
                    // StoreList, and orgMap keeps the whole object for Hawk. For example,
                    // organisations [{id "a", amount 5}] gives map {"a"=5}.
                    for (i in 0 until it.user.organisations.size) {
                        map[it.user.organisations[i].id] = it.user.organisations[i].amount
                        orgMap[it.user.organisations[i].id] = it.user.organisations[i]
                    }
                    StoreList.saveMap(map, this)
                    Hawk.put("orgmap", orgMap)
                    Hawk.put("organisation", it.user.organisations)
                    // Expects a list stored earlier under "allorgforpackage"; it limits the saved
                    // roles to organisations in that list.
                    val allorgforpackage: ArrayList<String> = Hawk.get("allorgforpackage")
                    var rolesForPackage = arrayListOf<Roles>()
                    for (i in 0 until it.user.roles.size) {

                        // A role is kept only if its orgId is in that list and active is exactly
                        // true, so a null active drops it.
                        if (allorgforpackage.contains(it.user.roles[i].orgId) && it.user.roles[i].active == true ) {

                            rolesForPackage.add(it.user.roles[i])
                        }
                    }
                    Hawk.put("roleslist", rolesForPackage)

                    Log.i("org_id", it.user.organisations.toString())

                    Prefs.putString("userName", it.user.name)
                    Prefs.putString("usercity", it.user.extras.city)
                    Prefs.putString("userstate", it.user.extras.state)
                    Prefs.putString("userImage", it.user.extras.avatar)
                    Prefs.putString("token", it.token)
                    Prefs.putString("user_id", it.user.userId)
                    Prefs.putBoolean("NotShownWelcomeActivity", true)
                    Prefs.putString("address", it.user.extras.address)
                    Prefs.putString("fathresname", it.user.extras.fathersName)
                    Prefs.putString("email", it.user.extras.email)
                    Prefs.putBoolean("NotShownWelcomeActivity", true)
                    // The typed phone number goes on as "Mno", and finish keeps the user from
                    // returning to this screen with Back.
                    val intent = Intent(this, SelectOrganisation::class.java)
                    intent.putExtra("Mno", phone_number_otp.text.toString())
                    startActivity(intent)
                    finish()

                } else {
                    utils.showError("Unable to get user")
                }
            })

        loginViewModel.userError().observe(this,
            Observer<String> {
                if (it != null) {
                    // Error strings are matched exactly; anything other than the two known
                    // messages is shown as received.
                    when (it) {
                        "Otp not verified" -> {
                            utils.showError("Incorrect OTP")
                        }
                        "Not Registered" -> {
                            val intent = Intent(this, OrgBatchesActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                        else -> utils.showError(it)
                    }
                }
            })

        loginViewModel.otpSendSuccess().observe(this,
            Observer<SuccessResponse> {
                Toast.makeText(this, "OTP sent successfully", Toast.LENGTH_SHORT).show()
                // A fresh send clears old digits and moves focus to the code field only if the
                // field does not already have it.
                clearOtp()
                otp_view.visibility = View.VISIBLE
                progress.visibility = View.GONE
                if (!otp_view.isFocused) {
                    phone_number_otp.clearFocus()
                    otp_view.requestFocus()
                }
            })

        loginViewModel.loginOtpError().observe(this,
            Observer {
                // Failure shows the send button again so the user can retry.
                Toast.makeText(this, "Error sending OTP", Toast.LENGTH_SHORT).show()
                getOtp.visibility = View.VISIBLE
                progress.visibility = View.GONE
                clearOtp()
            })
        loginViewModel.loginOtpSuccess().observe(this,
            Observer<OtpSuccess>
            {
                // Only the exact message "otp_verified" clears the field; other success messages
                // are ignored.
                if (it.message.contentEquals("otp_verified")) {
                    utils.showMessage("Otp Verification Successful")
                    clearOtp()
                }
            })

    }

    /**
     * Called after a send, a send failure, a successful verification and the timer's end, so old
     * digits are not reused with a new code.
     */
    private fun clearOtp() {
        otp_view.setText("")
    }

    /**
     * New users go to registration: MarketplaceRegisterActivity with phone, orgId and batchId
     * under direct checkout, otherwise OrgBatchesActivity. Existing users are logged in with the
     * phone number and the code kept in userOtp, and that result reaches the userResult observer.
     */
    private fun processUserLogin(loginInfo: RespVerifyUser) {

        if (loginInfo.shouldRegister) {

            if (Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false)) {

                val intent = Intent(this, MarketplaceRegisterActivity::class.java)
                intent.putExtra("phone", phone_number_otp.text.toString())
                intent.putExtra("orgId", orgId)
                intent.putExtra("batchId", loginInfo.batchId)

                startActivity(intent)
                finish()

            } else {

                startActivity(Intent(this, OrgBatchesActivity::class.java))
                finish()
            }
        } else {
            loginViewModel.makeLoginOnServer(phone_number_otp.text.toString(), userOtp)
        }
    }

    /**
     * On API 26 and above this returns ANDROID_ID. If that read throws, or on older versions, it
     * returns a number built from build-property lengths. Each term is a length mod 10, so the sum
     * lies between 0 and 63; for example, a BOARD of "abc" adds 3 and an 11-character DEVICE adds
     * 1.
     */
    fun getUUID(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var tmDevice: String = ""
        tmDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } catch (exception: Exception) {
                (Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                        Build.DEVICE.length % 10 +
                        Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                        Build.MANUFACTURER.length % 10 + Build.ID.length % 10).toString()
            }
        } else {
            (Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                    Build.DEVICE.length % 10 +
                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +
                    Build.MANUFACTURER.length % 10 + Build.ID.length % 10).toString()
        }

        return tmDevice

    }


    private lateinit var smsRetrieverClient: SmsRetrieverClient
    private val SMS_CONSENT_REQUEST = 2  // Set to an unused request code


    /**
     * Only the consent request code is handled here; a declined prompt or missing data asks the
     * user to type the code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SMS_CONSENT_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                // Get SMS message contents
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                // Extract one-time code from the message; filling the OTP view completes verification
                val code = parseOneTimeCode(message)
                // If the message holds no matching four-digit run, the field is set to empty text.
                otp_view.setText(code)
            } else {
                utils.showMessage("Enter OTP")
            }
        }
    }


    /**
     * Maps organisation id to amount; the login observer fills it and saves it through StoreList.
     */
    var map = HashMap<String, Int>()

    /**
     * The whole message must match, and it must not be null. The first group is greedy and the
     * last needs at least one character, so the result is the last four-digit run that has text
     * after it: "Code 123456 ok" gives "3456". A message that is only the code, ends with the code
     * or spans several lines does not match, and the result is empty text.
     */
    private fun parseOneTimeCode(message: String?): String {
        val pattern = """(.+)(\d{4})(.+)""".toRegex()
        if (pattern.matches(message!!)) {
            pattern.find(message)?.let {
                if (it.groupValues.isNotEmpty()) {
                    return it.groupValues[2]
                }
            }
        }
        return ""
    }


    /**
     * Finds the organisation for this app's package name. Any 200 response with a body updates the
     * logo and theme colour. An _id also sets orgId and, unless called from onCreate, requests the
     * OTP for the typed number. A failure or a non-200 code only shows a toast.
     */
    fun fetchOrgFromPkg(isFromOncreate: Boolean = false) {

        val body = ReqOrgId()
        body.size = ""
        userService.fetchOrgFromPkg(applicationContext.packageName, body).enqueue(object :
            Callback<RespOrgId> {
            override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                Toast.makeText(
                    this@OtpLoginActivity,
                    "Error",
                    Toast.LENGTH_SHORT
                ).show()

            }

            override fun onResponse(
                call: Call<RespOrgId>,
                response: Response<RespOrgId>
            ) {
                when (response.code()) {

                    200 -> {
                        val responseBody = response.body()

                        if (responseBody != null) {
                            if (responseBody._id != null) {
                                orgId = responseBody._id!!
                                if (!isFromOncreate)
                                    loginViewModel.getOtpFromServer(phone_number_otp.text.toString())
                            }
                            if (responseBody.appLogo != null) {
                                if (responseBody.appLogo?.isNotBlank()!!) {
                                    // A non-blank logo is loaded into the header image and saved
                                    // under "applogo".
                                    Picasso.get().load(responseBody.appLogo).into(app_logo_image_otp_login)
                                    Prefs.putString("applogo", responseBody.appLogo)
                                }
                            }
                            // A missing or blank theme stores the default colour, so
                            // "publicstorethemecolor" is written on every 200 response that has a
                            // body.
                            if (responseBody.store?.theme.isNullOrBlank()) {
                                Prefs.putString("publicstorethemecolor", "#0088FF")
                            } else {
                                if (!responseBody.store?.theme.isNullOrBlank()) {
                                    Prefs.putString("publicstorethemecolor", responseBody.store?.theme)
                                }
                            }
                        }
                    }
                    else -> {
                        Toast.makeText(
                            this@OtpLoginActivity,
                            response.message(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })

    }

    /**
     * Counts down 45 seconds in one-second ticks; for example, 30500 ms left shows "Resend in 30
     * sec". At the end the code field is hidden and cleared and the send button comes back.
     */
    private fun startTimer() {
        tvTimer.visibility= View.VISIBLE
        timer = object : CountDownTimer(45000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                tvTimer.text = "Resend in ${(millisUntilFinished / 1000).toInt()} sec"
            }

            override fun onFinish() {
                tvTimer.visibility = View.GONE
                getOtp.visibility = View.VISIBLE
                otp_view.visibility = View.GONE
                progress.visibility = View.GONE
                clearOtp()
            }
        }.start()
    }

    override fun onStart() {
        super.onStart()
        // The activity is registered only while started, so an SMS event posted while it is
        // stopped does not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Opens the consent prompt carried by the event; the user's answer comes back in
     * onActivityResult under SMS_CONSENT_REQUEST.
     */
    @Subscribe
    fun onEvent(event: SmsRetrievedEvent) {

        val smsRetrievedIntent = event.intent

        startActivityForResult(smsRetrievedIntent, SMS_CONSENT_REQUEST)

    }

    /**
     * A null sender lets a message from any number trigger the consent prompt. If listening fails
     * to start, the error is printed and shown in a toast.
     */
    private fun startSmsListener() {

        smsRetrieverClient
            .startSmsUserConsent(null)
            .addOnSuccessListener {
                // The consent prompt is delivered later through SmsRetrievedEvent
            }
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(error: Exception) {
                    error.printStackTrace()
                    Toast.makeText(
                        this@OtpLoginActivity,
                        error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }

            })
    }
}
