/*
 * An Android screen that shows a month calendar of events loaded through a view model. onCreate
 * sets up the toolbar, builds a fixed list of four category entries, starts the events request and
 * passes the grid and the previous and next buttons to an observer. cal_month holds the displayed
 * month; setNextMonth and setPreviousMonth move it, and refreshCalendar then redraws the adapter
 * and the month label. getDates expands a date range into one string per day.
 */
package com.talnenia.connect.views.events

import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.widget.GridView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.announcements.AnnouncementAdapter
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class EventsActivity : AppCompatActivity() {

    private val practiceViewModel by inject<QuizViewModel>()

    private var announcementAdapter: AnnouncementAdapter? = null
    internal val utils by inject<Utils> ()
    private val toolbarHelper by inject<ToolbarHelper>()

    /**
     * Assigned in onCreate; reading it earlier, for example from the month methods or
     * refreshCalendar, throws because it is lateinit.
     */
    lateinit var cal_month: GregorianCalendar
    lateinit var cal_month_copy: GregorianCalendar
    internal var hwAdapter: HwAdapter? = null
    internal var tv_month: TextView? = null
    private var filter: Boolean = false
    /**
     * Filled in onCreate with four entries whose ids run from "1" to "4".
     */
    private var batchList = mutableListOf<Batche>()
    private var type_id = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)

        val tvToolbarHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.text = "Events"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        cal_month = GregorianCalendar.getInstance() as GregorianCalendar

        Log.i("utc tym",utils.getDateFromUtc("2019-04-10T23:34:10.101Z"))

        filter = false;

        val batch1  = Batche()
        batch1.name = "Quiz"
        batch1.id = "1"
        batchList.add(batch1)
        val batch2  = Batche()
        batch2.name = "Announcements"
        batch2.id = "2"
        batchList.add(batch2)

        val batch3  = Batche()
        batch3.name = "Event"
        batch3.id = "3"
        batchList.add(batch3)

        val batch4  = Batche()
        batch4.name = "Leave"
        batch4.id = "4"
        batchList.add(batch4)

        val current_batch_id = Prefs.getString("current_batch_id", "");

        val gv_calendar = findViewById<GridView>(R.id.gv_calendar)
        val ib_prev = findViewById<ImageButton>(R.id.ib_prev)
        val ib_next = findViewById<ImageButton>(R.id.Ib_next)

        // The request is started first, and then the observer is registered with this activity as
        // the lifecycle owner, so the grid is filled when event data arrives.
        practiceViewModel.getEventsCall()
        practiceViewModel.getEventData().observe(this, EventsActivityEventsObserver(this, gv_calendar, ib_prev,ib_next  ))

        Log.i("newtym",utils.getDateFromUtc("2019-09-10T23:34:10.101Z").take(10).take(10))

    }

    internal fun setNextMonth() {
        val currentMonth = cal_month.get(GregorianCalendar.MONTH)
        // In the last month of the year, the calendar moves to the first day of the first month of
        // the next year. For example, December 2019 becomes 1 January 2020. In any other month,
        // only the month field goes up by one.
        if (currentMonth == cal_month.getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set(cal_month.get(GregorianCalendar.YEAR) + 1, cal_month.getActualMinimum(GregorianCalendar.MONTH), 1)
        } else
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) + 1)
    }

    internal fun setPreviousMonth() {
        val currentMonth = cal_month.get(GregorianCalendar.MONTH)
        // This mirrors setNextMonth. In the first month of the year, the calendar moves to the
        // first day of the last month of the previous year; otherwise the month goes down by one.
        if (currentMonth == cal_month.getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set(cal_month.get(GregorianCalendar.YEAR) - 1, cal_month.getActualMaximum(GregorianCalendar.MONTH), 1)
        } else
            cal_month.set(GregorianCalendar.MONTH, cal_month.get(GregorianCalendar.MONTH) - 1)
    }

    /**
     * Call this after changing cal_month so the adapter rebuilds its days and the label shows the
     * new month, such as "April 2019". If the adapter or the label is null, that step is skipped.
     */
    fun refreshCalendar() {
        hwAdapter?.refreshDays()
        hwAdapter?.notifyDataSetChanged()

        if (tv_month != null) {
            tv_month!!.text = DateFormat.format("MMMM yyyy", cal_month)
        }
    }

    /**
     * Returns every day from dateString1 to dateString2, both included, as "yyyy-MM-dd". For
     * example, "2019-04-10" to "2019-04-12" gives three entries.
     */
    internal fun getDates(dateString1: String, dateString2: String): List<String> {

        val dates = ArrayList<String>()
        val df1 = SimpleDateFormat("yyyy-MM-dd")

        var date1: Date? = null
        var date2: Date? = null

        try {
            date1 = df1.parse(dateString1)
            date2 = df1.parse(dateString2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal1 = Calendar.getInstance()
        cal1.setTime(date1)

        val cal2 = Calendar.getInstance()
        cal2.setTime(date2)

        // The loop stops once cal1 passes cal2, so if the start is after the end, the list is
        // empty.
        while (!cal1.after(cal2)) {
            dates.add(SimpleDateFormat("yyyy-MM-dd").format(cal1.getTime()))
            cal1.add(Calendar.DATE, 1)
        }
        return dates
    }

}
