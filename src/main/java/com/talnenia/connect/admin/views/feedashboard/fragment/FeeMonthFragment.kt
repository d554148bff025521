/*
 * Asks the view model for the month's revenue, pending fees, latest transactions and chart data as
 * soon as the view exists, and draws a sample chart at once. Each widget is then filled from its
 * own LiveData as replies arrive. Observers are bound to the view's lifecycle and stop with it,
 * while disposeElements runs only when the fragment itself is destroyed. The same dateRange goes
 * with every request and with the View All screen, so all of them cover one period. Errors from
 * feeError appear as messages, and feeLoader toggles the transactions progress bar.
 */
package com.talnenia.connect.admin.views.feedashboard.fragment

import android.content.Intent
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
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransChart
import com.talnenia.connect.admin.model.feedashboard.RespFetchFeeTransactions
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.feedashboard.activity.LatestTransactionListActivity
import com.talnenia.connect.admin.views.feedashboard.adapter.LatestTransactionsAdapter
import com.talnenia.connect.admin.views.feedashboard.viewmodel.FeeDashboardViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

/** The Month tab of the fee dashboard: this month's fee revenue, pending fees, latest transactions and chart. */
class FeeMonthFragment : Fragment() {

    private val feeDashboardViewModel: FeeDashboardViewModel by inject()
    private val utils: Utils by inject()

    /**
     * The period key sent with every request and passed to LatestTransactionListActivity as
     * date_range.
     */
    private val dateRange = "thisMonth"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_month_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feeDashboardViewModel.getTotalFeeRevenue(dateRange)
        feeDashboardViewModel.getPendingFees(dateRange)
        feeDashboardViewModel.getFeeTransactions(dateRange, 4)
        feeDashboardViewModel.getFeeTransactionChart(dateRange)

        // Sample bars are drawn right away so the chart area is filled before the chart reply
        // arrives. A non-empty reply replaces them.
        setupBarChart(getMonthDummyData())

        view.findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            // Each tap sends a new notify request. The reply's message, or an empty one, is shown
            // by the observer below.
            feeDashboardViewModel.notifyPendingFeeStudents(dateRange)
        }

        feeDashboardViewModel.feeError.observe(viewLifecycleOwner) {
            utils.showError(it)
        }

        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner) {
            // The bar is looked up again on each event. The observer runs only while the view
            // exists because it is bound to viewLifecycleOwner, so requireView does not throw
            // here.
            val progress = requireView().findViewById<ProgressBar>(R.id.pbTransactions)
            if (it) ViewUtils.show(progress) else ViewUtils.hide(progress)
        }

        feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
            // A null total is shown as zero in Indian currency format, and the same holds for
            // pending fees below.
            requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                TextUtils.getIndianCurrencyFormat(it.totalRevenue ?: 0.0)
        }

        feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tvPendingFees).text =
                TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?: 0.0)
        }

        feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner) {
            utils.showMessage(it.message ?: "")
        }

        feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
            setupRV(it.latestTransactions ?: emptyList())
        }

        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
            // A reply without rangedData is ignored, and the chart keeps whatever it last drew.
            val dataList = it.rangedData ?: return@observe
            // An empty period hides the heading and the chart container, then redraws the sample
            // data into the hidden chart.
            if (dataList.isEmpty()) {
                ViewUtils.hide(requireView().findViewById<TextView>(R.id.textView7))
                ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llChart))
                setupBarChart(getMonthDummyData())
            } else {
                ViewUtils.show(requireView().findViewById<TextView>(R.id.textView7))
                ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llChart))
                setupBarChart(dataList)
            }
        }
    }

    /**
     * With no transactions, shows the empty-state view and hides the list and View All. Otherwise
     * it shows both, wires View All, and sets a new adapter with a vertical layout manager.
     */
    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {
        val rv = requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions)
        val btnViewAll = requireView().findViewById<MaterialButton>(R.id.btnViewAll)
        if (list.isEmpty()) {
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(rv)
            ViewUtils.hide(btnViewAll)
        } else {
            ViewUtils.show(btnViewAll)
            btnViewAll.setOnClickListener {
                startActivity(
                    Intent(context, LatestTransactionListActivity::class.java)
                        .putExtra("date_range", dateRange)
                )
            }
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(rv)
            rv.layoutManager = LinearLayoutManager(context)
            // The adapter is built only while the fragment has a context; without one, the list
            // gets no adapter. A tap opens FeeTransactionDetailsFragment with the transaction at
            // that position in the same list and with the position itself.
            rv.adapter = context?.let {
                LatestTransactionsAdapter(it, list, object : EventListeners {
                    override fun click(pos: Int) {
                        FeeTransactionDetailsFragment(list[pos], pos)
                            .show(requireActivity().supportFragmentManager, "Transaction Details")
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the whole chart from dataList on each call: the rounded-bar renderer with radius 8,
     * a 500 ms Y animation, five fixed day-span labels and one bar per span.
     */
    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData?>) {
        val chart = requireView().findViewById<BarChart>(R.id.barChartFeeMonth)
        val chartRenderer = CustomBarChartRender(chart, chart.animator, chart.viewPortHandler)
        chartRenderer.setRadius(8)
        chart.renderer = chartRenderer
        chart.animateY(500, Easing.EaseInOutCubic)

        // the month in spans of days
        val xAxisLabels = arrayListOf("1 - 7", "8 - 14", "15 - 21", "22 - 28", "29 - 31")

        val entries = ArrayList<BarEntry>()
        for (i in xAxisLabels.indices) {
            // Bar i takes the y of dataList[i]. A missing item or a null y gives 0, and items past
            // the fifth are dropped. With three items, bars at 0.5, 1.5 and 2.5 carry their
            // values, and bars at 3.5 and 4.5 are zero. The half-unit offset puts each bar in the
            // middle of its span, starting from the x minimum of 0.
            entries.add(BarEntry(i + 0.5f, dataList.getOrNull(i)?.y?.toFloat() ?: 0f))
        }
        val barDataSet = BarDataSet(entries, "")
        val data = BarData(barDataSet)
        data.setValueTextSize(12f)
        chart.data = data
        chart.description.isEnabled = false
        chart.isDragEnabled = true
        chart.setDrawBorders(false)
        chart.data.isHighlightEnabled = false
        chart.setPinchZoom(true)
        chart.setDrawGridBackground(false)
        chart.setDrawValueAboveBar(false)
        // Keeps exactly five x units in view, one per span.
        chart.setVisibleXRange(5f, 5f)
        chart.setBorderColor(resources.getColor(R.color.border_color_chart))

        val xAxis = chart.xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(xAxisLabels)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = xAxisLabels.size
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)
        // Value labels are switched off on each data set after the data is assigned, so the bars
        // carry no numbers.
        for (set in chart.data.dataSets) set.setDrawValues(false)

        chart.axisRight.isEnabled = false
        val leftAxis = chart.axisLeft
        leftAxis.isEnabled = true
        leftAxis.gridColor = resources.getColor(R.color.border_color_chart)
        leftAxis.setDrawGridLinesBehindData(true)
        leftAxis.setDrawGridLines(true)
        leftAxis.spaceBottom = 0.1f
        leftAxis.textColor = resources.getColor(R.color.text_color_chart)
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis.setDrawAxisLine(false)
        // The y axis starts at zero, so every bar grows from the same base line under dashed grid
        // lines.
        leftAxis.axisMinimum = 0f

        chart.legend.isEnabled = false
        barDataSet.color = resources.getColor(R.color.mainblue)
        chart.invalidate()
    }

    /**
     * Fixed sample amounts for the five spans. They are shown before the chart reply and when the
     * reply is empty, and they do not come from any request.
     */
    private fun getMonthDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
        return arrayListOf(
            RespFetchFeeTransChart.RangedData("1 - 7", 12000.0),
            RespFetchFeeTransChart.RangedData("8 - 14", 8000.0),
            RespFetchFeeTransChart.RangedData("15 - 21", 15000.0),
            RespFetchFeeTransChart.RangedData("22 - 28", 6000.0),
            RespFetchFeeTransChart.RangedData("29 - 31", 2000.0)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        feeDashboardViewModel.disposeElements()
    }
}
