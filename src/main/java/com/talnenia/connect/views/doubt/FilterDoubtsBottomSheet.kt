/*
 * Shows a bottom sheet where the user picks a subject, a chapter and an answered-state filter for
 * doubts, saving each choice in Prefs under "subject_filter", "chapter_filter" and "sortfilter".
 * Subjects come from DoubtsViewModel. Once they arrive, the saved or first subject starts a
 * chapter load on AskDoubtViewModel, and FilterDoubtsBottomSheetChaptersObserver handles those
 * chapters. Done reads the saved choices back and posts a DoubtsFilterEvent; Clear posts a
 * ClearFilterEvent. Both then dismiss the sheet. The choices live in Prefs, so they stay in place
 * the next time the sheet opens.
 */
package com.talnenia.connect.views.doubt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.courses.Subjects
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.ClearFilterEvent
import com.talnenia.connect.utils.events.DoubtsFilterEvent
import kotlinx.android.synthetic.main.fragment_filter_doubts_bottom_sheet.*
import kotlinx.android.synthetic.main.fragment_filter_doubts_bottom_sheet.view.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class FilterDoubtsBottomSheet : BottomSheetDialogFragment() {
    /**
     * These adapters are lateinit. The subject adapter is only set inside the subjects observer,
     * so anything touching it before subjects load throws.
     */
    lateinit var sFilterDoubtAdapter: FilterDoubtsAdapter
    lateinit var cFilterDoubtAdapter: FilterDoubtsAdapter
    lateinit var qFilterDoubtAdapter: FilterDoubtsAdapter
    private val utils: Utils by inject()
    private val doubtsViewModel: DoubtsViewModel by inject()
    internal val askDoubtViewModel: AskDoubtViewModel by inject()
    /**
     * Subjects build up here across observer emissions. A subject is only added when the list does
     * not already contain it.
     */
    var subjectList: MutableList<Batche> = mutableListOf()
    var chapterList: MutableList<Batche> = mutableListOf()
    var s = false
    var c = false
    var q = false


    /**
     * These defaults are only the fallbacks for Prefs lookups. "0" for ques matches the id of the
     * "All" sort option.
     */
    var sub = ""
    var chapt = ""
    var ques = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter_doubts_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.btDone.setOnClickListener {
            // A saved Prefs value wins over the field. The field is used only when the key is
            // missing.
            sub = Prefs.getString("subject_filter", sub)
            chapt = Prefs.getString("chapter_filter", chapt)
            ques = Prefs.getString("sortfilter", ques)
            EventBus.getDefault().post(DoubtsFilterEvent(sub, chapt, ques))
            dismiss()

        }

        view.btClear.setOnClickListener { EventBus.getDefault().post(ClearFilterEvent()); dismiss() }

        // The lists stay hidden behind progress bars until their data arrives.
        view.rvSub.visibility = View.GONE
        view.rvChap.visibility = View.GONE
        view.pb_sub.visibility = View.VISIBLE
        view.pb_chap.visibility = View.VISIBLE

        doubtsViewModel.getAllSubjects()

        doubtsViewModel!!.allSubjectResult().observe(this, Observer<List<Subjects>> { result ->

            for (i in 0 until result.size) {
                val batche = Batche()
                batche.id = result[i].id
                batche.name = result[i].name
                // This stops repeats when the observer fires more than once for the same subjects.
                if (!subjectList.contains(batche))
                    subjectList.add(batche)
            }
            val sb = Prefs.getString("subject_filter", "")
            // With no saved subject, chapters load for the first subject. With an empty subject
            // list no chapter request is made, so the chapter progress bar stays visible.
            if (sb.isBlank()) {
                subjectList.firstOrNull()?.let { askDoubtViewModel!!.getChaptersInASubject(it.id) }
            } else {
                askDoubtViewModel!!.getChaptersInASubject(Prefs.getString("subject_filter", ""))
            }

            pb_sub.visibility = View.GONE
            rvSub.visibility = View.VISIBLE

            // Set subject filters
            rvSub.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The !! throws if the fragment has no context when the subjects arrive.
            sFilterDoubtAdapter = context?.let {
                FilterDoubtsAdapter(
                    it,
                    subjectList,
                    object : DoubtsFilterListner {
                        // Hides the chapter list and shows its progress bar while the chapters of
                        // the chosen subject reload.
                        override fun click(id: String, pos: Int) {
                            rvChap.visibility = View.GONE
                            pb_chap.visibility = View.VISIBLE
                            askDoubtViewModel!!.getChaptersInASubject(id)
                            // The choice is saved at once, so Done posts it even if the sheet's
                            // fields are reset.
                            Prefs.putString("subject_filter", id)
                            // This redraws every row so the selection change shows.
                            sFilterDoubtAdapter.notifyDataSetChanged()
                            sub = id
                        }
                    })
            }!!
            rvSub.adapter = sFilterDoubtAdapter
        })
        // Start ----- chapter filter
        askDoubtViewModel!!.chapterList().observe(this, FilterDoubtsBottomSheetChaptersObserver(this))

        // End ----- chapter filter


        // Start ---- Questions sorting filter
        val list = ArrayList<Batche>()
        // These ids "0", "1" and "2" are the values saved under "sortfilter" and sent as the
        // question filter.
        val ca = Batche()
        ca.name = "All"
        ca.id = "0"
        list.add(ca)
        val cb = Batche()
        cb.name = "Answered"
        cb.id = "1"
        list.add(cb)

        val cc = Batche()
        cc.name = "Un-Answered"
        cc.id = "2"
        list.add(cc)
        view.rvQuestions.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        qFilterDoubtAdapter = context?.let {
            FilterDoubtsAdapter(
                it,
                list,
                object : DoubtsFilterListner {
                    override fun click(id: String, pos: Int) {
                        // The sort choice is saved immediately, the same way as the subject
                        // choice.
                        Prefs.putString("sortfilter", id)
                        qFilterDoubtAdapter.notifyDataSetChanged()
                        ques = id
                    }
                })
        }!!
        view.rvQuestions.adapter = qFilterDoubtAdapter

        // End ---- Questions sorting filter
    }
}
