/*
 * Runs a timed quiz screen. onCreate reads the quiz settings from the launching intent, can
 * restore earlier answers into the shared answerMap, starts a countdown and requests the
 * questions. The response callback unpacks passage groups, orders the questions by subject
 * (optionally shuffled) and shows the first one. The Prev and Next buttons move currentPosition
 * through respData, and fillQuestions swaps in a fragment for that question's type. While the
 * screen is resumed, a handler loop pings the network and stores the result in the static
 * availability, which decides the wording of the finish dialog; every finish path posts
 * FinishEvent on EventBus.
 */
package com.talnenia.connect.views.quiz

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.model.quiz.AnswersType
import com.talnenia.connect.model.quiz.DataItem
import com.talnenia.connect.model.quiz.ReqQuizQuestion
import com.talnenia.connect.model.quiz.RespQuizQuestions
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.FragmentGenerator
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.FinishEvent
import com.talnenia.connect.utils.events.NextQueEvent
import com.talnenia.connect.utils.events.PreviousQueEvent
import com.talnenia.connect.views.flagquestion.FlagQuestionDialog
import kotlinx.android.synthetic.main.drawer_quiz_layout.*
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Timer
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
class MainQuizActivity : AppCompatActivity() {
    /**
     * Flat, ordered list of the questions shown. currentPosition indexes into it, and the API
     * callback replaces its contents once questions arrive.
     */
    lateinit var respData: MutableList<DataItem>
    lateinit var responselist: ArrayList<RespResumeQuiz>
    val userService: UserService = ApiUtils.userService
    /**
     * Index in respData of the question on screen. The Prev and Next handlers keep it within 0 to
     * respData.size - 1.
     */
    var currentPosition = 0
    private val utils: Utils by inject()
    private var fragOpened = false
    var fragment = QuizProgressFragment()
    var quizData = arrayListOf<DataItem>()
    /**
     * Static state shared with the question fragments. It outlives a single activity, so onCreate
     * resets most of it, but it does not clear qIdList, which only skips duplicates.
     */
    companion object {
        lateinit var activity: MainQuizActivity
        val instance: MainQuizActivity  @JvmName("instanceOf") get() = activity
        // Answers keyed by question id. onCreate refills it from resume data with status 1.
        @JvmField var answerMap: MutableMap<String?, AnswersType> = hashMapOf()
        @JvmField var is2021 = false
        @JvmField var queId: String = ""
        @JvmField var queType: String = ""
        // Result of the last connectivity check. It selects which finish dialog the Next and
        // Finish buttons show.
        @JvmField var availability = true
        // Evaluated once, when the class is first loaded, not on each launch.
        @JvmField var qod_start_tym = System.currentTimeMillis()
        @JvmField var qIdList = arrayListOf<String>()
        // Java-style accessors the question fragments call
        fun getInstance(): MainQuizActivity = activity
        fun is2021() = is2021
        fun getAnswerMap() = answerMap
        fun getAvailability() = availability
        fun getQIdList() = qIdList
        fun getQod_start_tym() = qod_start_tym
        fun setQueId(id: String) { queId = id }
        fun setQueType(type: String) { queType = type }
        var phyNumeralsList = arrayListOf<String>()
        var chemNumeralsList = arrayListOf<String>()
        var mathsNumeralsList = arrayListOf<String>()
        var limitMap = hashMapOf<String, Any>()
    }

    private lateinit var countDownTimer: CountDownTimer
    var handler: Handler = Handler()
    var runnable: Runnable? = null
    /**
     * 3000 ms, so the connectivity check repeats every three seconds.
     */
    private val everyFiveSeconds: Long = 3000
    /**
     * Zero delay, so the first check runs as soon as the screen resumes.
     */
    private var noDelay = 0L
    /**
     * Makes the low-time warning fire only once per countdown.
     */
    private var timeBelow5 = false
    var isShowing = false
    private var timer: Timer? = null
    var millisec = 0L
    var quiz_timer = 0L
    /**
     * Holds minutes from the intent until onCreate multiplies it into milliseconds for the
     * countdown.
     */
    var minutes = 0L
    var quiz_Id = ""
    var respQuizQuestions: RespQuizQuestions = RespQuizQuestions()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and hides the quiz content in the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.drawer_quiz_layout)
        // Must be set early, because instance, CheckNetwork and the fragments all reach the
        // activity through this static.
        activity = this@MainQuizActivity
        // The numeral lists are static, so entries from a previous quiz are cleared before this
        // intent's lists are added.
        phyNumeralsList.clear()
        chemNumeralsList.clear()
        mathsNumeralsList.clear()
        is2021 = false
        // callQuizQuestionsApi reads quiz_Id, so it has to be set before the request below.
        quiz_Id = intent.getStringExtra("quiz_id")
        minutes = intent.getLongExtra("duration", 180)
        answerMap = hashMapOf()
        respData = mutableListOf()
        if (intent.getBooleanExtra("is2021", false)) {
            is2021 = intent.getBooleanExtra("is2021", false)
        }
        if (intent.getSerializableExtra("jee_pattern_limit") != null) {
            limitMap = intent.getSerializableExtra("jee_pattern_limit") as HashMap<String, Any>
        }
        if (intent.getSerializableExtra("phynumeralsarray") != null) {
            phyNumeralsList.addAll((intent.getSerializableExtra("phynumeralsarray") as ArrayList<String>).toList())
        }
        if (intent.getSerializableExtra("chemnumeralsarray") != null) {
            chemNumeralsList.addAll((intent.getSerializableExtra("chemnumeralsarray") as ArrayList<String>).toList())
        }
        if (intent.getSerializableExtra("mathsnumeralsarray") != null) {
            mathsNumeralsList.addAll((intent.getSerializableExtra("mathsnumeralsarray") as ArrayList<String>).toList())
        }
        // The request is asynchronous: the countdown below starts without waiting for questions to
        // arrive.
        callQuizQuestionsApi()
        // The drawer stays locked closed and is unlocked only while it is open, so swiping alone
        // cannot open it.
        dl_quiz.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        dl_quiz.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {
                dl_quiz.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                dl_quiz.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        })
        responselist = arrayListOf()
        // An extra named "false" holding "true" marks a resumed quiz. The saved quiz_timer then
        // replaces the duration as the minute count.
        if (intent.getStringExtra("false") == "true") {
            responselist = intent.getSerializableExtra("option_list") as ArrayList<RespResumeQuiz>
            quiz_timer = intent.getLongExtra("quiz_timer", 0)
            minutes = quiz_timer
            if (responselist.isNotEmpty()) {
                // Only the first resume record's responses are read. A non-empty options list
                // becomes an MCQ answer. When options is null, a non-null answer becomes a
                // one-item Numeric list. An empty options list, or a null options with a null
                // answer, is skipped.
                for (i in 0 until (responselist[0].responses!!.size)) {
                    val answers = AnswersType(status = 1)
                    if (responselist[0].responses!![i]!!.options != null) {
                        if (responselist[0].responses!![i]!!.options!!.isNotEmpty()) {
                            answers.answer = responselist[0].responses!![i]!!.options
                            answers.type = "MCQ"
                            answerMap[responselist[0].responses!![i]!!.questionId!!] = answers
                        }
                    } else {
                        if (responselist[0].responses!![i]!!.answer != null) {
                            val q = arrayListOf<String>()
                            q.add(responselist[0].responses!![i]!!.answer!!)
                            answers.answer = q
                            answers.type = "Numeric"
                            answerMap[responselist[0].responses!![i]!!.questionId!!] = answers
                        }
                    }
                }
            }
        }
        // The pre-decrement moves back before the lookup. At position 0 the click does nothing.
        que_prev.setOnClickListener {
            if (currentPosition > 0) {
                fillQuestions(respData[--currentPosition])
                EventBus.getDefault().post(PreviousQueEvent())
            }
        }
        que_next.setOnClickListener {
            // On the last question, fillQuestions has relabelled this button as Finish, so the
            // click opens the finish confirmation instead of advancing.
            if (tvQueNext.text == "Finish") {
                if (availability) {
                    setDialogBox("Are you sure you want to FINISH quiz?","Yes","No")
                } else {
                    setDialogBox("Your device is not connected to internet. If you click FINISH without connecting to internet your quiz progress will be lost.","OK","FINISH")
                }
            } else {
                // The pre-increment moves forward only while a later question exists.
                if (currentPosition < respData.size - 1) {
                    fillQuestions(respData[++currentPosition])
                    EventBus.getDefault().post(NextQueEvent())
                }
            }
        }
        tvFinish.setOnClickListener {
            if (availability) {
                setDialogBox("Are you sure you want to FINISH quiz?","Yes","No")
            } else {
                setDialogBox("Your device is not connected to internet. If you click FINISH without connecting to internet your quiz progress will be lost.","OK","FINISH")
            }
        }
        imgFlag.setOnClickListener {
            val newFragment = FlagQuestionDialog()
            // isShowing stops a second flag dialog from opening on repeated taps; the dialog is
            // shown non-cancelable.
            if (!isShowing){
                isShowing = true
                newFragment.show(supportFragmentManager, "flag question")
                newFragment.isCancelable = false
            }
        }
        imgStatus.setOnClickListener {
        }
        // Converts minutes to milliseconds. For example, the default 180 becomes 10,800,000.
        minutes *= 60000
        countDownTimer = object : CountDownTimer(minutes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                millisec = millisUntilFinished
                // Seconds left over after whole minutes. For example, 125,000 ms gives 125 - 120 =
                // 5, displayed as "2 min:5 sec".
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                tvTimer.text = java.lang.String.format("%d min:%d sec",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),/*TOTAL MIN*/seconds)
                // toMinutes truncates, so this first holds once fewer than 300,000 ms remain. The
                // timer then turns red and shows the warning once.
                if ((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) < 5)&&(timeBelow5 == false)){
                    tvTimer.setTextColor(ContextCompat.getColor(this@MainQuizActivity, R.color.incorrect_color))
                    utils.showMessage("Quiz is about to finish")
                    timeBelow5 = true
                }
            }
            override fun onFinish() {
                // Opens the submit dialog when the countdown reaches zero.
                quizTimeOver()
            }
        }
        (countDownTimer as CountDownTimer).start()
    }

    /**
     * Fetches the questions with the stored token (default " "). A failure shows a message and
     * closes the screen. Any status other than 200 leaves respData as it was and shows no
     * question.
     */
    fun callQuizQuestionsApi() {
        val auth = "Bearer " + Prefs.getString("token", " ")
        val requrl = ReqQuizQuestion(quizId = quiz_Id)
        userService.fetchQuizQuestions(auth, requrl).enqueue(object : Callback<RespQuizQuestions> {
            override fun onFailure(call: Call<RespQuizQuestions>, t: Throwable) {
                Log.i("failed","failed")
                utils.showMessage("Unable to load quiz questions")
                finish()
            }

            override fun onResponse(call: Call<RespQuizQuestions>, response: Response<RespQuizQuestions>) {
                if (response.code() == 200) {
                    respQuizQuestions = response.body()!!
                    respData = mutableListOf()
                    val passageQuestions = hashMapOf<String?,Any?>()
                    // An item with a non-empty questions list is a passage: each child is added on
                    // its own and mapped to the passage body. An item with a null list is added
                    // itself. An item with an empty list is dropped.
                    for (i in respQuizQuestions.data!!.indices) {
                        if (respQuizQuestions.data!![i]!!.questions != null) {
                            if (respQuizQuestions.data!![i]!!.questions!!.isNotEmpty()) {
                                for (j in respQuizQuestions.data!![i]!!.questions!!.indices) {
                                    passageQuestions[respQuizQuestions.data!![i]!!.questions!![j].id] = respQuizQuestions.data!![i]!!.body
                                    respData.add(respQuizQuestions.data!![i]!!.questions!![j])
                                    if (!qIdList.contains(respQuizQuestions.data!![i]!!.questions!![j].id!!)) {
                                        qIdList.add(respQuizQuestions.data!![i]!!.questions!![j].id!!)
                                    }
                                }
                            }
                        } else {
                            respData.add(respQuizQuestions.data!![i]!!)
                            if (!qIdList.contains(respQuizQuestions.data!![i]!!.id!!)) {
                                qIdList.add(respQuizQuestions.data!![i]!!.id!!)
                            }
                        }
                    }
                    // temp keeps the subjects in first-seen order, and subqMap holds each
                    // subject's questions. With shuffling on, a subject's list is reshuffled after
                    // every addition.
                    val temp = arrayListOf<String>()
                    val subqMap = hashMapOf<String?, List<DataItem>>()
                    for (i in 0 until respData.size){
                        if (!temp.contains(respData[i].subject!!.name)){
                            temp.add(respData[i].subject!!.name!!)
                        }
                        if (subqMap[respData[i].subject!!.name!!] == null){
                            val subjectQuestions = arrayListOf(respData[i])
                            if (respQuizQuestions.quiz!!.isSuffle!!) {
                                subqMap[respData[i].subject!!.name] = subjectQuestions.shuffled()
                            } else {
                                subqMap[respData[i].subject!!.name] = subjectQuestions
                            }
                        } else {
                            var subjectQuestions = arrayListOf<DataItem>()
                            subjectQuestions = subqMap[respData[i].subject!!.name!!] as ArrayList<DataItem>
                            subjectQuestions.add(respData[i])
                            if (respQuizQuestions.quiz!!.isSuffle!!) {
                                subqMap[respData[i].subject!!.name] = subjectQuestions.shuffled()
                            } else {
                                subqMap[respData[i].subject!!.name] = subjectQuestions
                            }
                        }
                    }
                    // Rebuilds respData subject by subject. For example, Physics A, Chemistry B,
                    // Physics C becomes the Physics questions A and C, then B.
                    respData.clear()
                    for (i in temp){
                        respData.addAll(subqMap[i]!!)
                    }
                    // currentPosition is still 0 here, so the first question of the first subject
                    // is shown.
                    fillQuestions(respData[0])
                    // Persists the ordered questions and the map from question id to passage body
                    // under these keys.
                    Hawk.put("quizquestion",respData)
                    Hawk.put("passagequestion",passageQuestions)
                }
            }
        })
    }

    /**
     * Shows data in a fresh fragment and sets the Next/Finish label from currentPosition, so
     * callers must update currentPosition first. Passage questions reuse the MCQ fragment. A type
     * other than the four checked leaves the current fragment in place. QUENO is the 1-based
     * question number.
     */
    fun fillQuestions(data: DataItem) {
        if (currentPosition == respData.size - 1) {
            tvQueNext.text = "Finish"
        } else {
            tvQueNext.text = "Next"
        }
        if (data.questionType == "MCQ") {
            val inTransact = supportFragmentManager.beginTransaction()
            val fragtwo = QuizMcqFragment()
            val i = Bundle()
            i.putSerializable("quizquestion", data)
            i.putInt("QUENO", currentPosition + 1)
            fragtwo.arguments = i
            FragmentGenerator.creator(inTransact, fragtwo)
        }
        if (data.questionType == "SCQ") {
            val inTransact = supportFragmentManager.beginTransaction()
            val fragtwo = QuizScqFragment()
            val i = Bundle()
            i.putSerializable("quizquestion", data)
            i.putInt("QUENO", currentPosition + 1)
            fragtwo.arguments = i
            FragmentGenerator.creator(inTransact, fragtwo)
        }
        if (data.questionType == "Numeric") {
            val inTransact = supportFragmentManager.beginTransaction()
            val fragtwo = QuizNumeralsFragment()
            val i = Bundle()
            i.putSerializable("quizquestion", data)
            i.putInt("QUENO", currentPosition + 1)
            fragtwo.arguments = i
            FragmentGenerator.creator(inTransact, fragtwo)
        }
        if (data.questionType == "Passage") {
            val inTransact = supportFragmentManager.beginTransaction()
            val fragtwo = QuizMcqFragment()
            val i = Bundle()
            i.putSerializable("quizquestion", data)
            i.putInt("QUENO", currentPosition + 1)
            fragtwo.arguments = i
            FragmentGenerator.creator(inTransact, fragtwo)
        }
    }

    /**
     * Non-cancelable dialog whose only button posts FinishEvent. It is not shown if the activity
     * is already finishing.
     */
    private fun quizTimeOver() {
        val fragment = Dialog(this)
        fragment.setContentView(R.layout.dialog_quiz_submit)
        fragment.findViewById<View>(R.id.dialog_timeout_quiz_btn_submit).setOnClickListener {
            fragment.dismiss()
            EventBus.getDefault().post(FinishEvent())
        }
        fragment.setCancelable(false)
        if (!isFinishing) {
            fragment.show()
        }
    }

    private fun closeFragment() {
        fragOpened = false
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        manager.backStackEntryCount
        ft.remove(fragment)
        ft.commit()
    }

    /**
     * Back asks for confirmation instead of leaving at once.
     */
    override fun onBackPressed() {
        showYesNoDialog()
    }

    @SuppressLint("ResourceAsColor")
    fun setDialogBox(content: String,button_one: String,button_two: String) {
        val alertDialog = AlertDialog.Builder(this,R.style.AlertDialog)
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton(button_one) { dialog, _ -> dialog.dismiss(); if (button_one == "Yes") EventBus.getDefault().post(FinishEvent()) }
            .setNegativeButton(button_two) { dialog, _ -> dialog.dismiss(); if (button_two == "FINISH") EventBus.getDefault().post(FinishEvent()) }
        val alertDlg = alertDialog.create()
        alertDlg.show()
    }

    /**
     * Yes closes the activity without posting FinishEvent; No only dismisses.
     */
    private fun showYesNoDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                    finish()
                }

                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }
        AlertDialog.Builder(this)
            .setMessage("Exit test.. All process would be lost?")
            .setPositiveButton("Yes", dialogClickListener)
            .setNegativeButton("No", dialogClickListener).show()
    }

    /**
     * Shows the no-internet banner when the last check failed. CheckNetwork calls it on the main
     * thread.
     */
    fun updateInternetStatus(isConnected: Boolean) {
        if (isConnected) {
            rl_internet.visibility = View.INVISIBLE
        } else {
            rl_internet.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-schedules itself and checks connectivity on every run
        handler.postDelayed(Runnable {
            handler.postDelayed(runnable, everyFiveSeconds)
            CheckNetwork().execute()
        }.also { runnable = it }, noDelay)
    }

    override fun onPause() {
        super.onPause()
        // Stops the check loop; a ping already in progress still reports its result.
        handler.removeCallbacks(runnable)
    }

    override fun onDestroy() {
        // Cancelling stops onFinish from opening the timeout dialog after the screen is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Runs one ping off the main thread. Exit code 0 means connected; any exception or non-zero
     * code means not connected. onPostExecute, on the main thread, stores the result in
     * availability and updates the banner through the static instance.
     */
    private class CheckNetwork : AsyncTask<Void, Void?, Boolean>() {
        override fun doInBackground(vararg params: Void): Boolean {
            var status = false
            try {
                // -c 1 sends a single packet, and waitFor blocks the background thread until ping
                // exits.
                val p1 = Runtime.getRuntime().exec(
                        "ping -c 1 google.com"
                )
                val returnVal = p1.waitFor()
                status = returnVal == 0
            } catch (e: Exception) {
            }
            return status
        }

        override fun onPostExecute(status: Boolean?) {
            availability = status!!
            instance.updateInternetStatus(status)
        }
    }
}
