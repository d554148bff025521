/*
 * Lets the user pick a leave start date, end date and reason, then submits them as a leave
 * request. Both date pickers write into the one shared `myCalendar`. Each picker's listener then
 * shows the chosen day as yyyy-MM-dd and stores a UTC timestamp string in `startDate` or
 * `endDate`. The submit button calls `callLeaveRequestApi`, which checks that all three values are
 * present. It then builds a `ReqRequestLeave` from those fields plus the token and organization
 * saved in `Prefs`, and sends it asynchronously. A 200 response shows a message, posts a
 * `LeaveEvent` on the default EventBus and closes the sheet.
 */
package com.talnenia.connect.views.leave

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.model.leave.ReqRequestLeave
import com.talnenia.connect.model.leave.RespRequestLeave
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaveRequestSheet : RoundedBottomSheetDialogFragment() {
    /**
     * Injected lazily through Koin, so it is first resolved when a message is shown.
     */
    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            com.alvalix.talnenia.R.layout.leave_request_sheet,
            container,
            false
        )
    }

    /**
     * Shared by both pickers and both formatters, so each picker opens on the last date picked in
     * either one. The time of day stays as it was when the sheet was created.
     */
    private val myCalendar = Calendar.getInstance()
    /**
     * Empty until a date is picked. The submit check treats empty as missing, so a request cannot
     * go out without both dates.
     */
    var startDate : String = ""
    var endDate : String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dateStart =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                // Runs after the calendar is updated, so both the label and the stored string
                // reflect the newly picked day.
                updateStartDate(requireView().findViewById<RegularTextView>(com.alvalix.talnenia.R.id.start_date_text))
                startDate = convertDate()
            }
        val dateEnd =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar[Calendar.YEAR] = year
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                updateEndDate(requireView().findViewById<RegularTextView>(com.alvalix.talnenia.R.id.end_date_text))
                endDate = convertDate()
            }
        requireView().findViewById<RegularTextView>(com.alvalix.talnenia.R.id.start_date_text).setOnClickListener {
            val datePicker = DatePickerDialog(
                this.context!!, dateStart, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )
            // Set to one second before now, so earlier days cannot be picked. This is not checked
            // against the start date.
            datePicker.datePicker.minDate = (System.currentTimeMillis() - 1000)
            datePicker.show()
        }

        requireView().findViewById<RegularTextView>(com.alvalix.talnenia.R.id.end_date_text).setOnClickListener {
            val datePicker = DatePickerDialog(
                this.context!!, dateEnd, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
            )

            datePicker.datePicker.minDate = (System.currentTimeMillis() - 1000)
            datePicker.show()
        }

        requireView().findViewById<RelativeLayout>(com.alvalix.talnenia.R.id.btSubmit).setOnClickListener {
         callLeaveRequestApi()
        }
    }

    fun callLeaveRequestApi(){
        val leave = ReqRequestLeave()
        // If no token is stored, the header becomes "Bearer" followed by the fallback of a single
        // space.
        val authToken =  "Bearer " + Prefs.getString("token", " ")
        // Blank includes whitespace-only reason text. Any missing value shows one combined
        // message, and nothing is sent.
        if(endDate.isBlank() || startDate.isBlank() || (requireView().findViewById<EditText>(com.alvalix.talnenia.R.id.etLeaveReason).text.toString().isBlank())){
            utils.showMessage("Start Date , End Date and Reason are Mandatory")
        }
        else{
            leave.to = endDate
            leave.from = startDate
            // Falls back to an empty string when no organization is stored.
            leave.orgId = Prefs.getString( "my_organization","")
            leave.reason = requireView().findViewById<EditText>(com.alvalix.talnenia.R.id.etLeaveReason).text.toString()
            userService.requestLeave(authToken,leave).enqueue(object: Callback<RespRequestLeave> {
                override fun onResponse(call: Call<RespRequestLeave>, response: Response<RespRequestLeave>) {
                    // Only a 200 status acts. Any other code leaves the sheet open with no
                    // message.
                    if (response.code() == 200){
                        if (response.code() == 200) {
                            utils.showMessage("Leave request submitted successfully")
                            EventBus.getDefault().post(com.talnenia.connect.utils.events.LeaveEvent())
                            // The response can arrive after the sheet has closed, and `dismiss` is
                            // only called while the fragment is still attached.
                            if (isAdded) dismiss()
                        }
                    }
                }

                override fun onFailure(call: Call<RespRequestLeave>, t: Throwable) {
                    // Skips the toast when the fragment is no longer attached to a context.
                    context?.let { Toast.makeText(it,"Failed",Toast.LENGTH_SHORT).show() }
                }
            })
        }
    }
    private fun updateEndDate(textBoxEndDate: RegularTextView) {
        val myFormat = "yyyy-MM-dd"

        val sdf = SimpleDateFormat(myFormat, Locale.US)

        // Uses `Locale.US` so the digits and format are the same on every device locale.
        textBoxEndDate.text = sdf.format(myCalendar.time)
    }
    private fun updateStartDate(textBoxEndDate: RegularTextView) {
        val myFormat = "yyyy-MM-dd"

        val sdf = SimpleDateFormat(myFormat, Locale.US)

        textBoxEndDate.text = sdf.format(myCalendar.time)
    }

    private fun convertDate(): String {
        // Prints the calendar's instant in UTC with its offset. For example, 02:00 local in a
        // UTC+05:30 zone is printed as 20:30 of the previous day with +0000.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z")
        sdf.timeZone = (TimeZone.getTimeZone("UTC"))
        val dateString = sdf.format(myCalendar.time)
        return dateString
    }
}
