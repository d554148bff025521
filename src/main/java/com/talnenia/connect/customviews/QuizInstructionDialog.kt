/*
 * Shows a quiz's instructions and duration from the fragment arguments, then starts or resumes an
 * attempt once the user confirms with the checkbox ticked. A quiz-of-the-day launch asks for a new
 * attempt id straight away. Any other launch first asks the quiz-status service, which leads
 * either to a new attempt or to an alert offering resume or a new attempt. The attempt id arrives
 * through the view-model observer set up in onCreateView, which saves it in Prefs and calls
 * beginNewAttempt or beginResumeAttempt according to `resume`. Both paths open QuizActivity with a
 * bundle and dismiss the dialog.
 */
package com.talnenia.connect.customviews

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.alvalix.talnenia.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.model.quizmodel.ReqQuizStatus
import com.talnenia.connect.model.quizmodel.ReqResumeQuiz
import com.talnenia.connect.model.quizmodel.RespQuizStatus
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.instructions.quiz.QuizActivity
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import java.io.Serializable
import java.util.ArrayList
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizInstructionDialog : DialogFragment() {

    /**
     * Listener detached from FirebaseHelper.ref in setDialogBox, but only while firebasecall is
     * true.
     */
    var postListener: ValueEventListener? = null

    lateinit var dataSnap: DataSnapshot
    /**
     * Time left for a resumed attempt: the duration minus the time spent reported by the status
     * call, passed on to QuizActivity.
     */
    var qtime: Long = 0
    var firebasecall = false


    private val quizFetchViewModel: QuizFetchViewModel by inject()
    private val utils: Utils by inject()

    private val toolbarHelper: ToolbarHelper by inject()
    /**
     * Guards both launch paths; when false they show "Please wait" instead of opening the quiz. It
     * is set true in onCreateView and again when an attempt id arrives.
     */
    private var takeExamFlag: Boolean = false


    /**
     * Quiz duration from the "duration" argument, shown on screen as "<n> Minutes".
     */
    var time: Long = 0
    var resume = false
    /**
     * Set when startedby is "qod"; the start button then skips the status check.
     */
    var qod = false
    /**
     * quiz_Id and quizId end up with the same "quiz_id" argument. quiz_Id feeds the attempt-id
     * request and quizId feeds the status call and the bundles.
     */
    var quiz_Id = ""

    var quizId = ""
    val userService: UserService = ApiUtils.userService
    var quizName = ""

    /**
     * Instruction lines joined together; text shorter than 3 characters hides the instruction
     * layout.
     */
    var data = ""
    var fresh_new_attempt = false
    /**
     * Set by the alert's negative button so that beginNewAttempt clears the Firebase values stored
     * for this quiz and user.
     */
    var resume_new_attempt = false
    var proceed = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val v = inflater.inflate(R.layout.quiz_instruction_fragment, container, false)
        takeExamFlag = true

        // Arguments must exist. A blank or absent startedby means a normal launch, which needs
        // quiz_ins, quiz_id and quiz_name, or the !! throws.
        if (arguments!!.getString("startedby").isNullOrBlank()) {
            var dataList = arguments!!.getStringArrayList("quiz_ins")
            // A separator follows every line, so ["A", "B"] becomes "A\nB\n".
            dataList!!.forEach { it ->

                data += it + System.getProperty("line.separator")
            }

            quiz_Id = arguments!!.getString("quiz_id")!!
            quizName = arguments!!.getString("quiz_name")!!
            quizId = arguments!!.getString("quiz_id")!!

        } else {
            if (arguments!!.getString("startedby") == "qod") {
                qod = true
                quiz_Id = arguments!!.getString("quiz_id")!!
            }

        }
        // Read again whatever the branch, so quiz_id must be present for every launch.
        quiz_Id = arguments!!.getString("quiz_id")!!
        quizId = quiz_Id

        // Falls back to 180 when the argument is missing.
        time = arguments!!.getLong("duration", 180)
        // Bound to the fragment's lifecycle. Each non-null attempt id is stored as both attempt_id
        // and feedbackid before choosing the resume or the new-attempt path.
        quizFetchViewModel.attemptId().observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                Prefs.putString("attempt_id", it)
                Prefs.putString("current_quiz_id", quiz_Id)
                Prefs.putString("feedbackid", it)
                takeExamFlag = true
                if (resume) {
                    beginResumeAttempt()
                } else {
                    beginNewAttempt()
                }
            }

        })
        quizFetchViewModel.attemptIdError().observe(this, androidx.lifecycle.Observer {
            utils.showError(it)
        })

        return v
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it stretches the dialog to
        // full width.
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv = requireView().findViewById<TextView>(R.id.tvDuration)
        tv.text = time.toString() + " Minutes"

        val title = requireView().findViewById<TextView>(R.id.tvQName)
        title.text = quizName

        val tv5 = requireView().findViewById<TextView>(R.id.inst_txt)

        tv5.text = data

        if (data.length < 3) {
            requireView().findViewById<LinearLayout>(R.id.instLayout).visibility = View.GONE
        }
        val rl5 = requireView().findViewById<RelativeLayout>(R.id.btQuizStart)

        rl5.setOnClickListener(View.OnClickListener {

            var cb = requireView().findViewById<CheckBox>(R.id.cb)
            // An unchecked box just closes the dialog without starting anything.
            if (cb.isChecked) {
                if (qod) {
                    Prefs.putString("quiz_id", quizId)
                    newAttempt()

                } else {

                    if (takeExamFlag) {
                        Prefs.putString("quiz_id", quizId)
                        checkQuizStatus()

                    } else {
                        utils.showMessage("Please wait")
                    }
                }
            } else {
                dismiss()
            }

        })

    }


    /**
     * Asks the server whether this user already has an attempt for quizId, with the org id and
     * bearer token taken from Prefs. A failure is only logged.
     */
    fun checkQuizStatus() {
        val quizStatus = ReqQuizStatus()
        quizStatus.orgId = Prefs.getString("my_organization", "")
        quizStatus.quizId = quizId
        var sToken = "Bearer " + Prefs.getString("token", " ")
        userService.getQuizStatus(sToken, quizStatus).enqueue(object : Callback<RespQuizStatus> {
            override fun onFailure(call: Call<RespQuizStatus>, t: Throwable) {
                Log.i("failed", "failed")
            }

            override fun onResponse(call: Call<RespQuizStatus>, response: Response<RespQuizStatus>) {
                // Only HTTP 200 is handled; any other code leaves the dialog as it is.
                if (response.code() == 200) {
                    var quizstatus = response.body()!!
                    // status false means no earlier attempt, so a new one is requested; true means
                    // an earlier attempt exists.
                    if (!quizstatus.status!!) {
                        newAttempt()
                    } else {
                        //resume
                        if (!quizstatus.attemptId.isNullOrBlank()) {
                            Prefs.putString("resume_attempt_id", quizstatus.attemptId)
                        }
                        // Example: time 30 and timeSpent 12 give qtime 18, saved under quiz_timer.
                        qtime = quizstatus.timeSpent!!.toLong()
                        qtime = time - qtime
                        Prefs.putLong("quiz_timer", qtime)


                        // If neither case matches, no alert is shown and nothing else happens.
                        when {
                            quizstatus.isResume!! -> {
                                setDialogBox("Resume attempt from where you left.", "Yes", "Start New Attempt")
                            }
                            !quizstatus.attemptId.isNullOrBlank() -> {
                                setDialogBox("Your previous attempt was incomplete, please contact your admin to resume.", "ok", "Start New attempt")
                            }
                        }

                    }
                    Prefs.getString("user_id", "")

                }
            }

        })
    }

    /**
     * Opens QuizActivity with quizId and duration, then dismisses the dialog. It also deletes
     * Firebase quiz values when the user picked a new attempt over resuming.
     */
    fun beginNewAttempt() {

        if (takeExamFlag) {
            val bundle = Bundle()
            bundle.putString("quiz_id", quizId)
            Log.i("qtime", time.toString())
            bundle.putLong("duration", time)
            context?.let { utils.startNewActivity(it, bundle, QuizActivity::class.java) }
            dismiss()
            if (resume_new_attempt) {
                FirebaseHelper.deleteQuizValuesonFirebase(quizId, Prefs.getString("user_id", ""))
            }

        } else {
            utils.showMessage("Please wait")
        }

    }

    /**
     * Fetches the saved responses for the attempt stored under resume_attempt_id by
     * checkQuizStatus, then opens QuizActivity to continue it.
     */
    fun beginResumeAttempt() {
        var sToken = "Bearer " + Prefs.getString("token", " ")

        val reqResumeQuiz = ReqResumeQuiz()
        reqResumeQuiz.attemptId = Prefs.getString("resume_attempt_id", "")
        reqResumeQuiz.userId = Prefs.getString("user_id", "")
        val call2 = userService.getResumeAttemptResponse(sToken, reqResumeQuiz)
        Toast.makeText(context, "Loding PLease wait", Toast.LENGTH_SHORT).show()
        call2.enqueue(object : Callback<List<RespResumeQuiz>> {
            override fun onFailure(call: Call<List<RespResumeQuiz>>, t: Throwable) {
                Toast.makeText(context, "Network Failure!!", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<List<RespResumeQuiz>>,
                response: Response<List<RespResumeQuiz>>
            ) {
                if (response.code() == 200) {
                    // The body is cast to ArrayList, so a null body throws here.
                    val option_list = response.body() as ArrayList<RespResumeQuiz>
                    var answered_list = mutableListOf<String>()
                    // Only the first element's responses are read; their question ids become
                    // answered_list.
                    if (option_list.size > 0) {
                        val listsize = option_list[0].responses!!.size
                        for (i in 0 until listsize) {

                            answered_list.add(option_list[0].responses!![i]!!.questionId.toString())
                        }
                    }

                    if (takeExamFlag) {
                        val bundle = Bundle()
                        Prefs.putBoolean("false", true)
                        bundle.putString("quiz_id", quizId)
                        bundle.putLong("duration", time)
                        bundle.putString("false", "true")
                        bundle.putSerializable("option_list", option_list)
                        bundle.putSerializable("answered_list", answered_list as Serializable)
                        bundle.putLong("quiz_timer", qtime)
                        // Replaces the feedbackid stored by the attempt-id observer with the
                        // resumed attempt's id.
                        Prefs.putString("feedbackid", Prefs.getString("resume_attempt_id", ""))

                        context?.let { utils.startNewActivity(it, bundle, QuizActivity::class.java) }
                        dismiss()
                    } else {
                        utils.showMessage("Please wait")
                    }
                }
            }

        })

    }


    /**
     * Result comes back asynchronously through the attemptId observer, not from this call.
     */
    fun newAttempt() {
        quizFetchViewModel.getAttemptId(quiz_Id)
        resume = false
    }

    fun resumeAttempt() {
        beginResumeAttempt()

    }

    /**
     * The positive button resumes only when its label is "Yes"; with "ok" it just closes the
     * alert. The negative button flags resume_new_attempt and requests a new attempt id. A null
     * context leaves builder null, and the !! then throws.
     */
    fun setDialogBox(content: String, button_one: String, button_two: String) {
        val ctx = context
        val builder = if (ctx != null) AlertDialog.Builder(ctx) else null
        if (firebasecall) {
            FirebaseHelper.ref.removeEventListener(postListener!!)
        }
        builder!!.setMessage(content)
            .setCancelable(false)
            .setPositiveButton(button_one) { dialog, id ->
                if (button_one == "Yes") {
                    resumeAttempt()
                }
            }

            .setNegativeButton(button_two) { dialog, id ->
                resume_new_attempt = true
                newAttempt()
                Toast.makeText(context, "New Attempt clicked", Toast.LENGTH_SHORT).show()
            }

        // Create the AlertDialog object and show it
        val alert = builder.create()

        alert.show()
    }

}
