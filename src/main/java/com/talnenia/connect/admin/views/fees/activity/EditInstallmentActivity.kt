/*
 * Lets an admin edit one fee installment that arrives as a serialized RespIndividualFees in the
 * launching intent. The screen prefills amount, description, both dates and the paid state, and
 * the user can change the payment method and pick new dates. On Edit it checks the inputs, passes
 * them to AdminFeesViewModel.updateStudentFees, and closes once feesUpdateSuccessful emits. One
 * shared myCalendar backs both date pickers. startDate and endDate always hold UTC ISO strings,
 * while the text views show local dates.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.utils.TimeUtility
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.inject

class EditInstallmentActivity : AppCompatActivity() {
    var item: RespIndividualFees = RespIndividualFees()
    private val routeManager by inject<RouteManager>()
    private val adminFeesViewModel by inject<AdminFeesViewModel>()
    var accountTypeAdapter: ArrayAdapter<String>? = null
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * Starts as the item's UTC payment timestamp and is replaced by convertDate output after each
     * collection-date pick.
     */
    var startDate: String = ""
    var status: Boolean = false
    var endDate: String = ""
    var studentId: String = "5f5898ca33dbceff2501ba24"
    var batchId: String = "5f3da809123fc477396ecfee"
    /**
     * Stays empty until the spinner reports a selection and is not preset from the edited item.
     */
    var accountType: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_installment)
        val title = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        title.setText("Edit Installment")
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()

        }
        // Precondition: the intent must carry a RespIndividualFees under "feesdetails", otherwise
        // the non-null assertion throws and the screen fails to open.
        item = intent.extras!!.getSerializable("feesdetails") as RespIndividualFees
        findViewById<EditText>(R.id.etAmount).setText(item.amount.toString())
        findViewById<EditText>(R.id.etDesc).setText(item.description)
        // paymentDate, reminderDate and status must be non-null; the stored UTC strings are shown
        // converted to local time.
        findViewById<RegularTextView>(R.id.tvBatchStartDate).setText(TimeUtility.getLocalFromUTC(item.paymentDate!!))
        findViewById<RegularTextView>(R.id.tvBatchEndDate).setText(TimeUtility.getLocalFromUTC(item.reminderDate!!))
        status = item.status!!
        startDate = item.paymentDate!!
        endDate = item.reminderDate!!
        val list =
            arrayListOf<String>("CASH", "UPI", "ONLINE PAYMENT", "CARD")
        accountTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, list)
        accountTypeAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spAccountType).setAdapter(accountTypeAdapter)
        findViewById<Spinner>(R.id.spAccountType).onItemSelectedListener =
            (object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    accountType = list[position]
                    // The spinner's closed view is its first child; its text is set to 12sp, since
                    // the TextView textSize setter takes scaled pixels.
                    val selectedText = parent?.getChildAt(0) as? TextView
                    selectedText?.textSize = 12.0f
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            })
        // Exactly one radio button is checked from here on, which the Edit handler relies on when
        // reading checkedRadioButtonId.
        if (item.status!!) findViewById<RadioButton>(R.id.rbPaid).setChecked(true) else findViewById<RadioButton>(
            R.id.rbUnpaid
        ).setChecked(true)
        // Runs on each success emission: shows the server message and leaves the screen.
        adminFeesViewModel.feesUpdateSuccessful().observe(this, {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        })
        findViewById<TextView>(R.id.tvEdit).setOnClickListener {
            // Checks run in order amount, description, dates, and only the first failure is
            // reported.
            if (findViewById<EditText>(R.id.etAmount).text.isNotBlank()) {
                if (findViewById<EditText>(R.id.etDesc).text.isNotBlank()) {
                    if (startDate.isNotBlank() && endDate.isNotBlank()) {
                        // True only when the checked button's label is exactly "Paid"; any other
                        // label counts as unpaid.
                        status =
                            findViewById<RadioButton>(findViewById<RadioGroup>(R.id.rdGrp).checkedRadioButtonId).text == "Paid"
                        // toInt throws for text that is not a whole number or does not fit an Int,
                        // for example "3000000000".
                        adminFeesViewModel.updateStudentFees(
                            findViewById<EditText>(R.id.etAmount).text.toString()
                                .toInt(),
                            findViewById<EditText>(R.id.etDesc).text.toString(),
                            accountType,
                            startDate,
                            endDate,
                            item.id!!,
                            status
                        )
                    } else Toast.makeText(
                        this,
                        "Enter valid collection and reminder date ",
                        Toast.LENGTH_SHORT
                    ).show()
                } else findViewById<EditText>(R.id.etDesc).setError("Mandatory")
            } else findViewById<EditText>(R.id.etAmount).setError("Mandatory")
        }
        // Both listeners write to the same myCalendar, so picking one date also sets where the
        // other picker opens. The time of day is whatever the calendar already held, which is the
        // creation time at first.
        val startDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateStartDate(findViewById<RegularTextView>(R.id.tvBatchStartDate))
            startDate = convertDate()
        }
        // The label shows the local day, but endDate gets the UTC instant. At local 00:30 in
        // UTC+5:30, that instant falls at 19:00 on the previous UTC day.
        val endDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateEndDate(findViewById<RegularTextView>(R.id.tvBatchEndDate))
            endDate = convertDate()
        }
        findViewById<RegularTextView>(R.id.tvBatchStartDate).setOnClickListener(View.OnClickListener {
            DatePickerDialog(
                this, startDateListener, myCalendar[Calendar.YEAR],
                myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            ).show()
        })

        findViewById<RegularTextView>(R.id.tvBatchEndDate).setOnClickListener {
            val datePicker = DatePickerDialog(
                this, endDateListener, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]
            )
            // The limit is the calendar's current value: the last date picked in either dialog, or
            // now if none was picked. Once a collection date is set, the reminder cannot fall
            // after it.
            datePicker.datePicker.maxDate = myCalendar.timeInMillis
            datePicker.show()
        }
    }

    /**
     * Shows only the local day in dd-MM-yyyy; Locale.US keeps ASCII digits whatever the device
     * language.
     */
    private fun updateEndDate(tvBatchEndDate: RegularTextView) {
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        tvBatchEndDate.setText(sdf.format(myCalendar.time))
    }

    private fun updateStartDate(tvBatchStartDate: RegularTextView) {
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        tvBatchStartDate.setText(sdf.format(myCalendar.time))
    }

    // Formats the picked date as an ISO-8601 UTC timestamp
    private fun convertDate(): String {
        // The pattern writes 'Z' as literal text, so the output is a true UTC time only because of
        // the next line.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(myCalendar.time)
    }
}
