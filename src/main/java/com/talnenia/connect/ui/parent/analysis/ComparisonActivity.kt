/*
 * Shows how the signed-in user's test attempt compares with the top three attempts, using a
 * stacked 3D column chart and two pie charts. onCreate sets up the toolbar and calls
 * callComparisonApi. That method posts the stored attempt id with a bearer token and, on a 200
 * reply, keeps the body in respComparison. From that body the callback builds one pie list of
 * correct-answer percentages and one of total times, both in the order Rank 1, Rank 2, Rank 3,
 * Myself. Only when at least three toppers and the user's own data are present does it draw the
 * bar graph and both pies, so setBarGraph must run after respComparison is assigned.
 */
package com.talnenia.connect.ui.parent.analysis

import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.core.cartesian.series.Column3d
import com.anychart.data.Set
import com.anychart.enums.HoverMode
import com.anychart.enums.ScaleStackMode
import com.anychart.enums.TooltipDisplayMode
import com.anychart.graphics.vector.SolidFill
import com.alvalix.talnenia.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.analysis.comparison.ReqComparison
import com.talnenia.connect.model.analysis.comparison.RespComparison
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComparisonActivity : AppCompatActivity() {
    /**
     * Created once, when the activity instance is constructed; every comparison request goes
     * through this service.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Assigned only inside onResponse; reading it earlier throws
     * UninitializedPropertyAccessException, which is why setBarGraph is only called from that
     * callback.
     */
    lateinit var respComparison: RespComparison
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comparison)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Comparison"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            // Runs the default back handling, which closes this screen.
            super.onBackPressed()
        }
        // Nothing is kept in savedInstanceState, so the request is sent again every time the
        // activity is created, for example after rotation.
        callComparisonApi()
    }

    /**
     * Builds a column chart with four categories (Rank 1 to 3, then Myself), each stacking
     * correct, incorrect and unattempted counts. It assumes respComparison holds at least three
     * topper users and non-null userData.
     */
    fun setBarGraph() {
        val cartesian3d = AnyChart.column3d()
        // VALUE stacking puts the series for the same category on top of each other, so a column's
        // full height equals that attempt's question total.
        cartesian3d.yScale().stackMode(ScaleStackMode.VALUE)
        cartesian3d.animation(true)
        cartesian3d.title().padding(0.0, 0.0, 15.0, 0.0)

        val dataCorrect: MutableList<DataEntry> = ArrayList()
        // Each !! throws NullPointerException if a topper's settings or count is missing; the
        // caller's guard checks only the list size and userData.
        dataCorrect.add(CustomDataEntry("Rank 1",respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalCorrect!!,respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalIncorrect!!,respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalUnattempted!!,null,null,null))
        dataCorrect.add(CustomDataEntry("Rank 2",respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalCorrect!!,respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalIncorrect!!,respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalUnattempted!!,null,null,null))
        dataCorrect.add(CustomDataEntry("Rank 3",respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalCorrect!!,respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalIncorrect!!,respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalUnattempted!!,null,null,null))
        // The user's own attempt is read from userData.settings, not from an attemptId as the
        // toppers' are.
        dataCorrect.add(CustomDataEntry("Myself",respComparison.userData?.settings?.totalCorrect!!,respComparison.userData?.settings?.totalIncorrect!!,respComparison.userData?.settings?.totalUnattempted!!,null,null,null))

        val set = Set.instantiate()
        set.data(dataCorrect)
        // Each mapping picks which stored field a series reads: 'value' holds correct, 'value2'
        // incorrect and 'value3' unattempted counts, as set by CustomDataEntry.
        val series1Mapping = set.mapAs("{ x: 'x', value: 'value' }")
        val series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }")
        val series3Mapping = set.mapAs("{ x: 'x', value: 'value3' }")
        val series4Mapping = set.mapAs("{ x: 'x', value: 'value4' }")
        val series5Mapping = set.mapAs("{ x: 'x', value: 'value5' }")
        val series6Mapping = set.mapAs("{ x: 'x', value: 'value6' }")

        var series1 = cartesian3d.column(series1Mapping)
        series1.name("Correct")
        series1.fill(SolidFill("#00be42", 1.0))
        series1.stroke("1 #f7f3f3")
        series1.hovered().stroke("3 #f7f3f3")

        var series2: Column3d = cartesian3d.column(series2Mapping)
        series2.name("Incorrect")
        series2.fill(SolidFill("#ED430D", 1.0))
        series2.stroke("1 #f7f3f3")
        series2.hovered().stroke("3 #f7f3f3")


        var series3 = cartesian3d.column(series3Mapping)
        series3.name("Unattempted")
        series3.fill(SolidFill("#939393", 1.0))
        series3.stroke("1 #f7f3f3")
        series3.hovered().stroke("3 #f7f3f3")

        cartesian3d.legend().enabled(true)
        cartesian3d.legend().fontSize(13.0)
        cartesian3d.legend().padding(0.0, 0.0, 20.0, 0.0)
        cartesian3d.xAxis(0).stroke("1 #a18b7e")
        cartesian3d.xAxis(0).labels().fontColor("#a18b7e")
        cartesian3d.yAxis(0).stroke("1 #a18b7e")
        cartesian3d.yAxis(0).labels().fontColor("#a18b7e")
        cartesian3d.yAxis(0).labels().format("{%Value}{groupsSeparator: }")

        cartesian3d.yAxis(0).title().enabled(true)
        cartesian3d.yAxis(0).title().text("Marks")
        cartesian3d.yAxis(0).title().fontColor("#a18b7e")
        // Hovering a category highlights every series at that x, and UNION merges their values
        // into one tooltip, for example "5 Correct", "3 Incorrect" and "2 Unattempted" together.
        cartesian3d.interactivity().hoverMode(HoverMode.BY_X)
        cartesian3d.tooltip().displayMode(TooltipDisplayMode.UNION).format("{%Value} {%SeriesName}")
        cartesian3d.yGrid(0).stroke("#a18b7e", 1.0, null, null, null)
        cartesian3d.xGrid(0).stroke("#a18b7e", 1.0, null, null, null)
        // The chart appears only once it is attached to the AnyChartView from the layout.
        val barChart = findViewById<AnyChartView>(R.id.barChart)
        barChart.setChart(cartesian3d)
    }

    /**
     * Styles the given pie chart the same way each time, then fills it with the given entries. It
     * is called once for the percentage pie and once for the time pie.
     */
    fun setPiechartData(
        pieChart: PieChart,
        entriesOne: ArrayList<PieEntry>,
        title: String
    ) {
        // Slices show their share of the sum of all entries. For example, time entries of 30, 30,
        // 20 and 20 display as 30%, 30%, 20% and 20%.
        pieChart.setUsePercentValues(true)
        pieChart.getDescription().setEnabled(false)
        pieChart.setExtraOffsets(5.0F, 10.0F, 5.0F, 5.0F)
        pieChart.setDragDecelerationFrictionCoef(0.95f)
        pieChart.setDrawHoleEnabled(true)
        pieChart.setHoleColor(Color.WHITE)
        pieChart.setTransparentCircleColor(Color.WHITE)
        pieChart.setTransparentCircleAlpha(110)
        // Both radii are percentages of the pie's radius, so the translucent ring is the band
        // between 58% and 61%.
        pieChart.setHoleRadius(58f)
        pieChart.setTransparentCircleRadius(61f)
        pieChart.setDrawCenterText(true)
        pieChart.setRotationAngle(0f)
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true)
        pieChart.setHighlightPerTapEnabled(true)

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {}
            override fun onNothingSelected() {}
        })
        // Slices grow in over 1400 ms with an ease-in-out curve.
        pieChart.animateY(1400, Easing.EaseInOutQuad)
        val l: Legend = pieChart.getLegend()
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        l.setOrientation(Legend.LegendOrientation.VERTICAL)
        l.setDrawInside(false)
        l.setXEntrySpace(7f)
        l.setYEntrySpace(0f)
        l.setYOffset(0f)

        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE)
        pieChart.setEntryLabelTextSize(12f)
        // Hands the entries and title on to setData, which builds and attaches the data set.
        setData(4, 10f,pieChart,entriesOne,title)
    }

    /**
     * Wraps the entries in a PieDataSet, colours it, formats the values as percentages, and
     * replaces the chart's data.
     */
    private fun setData(count: Int, range: Float, pieChart: PieChart, entries: ArrayList<PieEntry>,title: String) {
        val dataSet = PieDataSet(entries, title)
        dataSet.setDrawIcons(false)
        dataSet.setSliceSpace(3f)
        dataSet.setIconsOffset(MPPointF(0.0f, 40.0f))
        dataSet.setSelectionShift(5f)
        // Slices take colours from this combined palette in order; with four slices only the start
        // of the list is reached.
        val colors1: ArrayList<Int> = ArrayList()
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors1.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colors1.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS) colors1.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS) colors1.add(c)
        for (c in ColorTemplate.PASTEL_COLORS) colors1.add(c)
        colors1.add(ColorTemplate.getHoloBlue())
        dataSet.setColors(colors1)
        val data = PieData(dataSet)
        // Given the chart, PercentFormatter adds a percent sign because the chart was set to use
        // percent values.
        data.setValueFormatter(PercentFormatter(pieChart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        pieChart.data = data
        // Clears any highlight left over from earlier data before the redraw that invalidate
        // triggers.
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }

    fun callComparisonApi() {
        // Every request is authorised with the stored token in the Authorization value form
        // "Bearer <token>".
        val token = "Bearer ${Prefs.getString("token", " ")}"
        val reqComparison = ReqComparison("")
        // The attempt to compare is read from preferences, so it must be stored before this screen
        // opens.
        reqComparison.attemptId = Prefs.getString("attempt_id", "") as String?
        userService.getComparisonData(token, reqComparison).enqueue(object :
            Callback<RespComparison> {
            override fun onResponse(call: Call<RespComparison>, response: Response<RespComparison>) {
                // Only an exact 200 is handled; any other status leaves the charts empty.
                if (response.code() == 200) {
                    // !! throws if a 200 reply has no body.
                    respComparison = response.body()!!
                    //pietop
                    val entriesOne: ArrayList<PieEntry> = ArrayList()
                    val entriesTime: ArrayList<PieEntry> = ArrayList()
                    if (respComparison.toppersData != null) {
                        if(respComparison.toppersData?.users!=null)
                        {
                            if(respComparison.toppersData?.users?.isNotEmpty()!!)
                            {

                            }
                        }
                    }
                    // Indexes 0 to 2 are read below, so at least three toppers are required; a
                    // null list counts as size 0.
                    if ((respComparison.toppersData?.users?.size ?: 0) >= 3) {
                        // Question total for one attempt. For example, 6 correct, 3 incorrect and
                        // 1 unattempted gives 10, and calPer(6, 10) yields 60.0 for the slice.
                        var totalQList =
                            respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalCorrect!! + respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalIncorrect!! + respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalUnattempted!!
                        entriesOne.add(
                            PieEntry(
                                calPer(
                                    respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalCorrect!!,
                                    totalQList
                                )!!.toFloat(), "Rank 1"))

                        totalQList =
                            respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalCorrect!! + respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalIncorrect!! + respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalUnattempted!!
                        entriesOne.add(
                            PieEntry(
                                calPer(
                                    respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalCorrect!!,
                                    totalQList
                                )!!.toFloat(), "Rank 2"))
                        totalQList =
                            respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalCorrect!! + respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalIncorrect!! + respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalUnattempted!!
                        entriesOne.add(
                            PieEntry(
                                calPer(
                                    respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalCorrect!!,
                                    totalQList
                                )!!.toFloat(), "Rank 3"))
                        // The time pie uses raw totalTime values; with usePercentValues each slice
                        // shows that attempt's share of the combined time.
                        entriesTime.add(PieEntry(respComparison.toppersData?.users!![0]?.attemptId?.settings?.totalTime!!.toFloat(),"Rank 1"))
                        entriesTime.add(PieEntry(respComparison.toppersData?.users!![1]?.attemptId?.settings?.totalTime!!.toFloat(),"Rank 2"))
                        entriesTime.add(PieEntry(respComparison.toppersData?.users!![2]?.attemptId?.settings?.totalTime!!.toFloat(),"Rank 3"))
                    }
                    //pieuser
                    if (respComparison.userData != null) {
                        var totalQList =
                            respComparison.userData?.settings?.totalCorrect!! + respComparison.userData?.settings?.totalIncorrect!! + respComparison.userData?.settings?.totalUnattempted!!
                        entriesOne.add(
                            PieEntry(
                                calPer(
                                    respComparison.userData?.settings?.totalCorrect!!,
                                    totalQList
                                )!!.toFloat(), "Myself"))
                        entriesTime.add(PieEntry(respComparison.userData?.settings?.totalTime!!.toFloat(),"Myself"))
                    }
                    // Charts are drawn only when both the rank entries and the user entries exist.
                    // Without this guard, setBarGraph would index missing users.
                    if ((respComparison.toppersData?.users?.size ?: 0) >= 3 && respComparison.userData != null) {
                        setBarGraph()
                        setPiechartData(findViewById<PieChart>(R.id.pieChartOne),entriesOne,"")
                        setPiechartData(findViewById<PieChart>(R.id.pieChartTwo),entriesTime,"")
                    }

                }
            }
            override fun onFailure(call: Call<RespComparison>, t: Throwable) {}
        })
    }

    /**
     * Returns the percentage rounded up to two decimals. For example, calPer(1, 3): 1/3 × 100 =
     * 33.333… becomes 33.34, while calPer(1, 4) = 25.0.
     */
    private fun calPer(correctCount: Int, total: Int): Double? {
        return roundOffDecimal(fDiv(correctCount, total) * 100)
    }

    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        // CEILING always rounds up at the second decimal, so 12.341 becomes 12.35 rather than
        // 12.34.
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    private fun fDiv(numerator: Int, denominator: Int): Double {
        // Converting the numerator to Double first gives real division, so 1 and 4 give 0.25
        // instead of integer 0.
        return numerator.toDouble() / denominator
    }

    /**
     * A chart row for AnyChart: x is the category label, value is the correct count, and value2
     * and value3 carry incorrect and unattempted for the stacked series.
     */
    private inner class CustomDataEntry(
        x: String,
        value: Number,
        value2: Number?,
        value3: Number?,
        value4: Number?,
        value5: Number?,
        value6: Number?
    ) :
        ValueDataEntry(x, value) {
        /**
         * Stores the extra numbers under the keys that the mapAs calls in setBarGraph look up.
         */
        init {
            setValue("value2", value2)
            setValue("value3", value3)
            setValue("value4", value4)
            setValue("value5", value5)
            setValue("value6", value6)
        }
    }
}
