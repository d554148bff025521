/*
 * Shows one week of admin figures in either a "revenue" or a "fees" mode, chosen by the string
 * stored in the fragment arguments. When the view is created, the mode decides which MainViewModel
 * requests are fired, and the bar chart is drawn at once with built-in sample amounts. Observers
 * registered in the same method then write each response into text views, the transaction list and
 * the chart. The start and end strings are filled only on the revenue path. Any method that calls
 * requireView() must run between onCreateView and view destruction.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalix.talnenia.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.components.XAxis
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.RecentTransactionAdpater
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.getUTCdate
import kotlinx.android.synthetic.main.fragment_week_revenue.view.*
import org.koin.android.ext.android.inject
import java.util.ArrayList
import java.util.Calendar

class RevenueWeekFragment() : Fragment() {
    /**
     * Stores the type in the arguments bundle so it survives recreation, when the system rebuilds
     * the fragment through the no-argument constructor.
     */
    constructor(type: String) : this() { arguments = Bundle().apply { putString("type", type) } }
    private var start: String = ""
    private var end: String = ""
    /**
     * Read from the arguments on every access; it throws if the fragment was created without
     * arguments or without the "type" key.
     */
    val type get() = requireArguments().getString("type")!!
    private val mainViewModel by inject<MainViewModel>()
    private val utils by inject<Utils>()

    /**
     * Rebuilds the whole chart from a list of per-day amounts, so calling it again replaces the
     * previous data and styling rather than adding to it.
     */
    private fun setupBarChart(dataList: List<RespDateWiseRevenue.WeeklyCount?>) {
        with(requireView().barChartRevenueWeek) {
            // The custom renderer is installed before the animation and data are set, so every
            // later draw goes through it.
            renderer = CustomBarChartRender(
                this@with,
                this@with.animator,
                this@with.viewPortHandler
            ).apply {
                setRadius(8)
            }
        }
        with(requireView().barChartRevenueWeek) {
            animateY(500, Easing.EaseInOutCubic)
        }

        // Upper-case keys that the incoming week strings must match exactly; any other spelling is
        // summed under its own key and never read back.
        val weekList =
            arrayListOf(
                "SUN",
                "MON",
                "TUE",
                "WED",
                "THU",
                "FRI",
                "SAT",
            )

        // Sum the amounts per weekday
        val weekMap = mutableMapOf<String, Float>()
        // Duplicate days add up, e.g. two "SUN" items of 100 and 250 give 350f. A null item or
        // null week is filed under the empty-string key, and a null amount counts as 0.
        for (item in dataList) {
            if (weekMap.containsKey(item?.week.orEmpty())) {
                weekMap[item?.week.orEmpty()] =
                    weekMap[item?.week.orEmpty()]?.plus(item?.amount ?: 0)?.toFloat() ?: 0F
            } else {
                weekMap[item?.week.orEmpty()] = item?.amount?.toFloat() ?: 0F
            }
        }

        val values = ArrayList<BarEntry>()
        // Days with no data get a 0 bar, so the chart always has seven entries in
        // Sunday-to-Saturday order.
        for (i in 0 until weekList.size) {
            val item = weekList.get(i)
            val sum = weekMap.get(item) ?: 0f
            // Bars sit at half steps, e.g. WED (i = 3) lands at 3.5, which lines up with the
            // centred axis labels and the axis minimum of 0 set below.
            var position = 0.5f + i * 1
            values.add(BarEntry(position, sum))
        }

        val xVals =
            arrayListOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

        // The label is left empty because the legend is turned off further down.
        val barDataSet = BarDataSet(values, "")
        val data = BarData(barDataSet)
        data.setValueTextSize(12f)
        requireView().barChartRevenueWeek.data = data
        requireView().barChartRevenueWeek.description.isEnabled = false
        requireView().barChartRevenueWeek.isDragEnabled = true
        requireView().barChartRevenueWeek.setDrawBorders(false)
        // This must come after data is assigned above, because it is called on the chart's data
        // object.
        requireView().barChartRevenueWeek.data.isHighlightEnabled = false
        requireView().barChartRevenueWeek.setPinchZoom(true)
        requireView().barChartRevenueWeek.setDrawGridBackground(false)
        requireView().barChartRevenueWeek.setDrawValueAboveBar(false)
        // Fixes the viewport to exactly seven x units so all days fit without scrolling. It is set
        // after the data, because the visible range depends on the loaded data.
        requireView().barChartRevenueWeek.setVisibleXRange(7f, 7f)
        requireView().barChartRevenueWeek.setBorderColor(resources.getColor(R.color.border_color_chart))
        with(requireView().barChartRevenueWeek.xAxis) {
            // Maps each axis index to a short day name, and centred labels move each name to the
            // middle of its unit, under its bar.
            this.valueFormatter = IndexAxisValueFormatter(xVals)
            this.position = XAxis.XAxisPosition.BOTTOM
            this.granularity = 1f
            this.isGranularityEnabled = true
            this.setCenterAxisLabels(true)
            this.labelCount = xVals.size
            this.axisMinimum = 0f
            this.textColor = resources.getColor(R.color.text_color_chart)
            this.setDrawGridLines(false)
            this.setDrawGridLinesBehindData(false)
            this.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
            this.setDrawAxisLine(false)
        }
        // Hides the number drawn on each bar; the y-axis grid on the left carries the scale
        // instead.
        requireView().barChartRevenueWeek.data.dataSets.forEach {
            it.setDrawValues(false)
        }

        with(requireView().barChartRevenueWeek.axisRight) {
            this.isEnabled = false
        }
        with(requireView().barChartRevenueWeek.axisLeft) {
            this.isEnabled = true
            this.gridColor = resources.getColor(R.color.border_color_chart)
            this.setDrawGridLinesBehindData(true)
            this.setDrawGridLines(true)
            this.spaceBottom = 0.1F
            this.textColor = resources.getColor(R.color.text_color_chart)
            this.enableGridDashedLine(10f, 10f, 0f)
            this.setDrawAxisLine(false)
        }
        with(requireView().barChartRevenueWeek.legend) {
            this.isEnabled = false
        }
        // The colour is applied after the data set is attached; the invalidate that follows
        // redraws the chart with it.
        barDataSet.color = resources.getColor(R.color.mainblue)
        requireView().barChartRevenueWeek.invalidate()
    }

    /**
     * Sample amounts used before any response arrives and whenever the response list is empty. The
     * "THUR" entry is never looked up by setupBarChart, so the Thursday bar shows 0.
     */
    private fun getWeekDummyData(): ArrayList<RespDateWiseRevenue.WeeklyCount> {
        val list = arrayListOf<RespDateWiseRevenue.WeeklyCount>()
        list.add(RespDateWiseRevenue.WeeklyCount("SUN", 15000))
        list.add(RespDateWiseRevenue.WeeklyCount("TUE", 18000))
        list.add(RespDateWiseRevenue.WeeklyCount("MON", 500))
        list.add(RespDateWiseRevenue.WeeklyCount("WED", 20100))
        list.add(RespDateWiseRevenue.WeeklyCount("FRI", 5000))
        list.add(RespDateWiseRevenue.WeeklyCount("THUR", 0))
        list.add(RespDateWiseRevenue.WeeklyCount("SAT", 8000))
        return list
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_week_revenue, container, false)
        return v
    }

    /**
     * Creates a new layout manager and adapter on every call, so each emission fully replaces the
     * list contents.
     */
    fun setupRV(list: List<RespFetchStudentTransactionHistory.StudentHistory>) {
        requireView().rvRecentTransactions.layoutManager = LinearLayoutManager(context)
        // If the fragment has no context, the adapter is set to null and the list shows nothing.
        requireView().rvRecentTransactions.adapter = context?.let {
            RecentTransactionAdpater(
                it,
                list,
                object : EventListeners {}
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any other type value fires no request and keeps the default headings.
        when (type) {
            "revenue" -> {
                callFetchProductHistoryAPI()
            }
            "fees" -> {
                callFetchMonthlyFeesApi()
                // In fees mode the two headings are relabelled and the second card is hidden.
                requireView().tvHeadingTotalRevenueWeek.text = "Total Revenue"
                requireView().tvHeadingProductSoldWeek.text = "Pending Fees"
                requireView().materialCardView2Week.visibility = View.GONE
            }
        }

        // Draws a placeholder chart right away so the area is not empty while requests are
        // pending. In fees mode this fragment requests no date-wise data, so the placeholder stays
        // until that observer fires.
        setupBarChart(getWeekDummyData())

        requireView().tvNotifyStudents.setOnClickListener {
            callNotifyStudentsAPI()
        }

        mainViewModel.totalRevenueSuccess().observe(viewLifecycleOwner) {
        }
        mainViewModel.pendingStudentsFeesSuccess().observe(viewLifecycleOwner) {
        }
        mainViewModel.studentFeesTransactionSuccess().observe(viewLifecycleOwner) {
        }
        mainViewModel.chartWiseRevenueSuccess().observe(viewLifecycleOwner) {
        }
        mainViewModel.fetchProductPurchaseTotalsResponse().observe(viewLifecycleOwner) {
            requireView().tvTotalRevenue.text =
                TextUtils.getIndianCurrencyFormat(it?.totalAmount ?: 0).split(".")[0]
            requireView().tvProductSold.text = "${it?.totalProductCount}"
            requireView().tvNumCartItems.text = "${it?.totalItemsInStudentCart}"
        }
        mainViewModel.fetchStudentTransactionHistoryResponse().observe(viewLifecycleOwner) {
            setupRV(it.studentHistory)
            // An empty history swaps the list for the no-data view. The adapter is still set
            // first, with the empty list.
            if (it.studentHistory.isEmpty()) {
                view.rvRecentTransactions.visibility = View.GONE
                view.noDataStudentHistory.visibility = View.VISIBLE
            } else {
                view.rvRecentTransactions.visibility = View.VISIBLE
                view.noDataStudentHistory.visibility = View.GONE
            }
        }

        mainViewModel.dateWiseRevenueResponse().observe(viewLifecycleOwner) {
            it?.let {
                val list = it.weeklyCount ?: emptyList()
                // On an empty list the chart section and download button are hidden, but the chart
                // is still filled with sample data behind them.
                if (list.isEmpty()) {
                    requireView().textView7.visibility = View.GONE
                    requireView().llChart.visibility = View.GONE
                    requireView().btnDownloadStatement.visibility = View.GONE
                    setupBarChart(getWeekDummyData())
                } else {
                    requireView().textView7.visibility = View.VISIBLE
                    requireView().llChart.visibility = View.VISIBLE
                    requireView().btnDownloadStatement.visibility = View.VISIBLE
                    setupBarChart(list)
                }
            }
        }

        mainViewModel.productPurchaseHistoryLoader.observe(viewLifecycleOwner) {
            requireView().pbTransactions.visibility = if (it) View.VISIBLE else View.GONE
        }

        mainViewModel.sendPushNotificationResponse().observe(viewLifecycleOwner) {
            utils.showMessage("Notification sent")
        }

        mainViewModel.fetchLastWeekRevenueAmountResponse().observe(viewLifecycleOwner) {
            it?.let {
                val revenueProfit = it.totalRevenueProft ?: 0.0

                // Zero counts as growth, so 0.0 shows "+0%" in the positive colour. toInt
                // truncates toward zero, so 12.7 shows "+12%" and -3.9 shows "-3%".
                if (revenueProfit >= 0) {
                    requireView().tvRevenueCompare.setTextColor(resources.getColor(R.color.progress_color))
                    requireView().tvRevenueCompare.text = "+" + revenueProfit.toInt() + "%"
                    TextUtils.leftDrawable(requireView().tvRevenueCompare, R.drawable.ic_statistics_positive, 24)
                } else {
                    requireView().tvRevenueCompare.setTextColor(resources.getColor(R.color.admin_red_color))
                    // No sign is added here because the negative number already prints its own
                    // minus.
                    requireView().tvRevenueCompare.text = "${revenueProfit.toInt()}" + "%"
                    TextUtils.leftDrawable(requireView().tvRevenueCompare, R.drawable.ic_statistics_negative, 24)
                }

            }
        }

        mainViewModel.fetchLastWeekProductSoldResponse().observe(viewLifecycleOwner) {
            it?.let {
                val productSold = it.totalProductSold ?: 0

                // Same rule as the revenue comparison: 0 and above get a "+" prefix and the
                // positive icon, while negatives keep their own minus.
                if (productSold >= 0) {
                    requireView().tvSellCompare.setTextColor(resources.getColor(R.color.progress_color))
                    requireView().tvSellCompare.text = "+" + productSold + "%"
                    TextUtils.leftDrawable(requireView().tvSellCompare, R.drawable.ic_statistics_positive, 24)
                } else {
                    requireView().tvSellCompare.setTextColor(resources.getColor(R.color.admin_red_color))
                    requireView().tvSellCompare.text = "" + productSold + "%"
                    TextUtils.leftDrawable(requireView().tvSellCompare, R.drawable.ic_statistics_negative, 24)
                }
            }
        }

        mainViewModel.revenueError().observe(viewLifecycleOwner) {
            utils.showError(it)
        }

    }

    private fun callFetchProductHistoryAPI() {
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_WEEK shifts whole days. End is tomorrow at the current time of day, and
        // start is six days before today, so a Wednesday 10:00 call spans Wednesday 10:00 of the
        // previous week to Thursday 10:00.
        calendar.add(Calendar.DAY_OF_WEEK, 1)
        val endDay: Long = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_WEEK, -7)
        val startDay: Long = calendar.timeInMillis

        // Stores the range in fields, and all five requests below receive the same start and end
        // pair.
        start = getUTCdate(startDay)
        end = getUTCdate(endDay)

        mainViewModel.fetchProductPurchaseTotals(start, end, false)
        mainViewModel.fetchTransactionHistory(start, end, false)
        mainViewModel.fetchDateWiseDataForChart(start, end)
        mainViewModel.fetchLastWeekRevenueAmount(start, end)
        mainViewModel.fetchLastWeekProductSold(start, end)

    }

    /**
     * Fees mode sends the fixed period "thisWeek" instead of computed dates, so the start and end
     * fields stay empty.
     */
    private fun callFetchMonthlyFeesApi() {
        mainViewModel.fetchTotalRevenue("thisWeek")
        mainViewModel.fetchRevenueFromStudent("thisWeek")
        mainViewModel.fetchTotalPendingRevenue("thisWeek")
        mainViewModel.fetchChartwiseRevenue("thisWeek")
        mainViewModel.fetchStudentFeesTransaction("thisWeek")
    }

    private fun callNotifyStudentsAPI() {
        // The response is handled by the sendPushNotificationResponse observer in onViewCreated,
        // which shows a confirmation message.
        mainViewModel.sendPushNotificationForCart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than onDestroyView, so it happens once per fragment instance,
        // after its view has been torn down.
        mainViewModel.disposeElements()
    }

}
