/*
 * Displays a five-column grid with one cell per quiz question. When the view is created, it reads
 * the stored question list from Hawk and wraps each question id in a QuestionNumber. If the
 * resumebar preference is set, it also loads saved resume data. Both lists go to
 * QuizStatusAdapter, and tapping a cell posts a MessageEvent with the reported position on the
 * default EventBus.
 */
package com.talnenia.connect.ui.parent.instructions.quiz.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.quiz.Question
import com.talnenia.connect.data.model.quiz.QuestionNumber
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.utils.events.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class QuizStatusFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: QuizStatusAdapter

    private val applicationDao: ApplicationDao by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lstquestion = Hawk.get<List<Question>>("quiz_data")
        val quizStutsNumberList = mutableListOf<QuestionNumber>()
        // Starts empty and is replaced only when the resumebar flag is true, so a quiz with no
        // resume state gives the adapter an empty resume list.
        var list = ArrayList<RespResumeQuiz>()
        if (Prefs.getBoolean("resumebar",false)){
            list = Hawk.get("resume_data")
        }

        // Builds one QuestionNumber per question in stored order, so grid cell n lines up with
        // entry n of quiz_data. Only the id is copied.
        lstquestion.forEachIndexed { index, it ->

            val questionNo = QuestionNumber()
            questionNo.questionId = it.id
            quizStutsNumberList.add(questionNo)
        }

        // The adapter reports the position, and it is posted unchanged with false as the first
        // MessageEvent argument.
        mAdapter = QuizStatusAdapter(quizStutsNumberList, applicationDao,list, requireContext()) { position ->
            EventBus.getDefault().post(MessageEvent(false, position  ))
        }
        requireView().findViewById<RecyclerView>(R.id.number_que).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.number_que).adapter = mAdapter
    }


}
