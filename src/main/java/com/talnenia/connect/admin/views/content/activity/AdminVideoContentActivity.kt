/*
 * Follows the same flow as AdminContentActivity, but for video classes.
 * AdminVideoContentActivityBatchesObserver fills the spinner and calls callFetchVideoClassAPI.
 * videoBatches results are listed with an AdminVideoClassAdapter. Deletion goes through the static
 * adminVideoContentInterface, then ContentDeleteConfirmationFragment, then a FolderDeleteEvent.
 * That event calls deleteVideoClass, and deleteClassResponse refetches the selected batch. A
 * VideoClassEditEvent opens AddVideoClassActivity in edit mode.
 */
package com.talnenia.connect.admin.views.content.activity

import android.content.Intent
import android.os.Bundle
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqDeleteClass
import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.views.content.adapter.AdminVideoClassAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.VideoClassActionFragment
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.VideoClassEditEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The video classes of one batch, with add / edit / delete. A class opens VideoSectionListActivity with its sections.
 */
class AdminVideoContentActivity : AdminBatchContentActivity() {

    interface AdminVideoContentInterface {
        fun onDeleteConfirmation(classId: String)
    }

    companion object {
        /**
         * Reassigned in every onCreate, so it targets the latest instance; use before that throws.
         */
        lateinit var adminVideoContentInterface: AdminVideoContentInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_video_content)
        // Must precede the other calls, since loading and show rely on the ids stored here.
        setUp(R.string.video_classes, R.id.rvVideoClasses, R.id.pbVideoClasses, AdminVideoContentActivityBatchesObserver(this))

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

        // Null or empty classes show the empty state.
        contentViewModel.videoBatches().observe(this) { classes -> show(classes, ::classAdapter) }

        contentViewModel.deleteClassResponse().observe(this) {
            // Uses a fixed text when the response or its message is null.
            utils.showMessage(it?.message ?: "Class deleted")
            callFetchVideoClassAPI(selectedBatchID)
        }
    }

    fun callFetchVideoClassAPI(batchId: String) {
        // Skips the request while no batch is selected yet.
        if (batchId.isBlank()) return
        loading()
        contentViewModel.fetchVideoBatches(ReqFetchVideoBatch(batchId))
    }

    override fun refresh() = callFetchVideoClassAPI(selectedBatchID)

    private fun classAdapter(classes: List<RespFetchVideoBatch>) =
        AdminVideoClassAdapter(classes, object : AdminVideoClassAdapter.VideoClassListener {
            // The class id and name travel as extras to the section list.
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
}
