/*
 * Collects an amount, a description, two dates and optional recurrence settings for one student's
 * installment, then hands them to the fees view model to store. The amount field and the
 * internet-charge checkbox together drive a total shown in tvInternetChargesAmount, and when the
 * box is checked, submit sends that shown total rather than the typed amount. Both date pickers
 * write into one shared calendar, so each pick also moves the other dialog's starting date and the
 * end picker's upper limit. The recurrence checkbox reveals its form and fills the type spinner.
 * When the view model reports a successful store, a toast shows and the screen closes.
 */
package com.talnenia.connect.admin.views.fees.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.data.route.RouteManager
import org.koin.android.ext.android.inject
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CreateInstallmentActivity : AppCompatActivity() {
    /**
     * Set only by enableRecurringFees. It decides whether submit runs validateRecurringEventFields
     * and what isRecurring value is sent.
     */
    private var isRecurringEnabled = false
    /**
     * feesFreq and feesNoOfTimes are filled from their text fields during validation, and
     * feesRecurType is set by the spinner. All three are sent as they are, so with recurrence off
     * they may be null or keep values from an earlier attempt.
     */
    private var feesFreq: String? = null
    private var feesRecurType: String? = null
    private var feesNoOfTimes: String? = null
    private var eventTypeList = ArrayList<String>()

    private val routeManager: RouteManager by inject()
    private val adminFeesViewModel: AdminFeesViewModel by inject()
    /**
     * Shared by both date listeners and all three formatters. A pick overwrites only year, month
     * and day, so the time of day stays at the moment this calendar was created.
     */
    private val myCalendar = Calendar.getInstance()
    /**
     * startDate and endDate hold the UTC strings from convertDate. They stay blank until a date is
     * picked, and submit refuses to store while either is blank.
     */
    var startDate: String = ""
    var endDate: String = ""
    var studentId: String = ""
    var batchId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_installment)
        val tvHeading = findViewById<TextView>(R.id.tvAdminToolbarHeading)
        tvHeading.text = "Create Installment"
        val btnBack = findViewById<LinearLayout>(R.id.btAdminToolbarBack)
        btnBack.setOnClickListener { super.onBackPressed() }

        // A missing extra leaves the id empty, and that empty id is forwarded and stored as is.
        intent.getStringExtra("batchID")?.let {
            batchId = it
        }
        intent.getStringExtra("student_id")?.let {
            studentId = it
        }

        // Every emission of the success value shows the toast and leaves the screen.
        adminFeesViewModel.storeStudentFeesSuccess().observe(this) {
            Toast.makeText(this, "Installment Created", Toast.LENGTH_SHORT).show()
            super.onBackPressed()
        }
        val tvCreateBatchInstallment = findViewById<TextView>(R.id.tvCreateBatchInstallment)
        // Opens the batch variant with the same student and batch ids.
        tvCreateBatchInstallment.setOnClickListener {
            val intent = Intent(this, CreateBatchInstallmentActivity::class.java)
            intent.putExtra("student_id", studentId)
            intent.putExtra("batchID", batchId)
            startActivity(intent)
        }

        val cbInternetChargesCreateInstallments: CheckBox =
            findViewById(R.id.cb_impose_chargeOnStudent)
        cbInternetChargesCreateInstallments.setOnClickListener {
            enableInternetChargeAndCalculate(cbInternetChargesCreateInstallments.isChecked)
        }

        val etCreateInstallmentAmount: EditText = findViewById(R.id.etAdmount)

        etCreateInstallmentAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputes the shown total on each edit while the box is checked. For example,
                // typing 100 shows 102.95. With the box unchecked or the field emptied, the text
                // becomes 0.0.
                if (cbInternetChargesCreateInstallments.isChecked && !s.isNullOrEmpty()) {
                    val amount = etCreateInstallmentAmount.text.toString()
                    val amountInt = if (amount.isEmpty()) 0.0 else amount.toDouble()
                    val llInternetChargesCreateInstallment: TextView =
                        findViewById(R.id.tvInternetChargesAmount)
                    llInternetChargesCreateInstallment.text =
                        roundOffDecimal(getGSTAmount(amountInt)).toString()
                } else {
                    val llInternetChargesCreateInstallment: TextView =
                        findViewById(R.id.tvInternetChargesAmount)
                    llInternetChargesCreateInstallment.text =
                        roundOffDecimal(getGSTAmount(0.0)).toString()

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        val tvAdd = findViewById<TextView>(R.id.tvAdd)
        tvAdd.setOnClickListener {
            // Checks run in order: amount, description, both dates, then recurrence fields. The
            // first failure stops the submit, and only the recurrence check can report several
            // problems at once.
            if (!etCreateInstallmentAmount.text.isBlank()) {
                val etDesc = findViewById<EditText>(R.id.etDesc)
                if (!etDesc.text.isBlank()) {
                    if (!startDate.isBlank() && !endDate.isBlank()) {
                        if (isRecurringEnabled) {
                            if (!validateRecurringEventFields()) {
                                return@setOnClickListener
                            }
                        }
                        // When checked, the amount is parsed back from the displayed total. For
                        // example, typed 100 shown as 102.95 sends 102.95. Unchecked, the typed
                        // amount is only rounded up to two places.
                        val amt =
                            if (cbInternetChargesCreateInstallments.isChecked) roundOffDecimal(
                                findViewById<TextView>(
                                    R.id.tvInternetChargesAmount
                                ).text.toString().toDouble()
                            )
                            else roundOffDecimal(etCreateInstallmentAmount.text.toString().toDouble())
                        val internetCharges =
                            cbInternetChargesCreateInstallments.isChecked
                        // The payment mode is always Cash. The start pick becomes collectionDate
                        // and the end pick becomes schedule.
                        adminFeesViewModel.storeStudentFees(
                            finalFees = amt,
                            paymentMode = "Cash",
                            descrption = etDesc.text.toString(),
                            collectionDate = startDate,
                            schedule = endDate,
                            batchID = batchId,
                            std_id = studentId,
                            internetCharges = internetCharges,
                            isRecurring = isRecurringEnabled,
                            frequency = feesFreq,
                            recurType = feesRecurType,
                            noOfTimes = feesNoOfTimes
                        )
                    } else {
                        Toast.makeText(
                            this,
                            "Enter valid collection and reminder date ",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    etDesc.error = "Mandatory"
                }
            } else {
                etCreateInstallmentAmount.error = "Mandatory"
            }


        }
        // StartDate
        val dateStart =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar.set(Calendar.YEAR, year)
                // DatePicker months are zero-based, the same as Calendar.MONTH, so they are stored
                // without adjustment.
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, day)
                val tvStartDate = findViewById<RegularTextView>(R.id.tvStartDate)
                updateStartDate(tvStartDate)
                // The field shows dd-MM-yyyy, while the stored value is the UTC timestamp of the
                // same calendar instant.
                startDate = convertDate()
            }

        // EndDate
        val dateEnd =
            DatePickerDialog.OnDateSetListener { _, year, month, day ->
                myCalendar.set(Calendar.YEAR, year)
                myCalendar.set(Calendar.MONTH, month)
                myCalendar.set(Calendar.DAY_OF_MONTH, day)
                val tvEnd = findViewById<RegularTextView>(R.id.tvEndDate)
                updateEndDate(tvEnd)
                endDate = convertDate()
            }


        val tvStartDate = findViewById<RegularTextView>(R.id.tvStartDate)
        tvStartDate.setOnClickListener {
            DatePickerDialog(
                this,
                dateStart,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
        val tvEndDate = findViewById<RegularTextView>(R.id.tvEndDate)
        tvEndDate.setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                dateEnd,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )

            // The limit is the shared calendar's current value. This is the last date picked in
            // either dialog, or the creation time if nothing has been picked yet.
            datePickerDialog.datePicker.maxDate = myCalendar.timeInMillis
            datePickerDialog.show()
        }

        // Recurring fees checkbox toggles the recurring payment form
        val cbFeesRecurring: CheckBox = findViewById(R.id.cb_feesRecurring)
        cbFeesRecurring.setOnClickListener {
            enableRecurringFees(cbFeesRecurring.isChecked)
        }


    }

    private fun roundOffDecimal(number: Double): Double {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    /**
     * Checking shows the charges row and computes the total from the current amount, treating an
     * empty field as 0.0. Unchecking only hides the row and leaves the old text, which submit
     * reads only while the box is checked.
     */
    private fun enableInternetChargeAndCalculate(shouldEnable: Boolean) {
        val etCreateInstallmentAmount: EditText = findViewById(R.id.etAdmount)
        val feesCreateInstallment = if (etCreateInstallmentAmount.text.toString()
                .isEmpty()
        ) 0.0 else etCreateInstallmentAmount.text.toString().toDouble()
        if (shouldEnable) {
            val tvInternetChargesAmount: LinearLayout =
                findViewById(R.id.llInternetChargesCreateInstallment)
            tvInternetChargesAmount.visibility = View.VISIBLE
            val llInternetChargesCreateInstallment: TextView =
                findViewById(R.id.tvInternetChargesAmount)
            llInternetChargesCreateInstallment.text =
                roundOffDecimal(getGSTAmount(feesCreateInstallment)).toString()
        } else {
            val tvInternetChargesAmount: LinearLayout =
                findViewById(R.id.llInternetChargesCreateInstallment)
            tvInternetChargesAmount.visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the property, so the property is assigned through this. Each check
     * rebuilds the spinner adapter.
     */
    fun enableRecurringFees(isRecurringEnabled: Boolean) {
        if (isRecurringEnabled) {
            val recurringPayment: LinearLayout = findViewById(R.id.ll_recurringPaymentForm)
            recurringPayment.visibility = View.VISIBLE
            setupEventTypeSpinner()
            this.isRecurringEnabled = true
        } else {
            val recurringPayment: LinearLayout = findViewById(R.id.ll_recurringPaymentForm)
            recurringPayment.visibility = View.GONE
            this.isRecurringEnabled = false
        }
    }

    /**
     * Copies both text fields into the properties before testing them, so each submit refreshes
     * them. All three checks always run and each failure shows its own toast. Only blankness is
     * tested, not whether the text is a number.
     */
    fun validateRecurringEventFields(): Boolean {
        val noOfTimes = findViewById<EditText>(R.id.etAdminFeesNoTimes)
        feesNoOfTimes = noOfTimes.text.toString()
        val freq = findViewById<EditText>(R.id.etAdminFeesFreq)
        feesFreq = freq.text.toString()
        var isValid = true
        if (feesNoOfTimes.isNullOrBlank()) {
            showToast("invalid value for No of times!")
            isValid = false
        }
        if (feesFreq.isNullOrBlank()) {
            showToast("invalid value for frequency!")
            isValid = false
        }
        if (feesRecurType.isNullOrBlank()) {
            showToast("invalid value for type!")
            isValid = false
        }

        return isValid
    }


    /**
     * Entries are lowercased on selection, so feesRecurType is one of years, months or days.
     */
    fun setupEventTypeSpinner() {
        eventTypeList = arrayListOf()
        eventTypeList.add("Years")
        eventTypeList.add("Months")
        eventTypeList.add("Days")
        val catAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, eventTypeList
        )
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(R.id.spinnerAdminFeesType)
        spinner.adapter = catAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // The position indexes into eventTypeList, which is rebuilt together with this
                // adapter, so the two always match.
                feesRecurType = eventTypeList[i].lowercase()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
    }

    /**
     * Used by the recurrence validation to report each failing field.
     */
    fun showToast(message: String) {
        Toast.makeText(
            this,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Formats the shared calendar as dd-MM-yyyy. The result is identical to updateStartDate's, and
     * only the target view differs.
     */
    private fun updateEndDate(edittext: RegularTextView) {
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        edittext.text = sdf.format(myCalendar.time)
    }

    private fun updateStartDate(edittext: RegularTextView) {
        val myFormat = "dd-MM-yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        edittext.text = sdf.format(myCalendar.time)
    }

    /**
     * Formats the shared calendar's instant in UTC with a literal Z. A picked local date can
     * become the previous or next UTC day, depending on the device zone and the calendar's time of
     * day.
     */
    private fun convertDate(): String {
        val format = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val sdf = SimpleDateFormat(format)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(myCalendar.time)
    }

    /**
     * Adds 2.95 percent to the amount. For example, 200 becomes 200 + 5.9 = 205.9, and 0 stays 0.
     */
    private fun getGSTAmount(amount: Double): Double {
        val charges = 2.95
        return amount + ((charges * amount) / 100)
    }

}
