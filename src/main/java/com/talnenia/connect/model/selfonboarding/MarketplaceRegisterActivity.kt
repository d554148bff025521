/*
 * Collects a new user's name, optional e-mail and city, checks them, and posts a self-registration
 * request to the backend. onCreate copies the organisation, phone and batch identifiers from the
 * launching intent into fields, prefills the phone box and wires the button. A click runs
 * verifyAndTryRegister, which stops at the first bad field and otherwise calls
 * callSelfRegisterApi. That method builds a ReqSelfRegister from the stored identifiers and the
 * current field text, sends it with a bearer token read from Prefs, and opens OtpLoginActivity on
 * HTTP 200 or shows a toast for any other code.
 */
package com.talnenia.connect.model.selfonboarding

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.OtpLoginActivity
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketplaceRegisterActivity : AppCompatActivity() {

    /**
     * Set from intent extras in onCreate and copied into the request by callSelfRegisterApi; empty
     * strings until then.
     */
    private var orgId = ""
    private var phone = ""
    private var batchId = ""

    /**
     * Built when the activity is constructed; callSelfRegisterApi sends the registration through
     * it.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketplace_register)

        if (intent != null) {
            // Launchers must supply orgId, phone and batchId; the !! throws NullPointerException
            // if any extra is absent.
            orgId = intent.getStringExtra("orgId")!!
            phone = intent.getStringExtra("phone")!!
            batchId = intent.getStringExtra("batchId")!!
        }
        setupViews()
    }

    private fun setupViews() {
        // Prefills the phone box with the number passed in the intent.
        findViewById<TextInputEditText>(R.id.etMno).setText(phone)
        findViewById<Button>(R.id.btRequestOtp).setOnClickListener {
          verifyAndTryRegister()
        }
    }

    private fun verifyAndTryRegister() {
        // Checks run in order phone, e-mail, name, city; the first failure sets an error on that
        // field and returns, so one click marks at most one field and sends nothing.
        if(findViewById<TextInputEditText>(R.id.etMno).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.etMno).error = "Invalid phone number"
            return
        }
        // E-mail is optional, but a given one must be well-formed
        if(findViewById<TextInputEditText>(R.id.etEmail).text.toString().isNotEmpty() && !checkEmailType(findViewById<TextInputEditText>(R.id.etEmail).text.toString())){
            findViewById<TextInputEditText>(R.id.etEmail).error = "Invalid phone number"
            return
        }
        if(findViewById<TextInputEditText>(R.id.etName).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.etName).error = "Invalid phone number"
            return
        }

        if(findViewById<TextInputEditText>(R.id.etCity).text.toString().isEmpty()){
            findViewById<TextInputEditText>(R.id.etCity).error = "Invalid phone number"
            return
        }
        callSelfRegisterApi()
    }
    fun checkEmailType(email: String): Boolean {
        val pattern = Pattern.compile(
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})\$"
        )
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }


    fun callSelfRegisterApi() {
        // The token is read from Prefs on every call, so a newly stored token is used on the next
        // attempt.
        val authHeader = "Bearer ${Prefs.getString("token", " ")}"
        // Inside apply the bare names batchId, orgId and phone resolve to the request's own
        // properties, so the activity's fields need this@MarketplaceRegisterActivity; params is
        // always "Student".
        val selfRegisterRequestPayload = ReqSelfRegister().apply {
            batchId = this@MarketplaceRegisterActivity.batchId
            orgId = this@MarketplaceRegisterActivity.orgId
            name = findViewById<TextInputEditText>(R.id.etName).text.toString()
            params = "Student"
            phone = this@MarketplaceRegisterActivity.phone
            email = findViewById<TextInputEditText>(R.id.etEmail).text.toString()
            city = findViewById<TextInputEditText>(R.id.etCity).text.toString()
        }
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callback
        // on the main thread, so the toasts and startActivity can run directly.
        userService.registerNewUser(authHeader, selfRegisterRequestPayload).enqueue(object : Callback<RespSelfRegister> {
            override fun onFailure(call: Call<RespSelfRegister>, t: Throwable) {
                Log.i("failed","failed")
            }

            override fun onResponse(call: Call<RespSelfRegister>, response: Response<RespSelfRegister>) {
                // Only an exact 200 counts as success; any other code, 2xx included, reaches the
                // 422 check or the generic toast.
                if (response.code() == 200) {
                    val respSelfRegister = response.body()
                    val intent = Intent(this@MarketplaceRegisterActivity, OtpLoginActivity::class.java)
                    // This activity is not finished here, so it remains beneath the OTP screen.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    startActivity(intent)
                } else if (response.code() == 422) {
                    Toast.makeText(this@MarketplaceRegisterActivity,"User Already exist",Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@MarketplaceRegisterActivity,"Failed to add user!!",Toast.LENGTH_SHORT).show()

                }
            }

        })

    }

}
