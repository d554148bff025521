/*
 * Lists an organization's enquiries and lets the user message an enquirer by SMS. Observers set up
 * in onCreate let the view model drive the screen: its loader, error, fetch and SMS results update
 * the progress bar, the list and the messages shown. Each onResume asks the view model to fetch
 * again, and setupRV rebuilds the list from whatever arrives. Rows and the message sheet call back
 * through the static enquiryListInterface. setupUI assigns it, so it must run before either
 * callback fires.
 */
package com.talnenia.connect.admin.views.enquiry.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.views.enquiry.adapter.EnquiryAdapter
import com.talnenia.connect.admin.views.enquiry.fragment.MessageEnquiryBottomFragment
import com.talnenia.connect.admin.views.enquiry.viewmodel.EnquiryViewModel
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class EnquiryListActivity : AppCompatActivity() {

    private val enquiryViewModel: EnquiryViewModel by inject()
    private val utils: Utils by inject()

    companion object {
        // Static and reassigned on every setupUI call, so it points at the most recently created
        // instance. Reading it before any onCreate throws, because it is lateinit.
        lateinit var enquiryListInterface: EnquiryListInterface
    }

    interface EnquiryListInterface {
        fun onOpenSendMessage(mobileNum: String?)
        fun onSendSMS(mobileNum: String, message: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiry_list)

        setupUI()

        // True shows the progress bar and false hides it, so the view model decides when loading
        // ends.
        enquiryViewModel.enquiryLoader().observe(this) { it ->
            findViewById<ProgressBar>(R.id.pbEnquiry).visibility =
                if (it) ProgressBar.VISIBLE else ProgressBar.GONE
        }

        enquiryViewModel.enquiryError().observe(this) {
            utils.showError(it)
        }

        // A null result is skipped, which leaves the previously shown list on screen.
        enquiryViewModel.fetchEnquiryResponse().observe(this) { it ->
            it?.let {
                setupRV(it)
            }
        }

        enquiryViewModel.sendSmsResponse().observe(this) { it ->
            utils.showMessage(it.message)
        }
    }

    private fun setupUI() {
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            getString(R.string.manage_enquiries)

        // The listener is on the whole toolbar view, so a tap anywhere on it goes back.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener { super.onBackPressed() }

        findViewById<MaterialCardView>(R.id.mcvAddEnquiry).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    EnquiryAddActivity::class.java
                )
            )
        }

        enquiryListInterface = object : EnquiryListInterface {
            override fun onOpenSendMessage(mobileNum: String?) {
                // Null, empty or whitespace-only numbers, such as "  ", show an error instead of
                // opening the message sheet.
                if (mobileNum.isNullOrBlank()) {
                    utils.showError("Mobile number is empty")
                } else {
                    val msgEnquiryBottomFragment = MessageEnquiryBottomFragment(mobileNum)
                    msgEnquiryBottomFragment.show(supportFragmentManager, "Enquiry SMS")
                }
            }

            // Reached from outside this activity through enquiryListInterface.
            override fun onSendSMS(mobileNum: String, message: String) {
                callSendSmsAPI(mobileNum, message)
            }
        }
    }

    private fun callFetchAllEnquiriesAPI() {
        // Shown at once rather than waiting for the loader observer.
        findViewById<ProgressBar>(R.id.pbEnquiry).visibility = ProgressBar.VISIBLE
        // If no organization has been stored, the request carries an empty string.
        val reqFetchEnquiry = ReqFetchEnquiry(Prefs.getString("my_organization", ""))
        enquiryViewModel.fetchAllEnquiries(reqFetchEnquiry)
    }

    private fun callSendSmsAPI(mobileNum: String, message: String) {
        // The request takes a list of numbers, so the single number is wrapped in a one-element
        // list.
        val reqSendSms = ReqSendSms(listOf(mobileNum), message, Prefs.getString("my_organization",""))
        enquiryViewModel.sendSMS(reqSendSms)
    }

    private fun setupRV(enquiryList: List<RespFetchEnquiry>) {
        // An empty result hides the recycler view and shows the no-items panel instead.
        if (enquiryList.isEmpty()) {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvEnquiry).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvEnquiry).visibility = View.VISIBLE

            // A new layout manager and adapter are created for every fetched list, replacing the
            // previous ones.
            findViewById<RecyclerView>(R.id.rvEnquiry).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvEnquiry).adapter =
                EnquiryAdapter(enquiryList, this@EnquiryListActivity)
        }
    }

    override fun onResume() {
        super.onResume()

        // Fetching here rather than in onCreate reloads the list whenever the screen returns to
        // the foreground, for example after EnquiryAddActivity closes.
        callFetchAllEnquiriesAPI()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Lets the view model release its work once this activity is destroyed.
        enquiryViewModel.disposeElements()
    }
}
