/*
 * Shows today's concept for the course id stored under the "qodcourse" preference. onCreate starts
 * the fetch, and its callback then shows either the examples, theory and notes or a no-concept
 * panel. The callback also stores the course, subject, chapter and subtopic names in fields that
 * the info button later passes to InfoBottomSheet. Each onStart separately reports a daily
 * activity of type 3 for the same course and date.
 */
package com.talnenia.connect.views.dailydoze

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.alvalix.talnenia.R.id as ViewIds
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.qod.ExamplesItem
import com.talnenia.connect.model.qod.ReqConceptOfDay
import com.talnenia.connect.model.qod.ReqStoreDailyActivity
import com.talnenia.connect.model.qod.RespConceptOfDay
import com.talnenia.connect.model.qod.RespStoreDailyActivity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.quizoftheday.InfoBottomSheet
import java.text.SimpleDateFormat
import java.util.Calendar
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConceptOfDayActivity : AppCompatActivity() {
    private val toolbarHelper by inject<ToolbarHelper>()
    val userService: UserService = ApiUtils.getUserService()
    private var concept = false
    private val utils by inject<Utils>()
    /**
     * These four names start empty and are only assigned on a 200 response. A failed or non-200
     * fetch leaves them empty.
     */
    var courseName = ""
    var subjectName = ""
    var chapterName = ""
    var subtopicName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_concept_of_day)
        // If no course was stored, the empty string is still sent as the course id.
        val qodcourse = Prefs.getString("qodcourse", "")
        callConceptOfDayApi(qodcourse)
        val tvHeading = findViewById<TextView>(ViewIds.tvToolbarHeading)
        tvHeading.text = "Concept of Day"
        val btBack = findViewById<LinearLayout>(ViewIds.btToolbarBack)

        btBack.setOnClickListener {
            onBackPressed()
        }

        concept = intent.getBooleanExtra("conceptofday", false)


        val imgInfo = findViewById<ImageView>(ViewIds.imgInfo)

        // The bundle takes the names as they are at tap time. A tap before the response arrives
        // passes empty strings.
        imgInfo.setOnClickListener {

            val infoBottomSheet = InfoBottomSheet()
            val bundle = Bundle()
            bundle.putSerializable("course", courseName)
            bundle.putSerializable("subject", subjectName)
            bundle.putSerializable("chapter", chapterName)
            bundle.putSerializable("subtopic", subtopicName)
            infoBottomSheet.arguments = bundle


            infoBottomSheet.show(supportFragmentManager, "Info")

        }

    }
    /**
     * The request date is today in the device's default time zone and locale, formatted as
     * four-digit year, two-digit month and two-digit day.
     */
    fun callConceptOfDayApi(cid:String){
        val reqConceptOfDay = ReqConceptOfDay()
        reqConceptOfDay.courseId = cid

        val cal = Calendar.getInstance()
        val sdf= SimpleDateFormat("yyyy-MM-dd")
        reqConceptOfDay.date = sdf.format(cal.time)


        // When no token is stored, the preference default " " makes the header "Bearer " followed
        // by that space.
        val auth = "Bearer " + Prefs.getString("token", " ")
        userService.fetchConceptOfDay(auth,reqConceptOfDay).enqueue(object: Callback<RespConceptOfDay> {
            // A network or conversion failure only shows a message and changes no view visibility.
            override fun onFailure(call: Call<RespConceptOfDay>, t: Throwable) {
                utils.showMessage("No Concept found")
            }

            override fun onResponse(
                call: Call<RespConceptOfDay>,
                response: Response<RespConceptOfDay>
            ) {

                // Only the exact code 200 counts as success. Any other status, including other 2xx
                // codes, switches to the no-concept panel.
                if (response.code() == 200) {
                    val rl_done = findViewById<RelativeLayout>(ViewIds.rl_done)
                    rl_done.visibility = View.VISIBLE
                    val sc_concept = findViewById<NestedScrollView>(ViewIds.sc_concept)
                    sc_concept.visibility =View.VISIBLE
                    val ll_noConcept = findViewById<LinearLayout>(ViewIds.ll_noConcept)
                    ll_noConcept.visibility = View.GONE
                    // A 200 response with an empty body makes !! throw here, before any names or
                    // lists are set.
                    val respConceptOfDay= response.body()!!
                    // Each nested id object may be null, and its name then falls back to an empty
                    // string.
                    courseName= respConceptOfDay.courseId?.name ?: ""
                    subjectName=respConceptOfDay.subjectId?.name ?: ""
                    chapterName= respConceptOfDay.chapterId?.name ?: ""
                    subtopicName=respConceptOfDay.subtopicId?.name ?: ""

                    val rvPdoze = findViewById<RecyclerView>(ViewIds.rv_concept)
                    rvPdoze.layoutManager = LinearLayoutManager(this@ConceptOfDayActivity)
                    findViewById<RecyclerView>(ViewIds.rv_concept).adapter =
                        ConceptAdapter(this@ConceptOfDayActivity,respConceptOfDay.examples as List<ExamplesItem>)

                    // Theory and notes replace the layout's text only when they are non-blank.
                    // Otherwise, whatever text the layout already holds stays.
                    if (!respConceptOfDay.theory.isNullOrBlank()){
                        val tvTheory = findViewById<TextView>(ViewIds.tvTheory)
                        tvTheory.text=respConceptOfDay.theory
                    }
                    if (!respConceptOfDay.notes.isNullOrBlank()){
                        val tvNote = findViewById<TextView>(ViewIds.tvNote)
                        tvNote.text=respConceptOfDay.notes
                    }



                } else {
                    // This branch is the exact reverse of the success branch's visibility
                    // settings.
                    val rl_done = findViewById<RelativeLayout>(ViewIds.rl_done)
                    rl_done.visibility = View.GONE
                    val sc_concept = findViewById<NestedScrollView>(ViewIds.sc_concept)
                    sc_concept.visibility =View.GONE
                    val ll_noConcept = findViewById<LinearLayout>(ViewIds.ll_noConcept)
                    ll_noConcept.visibility = View.VISIBLE
                }
            }

        })
    }
    /**
     * Reports the daily activity with type 3, the stored course id and today's date in the same
     * format as the fetch. Its result is not used by the screen.
     */
    fun callStoreDailyActivityApi(){
        val reqStore = ReqStoreDailyActivity()
        reqStore.courseId = Prefs.getString("qodcourse", "")
        reqStore.dailyDoseType = 3
        val cal = Calendar.getInstance()
        val sdf= SimpleDateFormat("yyyy-MM-dd")
        reqStore.date = sdf.format(cal.time)

        val auth = "Bearer " + Prefs.getString("token", " ")
        userService.storeDailyActivity(auth,reqStore).enqueue(object: Callback<RespStoreDailyActivity> {
            override fun onResponse(
                call: Call<RespStoreDailyActivity>,
                response: Response<RespStoreDailyActivity>
            ) {
                response.code()
            }

            override fun onFailure(call: Call<RespStoreDailyActivity>, t: Throwable) {

            }

        })

    }

    /**
     * This runs on every start, so returning to the screen from the background reports the
     * activity again.
     */
    override fun onStart() {
        super.onStart()
        callStoreDailyActivityApi()
    }
}
