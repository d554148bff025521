/*
 * Shows a quiz's instructions and duration, then starts or resumes an attempt once the user ticks
 * the checkbox and taps start, or a TermsEvent with proceed arrives. Quiz-of-the-day launches go
 * straight to newAttempt, which asks QuizFetchViewModel for an attempt ID; its attemptId LiveData
 * then calls beginNewAttempt or beginResumeAttempt depending on resume. Other launches call
 * checkQuizStatus, whose server reply either starts a new attempt or raises setDialogBox so the
 * user can resume or restart. State passes through Prefs keys such as attempt_id,
 * resume_attempt_id, quiz_timer and feedbackid, and through the fields time, qtime and maps, which
 * end up in the launch Bundle.
 */
package com.talnenia.connect.ui.parent.instructions

import android.content.ContentValues
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.RespResumeQuiz
import com.talnenia.connect.model.quizmodel.ReqQuizStatus
import com.talnenia.connect.model.quizmodel.ReqResumeQuiz
import com.talnenia.connect.model.quizmodel.RespQuizStatus
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.TermsEvent
import com.talnenia.connect.views.quiz.MainQuizActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InstructionsActivity : AppCompatActivity() {

    /**
     * Built in getQuizCompleteStatus. setDialogBox and onDestroy remove it only once firebasecall
     * is true, because postListener!! throws while it is still null.
     */
    var postListener: ValueEventListener? = null
    /**
     * Quiz duration passed to MainQuizActivity. It comes from the "duration" extra (180 when
     * absent), is replaced by the fetched quiz's duration when quizResult emits, and is the base
     * that checkQuizStatus subtracts time spent from.
     */
    var time: Long = 0
    lateinit var dataSnap: DataSnapshot
    /**
     * Remaining time forwarded as quiz_timer on resume. It is set from Firebase timeRemaning or
     * from time minus the server's timeSpent, and otherwise stays 0.
     */
    var qtime: Long = 0
    /**
     * Set true on the first Firebase data callback and guards every removal of postListener.
     */
    var firebasecall: Boolean = false
    /**
     * Set when the user picks the dialog's new-attempt button, so that beginNewAttempt deletes the
     * stored Firebase quiz values for this user.
     */
    var resume_new_attempt: Boolean = false
    var fresh_new_attempt: Boolean = false
    /**
     * True when launched with startedby "qod". Such launches skip the status check and request a
     * new attempt directly.
     */
    var qod: Boolean = false
    /**
     * Gates beginNewAttempt, beginResumeAttempt and both start actions. It is set true in onCreate
     * and again when an attempt ID arrives.
     */
    private var takeExamFlag: Boolean = false
   /**
    * Read from the intent and forced true by beginResumeAttempt when the saved attempt reports the
    * 2021 pattern, then forwarded to MainQuizActivity.
    */
   var is2021 = false

    private val toolbarHelper: ToolbarHelper by inject()
    private val quizFetchViewModel: QuizFetchViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Chooses which begin method the attemptId observer runs. newAttempt clears it.
     */
    var resume=false

    /**
     * After onCreate this equals quiz_Id. It is used for Prefs keys and the status request.
     */
    var quizId: String = ""

    val userService: UserService = ApiUtils.getUserService()

    /**
     * Subject map from the jee_pattern_limit extra; it stays empty when the extra is absent. Its
     * physics, chem and maths values are matched against subject IDs when a 2021 attempt is
     * rebuilt, and new attempts receive the whole map.
     */
    var maps: HashMap<String, Any> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_instructions_actvity)

        intent.getBooleanExtra("is2021", false)
        is2021 = intent.getBooleanExtra("is2021", false)

        takeExamFlag = true
        // The unchecked cast assumes the sender put a HashMap<String, Any>.
        if (intent.getSerializableExtra("jee_pattern_limit") != null) {
            maps = intent.getSerializableExtra("jee_pattern_limit") as HashMap<String, Any>
        }




        // Three launch cases: startedby "qod" turns on quiz-of-the-day mode; any other non-blank
        // startedby does nothing here, leaving the instructions text unset and quizName empty; a
        // missing or blank value reads the full instructions extras.
        if (intent.getStringExtra("startedby") != null && !intent.getStringExtra("startedby").isNullOrBlank()) {
            if (intent.getStringExtra("startedby").equals("qod")) {
                qod = true
                quiz_Id = intent.getStringExtra("quiz_id") as String
            }
        } else {
            // A non-qod launch without quiz_ins throws here. Each entry is followed by the line
            // separator, so ["Read carefully", "No calculators"] becomes two lines, each ending in
            // a newline.
            val listData = intent.getStringArrayListExtra("quiz_ins")!!
            var instructionstext = ""
            for (data in listData) {
                instructionstext = "$instructionstext$data${System.getProperty("line.separator")}"
            }
            findViewById<TextView>(R.id.instruction_text).text = instructionstext



            quiz_Id = intent.getStringExtra("quiz_id") as String

            quizName = intent.getStringExtra("quiz_name") as String
            quizId = intent.getStringExtra("quiz_id") as String
            // Marketplace launches bring an already issued attempt ID, so it is saved now. The
            // quiz is fetched so that the quizResult observer can supply its real duration.
            if (intent.getIntExtra("IS_MARKET_PLACE_CALL", 0) == 1) {
                Prefs.putString("attempt_id", intent.getStringExtra("ATTEMPT_ID"))
                Prefs.putString("current_quiz_id", quiz_Id)
                quizFetchViewModel.fetchQuizById(quizId)
            }
            // Hides instructions that are effectively empty. An empty list gives "", and a single
            // one-character entry gives two characters with its separator; both are under 3.
            if (instructionstext.length < 3) {
                findViewById<LinearLayout>(R.id.instructionLayout).visibility = View.GONE
            }
        }

        // Runs for every launch path, so both ID fields are filled even when startedby is
        // non-blank. The cast throws if quiz_id is missing.
        quiz_Id = intent.getStringExtra("quiz_id") as String
        quizId = quiz_Id
        time = intent.getLongExtra("duration", 180)
        findViewById<TextView>(R.id.duration_text).text = "$time Minutes"
        findViewById<TextView>(R.id.tvTestHeading).text = quizName

        // Nothing happens unless the terms checkbox is ticked. The qod branch hides the main
        // layout without showing the progress bar.
        findViewById<LinearLayout>(R.id.takeExamRipple).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cb).isChecked)
                if (qod) {
                    Prefs.putString("quiz_id", quizId)
                    findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE

                    newAttempt()
                } else
                    if (takeExamFlag) {
                        Prefs.putString("quiz_id", quizId)
                        checkQuizStatus()
                        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE

                    } else {
                        utils.showMessage(description = "Please wait")
                    }
        }

        // Server data overrides the intent duration, so later launches and the time-remaining
        // calculation use the fetched value once it has arrived.
        quizFetchViewModel.quizResult().observe(this, Observer {
            time = it.quiz.duration.toLong()
            findViewById<TextView>(R.id.duration_text).text = "${it.quiz.duration} Minutes"
        })

        // Every attempt ID requested by newAttempt lands here. It is stored as the current attempt
        // and as feedbackid before the quiz opens, and null emissions are ignored.
        quizFetchViewModel.attemptId().observe(this, Observer {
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

        // A failed attempt request brings the instructions screen back so the user can retry.
        quizFetchViewModel.attemptIdError().observe(this, Observer {
            utils.showError(it)
            findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
        })


        findViewById<ImageView>(R.id.btBack).setOnClickListener {
            super.onBackPressed()
        }


    }

    /**
     * Reads active-attempts/qid/userId/0 from the Firebase reference and uses its attempts,
     * timeRemaning and attemptId children. A non-null attempts flag shows the resume dialog when
     * true and the incomplete-attempt dialog when false. With no entry, it marks a fresh attempt
     * and requests one. The listener stays attached, so later changes fire it again until it is
     * removed.
     */
    fun getQuizCompleteStatus(qid: String) {
        val userId = Prefs.getString("user_id", "")

          postListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                firebasecall=true

                dataSnap = dataSnapshot


                val questionIdAttempeted = dataSnapshot.child("active-attempts").child(qid).child(userId).child("0").child("attempts")

                // The casts below throw if timeRemaning is not a Long or attempts is not a
                // Boolean.
                if(questionIdAttempeted.value!=null) {

                    val quizstatus =
                        dataSnapshot.child("active-attempts").child(qid).child(userId).child("0").child("attempts").value

                    qtime =
                        dataSnapshot.child("active-attempts").child(qid).child(userId).child("0").child("timeRemaning").value as Long

                    val attemptidvalue =
                        dataSnapshot.child("active-attempts").child(qid).child(userId).child("0").child("attemptId").value

                    attemptidvalue as String?


                    Prefs.putLong("quiz_timer", qtime)
                    // Together with quiz_timer, this lets beginResumeAttempt pick up the saved
                    // attempt and its remaining time.
                    Prefs.putString("resume_attempt_id", attemptidvalue)

                    val timeRemainingSec =
                        dataSnapshot.child("active-attempts").child(qid).child(userId).child("0").child("timeRemaning").value

                    qtime = timeRemainingSec as Long

                    if (quizstatus as Boolean) {
                        setDialogBox(
                            "Resume attempt from where you left.",
                            "Yes",
                            "Start New Attempt"
                        )

                    } else {
                        setDialogBox(
                            "Your previous attempt was incomplete, please contact your admin to resume.",
                            "ok",
                            "Start New attempt"
                        )
                    }


                }else{

                    fresh_new_attempt=true
                    newAttempt()
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(ContentValues.TAG, "loadPost:onCancelled", databaseError.toException())
            }


        }
            // Attached to FirebaseHelper.ref itself, so each change under that reference reruns
            // onDataChange with the whole snapshot.
            FirebaseHelper.ref.addValueEventListener(postListener!!)
    }



    /**
     * Shows a non-cancellable choice between resuming and restarting. It first restores the
     * instructions screen and detaches the Firebase listener, so a later data change cannot open a
     * second dialog. The positive button resumes only when its label is exactly "Yes"; with "ok"
     * it just closes the dialog. The negative button always starts a new attempt and sets
     * resume_new_attempt so that the old Firebase values get deleted.
     */
    fun setDialogBox(content: String, button_one: String, button_two: String) {
        // Late initialize an alert dialog object

        lateinit var dialog: AlertDialog

        val builder = AlertDialog.Builder(this, R.style.AlertDialog)

        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE

        findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE

        if(firebasecall)
        FirebaseHelper.ref.removeEventListener(postListener!!)

        builder.setMessage(content)

        builder.setCancelable(false)

        builder.setPositiveButton(button_one) { dialog, which ->
            if(button_one.equals("Yes")){
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
                resumeAttempt()
            }
        }

        builder.setNegativeButton(button_two) { dialog, which ->
            resume_new_attempt=true

            findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE

            newAttempt()


            Toast.makeText(this, "New Attempt clicked", Toast.LENGTH_SHORT).show()
        }


        dialog = builder.create()

        dialog.show()
    }

    /**
     * The attempt ID arrives later through the attemptId observer. Clearing resume makes that
     * observer call beginNewAttempt.
     */
    fun newAttempt() {

        quizFetchViewModel.getAttemptId(quiz_Id)
        resume=false
    }

    /**
     * Relies on resume_attempt_id and quiz_timer, which checkQuizStatus or getQuizCompleteStatus
     * store before the dialog appears.
     */
    fun resumeAttempt() {
        beginResumeAttempt()
    }


    fun startQod() {
        intent.getStringExtra("quiz_id")
    }


    /**
     * As a property initializer this is set at construction, before onCreate fills it from
     * quiz_id. It keys attempt requests and current_quiz_id.
     */
    var quiz_Id: String = ""
    var quizName: String = ""

    override fun onDestroy() {
        super.onDestroy()
        if(firebasecall)
            FirebaseHelper.ref.removeEventListener(postListener!!)

    }

    /**
     * Subscribed only while started, so TermsEvents posted while the activity is stopped never
     * reach eventTerm.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs the same start logic as the take-exam click, but without the checkbox check, when the
     * terms screen reports proceed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventTerm(event: TermsEvent) {
        if (event.proceed) {
            if (qod) {
                Prefs.putString("quiz_id", quizId)
                findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE
                newAttempt()
            } else
                if (takeExamFlag) {
                    Prefs.putString("quiz_id", quizId)
                    checkQuizStatus()
                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_main).visibility = View.GONE

                } else {
                    utils.showMessage(description = "Please wait")
                }
        }
    }

    /**
     * Asks the server whether this user has an earlier attempt on quizId. On a 200 reply, status
     * false starts a new attempt, and isResume null goes straight to beginNewAttempt without
     * requesting an attempt ID. isResume true shows the resume dialog. isResume false shows the
     * incomplete-attempt dialog when an attemptId exists and otherwise starts a new attempt. Other
     * codes and network failures restore the screen with a message.
     */
    fun checkQuizStatus() {



        val reqStatus = ReqQuizStatus()
        reqStatus.orgId= Prefs.getString("my_organization", "")
        reqStatus.quizId=quizId
        val auth = "Bearer ${Prefs.getString("token", " ")}"
        userService.getQuizStatus(auth, reqStatus
        ).enqueue(object : Callback<RespQuizStatus> {
            override fun onResponse(
                call: Call<RespQuizStatus>,
                response: Response<RespQuizStatus>
            ) {
                if (response.code() == 200) {
                    // Throws on a 200 reply that has no body or no status.
                    if ( response.body()!!.status!!) {
                        if (!response.body()!!.attemptId.isNullOrBlank()) {

                            Prefs.putString("resume_attempt_id", response.body()!!.attemptId)
                            // Remaining time is duration minus time spent: with time 180 and
                            // timeSpent 45, quiz_timer becomes 135. A blank attemptId leaves qtime
                            // at its previous value.
                            qtime = response.body()!!.timeSpent!!.toLong()
                            qtime=time-qtime
                            Prefs.putLong("quiz_timer", qtime)
                        }


                        if (response.body()!!.isResume != null) {
                            if (response.body()!!.isResume!!) {
                                setDialogBox(
                                    "Resume attempt from where you left.",
                                    "Yes",
                                    "Start New Attempt"
                                )

                            } else {
                                if (!response.body()!!.attemptId.isNullOrBlank()) {
                                    setDialogBox(
                                        "Your previous attempt was incomplete, please contact your admin to resume.",
                                        "ok",
                                        "Start New attempt"
                                    )
                                } else {
                                    newAttempt()
                                }
                            }
                        } else {
                            beginNewAttempt()
                        }


                    } else {
                        newAttempt()
                    }
                    val userId = Prefs.getString("user_id", "")
                } else {
                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
                    utils.showMessage(description = "Something went wrong, please try again")
                }
            }

        override fun onFailure(call: Call<RespQuizStatus>, t: Throwable) {
            Log.i("failed", "failed")
            findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            utils.showMessage(description = "Network Failure!!")
        }
        })
    }

    /**
     * Opens MainQuizActivity with the quiz ID, duration, subject map and pattern flag, then
     * finishes so that back does not return here. After a restart chosen in the dialog, the old
     * attempt's Firebase record is also deleted.
     */
    fun beginNewAttempt() {
        if (takeExamFlag) {
            val bundle = Bundle()
            bundle.putString("quiz_id", quizId)
            Log.i("qtime",time.toString())
            bundle.putLong("duration", time)
            bundle.putSerializable("jee_pattern_limit",  maps)
            bundle.putBoolean("is2021", is2021)
            utils.startNewActivity(this, bundle, MainQuizActivity::class.java)
            findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            if(resume_new_attempt){
                FirebaseHelper.deleteQuizValuesonFirebase(quizId,Prefs.getString("user_id", ""))
            }
            finish()
        } else {

            utils.showMessage(description = "Please wait")
        }

    }

    /**
     * Fetches the saved answers for resume_attempt_id and reopens the quiz with them. Before the
     * call, that ID is copied to attempt_id so the quiz screen continues the old attempt. Only the
     * first element of the reply is used. Its responses give the answered question IDs, and for
     * the 2021 pattern they are also split by subjectId into physics, chemistry and maths lists
     * using maps; a subject matching none of the three goes in no list.
     */
    fun beginResumeAttempt() {

        val auth = "Bearer ${Prefs.getString("token", " ")}"
        val resumeQuiz = ReqResumeQuiz()
        resumeQuiz.attemptId = Prefs.getString("resume_attempt_id", "")
        Prefs.putString("attempt_id", Prefs.getString("resume_attempt_id", ""))
        Prefs.putString("current_quiz_id", quiz_Id)
        resumeQuiz.userId = Prefs.getString("user_id", "")
        val result = userService.getResumeAttemptResponse(auth, resumeQuiz)

        Toast.makeText(this, "Loding PLease wait", Toast.LENGTH_SHORT).show()

        result.enqueue(object : Callback<List<RespResumeQuiz>> {

            override fun onResponse(
                call: Call<List<RespResumeQuiz>>,
                response: Response<List<RespResumeQuiz>>
            ) {
                if (response.code() == 200) {
                    // A 200 reply without a body makes this cast throw. An empty list leaves every
                    // list empty and still launches the quiz.
                    val optionsArray = response.body() as ArrayList
                    val optionsIdsList: ArrayList<String> = ArrayList()
                    val phyarray: ArrayList<String> = ArrayList()
                    val chemarray: ArrayList<String> = ArrayList()
                    val mathsarray: ArrayList<String> = ArrayList()

                    if (optionsArray.size > 0) {

                        for (i in 0 until optionsArray.get(0).responses!!.size) {
                            optionsIdsList.add(optionsArray.get(0).responses!!.get(i)!!.questionId.toString())

                            // 2021 pattern quizzes also group the answered questions by subject
                            if (optionsArray.get(0).jeePatternVersion == "2021") {



                                val subject_id = optionsArray.get(0).responses!!.get(i)!!.subjectId

                                if (subject_id == maps["physics"]) {
                                    phyarray.add(optionsArray.get(0).responses!!.get(i)!!.questionId!!)
                                } else if (subject_id == maps["chem"]) {
                                    chemarray.add(optionsArray.get(0).responses!!.get(i)!!.questionId!!)
                                } else if (subject_id == maps["maths"]) {
                                    mathsarray.add(optionsArray.get(0).responses!!.get(i)!!.questionId!!)
                                }

                                is2021 = true

                            }
                        }
                    }

                    if (takeExamFlag) {

                        val bundle = Bundle()
                        Prefs.putBoolean("false", true)
                        bundle.putString("quiz_id", quizId)
                        bundle.putLong("duration", time)
                        bundle.putString("false", "true")

                        bundle.putSerializable("option_list", optionsArray)
                        bundle.putSerializable("answered_list", optionsIdsList)
                        // Carries the remaining time computed earlier, or 0 if nothing set it.
                        bundle.putLong("quiz_timer", qtime)

                        bundle.putSerializable("phynumeralsarray", phyarray)
                        bundle.putSerializable("chemnumeralsarray", chemarray)
                        bundle.putSerializable("mathsnumeralsarray", mathsarray)
                        bundle.putBoolean("is2021", is2021)

                        // Ties feedback to the resumed attempt rather than to a new one.
                        Prefs.putString("feedbackid", Prefs.getString("resume_attempt_id", ""))

                        utils.startNewActivity(this@InstructionsActivity,bundle,
                            MainQuizActivity::class.java)

                        finish()
                    } else {

                        utils.showMessage(description = "Please wait")

                    }

                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
                    utils.showMessage(description = "Something went wrong, please try again")
                }
            }

            override fun onFailure(call: Call<List<RespResumeQuiz>>, t: Throwable) {

                Toast.makeText(
                    this@InstructionsActivity,
                    "Network Failure!!",
                    Toast.LENGTH_SHORT
                )
                    .show()
                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_main).visibility = View.VISIBLE
            }
        })

    }


    /**
     * Runs a single ping in a subprocess, and waitFor blocks the calling thread until it exits.
     * Exit code 0 gives true; any other code, or any exception such as ping being unavailable,
     * gives false.
     */
    fun internetIsConnected(): Boolean {
        return try {
            val command = "ping -c 1 google.com"
            Runtime.getRuntime().exec(command).waitFor() == 0

        } catch (e: Exception) {
            false
        }
    }


}
