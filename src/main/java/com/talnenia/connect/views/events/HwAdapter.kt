package com.talnenia.connect.views.events

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alvalix.talnenia.R
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

/**
 * The month grid of [EventsActivity]: one cell a day ("yyyy-MM-dd" in [day_string]), from the Sunday-started
 * week of the month's first day to the end of its last week. Days of [HomeCollection.date_collection_arr]
 * are marked; [getPositionList] shows the events of a day in a dialog.
 */
class HwAdapter(
    private val context: Activity,
    private val month: GregorianCalendar,
    private val dateCollectionArr: ArrayList<HomeCollection>
) : BaseAdapter() {

    companion object {
        /** The dates of the cells shown, "yyyy-MM-dd". */
        @JvmField
        var day_string: MutableList<String> = ArrayList()
    }

    private val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private var firstDay = 0

    init {
        day_string = ArrayList()
        month.set(GregorianCalendar.DAY_OF_MONTH, 1)
        refreshDays()
    }

    override fun getCount(): Int = day_string.size

    override fun getItem(position: Int): Any = day_string[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView ?: context.layoutInflater.inflate(R.layout.cal_item, parent, false)
        val dayView = v.findViewById<TextView>(R.id.date)
        val date = day_string[position]
        val day = date.split("-")[2].toInt()
        val otherMonth = (day > 1 && position < firstDay) || (day < 7 && position > 28)
        dayView.setTextColor(Color.parseColor(if (otherMonth) "#A9A9A9" else "#696969"))
        dayView.text = day.toString()
        v.setBackgroundColor(Color.WHITE)
        if (!otherMonth && dateCollectionArr.any { it.date == date }) {
            v.setBackgroundResource(R.drawable.rounded_calender)
        }
        return v
    }

    /** Fills [day_string] with the cells of the month [month] now names. */
    fun refreshDays() {
        day_string.clear()
        month.set(GregorianCalendar.DAY_OF_MONTH, 1)
        // index of the first of the month in its Sunday-started week
        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK) - 1
        // whole weeks from that Sunday to the week of the month's last day
        val cells = (firstDay + month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7
        val cell = month.clone() as GregorianCalendar
        cell.add(GregorianCalendar.DATE, -firstDay)
        for (n in 0 until cells) {
            day_string.add(df.format(cell.time))
            cell.add(GregorianCalendar.DATE, 1)
        }
    }

    /** Shows the events of [date] ("yyyy-MM-dd") in a dialog; a day without events shows nothing. */
    fun getPositionList(date: String, act: Activity) {
        val events = ArrayList<Dialogpojo>()
        for (event in HomeCollection.date_collection_arr) {
            if (event.date == date) {
                // the title, type and description the dialog shows and EventDetailsActivity receives
                events.add(Dialogpojo().apply {
                    titles = event.subject
                    subjects = event.name
                    descripts = event.description
                })
            }
        }
        if (events.isEmpty()) return
        val dialog = Dialog(act)
        dialog.setContentView(R.layout.dialog_inform)
        dialog.findViewById<ListView>(R.id.list_teachers).adapter = DialogAdaptorStudent(act, events)
        dialog.findViewById<ImageView>(R.id.img_cross).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
