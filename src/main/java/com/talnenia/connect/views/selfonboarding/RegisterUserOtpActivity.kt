/*
 * Runs the OTP step of self-registration. On creation it shows the mobile number passed in the
 * intent and asks the login view model to send an OTP to that number. When the OTP widget reports
 * a complete code, the activity verifies it with the user service, and only a successful
 * verification starts the registration call. Both network calls are asynchronous Retrofit
 * callbacks, and each sends a bearer header built from the stored token. The registration result
 * replaces the OTP panel with a result panel, and its done button returns to login.
 */
package com.talnenia.connect.views.selfonboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alvalix.talnenia.R
import com.mukesh.OnOtpCompletionListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.selfonboarding.ReqSelfRegister
import com.talnenia.connect.model.selfonboarding.ReqVerifyOtp
import com.talnenia.connect.model.selfonboarding.RespSelfRegister
import com.talnenia.connect.model.selfonboarding.RespVerifyOtp
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.LoginActivity
import com.talnenia.connect.ui.login.LoginViewModel

import kotlinx.android.synthetic.main.activity_register_user_otp.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the completion listener so that it can register itself on the OTP view in onCreate
 * and receive the finished code in onOtpCompleted.
 */
class RegisterUserOtpActivity : AppCompatActivity() , OnOtpCompletionListener {
    private val loginViewModel by inject<LoginViewModel>()
    /**
     * One service instance is created with the activity and shared by the verify and register
     * calls.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_user_otp)
        otp_view_register.setOtpCompletionListener(this)
        tvToolbarHeading.text = "OTP"
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        // The "u_mno" extra is read here and again for both request bodies, so the OTP is sent to,
        // verified for and registered under the same number.
        phone_number_otp_reg.setText(intent.getStringExtra("u_mno"))
        loginViewModel.getOtpFromServer(phone_number_otp_reg.text.toString())
        Toast.makeText(this,"Sending OTP",Toast.LENGTH_SHORT).show()

        btDone.setOnClickListener {
            val intent =
                Intent(this@RegisterUserOtpActivity, LoginActivity::class.java)
            // CLEAR_TOP removes any activities above an existing LoginActivity, and finish() also
            // closes this screen, so back does not return to the OTP step.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            this@RegisterUserOtpActivity.startActivity(intent)
            finish()
        }
    }

    override fun onOtpCompleted(otp: String?) {
        // The keyboard is hidden before the network call so that the toasts and the result panel
        // are not covered.
        hideKeyboard(window.decorView.rootView)
        Toast.makeText(this,"Verifying OTP",Toast.LENGTH_SHORT).show()
        callVerfifyOtp(otp!!)
    }

    fun callVerfifyOtp(otp: String) {
        // The header is "Bearer " followed by the token stored in Prefs under "token". The
        // register call builds its header the same way.
        var x = "Bearer " + Prefs.getString("token"," ")
        val reqverifyOtpApiform = ReqVerifyOtp()
        reqverifyOtpApiform.mobile = intent.getStringExtra("u_mno")
        reqverifyOtpApiform.otp = otp
        userService.verifyOtp(x,reqverifyOtpApiform).enqueue(object : Callback<RespVerifyOtp>{
            override fun onFailure(call: Call<RespVerifyOtp>, t: Throwable) {
                Toast.makeText(this@RegisterUserOtpActivity,"Failed to verify OTP",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespVerifyOtp>, response: Response<RespVerifyOtp>) {
                // Only HTTP 200 counts as a reply. Within it, verification passes only when the
                // body's type equals "success", and that check is case-sensitive.
                if(response.code() == 200){
                    val respVerifyOtp = response.body()!!
                    if(respVerifyOtp.type.equals("success")){
                        Toast.makeText(this@RegisterUserOtpActivity,"OTP verified successfully",Toast.LENGTH_SHORT).show()
                        // Registration is chained inside the success branch, so it never runs for
                        // a wrong or unverified OTP.
                        callSelfRegisterApi()

                    }
                    else{
                        Toast.makeText(this@RegisterUserOtpActivity,"Failed to verify OTp",Toast.LENGTH_SHORT).show()

                    }
                }
                else{
                    Toast.makeText(this@RegisterUserOtpActivity,"Failed to verify OTP",Toast.LENGTH_SHORT).show()

                }
            }

        })
    }

    fun callSelfRegisterApi() {
        var x = "Bearer " + Prefs.getString("token"," ")
        var reqSelfReg = ReqSelfRegister()
        // Batch and institute ids are read from Prefs and default to empty strings when absent.
        // Name, phone, email and city come from intent extras.
        reqSelfReg.batchId = Prefs.getString("register_batch", "")
        reqSelfReg.orgId = Prefs.getString("register_institute", "")
        reqSelfReg.name = intent.getStringExtra("u_name")
        // Every account registered through this screen is sent with the fixed value "Student".
        reqSelfReg.params = "Student"
        reqSelfReg.phone = intent.getStringExtra("u_mno")
        reqSelfReg.email = intent.getStringExtra("u_email")
        reqSelfReg.city = intent.getStringExtra("u_city")

        userService.registerNewUser(x, reqSelfReg).enqueue(object : Callback<RespSelfRegister> {
            override fun onFailure(call: Call<RespSelfRegister>, t: Throwable) {
                Log.i("failed", "failed")
                Toast.makeText(this@RegisterUserOtpActivity,"Registration failed. Please try again",Toast.LENGTH_SHORT).show()

            }

            override fun onResponse(
                call: Call<RespSelfRegister>,
                response: Response<RespSelfRegister>
            ) {
                // HTTP 200 shows the server's message with a happy image. Both 422 and any other
                // code show the same fixed failure text with a sad image.
                if (response.code() == 200) {
                    val registerResponse = response.body()
                    llOtp.visibility = View.GONE
                    rlResponse.visibility = View.VISIBLE
                    tvResponse.text = registerResponse!!.message
                    imgResponse.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@RegisterUserOtpActivity,
                            R.drawable.ic_iconfinder_05_happy_4927963
                        )
                    )

                } else if (response.code() == 422) {
                    llOtp.visibility = View.GONE
                    rlResponse.visibility = View.VISIBLE
                    tvResponse.text =
                        "Registration failed. Already registered in other batch. Please contact admin"
                    imgResponse.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@RegisterUserOtpActivity,
                            R.drawable.ic_sad
                        )
                    )
                } else {
                    llOtp.visibility = View.GONE
                    rlResponse.visibility = View.VISIBLE
                    tvResponse.text =
                        "Registration failed. Already registered in other batch. Please contact admin"
                    imgResponse.setImageDrawable(
                        ContextCompat.getDrawable(
                            this@RegisterUserOtpActivity,
                            R.drawable.ic_sad
                        )
                    )
                    // Only this fallback branch hides the done button, which leaves the toolbar
                    // back button as the way out.
                    btDone.visibility = View.GONE
                }
            }

        })
    }

    protected fun hideKeyboard(view: View) {
        // Hiding the keyboard uses the window token of the passed view, and flag 0 requests no
        // special hide behaviour.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
