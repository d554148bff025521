/*
 * Shows a one-day revenue dashboard or, when the "type" argument is "fees", the same layout
 * relabelled as a fee summary. onViewCreated picks which MainViewModel requests to fire and draws
 * a placeholder bar chart. It then observes the view model's LiveData streams to fill totals,
 * week-over-week percentages, a progress bar and the hourly chart. setupBarChart sums DailyCount
 * amounts by hour string into 24 bars. onDestroy asks the view model to dispose its elements.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.views.main.adapter.RecentTransactionAdpater
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.getUTCdate
import java.util.Calendar
import org.koin.android.ext.android.inject

/**
 * The empty primary constructor is kept because the platform recreates fragments through a
 * no-argument constructor; that is also why the type travels in the arguments bundle rather than
 * in a field.
 */
class RevenueDayFragment() : Fragment() {
    /**
     * Stores the mode under the "type" key, so it survives the fragment being recreated.
     */
    constructor(type: String) : this() { arguments = Bundle().apply { putString("type", type) } }
    /**
     * Read on every access; requireArguments throws when no bundle was set, and the !! throws when
     * the key is absent, so a fragment built with the empty constructor alone fails here.
     */
    val type get() = requireArguments().getString("type")!!

    private val mainViewModel: MainViewModel by inject()
    /**
     * UTC date strings of the revenue window, filled only by callFetchProductHistoryAPI; in "fees"
     * mode both stay empty.
     */
    internal var start = ""
    internal var end = ""
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_day_revenue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than "revenue" or "fees" fires no request, but still draws the
        // placeholder chart and registers every observer below.
        if(type == "revenue"){
            callFetchProductHistoryAPI()
        }else if(type == "fees"){
            callFetchMonthlyFeesApi()
            // Fees mode reuses the revenue layout by renaming its two headings and hiding the
            // second card.
            requireView().findViewById<TextView>(R.id.tvHeadingTotalRevenueDay).text = "Total Revenue"
            requireView().findViewById<TextView>(R.id.tvHeadingProductSoldDay).text = "Pending Fees"
            requireView().findViewById<MaterialCardView>(R.id.materialCardView2Day).visibility = View.GONE
        }
        // Drawn before any response arrives, so the chart is never blank while loading.
        val dataList = getDayDummyData()
        setupBarChart(dataList)

        requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }

        // A null response falls back to an amount of 0; the formatted currency text is cut at its
        // first dot, so only the part before the decimal separator is shown.
        mainViewModel.fetchProductPurchaseTotalsResponse()
            .observe(this) { fetchProductPurchase ->
                requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                    TextUtils.getIndianCurrencyFormat(
                        fetchProductPurchase?.totalAmount ?: 0
                    ).split(".")[0]
                // The counts are shown with toString, so these views show whatever the response
                // holds, without formatting.
                requireView().findViewById<TextView>(R.id.tvProductSold).text =
                    fetchProductPurchase?.totalProductCount.toString()
                requireView().findViewById<TextView>(R.id.tvNumCartItems).text =
                    fetchProductPurchase?.totalItemsInStudentCart.toString()
            }
        // The history list is handled by a separate observer object that receives this fragment.
        mainViewModel.fetchStudentTransactionHistoryResponse()
            .observe(this, RevenueDayFragmentTransactionHistoryObserver(this))
            // A null response is ignored by let; a response with a null or empty dailyCount hides
            // the chart heading, container and download button, and resets the chart to the
            // placeholder.
            mainViewModel.dateWiseRevenueResponse().observe(this) { dayRevenue ->
                dayRevenue?.let {
                    if(dayRevenue?.dailyCount.isNullOrEmpty()){
                        requireView().findViewById<TextView>(R.id.textView7).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llChart).visibility = View.GONE
                        requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility = View.GONE
                        setupBarChart(getDayDummyData())
                    }else{
                        requireView().findViewById<TextView>(R.id.textView7).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llChart).visibility = View.VISIBLE
                        requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility = View.VISIBLE
                        setupBarChart(dayRevenue.dailyCount ?: listOf())
                    }
                }
            }
            // The loader flag drives the transactions progress bar: true shows it, false removes
            // it from layout.
            mainViewModel.productPurchaseHistoryLoader.observe(this) {
                requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            mainViewModel.sendPushNotificationResponse().observe(this) {
                utils.showMessage("Notification sent")
            }
            // The percentage defaults to 0.0, and zero falls in the positive branch, so it shows
            // green "+0%". toInt truncates toward zero: 12.7 becomes "+12%" and -3.9 becomes
            // "-3%". The minus comes from the number itself, which is why the negative branch adds
            // no sign.
            mainViewModel.fetchLastWeekRevenueAmountResponse().observe(this) {
                it?.let {
                    val percentage = it.totalRevenueProft ?: 0.0
                    if (percentage >= 0) {
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(
                            resources.getColor(
                                R.color.progress_color
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                            "+${
                                percentage.toInt()
                            }%"
                        TextUtils.leftDrawable(
                            requireView().findViewById<TextView>(R.id.tvRevenueCompare),
                            R.drawable.ic_statistics_positive,
                            24
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(
                            resources.getColor(
                                R.color.admin_red_color
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                            "${
                                percentage.toInt()
                            }%"
                        TextUtils.leftDrawable(
                            requireView().findViewById<TextView>(R.id.tvRevenueCompare),
                            R.drawable.ic_statistics_negative,
                            24
                        )
                    }
                }

            }
            // Same colouring as the revenue figure, but with an integer: 5 shows green "+5%", -2
            // shows red "-2%", and a null value counts as 0 and is shown as positive.
            mainViewModel.fetchLastWeekProductSoldResponse().observe(this) {
                it?.let {
                    val percentage = it.totalProductSold ?: 0
                    if (percentage >= 0) {
                        requireView().findViewById<TextView>(R.id.tvSellCompare).setTextColor(
                            resources.getColor(
                                R.color.progress_color
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tvSellCompare).text =
                            "+${percentage}%"
                        TextUtils.leftDrawable(
                            requireView().findViewById<TextView>(R.id.tvSellCompare),
                            R.drawable.ic_statistics_positive,
                            24
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvSellCompare).setTextColor(
                            resources.getColor(
                                R.color.admin_red_color
                            )
                        )
                        requireView().findViewById<TextView>(R.id.tvSellCompare).text =
                            "${percentage}%"
                        TextUtils.leftDrawable(
                            requireView().findViewById<TextView>(R.id.tvSellCompare),
                            R.drawable.ic_statistics_negative,
                            24
                        )
                    }

                }
            }
            // Every revenue error emitted by the view model is passed straight to the shared error
            // display.
            mainViewModel.revenueError().observe(this) {
                utils.showError(it)
            }
        }

        /**
         * Rebuilds the whole chart on each call, so it can be called again with new data without
         * clearing the old chart first.
         */
        private fun setupBarChart(dataList: List<RespDateWiseRevenue.DailyCount?>) {
            // The custom renderer is built from this chart's own animator and viewport handler; it
            // must replace the default renderer before the chart draws for the rounded corners to
            // appear.
            val renderer = CustomBarChartRender(requireView().findViewById<BarChart>(R.id.barChartRevenueDay), requireView().findViewById<BarChart>(R.id.barChartRevenueDay).animator, requireView().findViewById<BarChart>(R.id.barChartRevenueDay).viewPortHandler)

            // Set the radius for rounded bar corners
            renderer.setRadius(8)

            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).renderer = renderer
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).animateY(500, Easing.EaseInOutCubic)

            // Hours are matched as exact strings, so a DailyCount hour of "09" would not match
            // "9", and its amount would never reach a bar.
            val xValues = arrayListOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23")
            // Sum the amounts per hour
            val new = mutableMapOf<String, Float?>()
            // Repeated hours are summed: entries of 500 and 200 for "3" give one bar of 700. A
            // null entry or a null hour goes under the key "", which no bar reads, and a null
            // amount adds 0.
            for (i in dataList) {
                if(new.containsKey(i?.hour ?: "")){
                    new[i?.hour ?: ""] = new[i?.hour ?: ""]?.plus(i?.amount ?: 0)
                }else{
                    new[i?.hour ?: ""] = (i?.amount ?: 0).toFloat()
                }
            }
            val values = ArrayList<BarEntry>()
            // Always 24 entries. Bar i sits at x = i + 0.5, so hour 0 is centred between 0 and 1,
            // and an hour with no data gets a 0f bar instead of a gap.
            for(i in 0..xValues.lastIndex){
                val cal = i.toFloat() + 0.5f
                values.add(BarEntry((cal.toFloat()), new[xValues[i]] ?: 0f))
            }
            // One label per hour slot, but only every sixth slot has text, giving four marks
            // across the day.
            val labelData = arrayListOf("12 AM", "", "", "", "", "", "6 AM", "","", "", "", "", "12 PM","","", "", "", "", "6 PM","","", "", "", "")
            val set1 = BarDataSet(values, "")
            val data = BarData(set1)
            data.setValueTextSize(12f)
            // Styling that reads chart.data, such as disabling highlights and hiding values, only
            // works after this assignment.
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).data = data
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).description.isEnabled = false
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setDragEnabled(true);
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setDrawBorders(false)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).data.isHighlightEnabled = false
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setPinchZoom(true)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setDrawGridBackground(false)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setDrawValueAboveBar(false)
            // Pins the visible window to 24 x units, which matches the 24 bars; it comes after the
            // data is set so that it applies to this data.
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setVisibleXRange(24f, 24f)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).setBorderColor(resources.getColor(R.color.border_color_chart))
            val xAxis: XAxis = requireView().findViewById<BarChart>(R.id.barChartRevenueDay).xAxis
            // IndexAxisValueFormatter picks a label by the axis value's index in labelData, so its
            // 24 labels line up with the 24 hour slots.
            xAxis.valueFormatter = IndexAxisValueFormatter(labelData)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            xAxis.isGranularityEnabled = true
            // make x label centered
            xAxis.isCenterAxisLabels = true
            xAxis.labelCount = labelData.size
            // Starting the axis at 0 leaves room for the first bar at 0.5; without it the axis
            // would start at the first entry and cut off half of that bar.
            xAxis.axisMinimum = 0f
            xAxis.textColor = resources.getColor(R.color.text_color_chart)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawGridLinesBehindData(false)
            xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
            xAxis.setDrawAxisLine(false)

            // Turns off value labels for every data set, including set1, so amounts are not
            // printed on the bars.
            for (set in requireView().findViewById<BarChart>(R.id.barChartRevenueDay).data.dataSets) {
                set.setDrawValues(false)
            }
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisRight.isEnabled = false
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.isEnabled = true
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.gridColor = resources.getColor(R.color.border_color_chart)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.setDrawGridLinesBehindData(true)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.setDrawGridLines(true)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.spaceBottom = 0.1f
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.textColor = resources.getColor(R.color.text_color_chart)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.enableGridDashedLine(10f, 10f, 0f)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).axisLeft.setDrawAxisLine(false)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).legend.isEnabled = false
            // The colour is set after the data is attached, so the invalidate on the next line is
            // what makes it show.
            set1.color = resources.getColor(R.color.mainblue)
            requireView().findViewById<BarChart>(R.id.barChartRevenueDay).invalidate()
        }

    /**
     * Fixed placeholder with one entry per hour "0" to "23"; the amounts follow a repeating
     * seven-value pattern. It is used before the first response and whenever the response has no
     * daily counts.
     */
    private fun getDayDummyData(): ArrayList<RespDateWiseRevenue.DailyCount> {
        val dataList = ArrayList<RespDateWiseRevenue.DailyCount>()
        dataList.add(RespDateWiseRevenue.DailyCount("0",5000))
        dataList.add(RespDateWiseRevenue.DailyCount("1",15000))
        dataList.add(RespDateWiseRevenue.DailyCount("2",18000))
        dataList.add(RespDateWiseRevenue.DailyCount("3",500))
        dataList.add(RespDateWiseRevenue.DailyCount("4",20100))
        dataList.add(RespDateWiseRevenue.DailyCount("5",19000))
        dataList.add(RespDateWiseRevenue.DailyCount("6",8000))
        dataList.add(RespDateWiseRevenue.DailyCount("7",5000))
        dataList.add(RespDateWiseRevenue.DailyCount("8",15000))
        dataList.add(RespDateWiseRevenue.DailyCount("9",18000))
        dataList.add(RespDateWiseRevenue.DailyCount("10",500))
        dataList.add(RespDateWiseRevenue.DailyCount("11",20100))
        dataList.add(RespDateWiseRevenue.DailyCount("12",19000))
        dataList.add(RespDateWiseRevenue.DailyCount("13",8000))
        dataList.add(RespDateWiseRevenue.DailyCount("14",5000))
        dataList.add(RespDateWiseRevenue.DailyCount("15",15000))
        dataList.add(RespDateWiseRevenue.DailyCount("16",18000))
        dataList.add(RespDateWiseRevenue.DailyCount("17",500))
        dataList.add(RespDateWiseRevenue.DailyCount("18",20100))
        dataList.add(RespDateWiseRevenue.DailyCount("19",19000))
        dataList.add(RespDateWiseRevenue.DailyCount("20",8000))
        dataList.add(RespDateWiseRevenue.DailyCount("21",5000))
        dataList.add(RespDateWiseRevenue.DailyCount("22",15000))
        dataList.add(RespDateWiseRevenue.DailyCount("23",18000))
        return dataList
    }

    /**
     * Creates a new layout manager and adapter on every call; if the fragment has no context, the
     * adapter is set to null and the list stays empty.
     */
    fun setupRV(list: List<RespFetchStudentTransactionHistory.StudentHistory>) {
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter = context?.let {
            RecentTransactionAdpater(
                it, list, RevenueDayFragmentTransactionClickListener()
            )
        }
    }

    /**
     * The window runs from now to the same time one day later. Adding 1 to DAY_OF_WEEK moves the
     * date forward a day and rolls into the next month or year when needed.
     */
    private fun callFetchProductHistoryAPI() {
        val cal = Calendar.getInstance()
        val start = cal.timeInMillis
        cal.add(Calendar.DAY_OF_WEEK, 1)
        val end = cal.timeInMillis
        // Keeps the window in fields so other code can read the dates this fragment requested.
        this.start = start.getUTCdate()
        this.end = end.getUTCdate()
        // All five requests get the same start and end, including the two week-comparison calls.
        mainViewModel.fetchProductPurchaseTotals(
            start.getUTCdate(), end.getUTCdate(), false
        )
        mainViewModel.fetchTransactionHistory(
            start.getUTCdate(),
            end.getUTCdate(),
            false
        )
        mainViewModel.fetchDateWiseDataForChart(start.getUTCdate(), end.getUTCdate())


        mainViewModel.fetchLastWeekRevenueAmount(
            start.getUTCdate(),
            end.getUTCdate()
        )
        mainViewModel.fetchLastWeekProductSold(
            start.getUTCdate(),
            end.getUTCdate()
        )
    }

    /**
     * Fees mode asks for today's total revenue, and uses the "thisWeek" period for student
     * revenue, pending revenue, the chart and the fee transactions.
     */
    private fun callFetchMonthlyFeesApi() {
        mainViewModel.fetchTotalRevenue("today")
        mainViewModel.fetchRevenueFromStudent("thisWeek")
        mainViewModel.fetchTotalPendingRevenue("thisWeek")
        mainViewModel.fetchChartwiseRevenue("thisWeek")
        mainViewModel.fetchStudentFeesTransaction("thisWeek")
    }

    /**
     * Only starts the request; the "Notification sent" message comes from the
     * sendPushNotificationResponse observer once a response is emitted.
     */
    private fun callNotifyStudentsAPI() {
        mainViewModel.sendPushNotificationForCart()
    }

    /**
     * The view model is injected rather than scoped to this fragment, so its elements are disposed
     * explicitly when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.disposeElements()
    }

}
