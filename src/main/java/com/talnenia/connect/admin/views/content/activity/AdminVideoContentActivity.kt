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
import com.talnenia.connect.admin.model.content.ReqDeleteClass
import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.content.adapter.AdminVideoClassAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.VideoClassActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.RespFacultyBatches
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.VideoClassEditEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * The video classes of one batch, with add / edit / delete. A class opens VideoSectionListActivity with its sections.
 */
class AdminVideoContentActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val batchViewModel: BatchViewModel by inject()
    private val utils: Utils by inject()

    var batchList: ArrayList<BatchesItem>? = null
    var selectedBatchID: String = ""
    var batchAdapter: ArrayAdapter<String>? = null

    interface AdminVideoContentInterface {
        fun onDeleteConfirmation(classId: String)
    }

    companion object {
        lateinit var adminVideoContentInterface: AdminVideoContentInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_video_content)

        val toolbar = findViewById<View>(R.id.admin_toolbar)
        toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.video_classes)
        toolbar.setOnClickListener { super.onBackPressed() }

        findViewById<MaterialCardView>(R.id.mcvAddClass).setOnClickListener {
            val intent = Intent(this, AddVideoClassActivity::class.java)
            intent.putExtra("mode", "add")
            startActivity(intent)
        }

        adminVideoContentInterface = object : AdminVideoContentInterface {
            override fun onDeleteConfirmation(classId: String) {
                ContentDeleteConfirmationFragment(classId).show(supportFragmentManager, "Content Delete")
            }
        }

        // Role 3 (faculty) sees only its own batches, the admin all batches of the institute
        if (Prefs.getInt("user_role", 2) == 3) {
            batchViewModel.fetchFacultyBatches()
        } else {
            batchViewModel.fetchAllBatchesInOrg()
        }
        val batchesObserver = AdminVideoContentActivityOnCreateClosure3(this)
        batchViewModel.getOrgBatches().observe(this) { orgBatches ->
            val batches = orgBatches?.batches?.filter { it.deletedAt == null } ?: emptyList()
            if (batches.isEmpty()) showNoClasses()
            batchesObserver.onChanged(batches.map { RespFacultyBatches(name = it.name, id = it._id) })
        }
        batchViewModel.getFacultyBatches().observe(this) { batches ->
            if (batches.isNullOrEmpty()) showNoClasses()
            batchesObserver.onChanged(batches)
        }
        batchViewModel.batchError().observe(this) {
            utils.showError(it)
            showNoClasses()
        }

        contentViewModel.videoBatches().observe(this) { classes ->
            findViewById<ProgressBar>(R.id.pbVideoClasses).visibility = View.GONE
            setupRecyclerView(classes ?: emptyList())
        }

        contentViewModel.deleteClassResponse().observe(this) {
            utils.showMessage(it?.message ?: "Class deleted")
            callFetchVideoClassAPI(selectedBatchID)
        }

        contentViewModel.contentError().observe(this) {
            findViewById<ProgressBar>(R.id.pbVideoClasses).visibility = View.GONE
            utils.showError(it)
        }
    }

    fun callFetchVideoClassAPI(batchId: String) {
        if (batchId.isBlank()) return
        findViewById<ProgressBar>(R.id.pbVideoClasses).visibility = View.VISIBLE
        contentViewModel.fetchVideoBatches(ReqFetchVideoBatch(batchId))
    }

    private fun showNoClasses() {
        findViewById<ProgressBar>(R.id.pbVideoClasses).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvVideoClasses).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
    }

    private fun setupRecyclerView(classes: List<RespFetchVideoBatch>) {
        if (classes.isEmpty()) {
            showNoClasses()
            return
        }
        findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvVideoClasses).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@AdminVideoContentActivity)
            adapter = AdminVideoClassAdapter(classes, object : AdminVideoClassAdapter.VideoClassListener {
                override fun onOpen(classItem: RespFetchVideoBatch) {
                    val intent = Intent(this@AdminVideoContentActivity, VideoSectionListActivity::class.java)
                    intent.putExtra("class_id", classItem._id)
                    intent.putExtra("class_name", classItem.name)
                    startActivity(intent)
                }

                override fun onOptions(classItem: RespFetchVideoBatch) {
                    VideoClassActionFragment(classItem).show(supportFragmentManager, "Action Content")
                }
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VideoClassEditEvent) {
        val intent = Intent(this, AddVideoClassActivity::class.java)
        intent.putExtra("mode", "edit")
        intent.putExtra("class", event.classItem)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FolderDeleteEvent) {
        contentViewModel.deleteVideoClass(ReqDeleteClass(event.folderID, Prefs.getString("my_organization", "")))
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
        // back from adding or editing a class
        callFetchVideoClassAPI(selectedBatchID)
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
        batchViewModel.disposeElements()
    }
}
