/*
 * Admin screen that lists doubts from AdminDoubtsViewModel and lets the admin filter them through
 * a bottom sheet. onCreate wires the toolbar and the list, then observes the view model: errors
 * become toasts and new lists go to the adapter. onResume asks for all doubts again each time the
 * screen returns to the front. Filter choices come back through the FilterSheetListener callbacks
 * and are applied by the adapter to the loaded list. onDestroy blanks the stored filter keys.
 */
package com.talnenia.connect.admin.views.doubts

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.doubts.DoubtData
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel

import org.koin.android.ext.android.inject

/**
 * Implementing FilterSheetListener lets the bottom sheet report applied or cleared filters back to
 * this activity.
 */
class AdminDoubtsActivity: AppCompatActivity(), FilterBottomSheet.FilterSheetListener {
    lateinit var doubtAdapter: AdminDoubtsAdapter
    private val doubtsViewModel by inject<DoubtsViewModel>()
    private var doubtList = ArrayList<DoubtData>()
    private val viewModelAdmin by inject<AdminDoubtsViewModel>()
    private lateinit var filterBtotomSheet : FilterBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_doubts2)
        findViewById<View>(R.id.toolbar_admin_doubts).findViewById<TextView>(R.id.tvAdminToolbarHeading).text="Doubts"
        findViewById<View>(R.id.toolbar_admin_doubts).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }

        // doubtAdapter is lateinit and the list observer below uses it, so the adapter is created
        // before observing.
        setupRecyclerView()

        // Observing with the activity as lifecycle owner delivers values only while it is started
        // and drops the observer on destroy.
        viewModelAdmin.errorMessageLiveData.observe(this, Observer {
            showMessage(it)
        })

        viewModelAdmin.doubtsListLiveData.observe(this, Observer {
            doubtAdapter.updateDoubtsList(it)
        })

        findViewById<TextView>(R.id.bt_adminDoubtFilter).setOnClickListener {
            // A new sheet is built on each tap, and the listener is set before show so its
            // callbacks reach this activity.
            filterBtotomSheet = FilterBottomSheet.newInstance()
            filterBtotomSheet.setFilterListener(this)
            filterBtotomSheet.show(supportFragmentManager,"Filter")
        }



    }
    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the list each time the admin comes back to
        // this screen.
        viewModelAdmin.getAllDoubts()

    }


    private fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rvAdminDoubts).layoutManager = LinearLayoutManager(this)
        doubtAdapter = AdminDoubtsAdapter(this, doubtList)
        findViewById<RecyclerView>(R.id.rvAdminDoubts).adapter = doubtAdapter
    }

    /**
     * Filtering is done by the adapter on the doubts already loaded, without a new request.
     */
    override fun onFilterApplied(doubtFilter: FilterBottomSheet.DoubtFilter) {
        doubtAdapter.applyFilter(doubtFilter)
    }

    override fun onFilterCleared() {
        doubtAdapter.clearFilter()
    }

    /**
     * Builds a sorted-doubts request from the filter fields, and answType must hold an integer
     * string because toInt throws otherwise. For example, subject "s1", blank chapter and answType
     * "2" match only the second case and send {subjectId=s1} with type 2. Combinations that match
     * no case, such as all fields blank or a chapter without a subject, send nothing.
     */
    fun applyFilter(doubtFilter: FilterBottomSheet.DoubtFilter){

        val subject = doubtFilter.subject
        val chapter = doubtFilter.chapter
        val answType = doubtFilter.answType

        // When only the answer type is set, the request is made with no body.
        if((subject.isNullOrBlank() && chapter.isNullOrBlank() && !answType.isNullOrBlank())){
            doubtsViewModel.getDoubtsSorted(answType.toInt())
        }
        if((!subject.isNullOrBlank() && chapter.isNullOrBlank() && !answType.isNullOrBlank())){
            val body = HashMap<String,String>()
            body["subjectId"]=subject
            doubtsViewModel.getAllDoubtsSorted(body,answType.toInt())
        }
        if((!subject.isNullOrBlank() && !chapter.isNullOrBlank() && !answType.isNullOrBlank())){
            val body = HashMap<String,String>()
            body["subjectId"]=subject
            body["chapterId"]=chapter
            doubtsViewModel.getAllDoubtsSorted(body,answType.toInt())

        }
        // When only a subject is set, 0 is passed as the answer type.
        if((!subject.isNullOrBlank() && chapter.isNullOrBlank() && answType.isNullOrBlank())){
            val body = HashMap<String,String>()
            body["subjectId"]=subject
            doubtsViewModel.getAllDoubtsSorted(body,0)
        }

    }

    /**
     * The three stored filter choices are reset to empty strings when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        Prefs.putString(FilterBottomSheet.KEY_ANSWER_TYPE,"")
        Prefs.putString(FilterBottomSheet.KEY_CHAPTER_NAME,"")
        Prefs.putString(FilterBottomSheet.KEY_SUBJECT_ID,"")
    }

}
