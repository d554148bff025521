/*
 * Builds a fee dashboard for one day's view. When the view is created, it asks the injected
 * FeeDashboardViewModel for total revenue, pending fees, the latest transactions and hourly chart
 * data. It then observes the ViewModel's streams and writes each result into the layout. Every
 * request uses the "lastWeek" range except the chart, which asks for "today". The bar chart is
 * first drawn from built-in sample values and is redrawn when chart data arrives. The ViewModel's
 * disposeElements is called when the fragment itself is destroyed.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvalix.talnenia.R
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.model.feedashboard.RespFetchPendingFees
import com.talnenia.connect.admin.model.feedashboard.RespFetchTotalRevenue
import com.talnenia.connect.admin.model.feedashboard.RespNotifyPendingFeeStudents
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils.hide
import com.talnenia.connect.utils.ViewUtils.show

import kotlinx.android.synthetic.main.fragment_day_fee.*

import org.koin.android.ext.android.inject

class FeeDayFragment : Fragment() {
    /**
     * Koin's inject() returns a lazy delegate, so the ViewModel and Utils are resolved on first
     * access, which happens in onViewCreated.
     */
    private val feeDashboardViewModel : FeeDashboardViewModel by inject()
    private val utils: Utils by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_day_fee, container, false)
    }

    /**
     * The requests are started before the observers are attached, and each observer is tied to
     * viewLifecycleOwner so it stops receiving updates once this view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callFetchTotalRevenueAPI()
        callFetchPendingFeesAPI()
        callFetchLatestTransactionsAPI()
        callFetchChartData()
        // Draws the sample buckets immediately so the chart is not blank while the real chart
        // request is pending.
        setupBarChart(getDayDummyData()) // for dummy data
        tvNotifyStudents.setOnClickListener {
            callNotifyStudentsAPI()
        }
        feeDashboardViewModel.feeError.observe(viewLifecycleOwner, { message ->
            utils.showError(message)
        })

        // One loading flag drives only the transactions progress bar, whichever request set it.
        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner, { loading ->
            if (loading) show(pbTransactions) else hide(pbTransactions)
        })

        // A null totalRevenue is shown as the formatted value of 0.0 rather than left blank.
        feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner, { response : RespFetchTotalRevenue ->
            tvTotalRevenue.text = TextUtils.getIndianCurrencyFormat(response.totalRevenue?.toDouble() ?: 0.0)
        })

        feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner, { response : RespFetchPendingFees ->
            tvPendingFees.text = TextUtils.getIndianCurrencyFormat(response.totalPendingFees?.toDouble()?: 0.0)
        })

        // A null message is passed on as an empty string, so showMessage is still called.
        feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner, { response : RespNotifyPendingFeeStudents ->
            utils.showMessage(response.message ?: "")
        })

        // A null list becomes an empty list, which makes setupRV show the no-items view.
        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner, { response : RespFetchFeeTransactions ->
            setupRV(response.latestTransactions ?: listOf())
        })

        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner, { response : RespFetchFeeTransChart ->
                response.rangedData?.let {
                    if(it.isEmpty()) {
                        hide(textView7)
                        hide(llChart)
                        setupBarChart(getDayDummyData()) // for dummy data
                    } else {
                        show(textView7)
                        show(llChart)
                        setupBarChart(it)
                    }
                }

        })

    }

    private fun callFetchTotalRevenueAPI() {
        feeDashboardViewModel.getTotalFeeRevenue("lastWeek")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("lastWeek")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("lastWeek")
    }

    private fun callFetchLatestTransactionsAPI() {
        // The same "lastWeek" range is sent with btnViewAll's intent, so the full list matches
        // this preview. The second argument is passed as 4.
        feeDashboardViewModel.getFeeTransactions("lastWeek", 4)
    }

    private fun callFetchChartData() {
        // This is the only request that uses "today"; the chart's six fixed buckets cover one day.
        feeDashboardViewModel.getFeeTransactionChart("today") // for daily transactions
    }

    /**
     * This runs on every transactions response, so it replaces the layout manager, adapter and
     * click listener each time instead of updating the old ones.
     */
    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction?>) {
        if(list.isEmpty()) {
            show(llNoItemError)
            hide(rvRecentTransactions)
            hide(btnViewAll)
        } else {
            show(btnViewAll)
            btnViewAll.setOnClickListener {
                val intent = Intent(context, LatestTransactionListActivity::class.java)
                intent.putExtra("date_range", "lastWeek")
                startActivity(intent)
            }
            hide(llNoItemError)
            show(rvRecentTransactions)
            rvRecentTransactions.layoutManager = LinearLayoutManager(context)
            // If the fragment has no context, the adapter is set to null and the list shows
            // nothing even though it is visible.
            rvRecentTransactions.adapter = context?.let {
                LatestTransactionsAdapter(it,
                    list, object : EventListeners {
                        override fun click(pos: Int) {
                            // A null item at pos is replaced by a default LatestTransaction, so
                            // the details dialog always opens. The position is passed along with
                            // it.
                            val trgPopup = FeeTransactionDetailsFragment(
                                list[pos] ?: RespFetchFeeTransactions.LatestTransaction(),
                                pos
                            )
                            trgPopup.show(requireActivity().supportFragmentManager, "Transaction Details")
                        }
                    })
            }
        }
    }

    /**
     * Maps data to six fixed buckets by position, not by the label inside each RangedData. Entry i
     * goes to x = i + 0.5, with y taken from dataList[i].y, or 0 if the list is shorter or the
     * entry or its y is null. For example, a list of 3 entries plots buckets 3 to 5 at 0, and
     * entries beyond the sixth are ignored.
     */
    private fun setupBarChart(dataList : List<RespFetchFeeTransChart.RangedData?>) {
        // A new rounded-corner renderer replaces the chart's renderer on every call.
        val render = CustomBarChartRender(barChartFeeDay, barChartFeeDay.animator, barChartFeeDay.viewPortHandler)
        render.setRadius(8)
        barChartFeeDay.renderer = render
        barChartFeeDay.animateY(500, Easing.EaseInOutCubic)
        val values = arrayListOf(
            "0 - 4",
            "4 - 8",
            "8 - 12",
            "12 - 16",
            "16 - 20",
            "20 - 24")

        val data = ArrayList<BarEntry>()

        for (i in values.indices) {
            val dateRanges = dataList.getOrNull(i)
            data.add(BarEntry(i.toFloat() + 0.5f, dateRanges?.y?.toFloat() ?: 0f))
        }

        val set = BarDataSet(data, "")
        val barData = BarData(set)
        barData.setValueTextSize(12f)
        barChartFeeDay.data = barData
        val description = barChartFeeDay.description
        description.isEnabled = false
        barChartFeeDay.isDragEnabled = true
        barChartFeeDay.setDrawBorders(false)
        barChartFeeDay.data.isHighlightEnabled = false
        barChartFeeDay.setPinchZoom(true)
        barChartFeeDay.setDrawGridBackground(false)
        barChartFeeDay.setDrawValueAboveBar(false)
        // Fixing the visible range to exactly 6 units keeps all six buckets on screen, matching x
        // from 0 to 6.
        barChartFeeDay.setVisibleXRange(6f, 6f)
        barChartFeeDay.setBorderColor(resources.getColor(R.color.border_color_chart))

        //XAxis
        val xAxis: XAxis = barChartFeeDay.xAxis
        // IndexAxisValueFormatter maps each whole-number x position to the label at that index in
        // values.
        xAxis.valueFormatter = IndexAxisValueFormatter(values)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        // Labels are centred between grid positions, so the label for index i sits under the bar
        // drawn at i + 0.5.
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = values.size
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)
        // Value labels are switched off on each data set even though value text size was set
        // above.
        for (set in barChartFeeDay.data.dataSets) set.setDrawValues(false) // for removing value above bar

        // Y-Axis
        val rightAxis: YAxis = barChartFeeDay.axisRight
        rightAxis.isEnabled = false

        val leftAxis: YAxis = barChartFeeDay.axisLeft
        leftAxis.isEnabled = true
        leftAxis.gridColor = resources.getColor(R.color.border_color_chart)
        leftAxis.setDrawGridLinesBehindData(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.spaceBottom = 0.1f
        leftAxis.textColor = resources.getColor(R.color.text_color_chart)
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawAxisLine(false)
        // Pinning the minimum to 0 keeps bars starting from the baseline regardless of the data.
        leftAxis.axisMinimum = 0f


        // To hide set labels
        val legend: Legend = barChartFeeDay.legend
        legend.isEnabled = false

        // The colour is set after the data is assigned, and the invalidate call below redraws the
        // chart with it.
        set.color = resources.getColor(R.color.mainblue)
        barChartFeeDay.invalidate()
    }


    /**
     * Sample values for the six buckets; setupBarChart reads only their y values, in order.
     */
    private fun getDayDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
        val data = ArrayList<RespFetchFeeTransChart.RangedData>()
        data.add(RespFetchFeeTransChart.RangedData("0 - 4", 40000.0))
        data.add(RespFetchFeeTransChart.RangedData("4 - 8", 10000.0))
        data.add(RespFetchFeeTransChart.RangedData("8 - 12", 5000.0))
        data.add(RespFetchFeeTransChart.RangedData("12 - 16", 6000.0))
        data.add(RespFetchFeeTransChart.RangedData("16 - 20", 18000.0))
        data.add(RespFetchFeeTransChart.RangedData("20 - 24", 500.0))

        return data

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once per fragment instance, after the view-scoped observers have already been
        // detached.
        feeDashboardViewModel.disposeElements()
    }

}
