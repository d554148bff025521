/*
 * Shows a batch's attendance percentage from counts passed in the launching intent, lets the user
 * see how extra attended or missed sessions would change it, and fetches attendance records for a
 * chosen date range. onCreate reads the extras and draws the percentage text, its colour and the
 * progress bar. It then wires four counter buttons that change working copies of the attended and
 * total counts and redraw those same three views. Two date pickers share one Calendar and write
 * yyyy-MM-dd text into the start and end fields, and the fetch button passes that text to
 * ProfileViewModel. Records and errors come back through two LiveData observers registered in
 * onCreate, and the view model's disposeElements runs in onDestroy.
 */
package com.talnenia.connect.ui.parent.profile.attendance

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.koin.android.ext.android.inject

class AttendanceActivity : AppCompatActivity(){
    private val toolbarHelper: ToolbarHelper by inject()
    private val myCalendar = Calendar.getInstance()
    private val profileViewModel: ProfileViewModel by inject()
    private lateinit var attendanceAdapter: AttendanceAdapter
    private val utils: Utils by inject()
    /**
     * Extra attended sessions added on this screen. attendDec checks it so it can only undo what
     * attendInc added.
     */
    var attendCount = 0
    /**
     * Extra missed sessions added on this screen. missDec checks it the same way, so the total
     * never drops below the value from the intent.
     */
    var missCount = 0
    var tempAttendCount = 0
    var tempMissCount = 0
    /**
     * These defaults are always overwritten in onCreate from the "total" and "present" extras.
     */
    var totalCount = 10
    var attended = 5
    var tempAttended = 0
    /**
     * Working total that the counter buttons change. totalCount keeps the value from the intent.
     */
    var tempTotalCnt = 0
    /**
     * Working attended count. attendInc and attendDec change it, and it is the numerator of every
     * percentage after onCreate.
     */
    var tempNewAttended = 0
    var tempMiss = 0
    /**
     * Set from the intent, but the fetch button reads its batch id from Prefs instead of this
     * field.
     */
    var batchid = ""
    var batchName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance)
        // The !! throws if the "batchid" extra is missing. The "batch" extra below is handled the
        // same way.
        batchid = intent.getStringExtra("batchid")!!
        // Missing counts default to 0. With total 0 and present 0, fDiv returns NaN, so the label
        // reads "NaN%" and no colour branch matches.
        attended = intent.getIntExtra("present",0)
        totalCount = intent.getIntExtra("total",0)
        batchName = intent.getStringExtra("batch")!!

        findViewById<TextView>(R.id.tvToolbarHeading).setText(batchName)
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // Copies the intent values so the counter buttons change only these working counts.
        tempNewAttended = attended
        tempTotalCnt = totalCount

        // A percentage as a Double. For example, present 5 and total 10 gives 0.5 * 100 = 50.0.
        val result = fDiv(tempNewAttended, tempTotalCnt) *100

        findViewById<TextView>(R.id.tvBatchNm).setText(batchName)
        // Cuts the text to four characters without rounding. 50.0 shows as "50.0%" and 66.666…
        // shows as "66.6%". Text of three characters or fewer, such as "NaN", is shown whole.
        if(result.toString().length > 3)
            findViewById<TextView>(R.id.attPercent).setText(result.toString().take(4)+"%")
        else
            findViewById<TextView>(R.id.attPercent).setText(result.toString()+"%")

        // Three colour bands: 80 and above, 75 up to 80, and below 75. The text and the bar's fill
        // use the same colour, and the grey track colour is the same in every band. The second
        // test is a separate if, but for results of 80 or more neither of its branches matches.
        if(result>=80.0){
            findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#44f0a0"))
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"))
        }
        if(result>=75.0 && result<80.0){
            findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ffda2d"))
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffda2d"))
        }
        else if(result<75.0){
            findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ff7e62"))
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"))
        }

        // toInt truncates, so 54.54 draws as 54.
        findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgress(result.toInt())
        // Counts one more attended session, which raises both the attended and total counts.
        // Starting from 5 of 10, one tap gives 6/11 and shows "54.5%".
        findViewById<TextView>(R.id.attendInc).setOnClickListener {
            findViewById<TextView>(R.id.attend).text = "ATTEND "+(++attendCount)
            tempNewAttended+=1
            tempTotalCnt+=1
            val result = fDiv(tempNewAttended, tempTotalCnt) *100
            if(result.toString().length > 3)
                findViewById<TextView>(R.id.attPercent).setText(result.toString().take(4)+"%")
            else
                findViewById<TextView>(R.id.attPercent).setText(result.toString()+"%")
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgress(result.toInt())
            if(result>=80.0){
            findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#44f0a0"))
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"))
            }

            if(result>=75.0 && result<80.0){
                findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ffda2d"))
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffda2d"))
            }
            else if(result<75.0){
                findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ff7e62"))
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"))
            }
        }
        // Undoes one attendInc, reversing both counts. It does nothing when none have been added.
        findViewById<TextView>(R.id.attendDec).setOnClickListener {
            if(attendCount>0) {
                findViewById<TextView>(R.id.attend).text = "ATTEND "+(--attendCount)
                tempNewAttended-=1
                tempTotalCnt-=1
                val result = fDiv(tempNewAttended, tempTotalCnt) *100
                if(result.toString().length > 3)
                    findViewById<TextView>(R.id.attPercent).setText(result.toString().take(4)+"%")
                else
                    findViewById<TextView>(R.id.attPercent).setText(result.toString()+"%")
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgress(result.toInt())

                if(result>=80.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#44f0a0"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"))
                }

                if(result>=75.0 && result<80.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ffda2d"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffda2d"))
                }
                else if(result<75.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ff7e62"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"))
                }
            }


        }
        // Counts one more missed session, which raises only the total. Starting from 5 of 10, one
        // tap gives 5/11 and shows "45.4%".
        findViewById<TextView>(R.id.missInc).setOnClickListener {
            findViewById<TextView>(R.id.miss).text = "MISS "+(++missCount)
            tempTotalCnt+=1
            val result = fDiv(tempNewAttended, tempTotalCnt) *100
            if(result.toString().length > 3)
                findViewById<TextView>(R.id.attPercent).setText(result.toString().take(4)+"%")
            else
                findViewById<TextView>(R.id.attPercent).setText(result.toString()+"%")
            findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgress(result.toInt())

            if(result>=80.0){
                findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#44f0a0"))
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"))

            }

            if(result>=75.0 && result<80.0){
                findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ffda2d"))
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffda2d"))
            }
            else if(result<75.0){
                findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ff7e62"))
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"))
            }

        }
        // Undoes one missInc and does nothing when none have been added.
        findViewById<TextView>(R.id.missDec).setOnClickListener {
            if(missCount>0) {
                findViewById<TextView>(R.id.miss).text = "MISS "+(--missCount)
                tempTotalCnt-=1
                val result = fDiv(tempNewAttended, tempTotalCnt) *100
                if(result.toString().length > 3)
                    findViewById<TextView>(R.id.attPercent).setText(result.toString().take(4)+"%")
                else
                    findViewById<TextView>(R.id.attPercent).setText(result.toString()+"%")
                findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgress(result.toInt())

                if(result>=80.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#44f0a0"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#44f0a0"))

                }

                if(result>=75.0 && result<80.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ffda2d"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ffda2d"))
                }
                else if(result<75.0){
                    findViewById<TextView>(R.id.attPercent).setTextColor(Color.parseColor("#ff7e62"))
                    findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1).setProgressColors(Color.parseColor("#d6d6d6"), Color.parseColor("#ff7e62"))
                }
            }


        }

        // Both date listeners write into the one shared myCalendar, so after either pick it holds
        // the date chosen last.
        val startDate = DatePickerDialog.OnDateSetListener{ _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateStartDate(findViewById<RegularTextView>(R.id.start_date_text))
        }

        val endDate = DatePickerDialog.OnDateSetListener{ _, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.YEAR, year)
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateEndDate(findViewById<RegularTextView>(R.id.end_date_text))
        }

        // Opens the picker at whatever date myCalendar holds, which is today until a date is
        // picked.
        findViewById<RegularTextView>(R.id.start_date_text).setOnClickListener {
            DatePickerDialog(this,
                startDate,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        findViewById<RegularTextView>(R.id.end_date_text).setOnClickListener {
            val datePickerDialog = DatePickerDialog(
                this,
                endDate,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
            // The earliest date allowed is myCalendar's current value. Right after a start pick
            // this is the start date, but after an earlier end pick it is that end date.
            datePickerDialog.datePicker.minDate = myCalendar.timeInMillis
            datePickerDialog.show()
        }

        findViewById<RelativeLayout>(R.id.getAttendance).setOnClickListener {
            val start = findViewById<RegularTextView>(R.id.start_date_text).text.toString()
            val end = findViewById<RegularTextView>(R.id.end_date_text).text.toString()
            // Uses the batch id stored in Prefs, with "" as the default, and not the batchid
            // extra.
            val batchId = Prefs.getString("current_batch_id","")

            // Fetches only when both fields hold text, and shows the spinner until the observer
            // hides it. Otherwise it shows a snackbar and fetches nothing.
            if (start.isNotBlank() && end.isNotBlank()) {
                profileViewModel.getStudentAttendance(start, end, batchId)
                findViewById<ProgressBar>(R.id.progressBar).visibility =View.VISIBLE
            }else
                utils.showSnack("Please select both start and end date", findViewById<RelativeLayout>(R.id.attendance_layout))

        }

        // A null emission is ignored and leaves the spinner showing. An empty list hides the
        // spinner and shows a snackbar instead of a list.
        profileViewModel.attendanceDataUser().observe(this, Observer {
            if (it != null){
                if (it.isNotEmpty()) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                    // Only the first element's getAttendance list is shown. Row clicks are given
                    // an empty handler.
                    attendanceAdapter =
                        AttendanceAdapter(it[0].getAttendance(), applicationContext) { }
                    // A new LinearLayoutManager and adapter are set on every non-empty emission,
                    // replacing the previous list.
                    findViewById<RecyclerView>(R.id.my_attendance_recycler).layoutManager =
                        LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.my_attendance_recycler).adapter = attendanceAdapter
                    findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                }else{
                    findViewById<ProgressBar>(R.id.progressBar).visibility =View.GONE
                    utils.showSnack("No attendance record", findViewById<RelativeLayout>(R.id.attendance_layout))
                }
            }
        })

        // Shows each non-null error through utils.showMessage. The spinner's visibility is not
        // changed here.
        profileViewModel.profileError().observe(this, Observer {
            if (it != null)
                utils.showMessage(it)
        })
    }

    private fun updateStartDate(textView: RegularTextView) {
        // This format matches the text that the fetch button passes to getStudentAttendance.
        textView.text = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.time)
    }

    private fun updateEndDate(textView: RegularTextView) {
        textView.text = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.time)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, once per destroyed instance of this activity.
        profileViewModel.disposeElements()
    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", java.text.DecimalFormatSymbols(java.util.Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    private fun fDiv(numerator: Int, divisor: Int): Double {
        // Converting the divisor to Double gives 5/10 = 0.5 instead of integer division's 0. A
        // zero divisor gives NaN or Infinity rather than an exception.
        return numerator/divisor.toDouble()
    }
}
