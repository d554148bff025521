/*
 * Summarises a practice attempt in a bottom sheet, using the shared RIGHT_COUNT and
 * INCORRECT_COUNT from Constants. After the layout is inflated, onViewCreated computes the correct
 * percentage and shows it on the chart and as a whole number. It then picks the label color by
 * score band and writes the three counts.
 */
package com.talnenia.connect.ui.parent.practice

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alvalix.talnenia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talnenia.connect.utils.Constants
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_bottom_sheet_analytics.view.*

class PracticeAnalyticsBottomSheetFragment : BottomSheetDialogFragment() {

    fun newInstance(): PracticeAnalyticsBottomSheetFragment {
        return PracticeAnalyticsBottomSheetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_analytics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rightCount = Constants.RIGHT_COUNT
        val incorrectCount = Constants.INCORRECT_COUNT

        val attemptedQuestion = rightCount+incorrectCount

    // Any exception in the percentage block is caught and ignored, so the count texts below are
    // still set.
    try{

        val percent= fDiv(rightCount,attemptedQuestion) *100

        // The chart takes the rounded value, such as 66.67, while the label shows its truncated
        // integer, 66.
        requireView().percentChart.setPercent(roundOffDecimal(percent)!!.toFloat())
        requireView().tvPercent.text = roundOffDecimal(percent)!!.toInt().toString()

        // The bands are above 75, 51 to 75, and 50 or below; 3 of 4 correct gives 75, which falls
        // in the middle band.
        if ( roundOffDecimal(percent)!!.toInt()>75){
            requireView().tvPercent.setTextColor( Color.parseColor("#44f0a0"))
        }
        else if( roundOffDecimal(percent)!!.toInt() in 51..75){
            requireView().tvPercent.setTextColor( Color.parseColor("#ffc848"))
        }
        else{
            requireView().tvPercent.setTextColor( Color.parseColor("#ff7e62"))
        }

        }catch (ex:Exception){

       }


        requireView().correct_count.text = rightCount.toString()
        requireView().incorrect_count.text = incorrectCount.toString()
        requireView().attempted_count.text = attemptedQuestion.toString()
    }

    // Rounds up to at most two decimals, formatting with US symbols so the text parses back as a
    // Double.
    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    // Converts to Double before dividing so that fractional results are kept.
    private fun fDiv(x: Int, y: Int): Double {
        return x.toDouble() / y.toDouble()
    }

}
