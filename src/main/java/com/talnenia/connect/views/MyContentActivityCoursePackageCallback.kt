/*
 * On HTTP 200, stores the course package list in the AtomicReference handed in by its creator, so
 * whoever holds that reference can read it afterwards. It also makes sure Prefs holds a current
 * batch id when the first package lists batches. Other status codes change neither the reference
 * nor Prefs.
 */
package com.talnenia.connect.views

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.subscription.coursepackage.RespCoursePackage
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyContentActivityCoursePackageCallback(private val respCoursePackage: AtomicReference<List<RespCoursePackage>?>) :
    Callback<List<RespCoursePackage>> {
    override fun onResponse(
        call: Call<List<RespCoursePackage>>,
        response: Response<List<RespCoursePackage>>
    ) {
        if (response.code() == 200) {

            respCoursePackage.set(response.body()!!)

            // Only the first package is inspected, and the batch id default applies only when that
            // package has a non-empty response list.
            if (respCoursePackage.get() != null && respCoursePackage.get()!!.isNotEmpty()) {
                if (respCoursePackage.get()!![0].response != null && respCoursePackage.get()!![0].response!!.isNotEmpty()) {
                    for (global in 0 until respCoursePackage.get()!![0].response!!.size) {
                        val mBatche = Batche()
                        mBatche.id = respCoursePackage.get()!![0].response!![global]!!.batchId!!
                        mBatche.name = respCoursePackage.get()!![0].response!![global]!!.name!!
                    }
                    // A stored non-empty id is kept: "b7" stays even if the first batch is "b1".
                    // An absent key reads back as the empty default and is replaced.
                    val currentBatchId = Prefs.getString("current_batch_id", "")
                    // Default to the first batch when none has been selected yet
                    if (currentBatchId.isEmpty()) {
                        Prefs.putString(
                            "current_batch_id",
                            respCoursePackage.get()!![0].response!![0]!!.batchId
                        )

                    }

                }
            }


        }
    }

    override fun onFailure(call: Call<List<RespCoursePackage>>, t: Throwable) {

    }
}
