/*
 * Runs complaint registration as a scripted chat shown in a RecyclerView. Tapping one of seven
 * category buttons records a numeric type, hides the category choices, adds a prompt pair to the
 * shared transcript list and shows the reply box. Sending a message that passes the check adds it
 * and a confirmation to the transcript, then asks whether to stay anonymous. Either answer is
 * added to the transcript and triggers the store-complaint request, whose result is shown in a
 * snackbar. The steps must run in that order, because the request reads the type and message that
 * the earlier steps set.
 */
package com.talnenia.connect.views.complain

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.complain.ReqStoreComplain
import com.talnenia.connect.model.complain.RespStoreComplain
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComplainActivity : AppCompatActivity() {
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    /**
     * Obtained directly from ApiUtils when the activity is constructed, unlike the two injected
     * helpers above.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Chat transcript shared by every click handler and handed to setRv; it is created in onCreate
     * before any listener can append to it.
     */
    lateinit var list : MutableList<String>
    /**
     * Each category flag is set once by its own button, and its guard also checks selected.
     */
    var fees = false
    var grevience = false
    var student = false
    var faculty = false
    var admin = false
    var management = false
    var misc = false
    /**
     * Starts as true but is always overwritten by the Yes or No handler before
     * callStoreComplainApi reads it.
     */
    var anonymus = true
    /**
     * Stays 0 until a category is picked; the buttons set 1 for Fees through 7 for Misc, and the
     * value is sent as the request type.
     */
    var type = 0
    /**
     * Set by whichever category is tapped first, so every later category tap fails its guard.
     */
    var selected = false
    var count = 1
    /**
     * Text accepted by the upload button; it stays empty until then, and callStoreComplainApi
     * refuses to send while it is blank.
     */
    var message = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain)

        val tvToolbarTitle = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarTitle.text  = "Register Complaint"

        val btToolbarBack = findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            super.onBackPressed()

        }
        // Must exist before the listeners below run, since each of them appends to it.
        list = mutableListOf<String>()
        val btFees = findViewById<RelativeLayout>(R.id.btFees)
        btFees.setOnClickListener {
            // Both the flag and selected must be false, so tapping Fees and then Faculty leaves
            // type at 1 and the transcript with only the Fees prompts.
            if (!fees && !selected) {
                fees = true
                type = 1
                selected = true

                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                // After the first category tap the transcript holds exactly these two entries.
                list.add("I have concern regarding Fee.")
                list.add("Please elaborate your concern.   ")
                // setRv rebuilds the adapter from the whole list, so earlier lines stay on screen.
                setRv(list)
                // This local name shadows the Fees button but refers to the reply box, which is
                // revealed so the user can type.
                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btGreviences = findViewById<RelativeLayout>(R.id.btGreviences)
        btGreviences.setOnClickListener {
            // Same flow as Fees, recording type 2.
            if (!grevience && !selected) {
                grevience = true
                type = 2
                selected = true

                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Grievance.")
                list.add("Please elaborate your concern.   ")
                setRv(list)
                val btGreviences = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btGreviences.visibility = RelativeLayout.VISIBLE
            }

        }

        val btStudents = findViewById<RelativeLayout>(R.id.btStudents)
        btStudents.setOnClickListener {
            // Same flow as Fees, recording type 3.
            if (!student && !selected) {
                student = true
                type = 3
                selected = true

                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Students.")
                list.add("Please elaborate your concern.   ")
                setRv(list)
                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btFaculty = findViewById<RelativeLayout>(R.id.btFaculty)
        btFaculty.setOnClickListener {
            // Same flow as Fees, recording type 4.
            if (!faculty && !selected) {
                faculty = true
                type = 4
                selected = true

                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Faculty.")
                list.add("Please elaborate your concern.   ")
                setRv(list)
                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btAdmin = findViewById<RelativeLayout>(R.id.btAdmin)
        btAdmin.setOnClickListener {
            // Same flow as Fees, recording type 5.
            if (!admin && !selected) {
                admin = true
                type = 5
                selected = true
                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Administration.")
                list.add("Please elaborate your concern.   ")
                setRv(list)

                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btManagement = findViewById<RelativeLayout>(R.id.btManagement)
        btManagement.setOnClickListener {
            // Same flow as Fees, recording type 6.
            if (!management && !selected) {
                management = true
                type = 6
                selected = true
                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Management.")
                list.add("Please elaborate your concern.   ")
                setRv(list)
                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btMisc = findViewById<RelativeLayout>(R.id.btMisc)
        btMisc.setOnClickListener {
            // Same flow as Fees, recording type 7.
            if (!misc && !selected) {
                misc = true
                type = 7
                selected = true
                val llSelection = findViewById<LinearLayout>(R.id.llSelection)
                llSelection.visibility = LinearLayout.GONE
                list.add("I have concern regarding Miscellaneous.")
                list.add("Please elaborate your concern.   ")
                setRv(list)
                val btFees = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                btFees.visibility = RelativeLayout.VISIBLE
            }

        }

        val btUpload = findViewById<ImageView>(R.id.btUpload)
        btUpload.setOnClickListener {
            val etMessage = findViewById<EditText>(R.id.et_enter_message)
            val msg =  etMessage.text.toString()
            // Rejects empty text and text whose first character is a space, so "  hi" is refused
            // while "hi " is accepted; a message starting with a tab passes here.
            if (msg.length>0 && etMessage.text.toString()[0]!=' '){
                val rl_replyLayout = findViewById<RelativeLayout>(R.id.rl_replyLayout)
                // Hiding the reply box keeps a second message from being sent; INVISIBLE still
                // keeps its space in the layout.
                rl_replyLayout.visibility = RelativeLayout.INVISIBLE
                message = etMessage.text.toString()
                list.add(etMessage.text.toString())
                // After this the transcript has four entries: the prompt pair, the user's text and
                // this confirmation.
                list.add("We have successfully recorded your complaint, will get back to you shortly.\n"+"Thanks for your time!!")
                etMessage.text.clear()
                setRv(list)

                val llAno = findViewById<LinearLayout>(R.id.llAno)
                // Shows the anonymity question, whose Yes and No buttons send the request.
                llAno.visibility = LinearLayout.VISIBLE

            }else{
                Toast.makeText(this,"Please enter your complain in detail",Toast.LENGTH_SHORT).show()
            }


        }

        val btYes = findViewById<RelativeLayout>(R.id.btYes)
        btYes.setOnClickListener {
            val llAno = findViewById<LinearLayout>(R.id.llAno)
            // Hiding the question keeps the request from being sent twice through this screen.
            llAno.visibility = LinearLayout.GONE
            anonymus = true
            list.add("Yes, I would like to be anonymous")
            setRv(list)

            // Runs after the answer is added to the transcript, using the anonymus value just set.
            callStoreComplainApi()

        }

        val btNo = findViewById<RelativeLayout>(R.id.btNo)
        btNo.setOnClickListener {
            val llAno = findViewById<LinearLayout>(R.id.llAno)
            llAno.visibility = LinearLayout.GONE
            // Same steps as Yes, but the request is sent with anonymus false.
            anonymus = false
            list.add("No, I don't want to be anonymous")
            setRv(list)

            callStoreComplainApi()

        }



    }

    /**
     * Builds the request from type, anonymus and message, adds the organisation id read from
     * Prefs, and sends it with a bearer header; a missing stored token gives the default " ", so
     * the header becomes "Bearer  ".
     */
    fun callStoreComplainApi() {
        val compainRequest = ReqStoreComplain()
        val token = "Bearer " + Prefs.getString("token", " ")
        // A message of just a tab passes the upload check but is blank here, so the request is
        // skipped and a snackbar reports that the body is mandatory.
        if (message.isNotBlank()) {
            compainRequest.type = type
            compainRequest.anonymus = anonymus
            compainRequest.body = message
            compainRequest.orgId = Prefs.getString("my_organization", "")
            // enqueue is asynchronous; on Android, Retrofit delivers these callbacks on the main
            // thread, so they can touch views.
            userService.storeComplain(token, compainRequest)
                .enqueue(object : Callback<RespStoreComplain> {
                    // Called on network or conversion errors; the transcript is left as it is and
                    // only a snackbar reports the failure.
                    override fun onFailure(call: Call<RespStoreComplain>, t: Throwable) {
                        val rl_complain = findViewById<RelativeLayout>(R.id.rl_complain)
                        utils.showSnack("Complain could not be submitted, please try again", rl_complain)
                    }

                    override fun onResponse(
                        call: Call<RespStoreComplain>,
                        response: Response<RespStoreComplain>
                    ) {
                        // Only exactly 200 counts as success, so a 201 or 204 response also shows
                        // the failure message.
                        if (response.code() == 200) {
                            var rl_complain = findViewById<RelativeLayout>(R.id.rl_complain)
                            utils.showSnack("Complain submitted successfully", rl_complain)

                        } else {
                            val rl_complain = findViewById<RelativeLayout>(R.id.rl_complain)
                            utils.showSnack("Complain could not be submitted, please try again", rl_complain)
                        }
                    }

                })
        }else{
            val rl_complain = findViewById<RelativeLayout>(R.id.rl_complain)
            utils.showSnack("Complain body is mandatory", rl_complain)

        }

    }
    /**
     * Sets a fresh vertical layout manager and a new ComplainAdapter on every call, so the view
     * always shows the full current list; the item click callback does nothing.
     */
    fun setRv(list:List<String>) {
        findViewById<RecyclerView>(R.id.rvComplain).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvComplain).adapter = ComplainAdapter(this,list,
            object : ChapterSelectListner {
                override fun click(pos: Int) {

                }

            }
        )
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the window holding the given
     * view, passing 0 for no flags.
     */
    protected fun hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
