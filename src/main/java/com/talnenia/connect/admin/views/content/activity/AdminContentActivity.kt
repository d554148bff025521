/*
 * Built on AdminBatchContentActivity. setUp loads the batches, and
 * AdminContentActivityBatchesObserver fills the spinner and calls callFetchContentFoldersAPI. The
 * batchWiseContent results go through show with an AdminContentFolderAdapter. Deletion runs in
 * three steps: the static contentActionInterface opens ContentDeleteConfirmationFragment, a
 * FolderDeleteEvent calls deleteFolder, and deleteFolderResponse refetches the selected batch. A
 * FolderEditEvent reopens AddContentFolderActivity in edit mode. The base class registers the
 * EventBus from onStart to onStop.
 */
package com.talnenia.connect.admin.views.content.activity

import android.content.Intent
import android.os.Bundle
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.views.content.adapter.AdminContentFolderAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.ContentFolderActionFragment
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.FolderEditEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The content library of one batch: its folders, with add / edit / delete. A folder opens
 * AdminContentListActivity with its files and sub-folders.
 */
class AdminContentActivity : AdminBatchContentActivity() {

    interface ContentActionInterface {
        fun onDeleteConfirmation(folderId: String)
    }

    companion object {
        /**
         * Set in each onCreate, so it points at the most recently created screen; reading it
         * before any onCreate throws.
         */
        lateinit var contentActionInterface: ContentActionInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_content)
        // setUp must run first: it stores the list and progress ids that loading and show use.
        setUp(R.string.content_library, R.id.rvContentFolders, R.id.pbContentFolders, AdminContentActivityBatchesObserver(this))

        findViewById<MaterialCardView>(R.id.mcvAddFolder).setOnClickListener {
            val intent = Intent(this, AddContentFolderActivity::class.java)
            intent.putExtra("mode", "add")
            startActivity(intent)
        }

        contentActionInterface = object : ContentActionInterface {
            override fun onDeleteConfirmation(folderId: String) {
                ContentDeleteConfirmationFragment(folderId).show(supportFragmentManager, "Content Delete")
            }
        }

        // A null or empty folder list switches to the empty state inside show.
        contentViewModel.batchWiseContent().observe(this) { folders -> show(folders, ::folderAdapter) }

        contentViewModel.deleteFolderResponse().observe(this) {
            // Falls back to a fixed text when the response or its message is null.
            utils.showMessage(it?.message ?: "Folder deleted")
            // Refetches whatever batch the spinner currently holds.
            callFetchContentFoldersAPI(selectedBatchID)
        }
    }

    fun callFetchContentFoldersAPI(batchId: String) {
        // selectedBatchID is "" until the batches arrive, so an early refresh from onRestart does
        // nothing.
        if (batchId.isBlank()) return
        loading()
        contentViewModel.fetchBatchWiseContent(ReqBatchWiseContent(batchId, 1))
    }

    override fun refresh() = callFetchContentFoldersAPI(selectedBatchID)

    /**
     * The folder id and name are handed to the list screen; the options sheet gets the whole
     * folder object.
     */
    private fun folderAdapter(folders: List<RespBatchWiseContent>) =
        AdminContentFolderAdapter(folders, object : AdminContentFolderAdapter.FolderListener {
            override fun onOpen(folder: RespBatchWiseContent) {
                val intent = Intent(this@AdminContentActivity, AdminContentListActivity::class.java)
                intent.putExtra("folder_name", folder.name)
                intent.putExtra("folder_id", folder.folderId)
                // a folder of the library may hold sub-folders; AdminContentListActivity names it "subfolder"
                intent.putExtra("subfolder", true)
                startActivity(intent)
            }

            override fun onOptions(folder: RespBatchWiseContent) {
                ContentFolderActionFragment(folder).show(supportFragmentManager, "Action Content")
            }
        })

    /**
     * Delivered on the main thread, and only while the screen is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FolderEditEvent) {
        val intent = Intent(this, AddContentFolderActivity::class.java)
        intent.putExtra("mode", "edit")
        intent.putExtra("folder", event.folder)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FolderDeleteEvent) {
        // The organization id comes from Prefs, with an empty string when none is stored.
        contentViewModel.deleteFolder(ReqFolderDelete(event.folderID, Prefs.getString("my_organization", "")))
    }
}
