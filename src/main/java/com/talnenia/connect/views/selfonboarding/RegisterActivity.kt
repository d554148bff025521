/*
 * Collects an institute code and a batch code, checks that both are filled in, and then asks the
 * server whether the pair is valid before moving on to the user details screen. onCreate wires the
 * toolbar back button, the Register button and the keyboard actions. The Register button shows the
 * progress bar and calls callCodeCheckApi, which sends both codes with a bearer token read from
 * Prefs and handles the reply asynchronously. A non-empty reply stores the first entry's batch and
 * organisation ids in Prefs and passes the typed codes to RegisterUserDetailsActivity. An empty
 * list, a non-200 status or a failed call hides the progress bar and shows a toast.
 */
package com.talnenia.connect.views.selfonboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id.btRegister
import com.alvalix.talnenia.R.id.btToolbarBack
import com.alvalix.talnenia.R.id.etBatchCode
import com.alvalix.talnenia.R.id.etInstituteCode
import com.alvalix.talnenia.R.id.progress
import com.alvalix.talnenia.R.id.tvToolbarHeading
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.selfonboarding.ReqCodeValidity
import com.talnenia.connect.model.selfonboarding.RespCodeValidity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity() {
    /**
     * Created once when the activity is constructed and used by every code check this screen
     * makes.
     */
    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        findViewById<TextView>(tvToolbarHeading).setText("Register User")


        findViewById<LinearLayout>(btToolbarBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Hands off to the default back handling, so the toolbar arrow closes this screen
                // the same way the system back key does.
                super@RegisterActivity.onBackPressed()
            }

        })


        //register button click
        findViewById<Button>(btRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                //insti code empty?
                if(findViewById<TextInputEditText>(etInstituteCode).text!!.isBlank()){
                    findViewById<TextInputEditText>(etInstituteCode).setError("Institute Code is Mandatory")
                }
                //batch code empty?
                else if(findViewById<TextInputEditText>(etBatchCode).text!!.isBlank()){
                    findViewById<TextInputEditText>(etBatchCode).setError("Batch Code is Mandatory")
                }
                else{
                    // The bar is shown before the request, and each callback branch in
                    // callCodeCheckApi hides it again.
                    findViewById<ProgressBar>(progress).setVisibility(View.VISIBLE)
                    callCodeCheckApi()
                }
            }

        })

        //insti to batch focus move
        findViewById<TextInputEditText>(etInstituteCode).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Any editor action on the institute field moves focus to the batch field, whatever
            // its action id. Returning true consumes the event, so the default IME action does not
            // run.
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                findViewById<TextInputEditText>(etBatchCode).requestFocus()
                findViewById<TextInputEditText>(etBatchCode).isCursorVisible=true
                return true
            }
        })

        //batch key done - done
        findViewById<TextInputEditText>(etBatchCode).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // This only dismisses the keyboard; the user still has to tap Register to submit.
                hideKeyboard(window.decorView.rootView)
                return true
            }
        })



    }

    fun callCodeCheckApi() {
        val token = "Bearer ".plus(Prefs.getString("token", " "))

        val codeValidity = ReqCodeValidity()

        // Both codes are read from the fields as typed, without trimming, at the moment of the
        // call.
        codeValidity.batchCode=findViewById<TextInputEditText>(etBatchCode).text.toString()
        codeValidity.orgCode=findViewById<TextInputEditText>(etInstituteCode).text.toString()


        // enqueue returns at once, and Retrofit on Android delivers these callbacks on the main
        // thread, which lets them touch views directly.
        userService.registerCodeVaidity(token,codeValidity).enqueue(object : Callback<List<RespCodeValidity>>{
            override fun onFailure(
                call: Call<List<RespCodeValidity>>,
                t: Throwable
            ) {
                Log.i("failed","failed")
                findViewById<ProgressBar>(progress).setVisibility(View.GONE)
                Toast.makeText(this@RegisterActivity,"Something went wrong, please try again",Toast.LENGTH_SHORT).show()

            }

            override fun onResponse(
                call: Call<List<RespCodeValidity>>,
                response: Response<List<RespCodeValidity>>
            ) {
               // Only a status of exactly 200 counts as success; any other code, including other
               // 2xx codes, takes the error branch below.
               if(response.code()==200){
                   findViewById<ProgressBar>(progress).setVisibility(View.GONE)
                   val stringList: List<RespCodeValidity> = response.body()!!
                   // An empty list is how the server reports that no institute/batch pair matched.
                   if (stringList.size==0){
                       Toast.makeText(this@RegisterActivity,"Incorrect Institute code/Batch Code",Toast.LENGTH_SHORT).show()
                   }else{
                       //all correct
                       Prefs.putString("register_batch",stringList.get(0).batchId)
                       // Only the first element's ids are stored, and any further entries are
                       // ignored.
                       Prefs.putString("register_institute",stringList.get(0).orgId)

                       val intent = Intent(this@RegisterActivity,RegisterUserDetailsActivity::class.java)

                       // The typed codes, not the returned ids, are sent on. The next screen
                       // places them in hidden fields.
                       intent.putExtra("institutecode",findViewById<TextInputEditText>(etInstituteCode).text.toString())
                       intent.putExtra("batchcode",findViewById<TextInputEditText>(etBatchCode).text.toString())

                       startActivity(intent)
                   }
               }else{
                   findViewById<ProgressBar>(progress).setVisibility(View.GONE)
                   Toast.makeText(this@RegisterActivity,"Something went wrong, please try again",Toast.LENGTH_SHORT).show()
               }
            }

        })
    }


    protected fun hideKeyboard(view: View){
        val inputMethodManager: InputMethodManager =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the soft keyboard unconditionally for the window that owns the given view.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
