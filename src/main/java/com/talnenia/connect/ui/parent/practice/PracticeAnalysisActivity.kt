/*
 * Shows the results of a practice session. On creation it sets up the toolbar and opens a feedback
 * bottom sheet that cannot be cancelled. It then fills the views from the right count, incorrect
 * count and elapsed time held in Constants, so those values must be set before this activity
 * starts. setData derives a correct percentage and a formatted duration from them. On destroy only
 * TIME_TAKEN is reset, and both counts are left as they are.
 */
package com.talnenia.connect.ui.parent.practice

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.views.quiz.FeedBackBottomSheetFragment
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.activity_practice_analysis.*
import org.koin.android.ext.android.inject

class PracticeAnalysisActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_analysis)

        tvToolbarHeading.text = "Analyisis"

        btToolbarBack.setOnClickListener{
            onBackPressed()
        }

        // The sheet is shown over this screen and made non-cancelable, so back presses and outside
        // touches do not dismiss it.
        val bottomSheetFragment = FeedBackBottomSheetFragment()
        bottomSheetFragment.show(supportFragmentManager,"Rating fragment")
        bottomSheetFragment.isCancelable = false

        setData()
    }

    private fun setData() {
        val rightCount = Constants.RIGHT_COUNT
        val incorrectCount = Constants.INCORRECT_COUNT
        val timeTaken = Constants.TIME_TAKEN

        tvCorrectQuestions.text = rightCount.toString()
        tvWrongQuestion.text = incorrectCount.toString()

        val attemptedQuestion = rightCount+incorrectCount

        // This guard avoids dividing by zero: with no attempts, the chart and text are set to zero
        // directly.
        if(attemptedQuestion>0) {
            // For example, 2 right and 1 wrong gives 66.666…, which is rounded up to 66.67; the
            // chart gets 66 because toInt truncates.
            val percent=fDiv(rightCount,attemptedQuestion)*100
            percentChart.setProgress(roundOffDecimal(percent)!!.toInt())
            tvpercent.text = roundOffDecimal(percent).toString()
        }else{
            percentChart.setProgress(0)
            tvpercent.text = "0 %"
        }

        // TIME_TAKEN is split as seconds, so 3725 gives 1 hr, 2 min, 5 sec, and the largest
        // nonzero unit picks which format is used.
        val hours = timeTaken / 3600
        val minutes = timeTaken % 3600 / 60
        val secs = timeTaken % 60

        if (hours!=0){
            val time =
                String.format("%02d hr %02d min %02d sec ", hours, minutes, secs)
            tvResponseTime.text=time
        } else if (minutes!=0){
            val time =
                String.format("%02d min %02d sec ", minutes, secs)
            tvResponseTime.text=time
        }else{
            val time =
                String.format("%02d sec ",  secs)
            tvResponseTime.text=time

        }


        tvQestionsAttempted.text = attemptedQuestion.toString()
    }


    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        try {
            return df.format(number).toDouble()
        } catch (e: NumberFormatException) {
            return df.format(0L).toDouble()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Constants.TIME_TAKEN=0
    }


    /**
     * Both values are converted to Double so that 2/3 is not truncated to 0 by integer division.
     */
    private fun fDiv(x: Int, y: Int): Double {
        return x.toDouble() / y.toDouble()
    }

}
