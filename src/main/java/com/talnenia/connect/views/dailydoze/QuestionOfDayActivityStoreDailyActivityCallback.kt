/*
 * Retrofit callback for storing the daily activity: a failure is dropped and a response only has
 * its status code read, so no view or state changes.
 */
package com.talnenia.connect.views.dailydoze

import com.talnenia.connect.model.qod.RespStoreDailyActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionOfDayActivityStoreDailyActivityCallback : Callback<RespStoreDailyActivity> {

    override fun onFailure(call: Call<RespStoreDailyActivity>, t: Throwable) {
    }

    override fun onResponse(
        call: Call<RespStoreDailyActivity>,
        response: Response<RespStoreDailyActivity>
    ) {
        response.code()
    }

}
