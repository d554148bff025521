/*
 * Handles the reply to a user-rights request. When the status is 200, it walks the returned rights
 * list and copies each known right's status into a Prefs boolean under a fixed key, so the values
 * can be read back later by key. Names that are not listed are ignored. PERSONALIZED_ANALYSIS is
 * matched but writes nothing. A failed call only logs and leaves every stored flag as it was.
 */
package com.talnenia.connect.admin.views.main.activity

import android.util.Log

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.userrights.RespUserRights

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The class is a Retrofit callback with no fields and an argument-free internal constructor, so an
 * instance carries no state between calls.
 */
class AdminHomePageActivityUserRightsCallback internal constructor() : Callback<RespUserRights> {
    override fun onResponse(
        call: Call<RespUserRights>,
        response: Response<RespUserRights>
    ) {
        // Only status 200 is processed. Any other code, including other 2xx codes, writes nothing,
        // so flags stored by earlier responses stay in place.
        if (response.code() == 200) {
            val userRights: RespUserRights = response.body()!!
            // A null rights list writes nothing. An empty list loops zero times with the same
            // effect.
            if (userRights.right != null) {
                for (i in userRights.right!!.indices) {
                    // Names are compared exactly and case-sensitively, and each branch tests a
                    // different name, so one entry writes at most one key. If the same name
                    // appears twice, the later entry wins: for example, [QUIZ true, QUIZ false]
                    // leaves QUIZVISIBLITY false.
                    when {
                        (userRights.right!![i]!!.name == "QUIZ") -> {
                            // The stored value is the entry's status. The key name is taken as it
                            // stands and does not always match the right's name.
                            Prefs.putBoolean(
                                "QUIZVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "REFERENCE_MATERIAL") -> {
                            Prefs.putBoolean(
                                "referencematerial",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "HOME_WORK") -> {
                            Prefs.putBoolean(
                                "homeworkvisiblity",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "STUDY_ZONE") -> {
                            // STUDY_ZONE is stored under PRACTICEVISIBLITY, a key that shares no
                            // word with the right's name.
                            Prefs.putBoolean(
                                "PRACTICEVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "LEAVE") -> {
                            Prefs.putBoolean(
                                "LEAVEVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "ATTENDANCE") -> {
                            Prefs.putBoolean(
                                "ATTENDANCEVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "FEE_MANAGEMENT") -> {
                            // FEE_MANAGEMENT and STUDENT_FEE are separate rights with separate
                            // keys (FEEVISIBLITY and studentfeevisiblity), so one never sets the
                            // other.
                            Prefs.putBoolean(
                                "FEEVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "PERSONALIZED_ANALYSIS") -> {
                        }
                        (userRights.right!![i]!!.name == "CONTENT_MANAGEMENT") -> {
                            // CONTENT_MANAGEMENT is the only right here whose preference key is
                            // exactly its own name.
                            Prefs.putBoolean(
                                "CONTENT_MANAGEMENT",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "CHAT") -> {
                            Prefs.putBoolean(
                                "chatvisiblity",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "DASHBOARD") -> {
                            Prefs.putBoolean(
                                "DASHBOADVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "DOUBTS") -> {
                            Prefs.putBoolean(
                                "DOUBTSVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "DAILY_DOSE") -> {
                            Prefs.putBoolean(
                                "DAILYDOSEVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "EVENTS") -> {
                            Prefs.putBoolean(
                                "EVENTSVISIBLITY",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "STORE") -> {
                            Prefs.putBoolean(
                                "storevisiblity",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "STUDENT_FEE") -> {
                            Prefs.putBoolean(
                                "studentfeevisiblity",
                                userRights.right!![i]!!.status!!
                            )
                        }
                        (userRights.right!![i]!!.name == "LIVE_LECTURE") -> {
                            // LIVE_LECTURE is stored under livestremingvisiblity. Readers must use
                            // that exact spelling to get the flag.
                            Prefs.putBoolean(
                                "livestremingvisiblity",
                                userRights.right!![i]!!.status!!
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * On a network or conversion failure nothing is written, so the screen keeps whatever rights
     * were stored before.
     */
    override fun onFailure(call: Call<RespUserRights>, t: Throwable) {
        Log.i("failed", "failed")

    }


}
