/*
 * Stores the user's feature rights from the server as boolean preferences. On an HTTP 200
 * response, each entry in the right list whose name matches a listed feature writes its status
 * under a Prefs key for other screens to read. Failures are only logged.
 */
package com.talnenia.connect.views.homepage

import android.util.Log
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.userrights.RespUserRights
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomepageActivityUserRightsCallback internal constructor() : Callback<RespUserRights?> {
    override fun onFailure(call: Call<RespUserRights?>, t: Throwable) {
        Log.i("failed", "failed")
    }

    override fun onResponse(call: Call<RespUserRights?>, response: Response<RespUserRights?>) {
        // Only code 200 is handled; other success codes and all errors change nothing.
        if (response.code() == 200) {
            // A null right list leaves every stored flag as it was, and so does any feature absent
            // from the list, since nothing is cleared first.
            if (response.body()!!.right != null) {
                for (i in 0 until response.body()!!.right!!.size) {
                    // Code that reads these flags must use exactly these key strings, mixed case
                    // and spelling included. STUDY_ZONE writes PRACTICEVISIBLITY, while
                    // PERSONALIZED_ANALYSIS and unknown names write nothing. Each matched entry's
                    // status is asserted non-null.
                    when (response.body()!!.right!![i]!!.name) {
                        "ATTENDANCE" -> Prefs.putBoolean("ATTENDANCEVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "DASHBOARD" -> Prefs.putBoolean("DASHBOADVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "QUIZ" -> Prefs.putBoolean("QUIZVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "EVENTS" -> Prefs.putBoolean("EVENTSVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "LEAVE" -> Prefs.putBoolean("LEAVEVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "STUDY_ZONE" -> Prefs.putBoolean("PRACTICEVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "DAILY_DOSE" -> Prefs.putBoolean("DAILYDOSEVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "FEE_MANAGEMENT" -> Prefs.putBoolean("FEEVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "DOUBTS" -> Prefs.putBoolean("DOUBTSVISIBLITY", response.body()!!.right!![i]!!.status!!)
                        "CHAT" -> Prefs.putBoolean("chatvisiblity", response.body()!!.right!![i]!!.status!!)
                        "LIVE_LECTURE" -> Prefs.putBoolean("livestremingvisiblity", response.body()!!.right!![i]!!.status!!)
                        "HOME_WORK" -> Prefs.putBoolean("homeworkvisiblity", response.body()!!.right!![i]!!.status!!)
                        "STORE" -> Prefs.putBoolean("storevisiblity", response.body()!!.right!![i]!!.status!!)
                        "REFERENCE_MATERIAL" -> Prefs.putBoolean("referencematerial", response.body()!!.right!![i]!!.status!!)
                        "STUDENT_FEE" -> Prefs.putBoolean("studentfeevisiblity", response.body()!!.right!![i]!!.status!!)
                        "CONTENT_MANAGEMENT" -> Prefs.putBoolean("CONTENT_MANAGEMENT", response.body()!!.right!![i]!!.status!!)
                        "PERSONALIZED_ANALYSIS" -> {}
                    }
                }
            }
        }
    }
}
