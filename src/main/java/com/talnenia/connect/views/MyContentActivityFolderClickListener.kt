/*
 * Opens MyContentFilesActivity for a tapped row. The folder list comes from the AtomicReference
 * the folders callback filled, and that callback's activity both builds the intent and starts the
 * screen.
 */
package com.talnenia.connect.views

import android.content.Intent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.ChapterSelectListner
import java.util.concurrent.atomic.AtomicReference

/** A folder row of [MyContentActivity]: opens the folder's files. */
class MyContentActivityFolderClickListener(
    private val callback: MyContentActivityFoldersCallback,
    private val respBatchWiseContent: AtomicReference<List<RespBatchWiseContent>?>
) : ChapterSelectListner {
    override fun click(pos: Int) {
        // A null list opens nothing, and a non-null list must contain pos.
        val folders = respBatchWiseContent.get() ?: return
        val intent = Intent(callback.activity, MyContentFilesActivity::class.java)
        intent.putExtra("folderid", folders[pos].folderId)
        callback.activity.startActivity(intent)
    }
}
