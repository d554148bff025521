package com.talnenia.connect.admin.views.content.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.adapter.AdminContentFolderAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.ContentFolderActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.FolderEditEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The content library of one batch: its folders, with add / edit / delete. A folder opens
 * AdminContentListActivity with its files and sub-folders.
 */
class AdminContentActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    var batchList: ArrayList<BatchesItem>? = null
    var selectedBatchID: String = ""
    var batchAdapter: ArrayAdapter<String>? = null

    interface ContentActionInterface {
        fun onDeleteConfirmation(folderId: String)
    }

    companion object {
        lateinit var contentActionInterface: ContentActionInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_content)

        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.content_library)
        toolbar.setOnClickListener { super.onBackPressed() }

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

        // Role 3 (faculty) sees only its own batches, the admin all batches of the institute
        if (Prefs.getInt("user_role", 2) == 3) {
            batchViewModel.fetchFacultyBatches()
        } else {
            batchViewModel.fetchAllBatchesInOrg()
        }
        val batchesObserver = AdminContentActivityOnCreateClosure3(this)
        batchViewModel.getOrgBatches().observe(this) { orgBatches ->
            val batches = orgBatches?.batches?.filter { it.deletedAt == null } ?: emptyList()
            if (batches.isEmpty()) showNoFolders()
            batchesObserver.onChanged(batches.map { RespFacultyBatches(name = it.name, id = it._id) })
        }
        batchViewModel.getFacultyBatches().observe(this) { batches ->
            if (batches.isNullOrEmpty()) showNoFolders()
            batchesObserver.onChanged(batches)
        }
        batchViewModel.batchError().observe(this) {
            utils.showError(it)
            showNoFolders()
        }

        contentViewModel.batchWiseContent().observe(this) { folders ->
            findViewById<ProgressBar>(R.id.pbContentFolders).visibility = View.GONE
            setupRecyclerView(folders ?: emptyList())
        }

        contentViewModel.deleteFolderResponse().observe(this) {
            utils.showMessage(it?.message ?: "Folder deleted")
            callFetchContentFoldersAPI(selectedBatchID)
        }

        contentViewModel.contentError().observe(this) {
            findViewById<ProgressBar>(R.id.pbContentFolders).visibility = View.GONE
            utils.showError(it)
        }
    }

    fun callFetchContentFoldersAPI(batchId: String) {
        if (batchId.isBlank()) return
        findViewById<ProgressBar>(R.id.pbContentFolders).visibility = View.VISIBLE
        contentViewModel.fetchBatchWiseContent(ReqBatchWiseContent(batchId, 1))
    }

    private fun showNoFolders() {
        findViewById<ProgressBar>(R.id.pbContentFolders).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvContentFolders).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
    }

    private fun setupRecyclerView(folders: List<RespBatchWiseContent>) {
        if (folders.isEmpty()) {
            showNoFolders()
            return
        }
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvContentFolders).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@AdminContentActivity)
            adapter = AdminContentFolderAdapter(folders, object : AdminContentFolderAdapter.FolderListener {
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
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FolderEditEvent) {
        val intent = Intent(this, AddContentFolderActivity::class.java)
        intent.putExtra("mode", "edit")
        intent.putExtra("folder", event.folder)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FolderDeleteEvent) {
        contentViewModel.deleteFolder(ReqFolderDelete(event.folderID, Prefs.getString("my_organization", "")))
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRestart() {
        super.onRestart()
        // back from adding or editing a folder
        callFetchContentFoldersAPI(selectedBatchID)
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
