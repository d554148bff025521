/*
 * Draws the progress of MainQuizActivity's quiz when hosted by that activity. onViewCreated groups
 * the activity's questions by subject name and hands the groups to a QuizDrawerAdapter. A pick
 * moves the activity to that question, posts a NextQueEvent, and removes this fragment.
 */
package com.talnenia.connect.views.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.events.NextQueEvent
import org.greenrobot.eventbus.EventBus

/**
 * The progress of the quiz MainQuizActivity runs: its questions by subject, each number coloured by its answer;
 * a number opens that question.
 */
class QuizProgressFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_quiz_progress, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hosted by anything other than MainQuizActivity, the list is left without an adapter.
        val quiz = activity as? MainQuizActivity ?: return
        val questions: List<DataItem> = quiz.respData
        val subNameList = ArrayList<String>()
        val subMap = HashMap<String, List<DataItem>>()
        // Subjects keep the order of their first question; a question without a subject is grouped
        // under an empty name, and each group keeps its question order.
        for (question in questions) {
            val name = question.subject?.name ?: ""
            if (!subNameList.contains(name)) subNameList.add(name)
            subMap[name] = (subMap[name] ?: emptyList()) + question
        }
        val recycler = view.findViewById<RecyclerView>(R.id.rvQuizProgress)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = QuizDrawerAdapter(requireContext(), questions, subNameList, subMap, object : ChapterSelectListner {
            override fun click(pos: Int) {
                // Positions outside the question list are ignored, so nothing changes and the
                // fragment stays open.
                if (pos !in questions.indices) return
                quiz.currentPosition = pos
                quiz.fillQuestions(questions[pos])
                // the question left behind stores its answer, as on "Next"
                EventBus.getDefault().post(NextQueEvent())
                // commitAllowingStateLoss lets the removal go through even if the click lands
                // after the activity saved its state.
                parentFragmentManager.beginTransaction().remove(this@QuizProgressFragment).commitAllowingStateLoss()
            }
        })
    }
}
