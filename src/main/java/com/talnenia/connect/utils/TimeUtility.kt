/*
 * Converts between timestamp strings, epoch milliseconds and display text for dates and times. The
 * companion's functions keep no shared state. Each call builds its own SimpleDateFormat. Most
 * display helpers send their input through convertTimeToMillisec, so they all share its parse
 * pattern and fixed offset. The *FromUTC helpers parse and format in UTC instead, with no offset.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.format.DateUtils
import android.util.Log
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeUtility {
    /**
     * Every function sits in the companion, so callers use TimeUtility.name(...) without making an
     * instance.
     */
    companion object
    {
        // The input must match yyyy-MM-dd'T'HH:mm:ss. No zone is set, so it is read in the
        // device's default zone before the offset is added. A parsed 10:00 yields the instant for
        // 15:30 that day, and a malformed string throws ParseException.
        fun convertTimeToMillisec(myDate: String): Long {
            // Fixed offset of 5 h 30 min added to the parsed time.
            val offsetInMillisec = 19800000

            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = dateFormat.parse(myDate)
            return (date.time+offsetInMillisec)
        }

        fun getLocalFromUTC(date: String): String {
            val futureDate: Calendar = Calendar.getInstance()
            // Both the hour:minute text and the date text from getDateText carry the same added
            // offset.
            futureDate.timeInMillis = convertTimeToMillisec(date)

            lateinit var futureMinute: String
            val min = futureDate.get(Calendar.MINUTE)
            // Pads single-digit minutes so that minute 5 prints as "05", giving text such as
            // "15:05 hrs, " followed by the date.
            if(min in 0..9) futureMinute = "0"+ futureDate.get(Calendar.MINUTE)
            else futureMinute =futureDate.get(Calendar.MINUTE).toString()

            return (futureDate.get(Calendar.HOUR_OF_DAY).toString()+":"+ futureMinute + " hrs, "+ getDateText(date))
        }

        fun getDateText(dt: String): String {
            // Blank input returns empty text before any parsing, so it never reaches
            // convertTimeToMillisec.
            if(dt.isNullOrBlank())
                return ""

            val format: SimpleDateFormat

            format = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

            return format.format(convertTimeToMillisec(dt))
        }

        fun getDate(dt: String): String {
            // Formats with the default locale and zone, so the text for the offset-adjusted
            // instant depends on the device zone.
            val format = SimpleDateFormat("dd/MM/yyyy")
            return format.format(convertTimeToMillisec(dt))
        }

        fun getZoomAttendanceDate(): String {
            val format = SimpleDateFormat("yyyy-MM-dd")
            // Only today's date is formatted, in the zone found under the ID "IST", with no offset
            // added.
            format.timeZone = TimeZone.getTimeZone("IST")
            return format.format(Date())
        }

        fun getTime(dt: String): String {
            // As in getDateText, blank input is turned away before parsing.
            if(dt.isNullOrBlank())
                return ""

            val format: SimpleDateFormat

            format = SimpleDateFormat("hh:mm a", Locale.getDefault())

            return format.format(convertTimeToMillisec(dt))
        }

        fun getCurrentDeviceTime(): String {
            // The 'Z' is a literal character, so the output is only correct because the
            // formatter's zone is set to UTC on the next line.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format.timeZone = TimeZone.getTimeZone("UTC")
            return format.format(Date())
        }

        fun getTimeAfterFiveHour(): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format.timeZone = TimeZone.getTimeZone("UTC")

            val date =  Date()
            // 5*60*60*1000 is 18,000,000 ms, which fits in an Int before it is added to the Long
            // clock value.
            date.time = System.currentTimeMillis() + 5*60*60*1000
            return format.format(date)
        }

        fun getTimeAfterOneHour(): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            format.timeZone = TimeZone.getTimeZone("UTC")

            val date =  Date()
            // Adds 3,600,000 ms to the current clock, and the result is formatted in UTC like
            // getCurrentDeviceTime.
            date.time = System.currentTimeMillis() + 60*60*1000
            return format.format(date)
        }

        fun checkDateIsAuto(context: Context): Boolean
        {
            // A missing AUTO_TIME setting falls back to 0 and so reads as false. Devices at API 17
            // or later read Settings.Global, and older ones read Settings.System.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // Api 17
                (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1)
            } else {
                (Settings.System.getInt(context.contentResolver, Settings.System.AUTO_TIME, 0) == 1)
            }
        }

        fun dateComparison(givenDate : String) :Boolean
        {
            // Repeats the parse and offset of convertTimeToMillisec, so the comparison uses the
            // same shifted instant.
            val offsetInMillisec = 19800000

            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val date = dateFormat.parse(givenDate)
            val currentDate = System.currentTimeMillis()
            // Returns true when the shifted instant has been reached or passed, so equal times
            // count as reached.
            return  currentDate >= (date.time + offsetInMillisec)
        }

        // Returns every day from the first date to the second, both included, as yyyy-MM-dd text.
        // If the start is after the end, the loop never runs and the list is empty.
        fun getDates(dateString1: String, dateString2: String): List<String> {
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
            cal1.time = date1

            val cal2 = Calendar.getInstance()
            cal2.time = date2

            // after() is strict, so the end day itself is still added before the loop stops.
            while (!cal1.after(cal2)) {
                dates.add(
                    SimpleDateFormat("yyyy-MM-dd").format(
                        cal1.time
                    )
                )
                // Calendar.add moves across month and year ends, so the range can span them.
                cal1.add(Calendar.DATE, 1)
            }
            return dates
        }

        // Parsed in the default zone without the offset, unlike convertTimeToMillisec.
        fun getPrettyTime(timeString: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            try {
                val date = format.parse(timeString)
                val time = date.time
                val now = Calendar.getInstance()
                // With MINUTE_IN_MILLIS as the resolution, gaps under a minute are not shown in
                // minutes or seconds.
                return DateUtils.getRelativeTimeSpanString(
                    time,
                    now.timeInMillis,
                    DateUtils.MINUTE_IN_MILLIS
                ).toString()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // This fixed text is reached only when parsing fails.
            return "1 Week ago"
        }

        // Expects dd-MM-yyyy text and builds three lines: day, short month name and year.
        fun getMultiLineDate(s: String): String {
            if(s.isNullOrBlank())
                return ""

            var result= ""

            // The first and third parts of the split are copied as written, so leading zeros stay.
            val srr= s.split("-")
            result += srr[0]
            result += "\n"

            val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            var date: Date? = null
            try {
                date = format.parse(s)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            val calendar = Calendar.getInstance()
            calendar.time = date
            // The month index from the Calendar selects a name from the default locale's
            // DateFormatSymbols, trimmed to three characters. Month 03 gives index 2, the third
            // month name.
            result += DateFormatSymbols().months[calendar.get(Calendar.MONTH)].subSequence(0,3)

            result += "\n"
            result += srr[2]
            return result
        }

        fun getDateFromMilliseond(dateMilliSecond : Long): String {
            val format= SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            // No offset is added, and the text is in the default zone with no milliseconds. The
            // output matches the pattern convertTimeToMillisec parses.
            return format.format(dateMilliSecond)
        }

        // The five *FromUTC helpers share one shape: they parse the millisecond UTC pattern and
        // format a single field in UTC, so the result shows the UTC value and not the device's.
        fun getHourFromUTC(s: String) : String {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            try {
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date: Date = utcFormat.parse(s)

                // The "k" pattern counts hours 1–24, so midnight comes out as "24", not "0".
                val desFormat = SimpleDateFormat("k", Locale.getDefault())
                desFormat.timeZone = TimeZone.getTimeZone("UTC")
                return desFormat.format(date)
            }
            catch (exception: Exception)
            {
                // Any exception, not only a parse failure, is logged and turned into empty text.
                Log.d("TimeUtilityTAG", "Parse error: ${exception.localizedMessage}")
                return ""
            }
        }

        fun getDayNameFromUTC(s: String) : String {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            try {
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date: Date = utcFormat.parse(s)

                // "E" gives the default locale's short day name for the UTC day.
                val desFormat = SimpleDateFormat("E", Locale.getDefault())
                desFormat.timeZone = TimeZone.getTimeZone("UTC")
                return desFormat.format(date)
            }
            catch (exception: Exception)
            {
                Log.d("TimeUtilityTAG", "Parse error: ${exception.localizedMessage}")
                return ""
            }
        }

        fun getMonthNameFromUTC(s: String) : String {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            try {
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date: Date = utcFormat.parse(s)

                // "MMM" gives the default locale's short month name.
                val desFormat = SimpleDateFormat("MMM", Locale.getDefault())
                desFormat.timeZone = TimeZone.getTimeZone("UTC")
                return desFormat.format(date)
            }
            catch (exception: Exception)
            {
                Log.d("TimeUtilityTAG", "Parse error: ${exception.localizedMessage}")
                return ""
            }
        }

        fun getDateFromUTC(s: String) : String {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            try {
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date: Date = utcFormat.parse(s)

                // "d" gives the day of the month with no leading zero, so 7 prints as "7".
                val desFormat = SimpleDateFormat("d", Locale.getDefault())
                desFormat.timeZone = TimeZone.getTimeZone("UTC")
                return desFormat.format(date)
            }
            catch (exception: Exception)
            {
                Log.d("TimeUtilityTAG", "Parse error: ${exception.localizedMessage}")
                return ""
            }
        }

        fun getYearFromUTC(s: String) : String {
            val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            try {
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")

                val date: Date = utcFormat.parse(s)

                // The year comes from the UTC date, so it can differ from the local year near
                // midnight at year end.
                val desFormat = SimpleDateFormat("yyyy", Locale.getDefault())
                desFormat.timeZone = TimeZone.getTimeZone("UTC")
                return desFormat.format(date)
            }
            catch (exception: Exception)
            {
                Log.d("TimeUtilityTAG", "Parse error: ${exception.localizedMessage}")
                return ""
            }
        }
    }

}
