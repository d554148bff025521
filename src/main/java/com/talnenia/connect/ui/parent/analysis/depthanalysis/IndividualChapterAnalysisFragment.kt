/*
 * Shows the chapter list for the subject named in its arguments, read from the chapter analysis
 * stored in Hawk. A tapped chapter swaps in ConceptAnalysisFragment. Nothing is fetched here: the
 * list is read once in onViewCreated and reflects what was stored at that moment.
 */
package com.talnenia.connect.ui.parent.analysis.depthanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.talnenia.connect.data.model.analysis.ChapterAnalysis
import com.talnenia.connect.ui.parent.analysis.fullanalysis.adapters.ChapterAnalysisAdapter

/**
 * The chapters of one subject in the attempt's chapter analysis (kept in Hawk "current_user_chapter" by
 * ChapterAnalysisActivity); a chapter opens its concept (subtopic) analysis.
 */
class IndividualChapterAnalysisFragment : Fragment() {

    companion object {
        private const val ARG_SUBJECT = "analysis_data"

        /**
         * The subject travels in the arguments Bundle, so it survives when the system recreates
         * the fragment.
         */
        fun newInstance(subject: String): IndividualChapterAnalysisFragment {
            val fragment = IndividualChapterAnalysisFragment()
            val args = Bundle()
            args.putString(ARG_SUBJECT, subject)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_individual_chapter_analysis, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subject = requireArguments().getString(ARG_SUBJECT) ?: ""
        // A missing Hawk entry is treated as having no analysis at all.
        val analysis = Hawk.get<List<ChapterAnalysis>>("current_user_chapter") ?: emptyList()
        // Only the first entry with a matching subject is used; if two entries share a subject,
        // the second one's chapters are never shown.
        val chapters = analysis.firstOrNull { it.subject == subject }?.chapters ?: emptyList()
        // Set alongside the list: with no chapters the message shows and the list stays empty.
        view.findViewById<TextView>(R.id.tvNoChapterAnalysis).visibility =
            if (chapters.isEmpty()) View.VISIBLE else View.GONE
        val recycler = view.findViewById<RecyclerView>(R.id.chapter_recycler)
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The host's fragment_container is replaced, and the back stack entry lets Back return to
        // this chapter list.
        recycler.adapter = ChapterAnalysisAdapter(chapters) { chapter ->
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ConceptAnalysisFragment.newInstance(chapter.id))
                .addToBackStack(null)
                .commit()
        }
    }
}
