/*
 * Shows a bottom-sheet dialog where the user picks a subject, a chapter of that subject and an
 * answer state for doubts. Each pick is written to Prefs as soon as it is made, so reopening the
 * sheet starts from the last choices. Subjects arrive through the view model's allSubjects
 * LiveData, whose observer requests chapters; chapterList then refills the chapter row.
 * setFilterListener must be called before Done or Clear All is pressed, because the listener is
 * lateinit and those handlers call it.
 */
package com.talnenia.connect.admin.views.doubts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.doubts.FilterItem
import kotlinx.android.synthetic.main.fragment_bottom_sheet_filter.view.*
import org.koin.android.ext.android.inject

/**
 * One instance serves both as the adapters' selection callback and as the click listener for the
 * three answer-type buttons, so all selection state stays in these fields.
 */
class FilterBottomSheet : RoundedBottomSheetDialogFragment(), BottomSheetFilterAdapter.FilterListener, View.OnClickListener
{
    interface FilterSheetListener{
        fun onFilterApplied(doubtFilter: DoubtFilter)
        fun onFilterCleared()
    }

    companion object
    {
        val KEY_SUBJECT_ID : String = "ADMIN_FILTER_SUBJECT_ID"
        val KEY_CHAPTER_NAME : String = "ADMIN_FILTER_SUBJECT_NAME"
        val KEY_ANSWER_TYPE : String = "ADMIN_FILTER_ANSWER_TYPE"
        fun newInstance() : FilterBottomSheet {
            return FilterBottomSheet()
        }
    }

    enum class AnswerType {
        ANSWERD, ALL, UNANSWERED
    }

    // answType carries the codes set in onClick: "0" for all, "1" for answered, "2" for
    // unanswered.
    data class DoubtFilter(val subject : String, val chapter: String, val answType : String, val subjectId: String)

    private lateinit var layoutView : View

    private val filterViewModel : FilterFragmentViewModel by inject()

    private var subjectList = arrayListOf<FilterItem>()
    private var previousFilterState : DoubtFilter? = null

    // The subject name is not persisted; it is recovered in the allSubjects observer by matching
    // selectedSubjectId against the loaded list.
    private var selectedSubject = ""
    private var selectedSubjectId = Prefs.getString(KEY_SUBJECT_ID, "")

    private var selectedChapter = Prefs.getString(KEY_CHAPTER_NAME, "")
    // With nothing saved, the answer type falls back to "0", so Done reports "all" even if no
    // button was tapped.
    private var selectedAnswerType = Prefs.getString(KEY_ANSWER_TYPE, "").ifBlank { "0" }

    lateinit var subjectFilterAdapter : BottomSheetFilterAdapter
    lateinit var chapterFilterAdapter : BottomSheetFilterAdapter

    private lateinit var filterUpdateListner : FilterSheetListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        layoutView = inflater.inflate(R.layout.fragment_bottom_sheet_filter, container, false)

        // Built here rather than in onViewCreated because the allSubjects observer registered just
        // below calls updateList on it.
        subjectFilterAdapter = BottomSheetFilterAdapter(context!!, BottomSheetFilterAdapter.FILTER_TYPE_SUBJECT, subjectList, this)

        // Load the chapters of the saved subject, else of the first one, once the subjects arrive
        filterViewModel.allSubjects.observe(this, Observer {
            subjectFilterAdapter.updateList(it)
            // If the saved id is not in the list, the current name is kept; for example, a saved
            // id matching a subject named "Physics" sets selectedSubject to "Physics".
            selectedSubject = it.firstOrNull { subject -> subject.id == selectedSubjectId }?.name ?: selectedSubject

            if(it.isNotEmpty())
                // With no saved subject, the first subject's chapters are shown, but
                // selectedSubjectId stays blank, so Done then sends a blank id unless a subject is
                // tapped.
                filterViewModel.getChaptersInASubject(selectedSubjectId.ifBlank { it[0].id })
        })

        return layoutView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subject recyclerview settings
        view.rv_filterSubjectList.layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        view.rv_filterSubjectList.adapter = subjectFilterAdapter


        // Chapter recyclerview settings
        chapterFilterAdapter = BottomSheetFilterAdapter(context!!, BottomSheetFilterAdapter.FILTER_TYPE_CHAPTER, arrayListOf() , this)
        view.rv_filterChapterList.adapter = chapterFilterAdapter
        view.rv_filterChapterList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)


        view.bt_filterDoubtsAnswerd.setOnClickListener(this)
        view.bt_filterDoubtsAll.setOnClickListener(this)
        view.bt_filterDoubtsUnAnswer.setOnClickListener(this)


        // Builds the filter from the in-memory fields; the pick callbacks have already stored the
        // same values in Prefs.
        view.bt_doubtFilterDone.setOnClickListener {
            val filter = DoubtFilter(selectedSubject, selectedChapter, selectedAnswerType, selectedSubjectId)
            filterUpdateListner.onFilterApplied(filter)
            dismiss()
        }

        // The listener is notified before the three keys are blanked; the in-memory fields are
        // left as they are because the sheet is dismissed right away.
        view.bt_doubtFilterClearAll.setOnClickListener {
            filterUpdateListner.onFilterCleared()
            Prefs.putString(KEY_ANSWER_TYPE, "")
            Prefs.putString(KEY_CHAPTER_NAME, "")
            Prefs.putString(KEY_SUBJECT_ID, "")
            dismiss()
        }


        filterViewModel.chapterList.observe(this , Observer {
            chapterFilterAdapter.updateList(it)
        })

        // This may request the same subject's chapters a second time, alongside the request made
        // by the allSubjects observer.
        setsavedChapters()
        setPrevoiusAnswerTypeState()
    }

    private fun setsavedChapters()
    {
        val savedChapter = Prefs.getString(KEY_CHAPTER_NAME, "")
        val savedSubjectId = Prefs.getString(KEY_SUBJECT_ID, "")

        // Chapters are requested here only when both a chapter and a subject id have been saved.
        if(!savedChapter.isBlank() && !savedSubjectId.isBlank())
            filterViewModel.getChaptersInASubject(savedSubjectId)
    }

    private fun setPrevoiusAnswerTypeState()
    {
        val prevSelectedAnsType =  Prefs.getString(KEY_ANSWER_TYPE, "")

        if(!prevSelectedAnsType.isBlank())
        {
            // Only the saved button is highlighted; the other two keep whatever look the layout
            // gives them.
            when(prevSelectedAnsType)
            {
                "0" -> setSelectedBackground(layoutView.bt_filterDoubtsAll, true)
                "1" -> setSelectedBackground(layoutView.bt_filterDoubtsAnswerd, true)
                "2" -> setSelectedBackground(layoutView.bt_filterDoubtsUnAnswer, true)
            }
        }
    }

    // Persists only the id, and then reloads the chapter row for the new subject.
    override fun onSubjectSelected(sub: FilterItem) {
        selectedSubject = sub.name
        selectedSubjectId = sub.id

        Prefs.putString(KEY_SUBJECT_ID, sub.id)

        filterViewModel.getChaptersInASubject(sub.id)
    }

    // Only the chapter name is stored, so the chapter is identified later by its name alone.
    override fun onChapterSelected(chapter: FilterItem) {
        selectedChapter = chapter.name

        Prefs.putString(KEY_CHAPTER_NAME, chapter.name)
    }

    fun setFilterListener(filterListener : FilterSheetListener)
    {
        filterUpdateListner = filterListener
    }

    // Each branch stores the code in memory and in Prefs, highlights the clicked button and resets
    // the other two, so that only one button appears selected.
    override fun onClick(clickedView: View?) {
        when(clickedView!!.id)
        {
            R.id.bt_filterDoubtsAll -> {
                selectedAnswerType = "0"
                Prefs.putString(KEY_ANSWER_TYPE, "0")

                setSelectedBackground(clickedView as TextView, true)
                setSelectedBackground(layoutView.bt_filterDoubtsAnswerd, false)
                setSelectedBackground(layoutView.bt_filterDoubtsUnAnswer, false)
            }

            R.id.bt_filterDoubtsAnswerd -> {
                selectedAnswerType = "1"
                Prefs.putString(KEY_ANSWER_TYPE, "1")

                setSelectedBackground(clickedView as TextView, true)
                setSelectedBackground(layoutView.bt_filterDoubtsAll, false)
                setSelectedBackground(layoutView.bt_filterDoubtsUnAnswer, false)
            }

            R.id.bt_filterDoubtsUnAnswer -> {
                selectedAnswerType = "2"
                Prefs.putString(KEY_ANSWER_TYPE, "2")

                setSelectedBackground(clickedView as TextView, true)
                setSelectedBackground(layoutView.bt_filterDoubtsAnswerd, false)
                setSelectedBackground(layoutView.bt_filterDoubtsAll, false)

            }
        }
    }

    // Pairs the background with a text colour: the selected drawable gets white text and the
    // normal one gets mainblue text; context!! throws if the fragment is not attached.
    fun setSelectedBackground(targetView : TextView, selected : Boolean)
    {
        if(selected) {
            targetView.setBackgroundResource(R.drawable.filter_item_selected_bg)
            targetView.setTextColor(ContextCompat.getColor(context!!, R.color.white))
        }
        else {
            targetView.setBackgroundResource(com.alvalix.talnenia.R.drawable.filter_item_normal_bg)
            targetView.setTextColor(ContextCompat.getColor(context!!, R.color.mainblue))
        }
    }
}
