/*
 * Shows the video sections of one class, whose id and name arrive as intent extras, and lets an
 * admin add, rename or delete sections. onCreate reads the extras, wires the toolbar and add
 * button, and subscribes to the view model's LiveData streams. onResume starts a fetch, and each
 * result either rebuilds the list or shows the empty state. Rename and delete requests arrive over
 * EventBus while the activity is started, and each update or delete response triggers another
 * fetch so the list reflects the change.
 */
package com.talnenia.connect.admin.views.content.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqDeleteSection
import com.talnenia.connect.admin.model.content.ReqUpdateVideoSection
import com.talnenia.connect.admin.model.content.RespDeleteSection
import com.talnenia.connect.admin.model.content.RespUpdateVideoSection
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.adapter.VideoContentSectionAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentDeleteConfirmationFragment
import com.talnenia.connect.admin.views.content.fragment.ContentEditFragment
import com.talnenia.connect.admin.views.content.fragment.VideoActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FolderDeleteEvent
import com.talnenia.connect.utils.events.LectureEditEvent

import kotlinx.android.synthetic.main.activity_video_section_list.*

import org.koin.android.ext.android.inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoSectionListActivity : AppCompatActivity() {

    // region == Members ==
    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Stays empty if the "class_id" extra is absent, and is then sent unchanged in fetch requests
     * and to AddVideoSectionActivity.
     */
    private var classID: String = ""
    private var className: String = ""
    // endregion


    // region == Lifecycle Methods ==
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_section_list)

        // getStringExtra returns null for a missing key, so let keeps the empty default rather
        // than assigning null.
        intent.getStringExtra("class_id")?.let { classID = it }
        intent.getStringExtra("class_name")?.let { className = it }
        // Must run after the extras are read, because setupUI puts className into the toolbar
        // title.
        setupUI()
        contentViewModel.videoDetails().observe(
            this,
            Observer<List<RespVideoDetails>> {
                if (it != null) {
                    setupRecyclerView(it)
                }
            })

        contentViewModel.contentLoader().observe(this,
            Observer<Boolean> {
                // The loader and the list are always toggled opposite each other, so the list is
                // hidden while loading.
                pbSectionLoader.isVisible = it
                rvVideoContentSections.isVisible = !it
            })

        contentViewModel.contentListError().observe(this,
            Observer<String> {
                // On a list error, the empty-state view replaces the list; the error text itself
                // is not shown.
                llNoItemError.isVisible = true
                rvVideoContentSections.isVisible = false
            })

        contentViewModel.updateVideoSectionResponse().observe(this,
            Observer<RespUpdateVideoSection>() {
                // Shows the server message, or an empty string if it is null, then refetches so
                // the renamed section appears.
                utils.showError(it.message ?: "")
                callFetchSectionsAPI()
            })
        contentViewModel.contentError().observe(this,
            Observer<String>() {
                utils.showError(it)
            })

        contentViewModel.deleteSectionResponse().observe(this,
            Observer<RespDeleteSection> {
                utils.showError(it.message ?: "")
                // Refetches after deletion so the removed section disappears from the list.
                callFetchSectionsAPI()
            })
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means edit and delete events are handled
        // only while the activity is started.
        EventBus.getDefault().register(this);
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this);
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume refreshes the list each time this screen returns to the
        // foreground, for example after AddVideoSectionActivity closes.
        callFetchSectionsAPI()
    }

    override fun onDestroy() {
        super.onDestroy()
        contentViewModel.disposeElements()
    }
    // endregion

    // region == Private Methods ==
    private fun setupUI() {
        admin_toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = className
        // The listener is on the whole toolbar, so a tap anywhere on it navigates back.
        admin_toolbar.setOnClickListener {
            onBackPressed()
        }
        mcvAddSection.setOnClickListener {
            val intent = Intent(this@VideoSectionListActivity, AddVideoSectionActivity::class.java)
            intent.putExtra("class_id", classID)
            startActivity(intent)
        }

        // Assigns the companion field; any read before setupUI has run throws
        // UninitializedPropertyAccessException, and each new instance of this activity overwrites
        // it.
        videoSectionInterface = object : VideoSectionListActivity.VideoSectionInterface {
            override fun onOption(section: RespVideoDetails) {

                // The !! throws a NullPointerException if the section has no _id.
                VideoActionFragment(
                    ActionType.SECTION,
                    section._id!!,
                    ""
                ).show(supportFragmentManager, "Action Content")
            }

            override fun onEdit(sectionID: String) {
                ContentEditFragment(sectionID).show(supportFragmentManager, "Action Content")
            }

            override fun onDelete(sectionID: String) {
                ContentDeleteConfirmationFragment(sectionID)
                    .show(supportFragmentManager, "Content Delete")
            }
        }

    }


    private fun callFetchSectionsAPI() {
        // Hides the list and shows the loader right away, before the view model's loader stream
        // emits.
        pbSectionLoader.visibility = View.VISIBLE
        rvVideoContentSections.visibility = View.GONE
        contentViewModel.fetchVideoDetails(ReqVideoDetails(classID))
    }

    private fun callEditSectionAPI(sectionID: String, newName: String) {
        // The request takes the new name first and the section id second.
        contentViewModel.updateVideoSection(ReqUpdateVideoSection(newName, sectionID))
    }

    private fun callDeleteSectionAPI(sectionId: String) {
        contentViewModel.deleteVideoSection(
            ReqDeleteSection(
                Prefs.getString(
                    "my_organization",
                    ""
                ), sectionId
            )
        )
    }

    private fun setupRecyclerView(sectionsList: List<RespVideoDetails>) {
        // An empty result shows the no-item view rather than an empty list.
        if (sectionsList.isEmpty()) {
            rvVideoContentSections.isVisible = false
            llNoItemError.isVisible = true
        } else {
            rvVideoContentSections.apply {
                isVisible = true
                // A new layout manager and adapter are created on every emission, so each fetch
                // rebuilds the whole list.
                layoutManager = LinearLayoutManager(this@VideoSectionListActivity)
                this.adapter = VideoContentSectionAdapter(
                    sectionsList,
                    classID,
                    this@VideoSectionListActivity
                )
            }
            llNoItemError.isVisible = false
        }
    }
    // endregion

    // region == Event Handlers ==
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LectureEditEvent) {
        // The event's lectureId is used as the section id to rename.
        callEditSectionAPI(event.lectureId, event.newName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: FolderDeleteEvent) {
        // The event's folderID is used as the section id to delete.
        callDeleteSectionAPI(event.folderID)
    }
    // endregion

    companion object {
        /**
         * Static, so it outlives the activity and always points at the callbacks set by the most
         * recent setupUI call.
         */
        lateinit var videoSectionInterface: VideoSectionInterface
    }

    interface VideoSectionInterface {
        fun onOption(section: RespVideoDetails)
        fun onEdit(sectionID: String)
        fun onDelete(sectionID: String)
    }

}
