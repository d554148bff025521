/*
 * Handles the course package list response and picks a starting batch. On HTTP 200 it first stores
 * the body in the shared AtomicReference, so other holders of the reference see the latest list
 * even when it is empty. It then looks only at the first package's response list: if that list has
 * entries and no batch id is saved yet, it saves the first entry's batchId under
 * "current_batch_id".
 */
package com.talnenia.connect.views.content

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.subscription.coursepackage.RespCoursePackage
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentLibraryFragmentCoursePackageCallback(private val respCoursePackage: AtomicReference<List<RespCoursePackage>?>) : Callback<List<RespCoursePackage>> {
    override fun onResponse(
        call: Call<List<RespCoursePackage>>,
        response: Response<List<RespCoursePackage>>
    ) {
        if (response.code() == 200) {
            respCoursePackage.set(response.body()!!)
            if (!respCoursePackage.get().isNullOrEmpty()) {
                // Only package index 0 is examined, and any later packages in the list are
                // ignored.
                if (!respCoursePackage.get()!![0].response.isNullOrEmpty()) {

                    val respCoursePackage1 = respCoursePackage.get()!![0].response!!
                    var i = 0

                    // Each batch is built from the response but not kept
                    while (i < respCoursePackage1.size) {
                        val batche = Batche()
                        batche.id = respCoursePackage1[i]!!.batchId!!
                        batche.name = respCoursePackage1[i]!!.name!!
                        i++

                    }
                    val existingBatchId = Prefs.getString("current_batch_id", "")

                    // A saved id is never overwritten. For example, "" leads to the first batchId
                    // being written, while "b7" stays "b7".
                    if (existingBatchId.isEmpty()) {
                        Prefs.putString("current_batch_id", respCoursePackage1[0]!!.batchId)
                    }
                }
            }




        }    }

    override fun onFailure(call: Call<List<RespCoursePackage>>, t: Throwable) {
    }
}
