/*
 * Fills MyContentActivity's content list from the batch-wise content response. On HTTP 200, a
 * non-empty body makes the RecyclerView visible with a MyContentAdapter and a folder click
 * listener. A null or empty body shows the no-content layout instead, and other status codes touch
 * no views. The activity is internal so the click listener can launch screens from it.
 */
package com.talnenia.connect.views

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.content.RespBatchWiseContent
import java.util.concurrent.atomic.AtomicReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyContentActivityFoldersCallback(internal val activity: MyContentActivity) :
    Callback<List<RespBatchWiseContent>> {
    override fun onResponse(
        call: Call<List<RespBatchWiseContent>>,
        response: Response<List<RespBatchWiseContent>>
    ) {
        if (response.code() == 200) {
            // Shared with the chapter click listener, which reads the loaded list
            val respBatchWiseContent = AtomicReference<List<RespBatchWiseContent>?>(response.body())

            if (respBatchWiseContent.get() != null && respBatchWiseContent.get()!!.isNotEmpty()) {
                activity.findViewById<RecyclerView>(R.id.rvContentList).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_noContent).visibility = View.GONE

                // The layout manager and adapter are rebuilt on every successful response,
                // replacing any list shown before.
                activity.findViewById<RecyclerView>(R.id.rvContentList).layoutManager =
                    LinearLayoutManager(activity)
                // The adapter and the listener share the same list, so a row position indexes the
                // listener's list.
                activity.findViewById<RecyclerView>(R.id.rvContentList).adapter =
                    MyContentAdapter(activity,
                        respBatchWiseContent.get()!!,
                        MyContentActivityFolderClickListener(this, respBatchWiseContent))
            } else {
                activity.findViewById<RecyclerView>(R.id.rvContentList).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_noContent).visibility = View.VISIBLE
            }
        }
    }

    override fun onFailure(call: Call<List<RespBatchWiseContent>>, t: Throwable) {

    }
}
