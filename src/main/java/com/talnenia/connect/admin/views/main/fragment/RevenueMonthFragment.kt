/*
 * Shows a month-to-date dashboard for either product revenue or student fees, chosen by the "type"
 * argument. It has total cards, last-week comparison badges, a per-day bar chart and a
 * recent-transactions list. onViewCreated starts the fetches on MainViewModel for the chosen type
 * and then subscribes to its LiveData streams; the inline observers write straight into views
 * found by id. The chart is first drawn from a fixed placeholder list and redrawn when date-wise
 * data arrives, with its day axis sized to the current month. Both list setups fill the same
 * RecyclerView, and onDestroy asks the view model to dispose its work.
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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.model.revenue.RespStudentFeesTransaction
import com.talnenia.connect.admin.views.main.adapter.FeeTransactionAdapter
import com.talnenia.connect.admin.views.main.adapter.RecentTransactionAdpater
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.getMonthName
import com.talnenia.connect.utils.getUTCdate
import com.talnenia.connect.utils.getYear
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import java.util.Calendar

/**
 * Covers the deprecated single-argument resources.getColor calls used throughout the class.
 */
@Suppress("DEPRECATION")
class RevenueMonthFragment(): Fragment() {
    /**
     * Stores type in the arguments Bundle rather than a field, so it survives recreation through
     * the no-argument constructor.
     */
    constructor(type :String) : this() { arguments = Bundle().apply { putString("type", type) } }
    /**
     * Read on each access and throws if the fragment was built without a type. Only "revenue" and
     * "fees" start fetches; any other value still gets the placeholder chart and all observers.
     */
    val type get() = requireArguments().getString("type")!!

    private val mainViewModel: MainViewModel by inject()
    private val utils: Utils by inject()
    /**
     * Window bounds sent with the revenue requests. They are assigned only in
     * callFetchProductHistoryAPI, so they stay empty for the fees type.
     */
    internal var start = ""
    internal var end = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_month_revenue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fetches start before the observers below are attached. LiveData keeps its latest value,
        // so a result set in between is still delivered once observed.
        if (type == "revenue")
            callFetchProductHistoryAPI()
        else if (type == "fees"){
            callFetchMonthlyFeesApi()
            // The fees view reuses the revenue cards: the second heading becomes Pending Fees and
            // is filled by pendingStudentsFeesSuccess, and materialCardView2 is hidden.
            requireView().findViewById<TextView>(R.id.tvHeadingTotalRevenue).text = "Total Revenue"
            requireView().findViewById<TextView>(R.id.tvHeadingProductSold).text = "Pending Fees"
            requireView().findViewById<MaterialCardView>(R.id.materialCardView2).visibility =View.GONE
        }

        // Draws the placeholder series at once so the chart is not blank while waiting. A
        // non-empty date-wise response replaces it.
        setupBarChart(getMonthDummyData())
        requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }

        mainViewModel.totalRevenueSuccess().observe(this){
            // A missing total shows as zero. split(".")[0] keeps only the text before the first
            // dot, so any fractional part of the formatted amount is dropped.
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =TextUtils.getIndianCurrencyFormat(it?.totalRevenue ?: 0).split(".")[0]
        }

        mainViewModel.pendingStudentsFeesSuccess().observe(this){
            // Same formatting as the revenue total, filling the card relabelled Pending Fees in
            // the fees view.
            requireView().findViewById<TextView>(R.id.tvProductSold).text =TextUtils.getIndianCurrencyFormat(it?.totalPendingFees ?: 0).split(".")[0]
        }

        // Fees view: every emission rebuilds the transaction list with a new adapter.
        mainViewModel.studentFeesTransactionSuccess().observe(this){
            setupTransactionRV(it)
        }

        // Chart data for the fees view is handled by a separate observer object rather than by
        // setupBarChart here.
        mainViewModel.chartWiseRevenueSuccess().observe(this, RevenueMonthFragmentChartRevenueObserver)

        // Revenue view: one response fills three cards, and a null response shows zero for the
        // amount.
        mainViewModel.fetchProductPurchaseTotalsResponse().observe(this) { response ->
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text = TextUtils.getIndianCurrencyFormat(response?.totalAmount ?: 0).split(".")[0]
            requireView().findViewById<TextView>(R.id.tvProductSold).text = response?.totalProductCount.toString()
            requireView().findViewById<TextView>(R.id.tvNumCartItems).text = response?.totalItemsInStudentCart.toString()
        }

        mainViewModel.fetchStudentTransactionHistoryResponse().observe(this, RevenueMonthFragmentTransactionHistoryObserver(this))

        // A null response is ignored and leaves whatever chart is currently drawn.
        mainViewModel.dateWiseRevenueResponse().observe(this) { response ->
            response?.let {
                // An empty or missing monthlyCount hides the chart title, chart container and
                // download button and redraws the placeholder behind them. Any data shows them
                // again, so later responses can toggle visibility either way.
                if((it.monthlyCount ?: listOf()).isEmpty()){
                    requireView().findViewById<TextView>(R.id.textView7).visibility =View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llChart).visibility =View.GONE
                    requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility =View.GONE
                    setupBarChart(getMonthDummyData())
                }else{
                    requireView().findViewById<TextView>(R.id.textView7).visibility =View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llChart).visibility =View.VISIBLE
                    requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility =View.VISIBLE
                    setupBarChart(it.monthlyCount ?: listOf())
                }
            }
        }

        // The progress bar over the transactions list follows the loader flag directly.
        mainViewModel.productPurchaseHistoryLoader.observe(this) { isVisible ->
            requireView().findViewById<ProgressBar>(R.id.pbTransactions).visibility =  if (isVisible) View.VISIBLE else View.GONE
        }

        // The response body is not read; any emission is treated as success.
        mainViewModel.sendPushNotificationResponse().observe(this) { response ->
            utils.showMessage("Notification sent")
        }

        mainViewModel.fetchLastWeekRevenueAmountResponse().observe(this) { response ->
            response?.let {
                // A missing value counts as zero and takes the positive branch, so it shows +0%.
                if((it.totalRevenueProft ?: 0.0) >= 0){
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(resources.getColor(R.color.progress_color))
                    // toInt truncates toward zero, so 12.7 shows as +12%.
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text = "+"+(it.totalRevenueProft ?: 0.0).toInt()+ "%"
                    TextUtils.leftDrawable(requireView().findViewById<TextView>(R.id.tvRevenueCompare), R.drawable.ic_statistics_positive, 24)
                }else{
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(resources.getColor(R.color.admin_red_color))
                    // The minus sign comes from the number itself, so -12.7 shows as -12% with no
                    // extra sign added.
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text = "${(it.totalRevenueProft ?: 0.0).toInt() }%"
                    TextUtils.leftDrawable(requireView().findViewById<TextView>(R.id.tvRevenueCompare), R.drawable.ic_statistics_negative, 24)
                }
            }
        }

        mainViewModel.fetchLastWeekProductSoldResponse().observe(this) { response ->
            response?.let {
                // Same badge logic for products sold. The value is already an integer and is shown
                // unconverted, and zero or missing gives +0%.
                if((it.totalProductSold ?: 0) >= 0){
                    requireView().findViewById<TextView>(R.id.tvSellCompare).setTextColor(resources.getColor(R.color.progress_color))
                    requireView().findViewById<TextView>(R.id.tvSellCompare).text = "+"+(it.totalProductSold ?: 0)+ "%"
                    TextUtils.leftDrawable(requireView().findViewById<TextView>(R.id.tvSellCompare), R.drawable.ic_statistics_positive, 24)
                }else{
                    requireView().findViewById<TextView>(R.id.tvSellCompare).setTextColor(resources.getColor(R.color.admin_red_color))
                    requireView().findViewById<TextView>(R.id.tvSellCompare).text = "${(it.totalProductSold ?: 0)}%"
                    TextUtils.leftDrawable(requireView().findViewById<TextView>(R.id.tvSellCompare), R.drawable.ic_statistics_negative, 24)
                }
            }
        }

        // Every error on the view model's revenue stream goes to a single error display.
        mainViewModel.revenueError().observe(this) { response ->
            utils.showError(response)
        }

    }

    /**
     * Rebuilds the whole chart from day/amount pairs, one bar per day of the current month.
     * Amounts for the same day are summed, and days with no entry are drawn at zero. It runs again
     * on every date-wise response, replacing the renderer and replaying the rise animation each
     * time.
     */
    private fun setupBarChart(dataList: List<RespDateWiseRevenue.MonthlyCount?>) {
        // A new renderer is attached on each call; the chart, its animator and its viewport
        // handler all come from the same view.
        val renderer = CustomBarChartRender(
            requireView().findViewById<BarChart>(R.id.barChartRevenueMonth),
            requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).animator,
            requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).viewPortHandler).apply {
            setRadius(8)
        }
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).renderer = renderer
        // A 500 ms vertical animation that restarts on every rebuild.
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).animateY(500, Easing.EaseInOutCubic)

        // xLables holds the lookup key for each bar, xAxisLables the text shown under it, and
        // count the number of days. All three agree in length in every branch.
        val xLables: ArrayList<String>
        val xAxisLables: ArrayList<String>
        val count: Int
        // Any month name outside the two lists below falls through to the February branch. The
        // check relies on getMonthName returning these exact three-letter names.
        val month = getMonthName(System.currentTimeMillis())
        if(month == "Jan" || month == "Mar" || month == "May" || month == "Jul" || month == "Aug" || month == "Oct" || month == "Dec"){
            xLables = arrayListOf("1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31")
            // Only every third day is labelled, so the axis reads 1, 4, 7 … 28, 31, and all other
            // positions get empty strings.
            xAxisLables = arrayListOf("1","","","4","","","7","","","10","","","13","","","16","","","19","","","22","","","25","","","28","","","31")
            count = 31
        }else if (month == "Apr" || month == "Jun" || month == "Sep" || month == "Nov"){
            xLables = arrayListOf("1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30")
            xAxisLables = arrayListOf("1","","","4","","","7","","","10","","","13","","","16","","","19","","","22","","","25","","","28","","")
            count = 30
        }else{
            // February: a year with more than 365 days is a leap year
            val currentYear = getYear(System.currentTimeMillis())
            val calendar = Calendar.getInstance()
            // getYear's result is parsed with toInt, so it must be a plain numeric year or this
            // throws.
            calendar.set(Calendar.YEAR, currentYear.toInt())
            if(calendar.getActualMaximum(Calendar.DAY_OF_YEAR) > 365){
                xLables = arrayListOf("1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29")
                xAxisLables = arrayListOf("1","","","4","","","7","","","10","","","13","","","16","","","19","","","22","","","25","","","28","")
                count = 29
            }else{
                xLables = arrayListOf("1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28")
                xAxisLables = arrayListOf("1","","","4","","","7","","","10","","","13","","","16","","","19","","","22","","","25","","","28")
                count = 28

            }
        }

        // Groups amounts by day string. Keys must match the plain numbers in xLables, such as "5",
        // or the amount is never drawn.
        val groupedMap = mutableMapOf<String, Float?>()

        dataList.forEach { data ->
            val key = data?.day ?: ""
            if (groupedMap.containsKey(key)) {
                // Repeated days accumulate. In the placeholder list, day "3" appears with 15000
                // and 20100, giving one bar of 35100.
                groupedMap[key] = groupedMap[key]?.plus(data?.amount ?: 0)
            } else {
                groupedMap[key] = (data?.amount ?: 0).toFloat()
            }
        }
        val percentageValues = ArrayList<BarEntry>()
        // The loop index is the zero-based day position, not a week. Day N is drawn at x = N -
        // 0.5, so day 1 sits at 0.5, between axis positions 0 and 1.
        for (weekNumber in xLables.indices) {
            percentageValues.add(
                BarEntry(
                    weekNumber.toFloat() + 0.5f,
                    groupedMap.get(xLables.get(weekNumber)) ?: 0f
                )
            )
        }

        val barDataSet1 = BarDataSet(percentageValues, "")
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(barDataSet1)
        val data = BarData(*dataSets.toTypedArray())
        data.setValueTextSize(12f)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setData(data)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).description.isEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).data.isHighlightEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setPinchZoom(true)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setDrawValueAboveBar(false)
        // Minimum and maximum are both count, so zooming cannot change how many days fit in the
        // visible width.
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setVisibleXRange(count.toFloat(),count.toFloat())
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).setBorderColor(resources.getColor(R.color.border_color_chart))

        val xAxis = requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).xAxis
        // IndexAxisValueFormatter maps an axis value to the label at that index, so position i
        // shows xAxisLables[i].
        xAxis.valueFormatter = IndexAxisValueFormatter(xAxisLables)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // Centred labels and an axis minimum of 0 pair with the 0.5 offset given to each bar's x.
        xAxis.setCenterAxisLabels(true)
        xAxis.setLabelCount(xAxisLables.size)
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)
        // Per-bar value text is switched off on every data set, so amounts are read only from the
        // left axis scale.
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).data.dataSets.forEach { it.setDrawValues(false) }

        val rightAxis =requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).axisRight
        rightAxis.isEnabled = false
        val leftAxis =requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).axisLeft
        leftAxis.isEnabled =  true
        leftAxis.gridColor = resources.getColor(R.color.border_color_chart)
        leftAxis.setDrawGridLinesBehindData(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.spaceBottom = 0.10f
        leftAxis.textColor = resources.getColor(R.color.text_color_chart)
        leftAxis.enableGridDashedLine(10F, 10F, 0F)
        leftAxis.setDrawAxisLine(false)

        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).legend.isEnabled = false
        // The colour is set after setData, and the invalidate call below redraws the chart with
        // it.
        barDataSet1.color = resources.getColor(R.color.mainblue)
        requireView().findViewById<BarChart>(R.id.barChartRevenueMonth).invalidate()

    }

    /**
     * Fixed sample series used before data arrives and when a response has no days. Days 3 and 15
     * to 20 appear twice and are summed by setupBarChart, and days after 23 have no entry, so they
     * draw as zero.
     */
    private fun getMonthDummyData(): ArrayList<RespDateWiseRevenue.MonthlyCount>{
        val dummyData = arrayListOf<RespDateWiseRevenue.MonthlyCount>()
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day = "3", amount = 15000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "1", amount =  18000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "2", amount =  500))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "3", amount =  20100))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "4", amount =  19000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "5", amount =  8000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "6", amount =  5000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "7", amount =  15000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "8", amount =  18000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "9", amount =  500))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "10", amount =  20100))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "11", amount =  19000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "12", amount =  8000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "13", amount =  8000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "14", amount =  5000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "15", amount =  15000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "16", amount =  18000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "17", amount =  500))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "18", amount =  20100))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "19", amount =  19000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "20", amount =  8000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "21", amount =  5000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "22", amount =  15000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "23", amount =  18000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "15", amount =  19000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "16", amount =  8000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "17", amount =  5000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "18", amount =  15000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "19", amount =  18000))
        dummyData.add(RespDateWiseRevenue.MonthlyCount(day =  "20", amount =  8000))
        return dummyData
    }

    /**
     * Revenue-view list setup. It is internal and not called from within this class. Each call
     * creates a new layout manager and adapter, and with no context the adapter is set to null.
     */
    internal fun setupRV(list: List<RespFetchStudentTransactionHistory.StudentHistory>) {
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
            context?.let {
                RecentTransactionAdpater(
                    it,
                    list,
                    RevenueMonthFragmentTransactionClickListener()
                )
            }
    }

    /**
     * Fees-view counterpart writing to the same rvRecentTransactions, so whichever list is set
     * last is shown. It passes the whole response to the adapter rather than a list.
     */
    private fun setupTransactionRV(respStudentFeesTransaction: RespStudentFeesTransaction) {
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
            context?.let {
                FeeTransactionAdapter(
                    it,
                    respStudentFeesTransaction,
                    RevenueMonthFragmentFeeTransactionClickListener()
                )
            }

    }

    /**
     * Builds a window from local midnight on the first of this month to one day after now,
     * converts both ends with getUTCdate into start and end, then fires five requests with it. For
     * example, run at 10:00 on day 15, the window runs from 00:00 on day 1 to 10:00 on day 16.
     */
    private fun callFetchProductHistoryAPI(){
        val endDateMilli: Long
        var cal = Calendar.getInstance()
        // Adding to DAY_OF_WEEK moves the date forward one day and carries into the next month or
        // year when needed.
        cal.add(Calendar.DAY_OF_WEEK, 1)
        endDateMilli = cal.timeInMillis

        cal = Calendar.getInstance()
        // Zeroing the time fields and then moving to day 1 gives the start of the month in the
        // device's time zone.
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.clear(Calendar.MINUTE)
        cal.clear(Calendar.SECOND)
        cal.clear(Calendar.MILLISECOND)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        start = getUTCdate(cal.timeInMillis)
        end = getUTCdate(endDateMilli)

        // All five requests, including the last-week comparisons, share the same start and end.
        mainViewModel.fetchProductPurchaseTotals(start,end,false)
        mainViewModel.fetchTransactionHistory(start,end,false)
        mainViewModel.fetchDateWiseDataForChart(start,end)
        mainViewModel.fetchLastWeekRevenueAmount(start,end)
        mainViewModel.fetchLastWeekProductSold(start,end)
    }

    private fun callFetchMonthlyFeesApi(){
        // The fees view sends a named period instead of explicit dates, so start and end are left
        // untouched.
        mainViewModel.fetchTotalRevenue("thisMonth")
        mainViewModel.fetchRevenueFromStudent("thisMonth")
        mainViewModel.fetchTotalPendingRevenue("thisMonth")
        mainViewModel.fetchChartwiseRevenue("thisMonth")
        mainViewModel.fetchStudentFeesTransaction("thisMonth")
    }

    private fun callNotifyStudentsAPI(){
        // The result arrives through sendPushNotificationResponse, whose observer shows the
        // confirmation message.
        mainViewModel.sendPushNotificationForCart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy rather than onDestroyView, so it happens once, when the fragment
        // itself is destroyed.
        mainViewModel.disposeElements()
    }
}
