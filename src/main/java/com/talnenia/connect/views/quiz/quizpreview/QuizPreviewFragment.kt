/*
 * Shows a bottom sheet that loads a quiz by id through an injected view model and lets the user
 * step through its questions one at a time. The id arrives in the argument bundle built by
 * newInstance and is read in onCreate. onViewCreated wires the buttons, observes the preview and
 * error live data, and only then starts the fetch. When a preview arrives it fills the
 * question-number grid and shows the first question. The next and previous buttons and taps on the
 * grid all move currentQuestion and call setQuizData to redraw the question and its options.
 */
package com.talnenia.connect.views.quiz.quizpreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.talnenia.connect.model.quiz.Data
import com.talnenia.connect.model.quiz.QuizPreview
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import org.koin.android.ext.android.inject

/**
 * Key shared by newInstance, which writes the quiz id, and onCreate, which reads it back.
 */
private const val AR_QUIZ_ID = "quiz_id"

class QuizPreviewFragment : RoundedBottomSheetDialogFragment() {
    companion object {

        @JvmStatic
        fun newInstance(quizId: String) =
            QuizPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(AR_QUIZ_ID, quizId)

                }
            }
    }

    private val  quizViewModel : QuizFetchViewModel by inject()
    var quizList : List<Data>? = null
    private var quizid : String? = null
    /**
     * Zero-based index into quizList of the question on screen; setQuizData shows it as
     * currentQuestion+1, so index 2 appears as "Question 3".
     */
    var currentQuestion = 0
    var questionAdapter : QuizMapAdapter? = null
    /**
     * Records whether the question grid is visible so that one icon can toggle it both ways.
     */
    private var isQuestionOpened: Boolean =false
   /**
    * Labels for the grid, one appended per question when a preview arrives and handed to
    * QuizMapAdapter.
    */
   val questionNumberList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            quizid = it.getString(AR_QUIZ_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_quiz_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.btBackButton).setOnClickListener {
            dismiss()
        }
        //Icon click
        view.findViewById<ImageView>(R.id.btQuestionGrid).setOnClickListener {
            if (!isQuestionOpened){
                view.findViewById<RecyclerView>(R.id.rvQuestionMap).visibility = View.VISIBLE
                isQuestionOpened = true

            }
            else{
                view.findViewById<RecyclerView>(R.id.rvQuestionMap).visibility = View.GONE
                isQuestionOpened =false
            }

        }
        quizViewModel.quizPreviewLiveData.observe(this, Observer<QuizPreview> {response->
            if(response
                !=null){
                quizList = response.data
                // The grid listener sets currentQuestion to the tapped index before calling
                // setQuizData, so the heading matches the chosen question.
                questionAdapter = QuizMapAdapter(context!!,questionNumberList,object:QuizMapAdapter.QuestionNumberListener{
                    override fun onQuestionNumberSelected(number: Int) {
                        currentQuestion = number
                        setQuizData(quizList!![currentQuestion],view)
                    }
                })
                // Each question adds its one-based label, so three questions give "1", "2", "3";
                // the grid lays them out six per row.
                for((index,data) in quizList.orEmpty().withIndex()){
                    val number = index+1
                    questionNumberList.add(number.toString())
                    view.findViewById<RecyclerView>(R.id.rvQuestionMap).apply {
                        layoutManager = GridLayoutManager(context,6)
                        adapter = questionAdapter
                    }

                }

            }
            // Shows the first question as soon as a non-empty list is present.
            if(!quizList.isNullOrEmpty()){
                setQuizData(quizList!![0],view)
            }
        })
        //Error
        quizViewModel.quizError().observe(this, Observer<String> { error ->
            Toast.makeText(context!!,"Unable to get quiz!", Toast.LENGTH_SHORT).show()
        })
        //Next button
        view.findViewById<TextView>(R.id.btNext).setOnClickListener {
            if(quizList
                    .isNullOrEmpty()){
                Toast.makeText(context,"No Quiz data found!",Toast.LENGTH_SHORT).show()
            }
            else{
                // Increments first, then checks bounds: with 5 questions at index 4, it becomes 5,
                // fails 4>=5, and is set back to 4 with an end-of-quiz message.
                currentQuestion++
                if(quizList!!.size-1>=currentQuestion ){
                    setQuizData(quizList!![currentQuestion], view)
                    questionAdapter!!.setSelection(currentQuestion)
                }
                else{
                    // stay on the last question
                    currentQuestion = quizList!!.size - 1
                    Toast.makeText(context,"End of quiz!",Toast.LENGTH_SHORT).show()
                }
            }
        }
        //Previous Button
        view.findViewById<TextView>(R.id.btPrevious).setOnClickListener {
            if(quizList
                    .isNullOrEmpty()){
                Toast.makeText(context,"No Quiz data found!",Toast.LENGTH_SHORT).show()
            }
            else {
                // At index 0 this goes to -1 and is reset to 0 with a start message; otherwise the
                // earlier question is shown and highlighted in the grid.
                currentQuestion--
                if (currentQuestion==-1){
                    // stay on the first question
                    currentQuestion = 0
                    Toast.makeText(context,"Start of quiz",Toast.LENGTH_SHORT).show()
                }
                else{
                    setQuizData(quizList!![currentQuestion], view)
                    questionAdapter!!.setSelection(currentQuestion)
                }

            }
        }
        // Called after both observers are attached, so the preview and error results reach the
        // handlers above.
        quizViewModel.getQuizPreview(quizid!!)
    }
    /**
     * Renders the question body as HTML in the web view and builds a fresh options adapter each
     * time; the heading reads currentQuestion, so callers set that index before calling, and quiz
     * must not be null.
     */
    fun setQuizData(quiz : Data?,view: View){
        val question = view.findViewById<WebView>(R.id.tvQuizPreviewQuestion)
        question.loadDataWithBaseURL(null, quiz!!.body, "text/html; charset=utf-8", "UTF-8", null)
        view.findViewById<TextView>(R.id.tvQuiestionNumber).text = "Question ${currentQuestion+1}"
        view.findViewById<RecyclerView>(R.id.rvOptions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = QuizOptionAdapter(context,quiz.options)
        }
    }

}
