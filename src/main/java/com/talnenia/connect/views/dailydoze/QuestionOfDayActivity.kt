/*
 * Shows one day's multiple-choice question for the course id saved in Prefs under "qodcourse",
 * with four options, the correct one marked and an explanation underneath. onCreate wires the
 * toolbar buttons, starts the asynchronous fetch and then sets up the five WebViews. The Retrofit
 * callback fills those WebViews and switches between the question scroll view and the empty-state
 * layout. The course, subject, chapter and subtopic names it stores are what the info button hands
 * to InfoBottomSheet. Separately, onStart sends a daily-activity record each time the screen
 * becomes visible.
 */
package com.talnenia.connect.views.dailydoze

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.qod.ReqQuestionOfDay
import com.talnenia.connect.model.qod.ReqStoreDailyActivity
import com.talnenia.connect.model.qod.RespQuestionOfDay
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.quizoftheday.InfoBottomSheet
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Calendar

class QuestionOfDayActivity : AppCompatActivity() {
    /**
     * Taken straight from ApiUtils when the activity is constructed, unlike the three helpers
     * below that come from Koin.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Koin's inject is lazy, so each helper is resolved on first use inside the response callback,
     * not at construction.
     */
    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    /**
     * These four names start empty and are filled only by a successful response, so tapping the
     * info button before that passes empty strings.
     */
    var courseName:String=""
    var subjectName:String=""
    var chapterName:String=""
    var subtopicName:String=""
    /**
     * Read from the launching intent and false when the extra is absent.
     */
    private var question: Boolean = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_of_day)
        val tvQuestionOfDayHeading=findViewById<TextView>(R.id.tvToolbarHeading)
        tvQuestionOfDayHeading.text = "Question Of The Day"
        val backQuestionOfDay = findViewById<LinearLayout>(R.id.btToolbarBack)
        var imgInfo: ImageView =findViewById(R.id.imgInfo)
        backQuestionOfDay.setOnClickListener {
            onBackPressed()
        }
        // The bundle is built at tap time, so it carries whatever names the latest response has
        // set.
        imgInfo.setOnClickListener {
            val dialogFrag = InfoBottomSheet()
            val bundle= Bundle()
            bundle.putSerializable("course",courseName)
            bundle.putSerializable("subject",subjectName)
            bundle.putSerializable("chapter",chapterName)
            bundle.putSerializable("subtopic",subtopicName)
            dialogFrag.arguments =bundle
            dialogFrag.show(supportFragmentManager, "Info")

        }
        question = intent.getBooleanExtra("questionofday",false)
        var course_id: String =""
        // An empty string is used when no course was saved, and the request is still sent with it.
        course_id=Prefs.getString("qodcourse","")
        // The fetch is only enqueued here, and Retrofit delivers its callback later on the main
        // thread, so the WebView settings below are in place before any content is loaded into
        // them.
        callQuestionOfDayAPi(course_id)
        // set font for questions
        findViewById<WebView>(R.id.question_html).settings.defaultFontSize=17
        // JavaScript is enabled on the question and every option view so that scripts inside the
        // server's HTML can run.
        findViewById<WebView>(R.id.question_html).settings.javaScriptEnabled=true
        // Each WebView gets its own client class, so page handling for the question and for each
        // option can differ.
        findViewById<WebView>(R.id.question_html).webViewClient=QuestionOfDayActivityQuestionWebViewClient()


        findViewById<WebView>(R.id.option1_html).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.option1_html).webViewClient=QuestionOfDayActivityOptionOneWebViewClient()

        findViewById<WebView>(R.id.option2_html).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.option2_html).webViewClient=QuestionOfDayActivityOptionTwoWebViewClient()

        findViewById<WebView>(R.id.option3_html).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.option3_html).webViewClient=QuestionOfDayActivityOptionThreeWebViewClient()

        findViewById<WebView>(R.id.option4_html).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.option4_html).webViewClient=QuestionOfDayActivityOptionFourWebViewClient()
    }

    /**
     * Builds the request from the given course id and today's date, formatted as year-month-day in
     * the device's default time zone and locale. The token comes from Prefs under "token", and a
     * missing token falls back to a single space, giving "Bearer " plus that space.
     */
    fun callQuestionOfDayAPi(cid:String) {
        var questionOfDay=ReqQuestionOfDay()
        questionOfDay.courseId=cid
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today = simpleDateFormat.format(calendar.time)
        questionOfDay.date=today
            val token="Bearer ${Prefs.getString("token", " ")}"
            userService.fetchQuestionOfDay(token, questionOfDay).enqueue(object :
                Callback<RespQuestionOfDay> {
                override fun onResponse(call: Call<RespQuestionOfDay>, response: Response<RespQuestionOfDay>) {
                    // Only HTTP 200 is treated as success, and every other code shows the empty
                    // state below.
                    if(response.code()==200){
                        // With code 200 but no body, the !! here throws inside the callback.
                        val data: RespQuestionOfDay = response.body()!!
                        // A null or blank question body only shows a message and leaves every
                        // view's visibility as the layout set it.
                        if(data?.body.isNullOrBlank()) utils.showMessage("No Question Found")
                        else {
                            courseName=data!!.courseId!!.name!!
                            subjectName=data!!.subjectId!!.name!!
                            chapterName=data!!.chapterId!!.name!!
                            // Joins subtopic names with ", " and adds a trailing space after the
                            // last one: names A, B and C give "A, B, C ". An empty list gives the
                            // empty range 0..-1, so the name stays unchanged.
                            for (i in 0..data!!.subtopic!!.size-1)
                            {
                                if(i==(data!!.subtopic!!.size-1))
                                {
                                    // subtopicName is appended to and never reset here, so it
                                    // keeps text from any earlier successful response in this
                                    // instance.
                                    subtopicName+= data!!.subtopic!![i]!!.name +" "
                                }
                                else
                                {
                                    subtopicName+= data!!.subtopic!![i]!!.name +", "
                                }

                            }


                            // On success the question area and the done bar are shown and the
                            // empty state is hidden.
                            findViewById<NestedScrollView>(R.id.sc_questionOfDay).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_noQuestionOfTheDay).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.rl_done).visibility = View.VISIBLE


                            // Text that DetectHtml reports as HTML is loaded as it is. Anything
                            // else is first wrapped by utils.getHtmlString so the WebView receives
                            // a page. A null base URL means relative links in the content have no
                            // base.
                            if (detectHtml.isHtml(data.body)){
                                findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, data.body, "text/html; charset=UTF-8", null, null)
                            }
                            else {
                                findViewById<WebView>(R.id.question_html).loadDataWithBaseURL(null, utils.getHtmlString(data.body!!), "text/html; charset=UTF-8", null, null)
                            }

                            //Correct answer option
                            for (i in 0..data.options!!.size-1){
                                // Marks only the first option whose correct flag is true, and
                                // break stops the scan there. A correct option at index 4 or later
                                // matches no branch, so nothing is marked. A null flag throws
                                // because of the !!.
                                if (data.options!![i]!!.correct!!){
                                    when (i){
                                        0 ->{
                                            findViewById<ImageView>(R.id.correct_or_not1).setImageResource(R.drawable.correct_green)
                                        }
                                        1 ->{
                                            findViewById<ImageView>(R.id.correct_or_not2).setImageResource(R.drawable.correct_green)
                                        }
                                        2 ->{
                                            findViewById<ImageView>(R.id.correct_or_not3).setImageResource(R.drawable.correct_green)
                                        }
                                        3 ->{
                                            findViewById<ImageView>(R.id.correct_or_not4).setImageResource(R.drawable.correct_green)
                                        }
                                    }
                                    break
                                }
                            }

                            //options
                            if (detectHtml.isHtml(data.options!![0]!!.value)) {
                                findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                                    null,
                                    data.options!![0]!!.value,
                                    "text/html; charset=UTF-8", null, null
                                )}
                            else {
                                findViewById<WebView>(R.id.option1_html).loadDataWithBaseURL(
                                    null,
                                    utils.getHtmlString(data.options!![0]!!.value!!),
                                    "text/html; charset=UTF-8", null, null
                                )
                            }

                            // Second option: the same HTML check and wrapping as the first, loaded
                            // into option2_html.
                            if (detectHtml.isHtml(data.options!![1]!!.value)){
                                findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(null, data.options!![1]!!.value, "text/html; charset=UTF-8", null, null)}
                            else {
                                findViewById<WebView>(R.id.option2_html).loadDataWithBaseURL(
                                    null,
                                    utils.getHtmlString(data.options!![1]!!.value!!),
                                    "text/html; charset=UTF-8", null, null
                                )
                            }

                            // Third option, handled the same way and loaded into option3_html.
                            if (detectHtml.isHtml(data.options!![2]!!.value)){
                                findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(null, data.options!![2]!!.value, "text/html; charset=UTF-8", null, null)}
                            else {
                                findViewById<WebView>(R.id.option3_html).loadDataWithBaseURL(
                                    null,
                                    utils.getHtmlString(data.options!![2]!!.value!!),
                                    "text/html; charset=UTF-8", null, null
                                )
                            }

                            // Fourth option, handled the same way. Unlike the question and
                            // options, the explanation loaded next is passed as it is, with no
                            // HTML check or wrapping.
                            if (detectHtml.isHtml(data.options!![3]!!.value)){
                                findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(null, data.options!![3]!!.value, "text/html; charset=UTF-8", null, null)}
                            else {
                                findViewById<WebView>(R.id.option4_html).loadDataWithBaseURL(
                                    null,
                                    utils.getHtmlString(data.options!![3]!!.value!!),
                                    "text/html; charset=UTF-8", null, null
                                )
                            }

                            //Explanation
                            findViewById<WebView>(R.id.load_answer).loadDataWithBaseURL(null, data.solution, "text/html; charset=UTF-8", null, null)
                        }
                    }
                    else{
                        // Hides the question and done bar and shows the no-question layout, with
                        // no message.
                        findViewById<NestedScrollView>(R.id.sc_questionOfDay).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_noQuestionOfTheDay).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
                    }
                }

                // A network or conversion failure gives the same empty state as a non-200 code,
                // and the Throwable is not used.
                override fun onFailure(call: Call<RespQuestionOfDay>, t: Throwable) {
                    findViewById<NestedScrollView>(R.id.sc_questionOfDay).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_noQuestionOfTheDay).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_done).visibility = View.GONE
                }

            })

    }

     /**
      * Sends today's record for the saved course with the same date format and token handling as
      * the question request. Its result goes to QuestionOfDayActivityStoreDailyActivityCallback.
      */
     fun callStoreDailyActivityApi(){
        var reqStoreDailyActivity = ReqStoreDailyActivity()
        reqStoreDailyActivity.courseId=Prefs.getString("qodcourse","")
        reqStoreDailyActivity.dailyDoseType = 2
        val calendar = Calendar.getInstance()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today = simpleDateFormat.format(calendar.time)
        reqStoreDailyActivity.date=today
        val auth = "Bearer ${Prefs.getString("token", " ")}"
        userService.storeDailyActivity(auth,reqStoreDailyActivity).enqueue(QuestionOfDayActivityStoreDailyActivityCallback())
    }


    /**
     * onStart runs on first launch and again each time the activity returns to the foreground, so
     * the record is sent on every return, whether or not a question was found.
     */
    override fun onStart() {
        super.onStart()
        callStoreDailyActivityApi()
    }
}
