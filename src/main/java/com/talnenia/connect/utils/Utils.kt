/*
 * Gathers app-wide helpers around one Context: a network check, stored session values,
 * reformatting of UTC timestamps, fonts, dialogs, snackbars, browser and share intents, a reminder
 * alarm and logout. Session values such as the token, course, quiz, attempt and organization ids
 * live in Prefs under fixed keys and read back as an empty string when absent, so callers share
 * state through those keys. Messages go through the optional CustomToast, which must be supplied
 * before showMessage or showError is called. Logout wipes Prefs, Hawk and the database before
 * opening the login screen.
 */
package com.talnenia.connect.utils

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alvalix.talnenia.R
import com.google.android.material.snackbar.Snackbar
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CustomToast
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.login.LoginActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The Context is used for system services, assets, intents and dialogs. customToast may be null
 * only if showMessage, showError and logoutUser are never called.
 */
class Utils(private val context: Context, private val customToast: CustomToast?) {

    fun isConnectedToInternet() = isConnectedToInternet
    /**
     * Renames the getter, which would otherwise compile to isConnectedToInternet() and clash with
     * the function above. The same pattern is used for the token, attempt, quiz and org id
     * getters.
     */
    @get:JvmName("connectedToInternetValue")
    val isConnectedToInternet: Boolean
        get() {
            val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network activeNetworkInfo is null, and the elvis operator turns that
            // into false.
            val ni = cm.activeNetworkInfo
            return ni?.isConnected ?: false
        }

    fun startNewActivity(context: Context, bundle: Bundle?, calledActivity: Class<*>) {
        val intent = Intent(context, calledActivity)
        // A null bundle starts the activity with no extras.
        if (bundle != null)
            intent.putExtras(bundle)
        context.startActivity(intent)
    }

    fun showMessage(description: String) {
        // Throws NullPointerException if this instance was built with a null customToast.
        customToast!!.setCustomToast(description)
    }

    /**
     * Backed directly by Prefs, so the value persists across instances and reads as empty until
     * set. logoutUser clears it.
     */
    var courseId: String
        get() = Prefs.getString("current_course", "")
        set(courseId) {
            Prefs.putString("current_course", courseId)
        }


    fun showError(error: String) {
        customToast!!.setCustomToast(error)
    }

    fun getToken() = token
    @get:JvmName("tokenValue")
    val token: String
        get() = Prefs.getString("token", "")

    fun getCurrentAttemptId() = currentAttemptId
    @get:JvmName("currentAttemptIdValue")
    val currentAttemptId: String
        get() = Prefs.getString("attempt_id", "")

    fun getCurrentQuizId() = currentQuizId
    @get:JvmName("currentQuizIdValue")
    val currentQuizId: String
        get() = Prefs.getString("current_quiz_id", "")

    fun getOrgId() = orgId
    @get:JvmName("orgIdValue")
    val orgId: String
        get() = Prefs.getString("my_organization", "")


    /**
     * Each read loads a new Typeface from the asset file.
     */
    val boldFont: Typeface
        get() = Typeface.createFromAsset(context.assets, "fonts/Product Sans Bold.ttf")


    fun parseTimeFromString(time: String): String {
        //2019-11-29T11:31:28.774Z
        var mDate: String
        // Input is parsed as UTC and printed in IST, which is five and a half hours ahead. For
        // example, a value at 20:00:00.000Z comes out as 01:30:00 AM on the next day.
        val mCourseDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val mDesiredFormat = "dd MMM yyyy hh:mm:ss a"
        val mCourseDateFormat = SimpleDateFormat(mCourseDatePattern)
        mCourseDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        try {
            val mToday = mCourseDateFormat.parse(time)
            mDate = formatDateToString(mToday, mDesiredFormat, "IST")
        } catch (e: ParseException) {
            // Malformed input returns this text instead of throwing, so callers show it in place
            // of a date.
            mDate = "Error parsing date"
        }

        return mDate
    }

    fun getDateFromUtc(time: String): String {
        //2019-11-29T11:31:28.774Z
        var mDate: String
        val mCourseDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        // Keeps only the IST calendar day, followed by a trailing space, so a late-evening UTC
        // time can give the next day's date.
        val mDesiredFormat = "yyyy-MM-dd "
        val mCourseDateFormat = SimpleDateFormat(mCourseDatePattern)
        mCourseDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        try {
            val mToday = mCourseDateFormat.parse(time)
            mDate = formatDateToString(mToday, mDesiredFormat, "IST")
        } catch (e: ParseException) {
            mDate = "Error parsing date"
        }

        return mDate
    }

    /**
     * Uses the named zone when it is non-blank. A null or blank name falls back to the device's
     * default zone, read from Calendar.
     */
    private fun formatDateToString(date: Date, format: String, myTimeZone: String?): String {
        val dateFormat = SimpleDateFormat(format)
        var timeZone: TimeZone
        if (myTimeZone != null) {
            if (!"".equals(myTimeZone.trim { it <= ' ' }, true)) {
                timeZone = TimeZone.getTimeZone(myTimeZone)
                dateFormat.timeZone = timeZone
                return dateFormat.format(date)
            }
        }
        val calendar = Calendar.getInstance()
        timeZone = calendar.timeZone
        val defTimeZoneId = timeZone.id
        dateFormat.timeZone = TimeZone.getTimeZone(defTimeZoneId)
        return dateFormat.format(date)
    }


    /**
     * Gives each tab boldFont and the name of the Subjects entry at the same index, so tab order
     * must follow list order. An IndexOutOfBoundsException is caught and printed rather than
     * passed on.
     */
    fun setTypefaceForAllTabs(viewPagerTabs: SmartTabLayout, list: List<Subjects>) {
        try {
            val lengthOfCourse =list.size
            for (i in 0.. lengthOfCourse) {
                val vg = viewPagerTabs.getTabAt(i) as TextView?
                vg?.typeface = boldFont
                vg?.text = list[i].name
            }
        } catch (indexOfBound: IndexOutOfBoundsException) {
            indexOfBound.printStackTrace()
        }
    }


    /**
     * Delegates to getRegularFont, so each read also creates a new Typeface.
     */
    @get:JvmName("regularFontValue")
    val regularFont: Typeface
        get() = getRegularFont()

    fun getRegularFont(): Typeface {

        return Typeface.createFromAsset(context.assets, "fonts/Product Sans Regular.ttf")


    }


    fun showSnack(message: String, view: View) {
        val snack = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snack.show()
    }


    fun getHtmlString(string: String): String {
        // For example, "Hi" becomes "<p>Hi</p>"; the text is inserted unchanged.
        return "<p>$string</p>"
    }


    fun hideProgress(progressBar: ProgressBar) {
        progressBar.visibility = View.GONE
    }


    fun showProgress(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Only checks WRITE_EXTERNAL_STORAGE; it never requests it.
     */
    fun checkPermission(): Boolean =

        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED


    fun setAlarm() {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        // Targets 21:01:00 today. If that moment has already passed, the first trigger moves to
        // the same time tomorrow.
        cal1.set(Calendar.HOUR_OF_DAY, 21)
        cal1.set(Calendar.MINUTE, 1)
        cal1.set(Calendar.SECOND, 0)
        //set which specifics time you want your reminder to be triggered

        if (cal2.after(cal1)) {
            Log.d("Hey", "Added a day")
            cal1.add(Calendar.DATE, 1)
        }


        val intent1 = Intent(context, AlarmBroadcastReceiver::class.java)
        // Request code 0 and the same receiver intent give matching PendingIntents on each call,
        // so AlarmManager replaces the earlier alarm rather than adding another.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, intent1, 0)
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The interval is 1000*60*60*48 = 172,800,000 ms, so after the first trigger the alarm
        // fires every two days.
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            cal1.timeInMillis,
            (1000 * 60 * 60 * 48).toLong(),
            pendingIntent
        )

    }

    fun sendInviteLink(context: Context) {
        // Any exception from building or starting the share chooser is caught and dropped, so the
        // call returns silently.
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.flavored_name))
            var sAux = "\nLet me recommend you this application\n\n"
            sAux = sAux + "https://play.google.com/store/apps/details?id=com.contemper.connect\n\n"
            i.putExtra(Intent.EXTRA_TEXT, sAux)
            context.startActivity(Intent.createChooser(i, "choose one"))
        } catch (e: Exception) {
        }

    }

    /**
     * Orders the two ids lexicographically so both participants derive the same id. ("b","a") and
     * ("a","b") both give "a_b", and equal ids give "a_a".
     */
    fun getChatId(idOne: String, idTwo: String): String {

        val cmp = idOne.compareTo(idTwo)
        Log.i("cmp", cmp.toString())
        Log.i("idOne", idOne.length.toString())
        Log.i("idTwo", idTwo.length.toString())
        return if (cmp > 0)
            "${idTwo}_$idOne"
        else
            "${idOne}_$idTwo"
    }


    fun showTimeDialog(content: Context) {
        val alertDialogBuilder = AlertDialog.Builder(content, R.style.AlertDialog)
        alertDialogBuilder.setMessage("Please set Date and Time to automatic in Device Settings")
            .setPositiveButton("Okay") { dialog, _ -> dialog.dismiss() }.setCancelable(true)
        val alert = alertDialogBuilder.create()
        alert.show()

    }

    /**
     * No button is set, so this cancelable dialog closes only by a back press or a touch outside
     * it.
     */
    fun setLocationDialog(content: Context) {
        val alertDialogBuilder = AlertDialog.Builder(content, R.style.AlertDialog)
        alertDialogBuilder.setMessage("Please set Date and Time to automatic")
            .setCancelable(true)
        val alert = alertDialogBuilder.create()
        alert.show()

    }


    fun openInChrome(url: String, context: Context) {

        val googleChrome = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a non-activity context start the intent.
        googleChrome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        googleChrome.setPackage("com.android.chrome")
        try {
            context.startActivity(googleChrome)
        } catch (ex: ActivityNotFoundException) {
            // If Chrome is missing, clearing the package lets any browser handle the URL. A second
            // ActivityNotFoundException is passed on to the caller.
            googleChrome.setPackage(null)
            context.startActivity(googleChrome)
        }
    }


    fun openInBrowser(url: String) {
        var url = url
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://$url"
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "No App found to open this url!", Toast.LENGTH_SHORT).show()
        }
    }

    fun logoutUser(context: Context, activity: Activity, applicationDao: ApplicationDao) {

        // Data is cleared before navigation, so the login screen starts with no stored token or
        // ids.
        val dataiscleared = clearAppData(applicationDao)

        if (dataiscleared) {

            showMessage("Logged out")
            val intent = Intent(context, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot return to
            // signed-in screens. finish() also ends the calling activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            activity.finish()
        } else {
            showError("Error while logging out")
        }

    }

    /**
     * Wipes Prefs, Hawk and whatever the DAO deletes, then returns true.
     */
    private fun clearAppData(applicationDao: ApplicationDao): Boolean {

        Prefs.clear()

        Hawk.deleteAll()

        applicationDao.deleteAllData()

        return true
    }

    // Get the current device name
    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the brand. With manufacturer "acme", model "Acme X1" gives "Acme
            // X1", and model "X1" gives "Acme X1".
            return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }
    private fun capitalize(s: String?): String {
        // Null or empty input gives an empty string. Only the first character is upper-cased; the
        // rest is left unchanged.
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }
}
