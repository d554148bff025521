/*
 * Retrofit callback for the user's doubts: a failure is logged at info level under "failed", and a
 * response only has its status code read.
 */
package com.talnenia.connect.views.doubt

import android.util.Log
import com.talnenia.connect.model.doubts.RespMyDoubts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewAskDoubtFragmentMyDoubtsCallback internal constructor() : Callback<RespMyDoubts> {

    override fun onFailure(call: Call<RespMyDoubts>, t: Throwable) {
        Log.i("failed", "failed")
    }

    override fun onResponse(call: Call<RespMyDoubts>, response: Response<RespMyDoubts>) {
        response.code()
    }
}
