/*
 * Turns a user-rights response into boolean visibility flags kept in Prefs. On a 200 response it
 * walks the right list in order. For each right name it recognises, it writes that entry's status
 * under a fixed Prefs key. When the call fails or returns any other code, nothing is written, so
 * the flags keep whatever values were stored before.
 */
package com.talnenia.connect

import android.util.Log
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.userrights.RespUserRights
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class TabDisplayUserRightsCallback internal constructor() : Callback<RespUserRights> {
    /**
     * A failure is only logged, and every stored flag stays as it was.
     */
    override fun onFailure(call: Call<RespUserRights>, t: Throwable) {
        Log.i("failed", "failed")
    }

    override fun onResponse(call: Call<RespUserRights>, response: Response<RespUserRights>) {
        // Only an exact 200 is handled. Every other code, including other 2xx codes, leaves all
        // flags untouched.
        if (response.code() == 200) {
            // The body, its right list and every entry must be non-null, and so must the status of
            // every entry whose name matches; otherwise `!!` throws a NullPointerException.
            // Because entries are handled in list order, a name that appears twice leaves the
            // later entry's status in Prefs.
            for (i in 0 until response.body()!!.right!!.size)
                // Names match exactly and case-sensitively, and an unlisted name writes nothing. A
                // Prefs key does not always repeat the right name: STUDY_ZONE is stored as
                // PRACTICEVISIBLITY, FEE_MANAGEMENT as FEEVISIBLITY and DAILY_DOSE as
                // DAILYDOSEVISIBLITY.
                when (response.body()!!.right!!.get(i)!!.name) {

                    "LEAVE" -> {
                        Prefs.putBoolean("LEAVEVISIBLITY", response.body()!!.right!!.get(i)!!.status!!)
                    }
                    "STUDY_ZONE" -> {
                        Prefs.putBoolean(
                            "PRACTICEVISIBLITY",
                            response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "QUIZ" -> {
                        Prefs.putBoolean("QUIZVISIBLITY", response.body()!!.right!!.get(i)!!.status!!)
                    }
                    "EVENTS" -> {
                        Prefs.putBoolean(
                            "EVENTSVISIBLITY",
                            response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "DOUBTS" -> {
                        Prefs.putBoolean(
                            "DOUBTSVISIBLITY",
                            response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "PERSONALIZED_ANALYSIS" -> {

                    }
                    "CONTENT_MANAGEMENT" -> {
                        // This key is the right name itself, without the VISIBLITY suffix the
                        // other keys carry.
                        Prefs.putBoolean(
                            "CONTENT_MANAGEMENT",
                            response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "DAILY_DOSE" -> {
                        Prefs.putBoolean(
                            "DAILYDOSEVISIBLITY",
                            response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "FEE_MANAGEMENT" -> {
                        Prefs.putBoolean(
                            "FEEVISIBLITY", response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "CHAT" -> {
                        // This key is lowercase, unlike the others, so readers have to use this
                        // exact spelling.
                        Prefs.putBoolean(
                            "chatvisiblity", response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                    "ATTENDANCE" -> {
                        Prefs.putBoolean(
                            "ATTENDANCEVISIBLITY", response.body()!!.right!!.get(i)!!.status!!
                        )
                    }
                }
        }
    }
}
