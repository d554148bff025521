/*
 * Shows a summary of a quiz attempt. It asks QuizFetchViewModel for per-subject results and sums
 * them into a total score, correct and wrong counts, an accuracy percentage with a bar, and a
 * response time. Each list the view model emits is drawn by setData and cached in Hawk under
 * analysisData. onRestoreInstanceState redraws from that cache when the saved state carries the
 * matching flag. When opened with the "Quiz" caller extra, it first shows a feedback sheet that
 * cannot be dismissed.
 */
package com.talnenia.connect.ui.parent.analysis

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.quiz.FeedBackBottomSheetFragment
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.koin.android.ext.android.inject

class QuizAnalysisActivity : AppCompatActivity() {

    private val quizFetchViewModel: QuizFetchViewModel by inject()
    private val utils: Utils by inject()

    /**
     * One string serves as both the Hawk key for the cached list and the boolean key in saved
     * instance state.
     */
    private val analysisData = "subject_analysis_data"

    private val toolbarHelper: ToolbarHelper by inject()

    var percent = 70


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.alvalix.talnenia.R.layout.analysis_new)


        val b = Bundle()
        if (intent.extras != null) {
            // Only a caller passing "callingactivity" = "Quiz" gets the sheet, and the
            // "feedbacktype" preference is written before it is shown.
            if (intent.extras!!.getString("callingactivity") == "Quiz") {
                val sheetFragment = FeedBackBottomSheetFragment()
                Prefs.putString("feedbacktype", "quiz")
                sheetFragment.show(supportFragmentManager, "Rating fragment")
                sheetFragment.isCancelable = false
            }
        }

        findViewById<TextView>(R.id.tvToolbarHeading).text = "Analysis"


        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // The fetch starts before the observers are attached, and results arrive through the
        // lifecycle-bound LiveData observers below.
        quizFetchViewModel.getSubjectAnalysis()
        quizFetchViewModel.subjectAnalysis().observe(this@QuizAnalysisActivity) {
            setData(it)
            // The cache lets onRestoreInstanceState redraw without a new fetch.
            Hawk.put(analysisData, it)

        }

        quizFetchViewModel.subjectAnalysisError().observe(this) {
            utils.showError(it)
        }


        findViewById<RelativeLayout>(R.id.rl_subjects).setOnClickListener {
            val intent = Intent(this@QuizAnalysisActivity, SubjectAnalysis::class.java)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rl_chapter).setOnClickListener {
            val intent = Intent(this@QuizAnalysisActivity, ChapterAnalysisActivity::class.java)
            startActivity(intent)
        }


        findViewById<RelativeLayout>(R.id.rl_comparison).setOnClickListener {
            val intent = Intent(this@QuizAnalysisActivity, ComparisonActivity::class.java)
            startActivity(intent)
        }


        findViewById<RelativeLayout>(R.id.btDetailedAnalysis).setOnClickListener {
            utils.startNewActivity(
                this@QuizAnalysisActivity, null,
                com.talnenia.connect.ui.parent.analysis.DetailedAnalysisActivity::class.java
            )
        }

    }


    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState?.putBoolean(analysisData, true)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        var a = savedInstanceState?.getBoolean(analysisData, false)
        if (a == true) {
            // Redraws from the Hawk cache, since the bundle only holds the flag.
            setData(Hawk.get(analysisData))
        }

    }

    /**
     * Null marks, correct, incorrect or time on an entry count as zero. An empty list shows 0
     * counts, "0%" and "00 min 00 sec ".
     */
    private fun setData(it: List<com.talnenia.connect.data.model.analysis.SubjectAnalysis>) {
        var total = 0.0F
        var correct = 0;
        var wrong = 0
        var time = 0
        it.forEach() {
            total += it.marks?.toFloat() ?: 0.0F
            correct += it?.correct ?: 0
            wrong += it?.incorrect ?: 0
            time += it?.time?.toInt() ?: 0
        }


        // Splits on the dot from Float.toString: 12.5 gives fraction "5" and shows "12.5", while
        // 12.0 gives fraction "0" and shows only "12".
        val scoreStr = total.toString()
        val s1Float = scoreStr.substring(scoreStr.indexOf("."))
        val firstPart = s1Float.substring(1) //because first charachter is .(dot)
        val s2Int = scoreStr.substring(0, scoreStr.indexOf("."))
        var isZero = false

        // the decimals are shown only when the fractional part has a non-zero digit
        firstPart.forEach {
            if (it.toString() != "0") {
                isZero = true
                return@forEach
            }
        }

        if (isZero) {
            findViewById<TextView>(R.id.tvTotalScore).text = total.toString()
        } else {
            findViewById<TextView>(R.id.tvTotalScore).text = s2Int
        }

        findViewById<TextView>(R.id.tvCorrectQuestions).text = correct.toString()
        findViewById<TextView>(R.id.tvWrongQuestion).text = wrong.toString()
        val total_ques = correct + wrong
        findViewById<TextView>(
            R.id.tvQestionsAttempted
        ).text = total_ques.toString()
        // Accuracy is correct over correct plus wrong. For 2 correct and 1 wrong it is 66.666…,
        // shown as "66.67%", while the bar gets 66 because toInt truncates. The else branch avoids
        // dividing by zero.
        if (total_ques > 0)
            (correct.fDiv(total_ques) * 100).let { percentage ->
                findViewById<TextView>(
                    R.id.tvpercent
                ).text =
                    roundOffDecimal(percentage.toDouble()).toString() + "%"
                findViewById<RoundedHorizontalProgressBar>(
                    R.id.percentChart
                ).setProgress(percentage.toInt())
            }
        else {
            findViewById<TextView>(
                R.id.tvpercent
            ).text = "0" + "%"
            findViewById<RoundedHorizontalProgressBar>(
                R.id.percentChart
            ).setProgress(0)
        }
        // time is taken as seconds: 3725 splits into 1 h 2 min 5 s and shows "01 hr 02 min 05 sec
        // ", while 125 shows "02 min 05 sec ".
        val hours = time / 3600
        val minutes = (time % 3600) / 60
        val seconds = time % 60
        if (hours != 0) {
            val timeString = String.format("%02d hr %02d min %02d sec ", hours, minutes, seconds)
            findViewById<TextView>(
                R.id.tvResponseTime
            ).text = timeString.toString()
        } else {
            val timeString = String.format("%02d min %02d sec ", minutes, seconds)
            findViewById<TextView>(
                R.id.tvResponseTime
            ).text = timeString.toString()
        }


    }


    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        val value = df.format(number)
        return value.toDouble()
    }

    /**
     * Converts to Double first so integer division does not drop the fraction.
     */
    private fun Int.fDiv(other: Int): Double = this.toDouble() / other

}
