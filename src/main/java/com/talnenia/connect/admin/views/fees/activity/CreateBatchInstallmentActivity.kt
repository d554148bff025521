/*
 * Collects an installment amount, a description and a start and end date for a batch, then submits
 * them through AdminFeesViewModel. Each time the screen resumes, it asks the view model to check
 * the bank account, and an error shows a payment-info sheet that can't be cancelled. Tapping add
 * only requests account approval. The approval-success observer validates the form and calls
 * storeBatchFee, and the store-success observer shows the server message and leaves the screen.
 * Both date pickers write into one shared Calendar, so each listener must read it right after
 * setting it.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.fees.fragment.PaymentInfoBottomSheet
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CreateBatchInstallmentActivity : AppCompatActivity() {

    /**
     * Both dependencies come from Koin and are resolved lazily on first use.
     */
    private val routeManager: RouteManager by inject()
    private val adminFeesViewModel: AdminFeesViewModel by inject()

    /**
     * Stays empty if the launching intent has no "batchID" extra, and is then sent to
     * storeBatchFee as an empty string.
     */
    var batchId = ""
    /**
     * Shared by both date listeners, so it always holds the last date picked in either dialog.
     * Until one is picked it holds the current date and time.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * Holds the UTC string from convertDate for the start date. This, not the displayed dd-MM-yyyy
     * text, is what gets submitted.
     */
    var startDate = ""
    var endDate = ""
    /**
     * Guards the payment-info sheet, because onResume re-runs the validity check and its error
     * observer can fire again while the sheet is up.
     */
    var isShowing = false


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_batch_installment)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Create Batch Installment"

        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }


        val intent = intent.getStringExtra("batchID")
        intent?.let { batchId = it }

        adminFeesViewModel.storeBatchFeeSuccess().observe(this, object : Observer<RespStoreBatchFees> {
            override fun onChanged(t: RespStoreBatchFees) {
                Toast.makeText(this@CreateBatchInstallmentActivity, t.messages, Toast.LENGTH_SHORT).show()
                // Runs only after the store succeeds, so a failed store keeps the form on screen
                // for another try.
                super@CreateBatchInstallmentActivity.onBackPressed()
            }
        })


        /**
         * The bank account is not valid: show the payment info bottom sheet once.
         * Closing it finishes this screen.
         * The check is started from onResume.
         */
        adminFeesViewModel.bankAccountValidityError().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {

                if (!isShowing) {
                    val paymentInfoFragment = PaymentInfoBottomSheet(object : EventListeners {
                        override fun click(pos: Int) {
                            // Cleared before finishing so the flag is consistent if the observer
                            // fires again before the activity is destroyed.
                            isShowing = false
                            finish()

                        }
                    })
                    paymentInfoFragment.show(supportFragmentManager, "Payment fragment")
                    paymentInfoFragment.isCancelable = false
                    isShowing = true
                }
            }
        })


        /**
         * On successful account approval the form is validated and the new batch fee is stored
         */
        adminFeesViewModel.accountApprovalSuccess().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // Checks run in this order: amount, then description, then both dates. Only the
                // first empty field gets flagged per tap.
                if (!findViewById<EditText>(R.id.etAmount).text.isNullOrBlank()) {
                    if (!findViewById<EditText>(R.id.etDesc).text.isNullOrBlank()) {
                        if (!findViewById<RegularTextView>(R.id.tvBatchStartDate).text.isNullOrBlank()
                                && !findViewById<RegularTextView>(R.id.tvBatchEndDate).text.isNullOrBlank()) {
                            // The amount is parsed as an Int and the payment mode is fixed to
                            // "cash". The dates sent are the UTC strings, which are set in the
                            // same listener call that fills the text views checked above.
                            adminFeesViewModel.storeBatchFee(
                                    findViewById<EditText>(R.id.etAmount).text.toString().toInt(), findViewById<EditText>(R.id.etDesc).text.toString(),
                                    "cash", startDate, endDate, batchId)
                        } else {
                            Toast.makeText(this@CreateBatchInstallmentActivity, "Enter valid collection and reminder date ", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        findViewById<EditText>(R.id.etDesc).error = "Mandatory"
                    }
                } else {
                    findViewById<EditText>(R.id.etAmount).error = "Mandatory"
                }
            }
        })


        /**
         *  Account approval failed: tell the user that it is still pending
         */
        adminFeesViewModel.accountApprovalError().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                Toast.makeText(this@CreateBatchInstallmentActivity, "Account Approval Pending !!", Toast.LENGTH_SHORT).show()
            }
        })



        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            // Saving is indirect, because the form is validated and stored only when the
            // approval-success observer fires.
            adminFeesViewModel.accountApproval()
        }






        val startDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            // The display text and the UTC string must both be taken right after the calendar is
            // set. A later pick in the other dialog overwrites the shared calendar.
            updateStartDate(findViewById(R.id.tvBatchStartDate))
            startDate = convertDate()
        }

        val endDateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateEndDate(findViewById(R.id.tvBatchEndDate))
            endDate = convertDate()
        }



        findViewById<RegularTextView>(R.id.tvBatchStartDate).setOnClickListener {
            DatePickerDialog(this,
                    startDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).apply {
                this.show()
            }
        }



        findViewById<RegularTextView>(R.id.tvBatchEndDate).setOnClickListener {
            DatePickerDialog(this,
                    endDateListener,
                    myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).apply {
                // Limits the end date to the calendar's current value, which is the last date
                // picked in either dialog, or today if none was picked yet.
                this.datePicker.maxDate = myCalendar.timeInMillis
                this.show()
            }
        }
    }

    /**
     * If includeCharge is set, show the amount including the internet charges
     * (percentage taken from prefs, 2.95 by default)
     */
    private fun enableInternetChargeAndCalculate(includeCharge: Boolean) {
        val amount = findViewById<EditText>(R.id.etAdmount).text.toString().toDouble()
        if (includeCharge) {
            findViewById<LinearLayout>(R.id.llInternetChargesCreateInstallment).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInternetChargesAmount).text = getGSTAmount(amount).toString()
        } else {
            findViewById<LinearLayout>(R.id.llInternetChargesCreateInstallment).visibility = View.GONE
        }
    }

    /**
     * Adds a percentage charge read from Prefs under "charges", falling back to 2.95. For example,
     * 1000 gives 1000 + 2.95 * 1000 / 100 = 1029.5.
     */
    private fun getGSTAmount(amount: Double): Double {
        return amount + (Prefs.getDouble("charges", 2.95) * amount / 100)
    }


    private fun updateEndDate(textView: RegularTextView) {
        // Uses Locale.US so the digits and separators don't change with the device locale.
        textView.text = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(myCalendar.time)
    }

    private fun updateStartDate(textView: RegularTextView) {
        textView.text = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(myCalendar.time)
    }


    /**
     * Formats in UTC but keeps the time of day that the shared calendar already had. A pick made
     * at 03:00 local time in a UTC+05:30 zone is sent as 21:30 on the previous day. The 'Z' is a
     * literal suffix, and the pattern uses the default locale.
     */
    private fun convertDate(): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(myCalendar.time)
    }

    override fun onDestroy() {
        super.onDestroy()
        adminFeesViewModel.disposeElements()
    }

    /**
     * Runs on every resume, including a return from another screen, so the bank account check is
     * repeated each time.
     */
    override fun onResume() {
        super.onResume()
        adminFeesViewModel.bankAccountValidity()
    }

}
