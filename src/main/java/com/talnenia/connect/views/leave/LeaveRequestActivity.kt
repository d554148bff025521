/*
 * Lets the user pick a start date, an end date and a reason, then submits a leave request through
 * UserService with a bearer token read from preferences. Both pickers share one Calendar, so each
 * dialog opens on the date last chosen in either picker. Each pick shows the date as yyyy-MM-dd
 * and stores a fuller timestamp string in startDate or endDate. callLeaveRequestApi sends those
 * strings as from and to once both dates and the reason are non-blank. A success snackbar appears
 * only on HTTP 200, and a network failure shows a toast.
 */
package com.talnenia.connect.views.leave

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.model.leave.ReqRequestLeave
import com.talnenia.connect.model.leave.RespRequestLeave
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequestActivity : AppCompatActivity() {
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils:Utils by inject()

    /**
     * Built when the activity is constructed, not injected like the helpers above.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Created at construction; the listeners set only year, month and day, so its time of day
     * stays the construction time.
     */
    private val myCalendar: Calendar = Calendar.getInstance()
    /**
     * Both strings stay empty until a date is picked, and the submit check relies on that to treat
     * an unpicked date as missing.
     */
    var startDate = ""
    var endDate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_request)

        val title = findViewById<TextView>(R.id.tvToolbarHeading)
        title.text = "Request Leave"

        val back = findViewById<LinearLayout>(R.id.btToolbarBack)
        back.setOnClickListener {
            super.onBackPressed()
        }

        // The calendar fields must be set before the label update and convertDate, because both
        // read myCalendar.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val start_date = findViewById<RegularTextView>(R.id.start_date_text)
            updateStartDate(start_date)
            // The stored value uses convertDate's format with time and zone offset, not the
            // yyyy-MM-dd text shown in the view.
            startDate = convertDate()
        }
        val dateSetListener1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            val end_date = findViewById<RegularTextView>(R.id.end_date_text)
            updateEndDate(end_date)
            endDate = convertDate()
        }

        val start_date = findViewById<RegularTextView>(R.id.start_date_text)
        start_date.setOnClickListener {
            val datePicker =  DatePickerDialog(this, dateSetListener, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH))
            // A minimum one second before now limits the start picker to today onward; only this
            // picker sets a minimum.
            datePicker.datePicker.minDate = System.currentTimeMillis() - 1000
            datePicker.show()
        }

        val end_date = findViewById<RegularTextView>(R.id.end_date_text)
        end_date.setOnClickListener {
            DatePickerDialog(this, dateSetListener1, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        val btSubmit = findViewById<RelativeLayout>(R.id.btSubmit)
        btSubmit.setOnClickListener {
            callLeaveRequestApi()
        }

        val myrequest = findViewById<TextView>(R.id.btmyRequest)
        myrequest.setOnClickListener {
            utils.startNewActivity(this, null, MyLeaveRequestActivity::class.java)
        }
    }

    fun callLeaveRequestApi(){

        val reqRequestLeave = ReqRequestLeave()
        val token = "Bearer " + Prefs.getString("token"," ")
        // The reason view is read here and again below, so the submitted text is the text checked
        // at this moment.
        if (endDate.isNotBlank() && startDate.isNotBlank() && findViewById<EditText>(R.id.etLeaveReason).text.toString().isNotBlank()){
            reqRequestLeave.to = endDate
            reqRequestLeave.from = startDate
            reqRequestLeave.orgId = Prefs.getString("my_organization","")
            reqRequestLeave.reason = findViewById<EditText>(R.id.etLeaveReason).text.toString()
            userService.requestLeave(token,reqRequestLeave).enqueue(object :Callback<RespRequestLeave>{
                override fun onFailure(call: Call<RespRequestLeave>, t: Throwable) {
                    Toast.makeText(this@LeaveRequestActivity,"Failed",Toast.LENGTH_SHORT).show()
                }
                override fun onResponse(call: Call<RespRequestLeave>, response: Response<RespRequestLeave>) {
                    // Only status 200 gives feedback; any other response code leaves the screen
                    // unchanged.
                    if (response.code() == 200 && response.code() == 200) {
                        val ll_leave = findViewById<LinearLayout>(R.id.ll_LeaveRqst)
                        utils.showSnack("Leave request submitted successfully", ll_leave)
                    }
                }

            })
        }else {
            val ll_leave = findViewById<LinearLayout>(R.id.ll_LeaveRqst)
            utils.showSnack("Start Date , End Date and Reason are Mandatory", ll_leave)
        }
    }

    private fun updateEndDate(end_date: RegularTextView) {
        val myFormat = "yyyy-MM-dd"
        // Locale.US keeps the digits of the displayed date ASCII whatever the device locale is.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        end_date.text = sdf.format(myCalendar.time)
    }

    private fun updateStartDate(start_date: RegularTextView) {
        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        start_date.text = sdf.format(myCalendar.time)
    }

    private fun convertDate(): String {
        // The pattern has no explicit locale, so it uses the device default. HH:mm:ss is the
        // calendar's time of day from construction, and Z is the numeric offset of the default
        // time zone, such as +0530.
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")
        outputFormat.timeZone = TimeZone.getDefault()

        val date = outputFormat.format(myCalendar.time)

        return date
    }
}
