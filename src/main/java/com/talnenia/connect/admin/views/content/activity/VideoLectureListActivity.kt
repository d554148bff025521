/*
 * Shows the video lectures of one section and lets an admin add, rename, delete, play and inspect
 * them. Section and class IDs arrive as intent extras; every request goes through the injected
 * ContentViewModel, and its LiveData observers set up in onCreate redraw the screen. Each row's
 * actions reach the activity through the static lectureListInterface, while rename, delete and
 * play arrive as EventBus events. A successful update or delete triggers a fresh list fetch, and
 * onResume fetches again whenever the screen returns to the foreground.
 */
package com.talnenia.connect.admin.views.content.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqLectureDelete
import com.talnenia.connect.admin.model.content.ReqLecturesList
import com.talnenia.connect.admin.model.content.ReqUpdateLecture
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.views.content.ActionType
import com.talnenia.connect.admin.views.content.adapter.VideoContentLectureAdapter
import com.talnenia.connect.admin.views.content.fragment.ContentEditFragment
import com.talnenia.connect.admin.views.content.fragment.VideoActionFragment
import com.talnenia.connect.admin.views.content.viewmodel.ContentViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.LectureDeleteEvent
import com.talnenia.connect.utils.events.LectureEditEvent
import com.talnenia.connect.utils.events.LecturePlayEvent
import com.talnenia.connect.views.content.FullScreenVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class VideoLectureListActivity : AppCompatActivity() {

    private val contentViewModel: ContentViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Filled from intent extras in onCreate, falling back to an empty string when an extra is
     * absent; classID is only passed on to the add-lecture screen.
     */
    private var classID = ""
    private var sectionID = ""
    private var sectionName = ""

    /**
     * Callbacks a row can invoke; the implementation is rebuilt in setupRecyclerView each time a
     * non-empty list arrives.
     */
    interface LectureListInterface {
        fun onEdit(lectureID: String)
        fun onOptions(lecture: RespLecturesList)
        fun onVisitStats(lectureID: String)
    }

    companion object {
        /**
         * Stays unassigned until the first non-empty list is shown; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var lectureListInterface: LectureListInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_lecture_list)
        classID = intent.getStringExtra("class_id") ?: ""
        sectionID = intent.getStringExtra("section_id") ?: ""
        sectionName = intent.getStringExtra("section_name") ?: ""

        setupUI()

        // Null emissions are ignored, so only a delivered list, possibly empty, redraws the
        // screen.
        contentViewModel.videoLecturesList().observe(this) {
            if(it != null)
                setupRecyclerView(it)
        }
        // Update and delete replies share one path: show the server message, then reload so the
        // rows reflect the change.
        contentViewModel.updateLectureResponse().observe(this) {
            if(it != null) {
                utils.showMessage(it.message ?: "")
                callFetchLecturesAPI()
            }
        }
        contentViewModel.deleteLectureResponse().observe(this) {
            if(it != null) {
                utils.showMessage(it.message ?: "")
                callFetchLecturesAPI()
            }
        }

        // The progress bar and the list are toggled in opposite directions, so only one of them is
        // visible at a time.
        contentViewModel.contentLoader().observe(this) {
            findViewById<ProgressBar>(R.id.pbLectureLoader).visibility = if(it) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.rvVideoContentLectures).visibility = if(it) View.GONE else View.VISIBLE
        }

        // Any error emission shows the empty-state panel, whatever its payload.
        contentViewModel.contentError().observe(this) {
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvVideoContentLectures).visibility = View.GONE
        }
    }

    private fun setupUI() {
        val adminToolbar = findViewById<View>(R.id.admin_toolbar)

        adminToolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = sectionName

        // A click anywhere on the toolbar navigates back, not only on a back icon.
        adminToolbar.setOnClickListener {
            onBackPressed()
        }

        // No result is awaited; the onResume reload picks up a newly added lecture when this
        // screen returns.
        findViewById<MaterialCardView>(R.id.mcvAddLecture).setOnClickListener {
            val intent = Intent(this, VideoContentAddLectureActivity::class.java)
            intent.putExtra("class_id", classID)
            intent.putExtra("section_id", sectionID)
            startActivity(intent)
        }
    }

    /**
     * Shows the loader at once; the list itself arrives later through the videoLecturesList
     * observer.
     */
    private fun callFetchLecturesAPI() {
        findViewById<ProgressBar>(R.id.pbLectureLoader).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rvVideoContentLectures).visibility = View.GONE

        val req = ReqLecturesList(sectionID)
        contentViewModel.fetchVideoLecturesList(req)
    }

    private fun setupRecyclerView(lecturesList: List<RespLecturesList>) {
        // An empty list shows the empty-state panel instead of the rows.
        if(lecturesList.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvVideoContentLectures).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rvVideoContentLectures).visibility = View.VISIBLE
            // A new layout manager and adapter are attached on every load, replacing the previous
            // rows entirely.
            findViewById<RecyclerView>(R.id.rvVideoContentLectures).apply {
                layoutManager = LinearLayoutManager(this@VideoLectureListActivity)
                adapter = VideoContentLectureAdapter(lecturesList, this@VideoLectureListActivity)
            }
            findViewById<LinearLayout>(R.id.llNoItemError).visibility = View.GONE

            lectureListInterface = object : LectureListInterface {
                override fun onOptions(lecture: RespLecturesList) {
                    // A lecture whose id or videoUrl is null throws NullPointerException here
                    // because of the non-null assertions.
                    VideoActionFragment(ActionType.LECTURE, lecture.id!!, lecture.videoUrl!!).show(supportFragmentManager, "Action Content")
                }

                override fun onEdit(lectureID: String) {
                    ContentEditFragment(lectureID).show(supportFragmentManager, "Action Content")
                }

                override fun onVisitStats(lectureID: String) {
                    callFetchLectureLogAPI(lectureID)
                }
            }
        }
    }

    /**
     * Its reply is handled by the updateLectureResponse observer, which reloads the list.
     */
    private fun callUpdateLectureAPI(lectureID: String, newLectureName: String) {
        val req = ReqUpdateLecture(lectureID, newLectureName)
        contentViewModel.updateVideoLecture(req)
    }

    private fun callDeleteLectureAPI(lectureID: String) {
        // The organization comes from the "my_organization" preference, defaulting to an empty
        // string.
        val req = ReqLectureDelete(lectureID, Prefs.getString("my_organization", ""))
        contentViewModel.deleteVideoLecture(req)
    }

    /**
     * Opens the stats screen with the lecture ID under the "lectureid" key.
     */
    private fun callFetchLectureLogAPI(lectureID: String) {
        val intent = Intent(this, ViewLectureStatsActivity::class.java)
        intent.putExtra("lectureid", lectureID)
        startActivity(intent)
    }

    /**
     * These handlers run on the main thread and only fire between onStart and onStop, while the
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LecturePlayEvent) {
        val intent = Intent(this, FullScreenVideoActivity::class.java)
        intent.putExtra("videoId", event.lectureUrl)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LectureEditEvent) {
        callUpdateLectureAPI(event.lectureId, event.newName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LectureDeleteEvent) {
        callDeleteLectureAPI(event.lectureId)
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistering in onStop, so events posted while the screen
        // is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate on first launch and on every return from the add or stats screens,
        // keeping the list current.
        callFetchLecturesAPI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's disposeElements is called once the activity is destroyed.
        contentViewModel.disposeElements()
    }

}
