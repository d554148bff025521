/*
 * Runs a multi-page admin feedback survey in a ViewPager2 and submits the collected answers
 * through the injected view model. Each page reports its answer through AdminFeedbackInterface,
 * whose implementation writes the answer into the shared ReqAdminFeedback body and moves the pager
 * to the next index. Swiping is disabled, so the pager moves only through these callbacks. The
 * final callback fills in the organization id and submits the request. Success records a timestamp
 * and closes the screen, while errors show a toast and leave the user on the page.
 */
package com.talnenia.connect.admin.views.feedback.activity

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.feedback.ReqAdminFeedback
import com.talnenia.connect.admin.model.feedback.RespAdminFeedback
import com.talnenia.connect.admin.views.feedback.adapter.FeedbackViewPagerAdapter
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import org.koin.android.ext.android.inject

class AdminFeedbackActivity : AppCompatActivity() {

    companion object{
        /**
         * Assigned anew in every init call, so it holds the callbacks of the most recently created
         * activity instance.
         */
        lateinit var adminFeedbackInterface : AdminFeedbackInterface
    }

    private val TAG = "AdminFeedbackActivityTAG"
    private lateinit var  vpAdapter: FeedbackViewPagerAdapter

    private val feedbackViewModel : FeedbackViewModel by inject()

    /**
     * Accumulates answers page by page until submission; it is replaced by the retained copy after
     * a configuration change.
     */
    private var body = ReqAdminFeedback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (lastCustomNonConfigurationInstance as? ReqAdminFeedback)?.let { body = it }
        setContentView(R.layout.activity_admin_feedback)
        init()
    }

    private fun init(){

        vpAdapter = FeedbackViewPagerAdapter(this@AdminFeedbackActivity)
        findViewById<ViewPager2>(R.id.feedbackViewPager).apply {
            adapter = vpAdapter
        }
        // Disables swiping, so a page can only be left through its callback, which stores that
        // page's answer first.
        findViewById<ViewPager2>(R.id.feedbackViewPager).isUserInputEnabled = false


        // Each callback stores one answer and sets currentItem to the next adapter position; for
        // example, onFirstNext(4) sets recommend to 4 and shows position 2.
        adminFeedbackInterface = object : AdminFeedbackInterface {
            override fun onStartFeedback() {
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 1
            }

            override fun onFirstNext(rating: Int) {
                body.recommend = rating
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 2
            }

            override fun onSecondNext(satisfaction: String) {
                body.satisfaction = satisfaction
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 3
            }

            override fun onThirdNext(describe: List<String>) {
                body.describe = describe
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 4
            }

            override fun onFourthNext(meetNeeds: String) {
                body.meetNeeds = meetNeeds
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 5
            }

            override fun onFifthNext(valueForMoney: String) {
                body.valueForMoney = valueForMoney
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 6
            }

            override fun onSixthNext(responsive: String) {
                body.responsive = responsive
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 7
            }

            override fun onSeventhNext(howLongCustomer: String) {
                body.howLongCustomer = howLongCustomer
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 8
            }

            override fun onEighthNext(purchaseProducts: String) {
                // The eighth answer is stored in the quality field of the request.
                body.quality = purchaseProducts

                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 9
            }

            override fun onNinthNext(comments: String) {
                body.comment = comments
                // Position 10 is the end page, the last index the adapter provides.
                findViewById<ViewPager2>(R.id.feedbackViewPager).currentItem = 10
            }

            // The request is sent only from the end page, after every earlier answer has been
            // collected.
            override fun onFinishFeedback() {
                callSubmitFeedbackAPI()
            }

        }

    }

    /*
    -----------------------------------------------     calling api's     -------------------------------------------
     */

    private fun callSubmitFeedbackAPI(){
      

        // The organization id is read from preferences at submit time rather than collected from a
        // page.
        body.orgId = Prefs.getString("my_organization" ,"")

        feedbackViewModel.submitFeedback(body)
        // On success it logs the server message, stores the current epoch milliseconds under
        // feedback_time, and closes the activity.
        feedbackViewModel.adminFeedbackResponse().observe(this@AdminFeedbackActivity , object : Observer<RespAdminFeedback>{
            override fun onChanged(t: RespAdminFeedback?) {

                Log.d(TAG , t!!.messages!!)
                Prefs.putLong("feedback_time" , System.currentTimeMillis())
                finish()
            }
        })

        // On error it shows the message as a toast and keeps the activity open, so finishing can
        // be tried again.
        feedbackViewModel.feedbackError().observe(this , object : Observer<String>{
            override fun onChanged(t: String?) {
                Log.d(TAG , t!!)
                Toast.makeText(this@AdminFeedbackActivity , t , Toast.LENGTH_SHORT).show()
            }

        })
    }

    interface AdminFeedbackInterface{
        fun onStartFeedback()
        fun onFirstNext(rating : Int)
        fun onSecondNext(satisfaction : String)
        fun onThirdNext(describe: List<String>)
        fun onFourthNext(meetNeeds : String)
        fun onFifthNext(valueForMoney : String)
        fun onSixthNext(responsive : String)
        fun onSeventhNext(howLongCustomer : String)
        fun onEighthNext(purchaseProducts: String)
        fun onNinthNext(comments : String)
        fun onFinishFeedback()
    }

    /**
     * The empty body ignores back presses, so the survey cannot be left with the back button.
     */
    override fun onBackPressed() {

    }

    /**
     * Hands the current body to the next instance across a configuration change, where onCreate
     * reads it back.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = body

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destruction, including one caused by a configuration change.
        feedbackViewModel.disposeElements()
    }


}
