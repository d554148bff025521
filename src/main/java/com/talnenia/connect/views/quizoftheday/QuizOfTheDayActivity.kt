/*
 * Shows the day's three daily activities (quiz, question, concept) with completion ticks, a
 * progress bar and a horizontal strip of dates. On create and on every resume it calls
 * fetchDailyActivity. The response is read from last to first into dateList, and today's entry is
 * found by matching its _id against currentdate. That entry's records set the
 * quiz/question/concept flags, the tick icons and progress_count, while getListOfDates turns every
 * date into a DateModel and hands the list to setRvAdapter, which fills the RecyclerView. Tapping
 * the quiz card fetches today's quiz and opens InstructionsActivity; the other two cards open
 * their own screens with the matching flag.
 */
package com.talnenia.connect.views.quizoftheday

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.qod.DateModel
import com.talnenia.connect.model.qod.ReqQod
import com.talnenia.connect.model.qod.RespDailyActivity
import com.talnenia.connect.model.qod.RespQod
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.instructions.InstructionsActivity
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.dailydoze.ConceptOfDayActivity
import com.talnenia.connect.views.dailydoze.QuestionOfDayActivity
import devs.mulham.horizontalcalendar.HorizontalCalendar
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class QuizOfTheDayActivity : AppCompatActivity() {

    lateinit var horizontalCalendar: HorizontalCalendar
    private val toolbarHelper: ToolbarHelper by inject()
    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    /**
     * These three flags become true when today's daily activity entry holds a record of type 1, 2
     * or 3 respectively; quiz stops the quiz card from fetching again, while question and concept
     * are passed on to the screens opened by the other two cards.
     */
    var quiz: Boolean = false
    var question: Boolean = false
    var concept: Boolean = false
    private var batchList: List<Batche> = ArrayList()
    private val myViewModel: DashBoardViewModel by inject()
    private val dashBoardViewModel: DashBoardViewModel by inject()
    var course_Id: String = ""
    val defaultSelectedDate = Calendar.getInstance()
    lateinit var startDate: Calendar
    lateinit var endDate: Calendar
    /**
     * Today's date in dd-MM-yyyy form, compared with the _id of each daily activity entry to find
     * today's record.
     */
    var currentdate: String = ""
    /**
     * The _id of every daily activity entry, in reverse response order; cleared and refilled on
     * each successful fetch.
     */
    var dateList: ArrayList<String> = ArrayList()
    /**
     * Position of today's entry within dateList; it stays -1 until a fetch finds an entry whose
     * _id equals currentdate.
     */
    var lastDateIntex: Int = -1
    /**
     * With one record of each type the bar reaches 15 + 10 + 10 = 35.
     */
    var progress_count: Int = 0 // quiz adds 15, question 10, concept 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_of_the_day)
        // The extra is required, because the !! throws if the intent lacks it; the value is also
        // saved in Prefs under the same key.
        course_Id = intent.getStringExtra("qodcourse")!!
        Prefs.putString("qodcourse", course_Id)
        startDate = Calendar.getInstance()
        startDate.add(Calendar.DAY_OF_YEAR, -6)
        endDate = Calendar.getInstance()
        endDate.add(Calendar.DAY_OF_YEAR, 0)
        val back = findViewById<ImageView>(R.id.btBack)
        back.setOnClickListener { onBackPressed() }
        // Android calls onResume right after onCreate, so a fresh screen sends this request twice;
        // both callbacks rebuild the same state.
        callFetchDailyActivityApi()

        val qod = findViewById<CardView>(R.id.rl_qod)
        qod.setOnClickListener {
            // Once today's quiz is recorded as done, tapping the card does nothing.
            if (!quiz) {
                callQodApi(course_Id);
            }

        }
        val qoud = findViewById<CardView>(R.id.card_two)
        qoud.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("questionofday", question)
            utils.startNewActivity(this, bundle, QuestionOfDayActivity::class.java)
        }

        val coud = findViewById<CardView>(R.id.card_three)
        coud.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("conceptofday", concept)
            utils.startNewActivity(this, bundle, ConceptOfDayActivity::class.java)
        }

        // Retrofit delivers callbacks on the main thread, so the fetch started above cannot be
        // handled before onCreate returns and currentdate is set here.
        val cal = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
        val curdate = simpleDateFormat.format(cal.time)
        currentdate = curdate
    }

    override fun onResume() {
        super.onResume()
        callFetchDailyActivityApi()
    }

    fun callQodApi(cid: String)
    {
        val reqQod = ReqQod()
        reqQod.courseId = cid
        // The first ten characters of the device time string are sent as the quiz date.
        reqQod.date = TimeUtility.getCurrentDeviceTime().take(10)
        // When no token is stored, the default single space yields a header of "Bearer" followed
        // by two spaces.
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchQod(token, reqQod).enqueue(
            object : Callback<RespQod> {
                override fun onFailure(call: Call<RespQod>, t: Throwable) {
                    utils.showMessage("No Question found")
                }

                override fun onResponse(call: Call<RespQod>, response: Response<RespQod>) {
                    // Only status 200 is treated as success; any other status, like a network
                    // failure, shows the same message.
                    if (response.code() == 200) {
                        val dailyDoseResp = response.body()
                        // The !! throws if a 200 response arrives with no body; a null or blank
                        // quizId means there is no quiz to start.
                        if (dailyDoseResp!!.quizId.isNullOrBlank())
                        {
                            utils.showMessage("No Question found")
                        }
                        else{
                            val bundle = Bundle()
                            bundle.putString("startedby", "qod")
                            bundle.putString("quiz_id", dailyDoseResp!!.quizId)
                            // InstructionsActivity receives a fixed duration of 10 together with
                            // the quiz id and the "qod" origin tag.
                            bundle.putLong("duration", 10)
                            utils.startNewActivity(this@QuizOfTheDayActivity,bundle, InstructionsActivity::class.java)
                        }
                    }
                    else{
                        utils.showMessage("No Question found")
                    }
                }
            }
        )
    }

    fun callFetchDailyActivityApi() {
        val token = "Bearer " + Prefs.getString("token", " ")

        userService.fetchDailyActivity(token).enqueue(object : Callback<List<RespDailyActivity>> {
            override fun onFailure(call: Call<List<RespDailyActivity>>, t: Throwable) {
                Toast.makeText(this@QuizOfTheDayActivity, "failed", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<List<RespDailyActivity>>, response: Response<List<RespDailyActivity>>
            ) {
                // A non-200 status or a null or empty list leaves the screen as it was; only a
                // transport failure shows the "failed" toast.
                if (response.code() == 200) {
                    val myResp = response.body()
                    if (myResp != null && myResp.isNotEmpty()) {
                        dateList.clear()
                        var counter = -1
                        var Idx = -1
                        val itr = myResp.size - 1
                        // Reset before totalling, so repeated fetches from onResume do not add
                        // onto the previous count.
                        progress_count=0
                        // dates are collected newest first; remember where today sits
                        for (r in itr downTo 0) {
                            // Example: a response [A, B, C] gives dateList [C, B, A]; if B is
                            // today, counter is 1 so lastDateIntex becomes 1, while Idx keeps B's
                            // index in myResp, also 1.
                            counter = counter + 1
                            // The !! throws if any entry lacks an _id.
                            val s = myResp[r]._id!!
                            dateList.add(s)
                            if (myResp[r]._id == currentdate) {
                                lastDateIntex = counter
                                Idx = r
                            }
                        }
                        getListOfDates(dateList, myResp)

                        // Without an entry for today, no flags or ticks change and the bar is set
                        // to 0.
                        if(Idx>-1)
                        {
                            // The !! throws if today's entry has a null response list.
                            val resquestList = myResp[Idx].response!!
                            if (resquestList.isNotEmpty()) {
                                // Every record adds its points, so two type-1 records for the same
                                // day add 15 twice, giving 30.
                                for (j in resquestList.indices)
                                {
                                    if (resquestList[j]!!.dailyDoseType == 1) {
                                        quiz = true
                                        val imgQuiz = findViewById<ImageView>(R.id.imgQuiz)
                                        imgQuiz.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@QuizOfTheDayActivity,
                                                R.drawable.ic_check_circle_24_px
                                            )
                                        )
                                        progress_count = progress_count + 15
                                    }
                                    if (resquestList[j]!!.dailyDoseType == 2) {
                                        question = true
                                        val imgQuestion = findViewById<ImageView>(R.id.imgQuestion)
                                        imgQuestion.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@QuizOfTheDayActivity,
                                                R.drawable.ic_check_circle_24_px
                                            )
                                        )
                                        progress_count = progress_count + 10
                                    }
                                    if (resquestList[j]!!.dailyDoseType == 3) {
                                        val imgConcept = findViewById<ImageView>(R.id.imgConcept)
                                        imgConcept.setImageDrawable(
                                            ContextCompat.getDrawable(
                                                this@QuizOfTheDayActivity,
                                                R.drawable.ic_check_circle_24_px
                                            )
                                        )
                                        concept = true
                                        progress_count = progress_count + 10
                                    }
                                }
                            }
                        }
                        // The bar is updated even when today was not found, so it then drops to 0.
                        val progressBar = findViewById<RoundedHorizontalProgressBar>(R.id.progress_bar_1)
                        progressBar.setProgress(progress_count)
                    }
                }
            }
        })
    }

    /**
     * Turns each dd-MM-yyyy string of list into a DateModel holding the day of month, a weekday
     * label and a month label, keeping list order. One Calendar is reused for all entries, and
     * formatter.parse throws a ParseException on a string that does not fit the pattern. The
     * resulting list, together with resp, goes straight to setRvAdapter.
     */
    fun getListOfDates(list: ArrayList<String>, resp: List<RespDailyActivity>) {
        val dateModelArrayList: ArrayList<DateModel> = ArrayList<DateModel>()
        val formatter = SimpleDateFormat("dd-MM-yyyy")
        val calendar: Calendar = Calendar.getInstance()


        for (value in 0 until list.size) {
            val dateModel = DateModel()
            val parsedDate: Date = formatter.parse(list.get(value))
            calendar.timeInMillis = parsedDate.time
            // The day of month is stored as a plain number, so a leading zero from the string is
            // dropped.
            dateModel.date = calendar[Calendar.DAY_OF_MONTH].toString()

            // Weekdays map to three-letter labels, except Thursday, which becomes "THUR".
            when (calendar[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> dateModel.day = "SUN"
                Calendar.MONDAY -> dateModel.day = "MON"
                Calendar.TUESDAY -> dateModel.day = "TUE"
                Calendar.WEDNESDAY -> dateModel.day = "WED"
                Calendar.THURSDAY -> dateModel.day = "THUR"
                Calendar.FRIDAY -> dateModel.day = "FRI"
                Calendar.SATURDAY -> dateModel.day = "SAT"
            }

            when (calendar[Calendar.MONTH]) {
                Calendar.JANUARY -> dateModel.month = "JAN"
                Calendar.FEBRUARY -> dateModel.month = "FEB"
                Calendar.MARCH -> dateModel.month = "MAR"
                Calendar.APRIL -> dateModel.month = "APR"
                Calendar.MAY -> dateModel.month = "MAY"
                Calendar.JUNE -> dateModel.month = "JUN"
                Calendar.JULY -> dateModel.month = "JUL"
                Calendar.AUGUST -> dateModel.month = "AUG"
                Calendar.SEPTEMBER -> dateModel.month = "SEP"
                Calendar.OCTOBER -> dateModel.month = "OCT"
                Calendar.NOVEMBER -> dateModel.month = "NOV"
                Calendar.DECEMBER -> dateModel.month = "DEC"
            }

            dateModelArrayList.add(dateModel)
        }

        setRvAdapter(dateModelArrayList, resp)
    }

    /**
     * Reverses resp so that position i of reversed describes the same entry as position i of list,
     * since list was built from dateList in reverse response order. A horizontal
     * LinearLayoutManager with stackFromEnd lays the strip out from its end. The adapter receives
     * both lists plus lastDateIntex, the position of today's entry, or -1 if no fetch has found
     * one.
     */
    fun setRvAdapter(list: ArrayList<DateModel>, resp: List<RespDailyActivity>) {
        val reversed = ArrayList<RespDailyActivity>()
        for (i in resp.size - 1 downTo 0) {
            reversed.add(resp[i])
        }
        val context: Context = this
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        linearLayoutManager.stackFromEnd = true
        findViewById<RecyclerView>(R.id.rvDate).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvDate).adapter = DateAdapter(this, list, reversed, lastDateIntex)
    }

}
