/*
 * Shows a screen where an admin edits one quiz's name, duration and schedule for a single batch,
 * then sends the edit back. onCreate reads the quiz and batch ids from the intent, subscribes to
 * the view model's results and asks for the quiz's batches. getBatchDetails turns that answer into
 * a publish request plus one schedule entry per batch, and setupViews fills the form from it. The
 * pickers update the chosen dates, and validateAndSaveQuiz copies the form into the request before
 * publishQuiz sends it; the screen closes only when the returned message matches the success text
 * exactly.
 */
package com.talnenia.connect.admin.views.quiz.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.quiz.BatchesItem
import com.talnenia.connect.admin.model.quiz.ReqQuizPublish
import com.talnenia.connect.admin.model.quiz.ResQuizByBatch
import com.talnenia.connect.admin.model.quiz.ResQuizByBatchItem
import com.talnenia.connect.admin.views.quiz.viewmodel.AdminQuizViewModel
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.utils.TimeUtility
import kotlinx.android.synthetic.main.activity_edit_quiz.*
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class EditQuizActivity : AppCompatActivity() {

    /**
     * Hold the current date that the start picker last opened on; only
     * showDateTimeDialogForStartDate writes them.
     */
    var day: Int =0
    var mth: Int=0
    var yr: Int=0
    private var quizId: String = ""
    private var batchId: String = ""
    private var batchItemList = arrayListOf<BatchesItem>()
    private val quizViewModel: AdminQuizViewModel by inject()
    private lateinit var selectedBatchItem: ResQuizByBatchItem
    private var selectedQuizDetails:ReqQuizPublish?= null
    /**
     * Schedule times in the request's string form: setupViews copies them as received from the
     * server, so an untouched date is sent back unchanged, and the end picker replaces end with a
     * UTC string.
     */
    var start:String=""
    var end:String=""
    /**
     * Read here only as the earliest date the end picker allows.
     */
    @JvmField
    val startCalendar: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_quiz)

        // The !! calls throw if either extra is absent, so callers must always pass both ids.
        if (intent!=null){
            quizId = intent.getStringExtra("quiz id")!!
            batchId = intent.getStringExtra("Batch_id")!!
        }
        toolbarEditQuiz.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Edit Quiz"
        toolbarEditQuiz.findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }

        quizViewModel.batchbyQuizLiveData.observe(this) { batch ->
            getBatchDetails(batch)
        }
        quizViewModel.batchByQuizError.observe(this) { error ->
            Toast.makeText(this,error, Toast.LENGTH_SHORT).show()
        }
        quizViewModel.getBatchByQuiz(quizId)

        tvStartDate.setOnClickListener {
            showDateTimeDialogForStartDate(tvStartDate)
        }
        tvEndDate.setOnClickListener {
            showDateTimeDialogForEndDate(tvEndDate)
        }
        tvSaveQuiz.setOnClickListener {
            validateAndSaveQuiz()
        }

        // Any message other than this exact text, including a slightly different success wording,
        // only shows a toast and keeps the screen open.
        quizViewModel.publishQuizLiveData.observe(this) { statusMsg ->
            if (statusMsg == "Quiz modified successfully"){
                Toast.makeText(this,statusMsg,Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this,statusMsg,Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Checks stop at the first blank field, in the order duration, name, start and end, so only
     * one error shows at a time.
     */
    private fun validateAndSaveQuiz() {
        if (tvEditQuizDuration.text.toString().isBlank()){
            tvEditQuizDuration.error = "Invalid input"
            return
        }
        if (tvHEditQuizName.text.toString().isBlank()){
            tvHEditQuizName.error = "Invalid input"
            return
        }
        if (tvStartDate.text.isBlank()){
            tvStartDate.error = "Invalid input"
            return
        }
        if (tvEndDate.text.isBlank()){
            tvEndDate.error = "Invalid input"
            return
        }
        // When no batch matched in getBatchDetails the request is still null and nothing is sent.
        // Only the entry whose batchId equals this screen's batch gets the edited times; for
        // batches A and B with batchId B, A keeps its server schedule.
        selectedQuizDetails?.let {
            batchItemList.forEachIndexed { index, batchesItem ->
                if (batchesItem.batchId == batchId) {
                    batchItemList[index].scheduleEnd = end
                    batchItemList[index].scheduleStart = start
                }
            }
            it.duration = tvEditQuizDuration.text.toString().toInt()
            it.name = tvHEditQuizName.text.toString()
            it.batches = batchItemList
            it.quizId = quizId
            quizViewModel.publishQuiz(it)
        }

    }

    /**
     * Reads only the first quiz of the batch, so quizzes must not be empty. The fields show local
     * time through TimeUtility, while start and end keep the original strings.
     */
    private fun setupViews() {
        tvHEditQuizName.setText(selectedBatchItem.quizzes[0].quizId.name)
        tvEditQuizDuration.setText(selectedBatchItem.quizzes[0].quizId.duration.toString())
        start=selectedBatchItem.quizzes[0].scheduleStart
        end=selectedBatchItem.quizzes[0].scheduleEnd
        val startDate = TimeUtility.getLocalFromUTC(selectedBatchItem.quizzes[0].scheduleStart)
        val endDate = TimeUtility.getLocalFromUTC(selectedBatchItem.quizzes[0].scheduleEnd)

        tvEndDate.text = endDate
        tvStartDate.text = startDate
    }

    /**
     * Every batch in the response is appended to batchItemList, not just the matching one, so the
     * publish request carries all batches. The list is never cleared, so a second emission adds
     * the same batches again. setupViews needs one batch to have matched, because
     * selectedBatchItem is only set on a match.
     */
    private fun getBatchDetails(data: ResQuizByBatch) {
        if (!batchId.isBlank()) {
            data.forEach { requiredQuiz ->
                if (batchId == requiredQuiz.batchId) {
                    selectedBatchItem = requiredQuiz
                    selectedQuizDetails = ReqQuizPublish()
                    selectedQuizDetails?.apply {
                        this.duration = requiredQuiz.quizzes[0].quizId.duration
                        this.name = requiredQuiz.quizzes[0].quizId.name
                        // The organisation id comes from stored preferences, defaulting to an
                        // empty string.
                        this.orgId = Prefs.getString("my_organization","")
                        this.published = requiredQuiz.quizzes[0].quizId.published
                        this.settings = requiredQuiz.quizzes[0].quizId.settings
                        this.instructions = requiredQuiz.quizzes[0].quizId.instructions
                    }
                }
                val batchesItem = BatchesItem()
                batchesItem.batchId = requiredQuiz.batchId
                batchesItem.quizId = quizId
                batchesItem.scheduleEnd = requiredQuiz.quizzes[0].scheduleEnd
                batchesItem.scheduleStart = requiredQuiz.quizzes[0].scheduleStart
                batchItemList.add(batchesItem)
            }
            setupViews()
        } else {
            Toast.makeText(this,"Something went wrong!",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Opens on today's date and hands the chosen value to EditQuizActivityStartDateSetListener
     * together with this activity and the target view.
     */
    private fun showDateTimeDialogForStartDate(dateTimeIn: RegularTextView) {
        val startCalendarAppointment = Calendar.getInstance()
        val endDt = EditQuizActivityStartDateSetListener(
            this, startCalendarAppointment, dateTimeIn
        )
        yr = startCalendarAppointment.get(Calendar.YEAR)
        mth = startCalendarAppointment.get(Calendar.MONTH)
        day = startCalendarAppointment.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(this, endDt, yr, mth, day).show()
    }

    /**
     * The date picker's listener opens a time picker, so end is only written after both a date and
     * a time are chosen.
     */
    private fun showDateTimeDialogForEndDate(dateTimeIn: RegularTextView) {
        val startCalendarAppointment = Calendar.getInstance()
        val endDt = DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            startCalendarAppointment[Calendar.YEAR] = year
            startCalendarAppointment[Calendar.MONTH] = month
            startCalendarAppointment[Calendar.DAY_OF_MONTH] = dayOfMonth

            val timeSet = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                startCalendarAppointment[Calendar.HOUR_OF_DAY] = hourOfDay
                startCalendarAppointment[Calendar.MINUTE] = minute

                // The view gets a short local display form, while end gets a second format in UTC.
                // For example, 14:30 picked in a UTC+05:30 zone is stored with the time 09:00:00.
                val sdf = SimpleDateFormat("yy-MM-dd HH:mm")
                dateTimeIn.text = sdf.format(startCalendarAppointment.time)
                val sdtf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                sdtf.timeZone = (TimeZone.getTimeZone("UTC"))
                end = sdtf.format(startCalendarAppointment.time)

            }
            TimePickerDialog(
                this, timeSet, startCalendarAppointment[Calendar.HOUR_OF_DAY],
                startCalendarAppointment[Calendar.MINUTE], false
            ).show()


        }
        DatePickerDialog(
            this, endDt, startCalendarAppointment[Calendar.YEAR],
            startCalendarAppointment[Calendar.MONTH],
            startCalendarAppointment[Calendar.DAY_OF_MONTH]
        ).also { it.datePicker.minDate = startCalendar.timeInMillis }.show()
    }
}
