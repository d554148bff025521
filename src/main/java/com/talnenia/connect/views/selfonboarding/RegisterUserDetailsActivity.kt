/*
 * Second step of self-registration: it collects name, mobile number, email and city, then forwards
 * them with the institute and batch codes to RegisterUserOtpActivity. The codes arrive as intent
 * extras and are put into hidden fields, so the submit handler reads them just like the visible
 * input. The Request OTP button checks the fields in order and stops at the first failure, using
 * checkEmailType for the email format. If all checks pass, it shows the progress bar and starts
 * the next activity, making no network call here. onResume hides the bar again each time the
 * screen comes back into view.
 */
package com.talnenia.connect.views.selfonboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id.btRequestOtp
import com.alvalix.talnenia.R.id.btToolbarBack
import com.alvalix.talnenia.R.id.etBatchCode
import com.alvalix.talnenia.R.id.etCity
import com.alvalix.talnenia.R.id.etEmail
import com.alvalix.talnenia.R.id.etInstituteCode
import com.alvalix.talnenia.R.id.etMno
import com.alvalix.talnenia.R.id.etName
import com.alvalix.talnenia.R.id.progress
import com.alvalix.talnenia.R.id.tvToolbarHeading
import com.google.android.material.textfield.TextInputEditText
import java.util.regex.Pattern

class RegisterUserDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_user_details)

        findViewById<TextView>(tvToolbarHeading).setText("Register User Details")
        findViewById<LinearLayout>(btToolbarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                super@RegisterUserDetailsActivity.onBackPressed()
            }

        })


        // Codes from RegisterActivity are copied into fields so the submit handler can read them
        // back alongside the user's input.
        findViewById<TextInputEditText>(etBatchCode).setText(intent.getStringExtra("batchcode"))
        findViewById<TextInputEditText>(etInstituteCode).setText(intent.getStringExtra("institutecode"))
        // GONE keeps these fields out of the layout while they still hold their text.
        findViewById<TextInputEditText>(etBatchCode).visibility=View.GONE
        findViewById<TextInputEditText>(etInstituteCode).visibility=View.GONE


        findViewById<Button>(btRequestOtp).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {


                //name empty?
                if(findViewById<TextInputEditText>(etName).text!!.isBlank() || findViewById<TextInputEditText>(etName).text.toString()[0].equals(' ')){
                    findViewById<TextInputEditText>(etName).setError("Name is Mandatory")
                }
                //mno empty?
                else if(findViewById<TextInputEditText>(etMno).text!!.isBlank() || findViewById<TextInputEditText>(etMno).text.toString()[0].equals(' ')){
                    findViewById<TextInputEditText>(etMno).setError("Mobile Number is Mandatory")
                }
                //email empty?
                else if(findViewById<TextInputEditText>(etEmail).text!!.isBlank()){
                    findViewById<TextInputEditText>(etEmail).setError("Email is Mandatory")
                }
                //email type?
                else if(!checkEmailType(findViewById<TextInputEditText>(etEmail).text.toString())){
                    findViewById<TextInputEditText>(etEmail).setError("Email Format is Invalid")
                }
                //all ok
                else{

                    // Nothing on this path hides the bar. onResume does that when the user returns
                    // to this screen.
                    findViewById<ProgressBar>(progress).visibility=View.VISIBLE
                    val intent = Intent(this@RegisterUserDetailsActivity,RegisterUserOtpActivity::class.java)
                    //pass the following extras
                    intent.putExtra("batchcode",findViewById<TextInputEditText>(etBatchCode).text.toString())
                    intent.putExtra("institutecode",findViewById<TextInputEditText>(etInstituteCode).text.toString())

                    intent.putExtra("u_name",findViewById<TextInputEditText>(etName).text.toString())
                    intent.putExtra("u_mno",findViewById<TextInputEditText>(etMno).text.toString())
                    intent.putExtra("u_email",findViewById<TextInputEditText>(etEmail).text.toString())
                    // City has no check, so it may be passed on empty.
                    intent.putExtra("u_city",findViewById<TextInputEditText>(etCity).text.toString())

                    startActivity(intent)

                }
            }
        })


        //name done - consumed, no focus move
        findViewById<TextInputEditText>(etName).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // The action is consumed without moving focus, so focus stays on the name field.
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {


                return true
            }
        })

        //mno to email
        findViewById<TextInputEditText>(etMno).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                findViewById<TextInputEditText>(etEmail).requestFocus()
                findViewById<TextInputEditText>(etEmail).isCursorVisible=true

                return true
            }
        })

        //email to city
        findViewById<TextInputEditText>(etEmail).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                findViewById<TextInputEditText>(etCity).requestFocus()
                findViewById<TextInputEditText>(etCity).isCursorVisible=true

                return true
            }
        })

        //city done - done
        findViewById<TextInputEditText>(etCity).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {

                // City is the last field, so its action only closes the keyboard instead of moving
                // focus.
                hideKeyboard(window.decorView.rootView)

                return true
            }
        })


    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the bar starts hidden. INVISIBLE keeps its
        // layout space, unlike GONE.
        findViewById<ProgressBar>(progress).visibility=View.INVISIBLE
    }

    fun checkEmailType(email:String):Boolean{

        val EMAIL_STRING = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*" + "(\\.[A-Za-z]{2,})$"
        // The pattern is compiled on each call, and matches() requires the whole string to fit,
        // not just a part of it.
        return Pattern.compile(EMAIL_STRING).matcher(email).matches()
    }

    protected fun hideKeyboard(view: View){
        val inputMethodManager: InputMethodManager =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the decor root passed in by the city handler, and flag 0 hides
        // the keyboard unconditionally.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
