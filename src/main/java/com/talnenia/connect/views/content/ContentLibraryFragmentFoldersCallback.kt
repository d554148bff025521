/*
 * Fills the content library fragment with the folder list returned for a batch. On HTTP 200 with a
 * non-empty body, it shows the list container, hides the empty-state view and binds a new
 * MyContentAdapter. A tapped row opens MyContentFilesActivity for that folder. A null or empty
 * body swaps the two views the other way, and non-200 responses leave both views unchanged.
 */
package com.talnenia.connect.views.content

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.views.MyContentAdapter
import com.talnenia.connect.views.MyContentFilesActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentLibraryFragmentFoldersCallback(private val fragment: ContentLibraryFragment) : Callback<List<RespBatchWiseContent>> {
    override fun onResponse(
        call: Call<List<RespBatchWiseContent>>,
        response: Response<List<RespBatchWiseContent>>
    ) {
        if (response.code() == 200) {
            val respBatchWiseContent = response.body()

            if (!respBatchWiseContent.isNullOrEmpty()) {
                fragment.llContentLib.visibility = View.VISIBLE
                fragment.ll_noContentLib.visibility = View.GONE
                // A new layout manager and adapter are set on each response, so a re-sort replaces
                // the whole list rather than updating it.
                fragment.rvContentList.layoutManager = LinearLayoutManager(fragment.context)
                // If the fragment has no context, the let returns null and the adapter is cleared.
                fragment.rvContentList.adapter = fragment.context?.let {
                    MyContentAdapter(it,
                        respBatchWiseContent, object : ChapterSelectListner {
                            override fun click(pos: Int) {
                                val intent = Intent(fragment.context, MyContentFilesActivity::class.java)
                                // pos indexes the same list the adapter was built from, so
                                // folderid matches the tapped row.
                                intent.putExtra("folderid", respBatchWiseContent[pos].folderId)
                                fragment.startActivity(intent)
                            }

                        })
                }
            } else {
                fragment.ll_noContentLib.visibility = View.VISIBLE
                fragment.llContentLib.visibility = View.GONE

            }
        }
    }

    override fun onFailure(call: Call<List<RespBatchWiseContent>>, t: Throwable) {

    }
}
