/*
 * Screen for one subject that shows up to two cards for the most recently studied chapters read
 * from Hawk. It then loads the subject's chapters through AskDoubtViewModel into a ChapterAdapter
 * list. onCreate needs the "_id" extra first, since it is the subject id passed to the view model.
 * Taps in the list rewrite the same "recently_studied" entry, so the cards reflect them the next
 * time this screen is created.
 */
package com.talnenia.connect.ui.parent.practice.fullcourse

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils

import kotlinx.android.synthetic.main.activity_full_course.*

import org.koin.android.ext.android.inject

class FullCourseActivity : AppCompatActivity() {
    private lateinit var mAdapter: ChapterAdapter
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    private val imageHelper: ImageHelper by inject()
    private var subjectId: String = ""
    private val askDoubtViewModel by inject<AskDoubtViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_course)
        val name = intent.getStringExtra("name")
        toolbarHelper.setToolbarBackButton(this, name, false)
        val bundle = intent.extras
        // Both extras and "_id" are unwrapped with !!, so starting this screen without them throws
        // here.
        subjectId = bundle!!.getString("_id")!!

        // Fixed value, not derived from any data on this screen.
        item_practice_view_subject_pb_completed.progress = 84
        // ChapterAdapter writes entries newest first, so index 0 is the last chapter tapped.
        var recentlyViewed = Hawk.get<MutableList<String>>("recently_studied")
       if (recentlyViewed !=null && recentlyViewed.isNotEmpty() ) {
           imageHelper.loadBannerImage(
                   bannerImageview,
                   "https://images.unsplash.com/photo-1502038971589-c21cc5121366?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=500&q=60"
           )
           subjectName.text = recentlyViewed[0]
           try {
               // On a one-entry list this index throws IndexOutOfBoundsException, and the catch
               // below turns that into hiding the second card.
               if (! recentlyViewed[1].isNullOrEmpty()) {
                   subjectName2.text = recentlyViewed[1]
                   imageHelper.loadBannerImage(
                           bannerImageview2,
                           "https://images.unsplash.com/photo-1527409335569-f0e5c91fa707?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=500&q=60"
                   )
               }

           }catch (e:Exception){
               // Only one recently studied chapter: hide the second card
               e.printStackTrace()
               cardView2.visibility = View.GONE
           }
    }else{
         // With no history, the horizontal recent strip is hidden and the heading is reused as the
         // list title.
         recent_heading.text = "Chapters"
         hsv.visibility = View.GONE
       }
        setUpRecyclerView(subjectId)
    }

    private fun setUpRecyclerView(subjectId: String) {
        // Starts the fetch before observing, and results arrive through the chapterList LiveData,
        // which delivers only while this activity is at least started.
        askDoubtViewModel.getChaptersInASubject(subjectId)
        askDoubtViewModel.chapterList().observe(this,
                Observer<List<Chapters>>{
                    // Each emission builds a new adapter, and the "Chapter" type makes its rows
                    // open SubtopicActivity.
                    mAdapter = ChapterAdapter(it, this, "Chapter")
                    chaptersRecyclerview.layoutManager = LinearLayoutManager(this)
                    chaptersRecyclerview.adapter = mAdapter
                    // The loading indicator and false_layout are hidden on the first delivery,
                    // even when the list is empty.
                    progress.visibility = View.GONE
                    false_layout.visibility = View.GONE

                })

    }

}
