/*
 * Shows a yearly fee dashboard: when the view is created it sends five "thisYear" requests through
 * the injected FeeDashboardViewModel, then observes that view model's LiveData streams to fill the
 * revenue and pending-fee totals, a short list of latest transactions and a twelve-month bar
 * chart. Requests go out before the observers are registered, so results reach the screen only
 * through those observers. The chart is drawn at once from placeholder data and redrawn when chart
 * data arrives. An empty chart response hides the chart section and redraws the placeholder.
 * onDestroy asks the view model to dispose its elements.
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

class FeeYearFragment : Fragment() {

    //Koin DI
    private val feeDashboardViewModel by inject<FeeDashboardViewModel>()
    /**
     * Used to surface both error strings from feeError and server messages from the notify
     * request.
     */
    private val utils by inject<Utils>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_year_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These calls run before any observer below is registered; LiveData hands its latest value
        // to an observer once it becomes active, so a response is still shown after registration.
        callFetchTotalRevenueAPI()
        callFetchPendingFeesAPI()

        callFetchLatestTransactionsAPI()
        callFetchChartData()

        // Gives the chart content straight away; the chart observer replaces it when a response
        // arrives.
        setupBarChart(getYearDummyData())

        // Each tap sends a new notify request; its result is shown by the observer on
        // notifyPendingFeeStudentsResponse.
        requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }

        //Fee Observers
        feeDashboardViewModel.feeError.observe(viewLifecycleOwner, { error ->
            utils.showError(error)
        })

        // One progress bar, pbTransactions, reflects the view model's single loader flag,
        // whichever request set it.
        feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading) ViewUtils.show(requireView().findViewById<ProgressBar>(R.id.pbTransactions))
            else ViewUtils.hide(requireView().findViewById<ProgressBar>(R.id.pbTransactions))
        })

        // A null totalRevenue is shown as 0.0 in Indian currency format rather than left blank.
        feeDashboardViewModel.fetchTotalRevenueResponse()
            .observe(viewLifecycleOwner, { totalRevenue ->
                requireView().findViewById<TextView>(R.id.tvTotalRevenue).text =
                    TextUtils.getIndianCurrencyFormat(totalRevenue.totalRevenue ?: 0.0)
            })

        feeDashboardViewModel.fetchPendingFeesResponse()
            .observe(viewLifecycleOwner, { pendingFees ->
                requireView().findViewById<TextView>(R.id.tvPendingFees).text =
                    TextUtils.getIndianCurrencyFormat(pendingFees.totalPendingFees ?: 0.0)
            })

        // A null message becomes an empty string before it reaches showMessage.
        feeDashboardViewModel.notifyPendingFeeStudentsResponse()
            .observe(viewLifecycleOwner, { response ->
                utils.showMessage(response.message ?: "")
            })

        feeDashboardViewModel.fetchFeeTransactionsResponse()
            .observe(viewLifecycleOwner, { feeTransactionsContent ->
                val latestTransactions = feeTransactionsContent.latestTransactions ?: listOf()
                // A null list becomes empty, which setupRV turns into the no-items panel.
                setupRV(latestTransactions)
            })

        feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
            val chartData = it.rangedData
            // A null rangedData changes nothing, so the last drawn chart stays. An empty list
            // hides the heading and chart container but still redraws the placeholder into the
            // hidden chart.
            if (chartData != null) {
                if (chartData.isEmpty()) {
                    ViewUtils.hide(requireView().findViewById<TextView>(R.id.textView7))
                    ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llChart))
                    setupBarChart(getYearDummyData())
                } else {
                    ViewUtils.show(requireView().findViewById<TextView>(R.id.textView7))
                    ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llChart))
                    // setupBarChart reads indices 0 to 11 in order, so this list must hold at
                    // least twelve entries, one per month; entries after the twelfth are ignored.
                    setupBarChart(chartData)
                }
            }
        }
    }

    private fun callFetchTotalRevenueAPI() {
        // Every request in this fragment uses the same "thisYear" range key, which setupRV also
        // passes to LatestTransactionListActivity.
        feeDashboardViewModel.getTotalFeeRevenue("thisYear")
    }

    private fun callFetchPendingFeesAPI() {
        feeDashboardViewModel.getPendingFees("thisYear")
    }

    private fun callNotifyStudentsAPI() {
        feeDashboardViewModel.notifyPendingFeeStudents("thisYear")
    }

    private fun callFetchLatestTransactionsAPI() {
        feeDashboardViewModel.getFeeTransactions("thisYear", 4)
    }

    private fun callFetchChartData() {
        feeDashboardViewModel.getFeeTransactionChart("thisYear")
    }

    private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction>) {

        // An empty list shows the error panel, hides the list and the View all button, and returns
        // before any adapter is built.
        if (list.isEmpty()) {
            ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
            ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
            return
        } else {
            ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
            // Setting the listener again on each response replaces the previous one, so taps open
            // only one activity with the "date_range" extra.
            requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
                startActivity(
                    Intent(context, LatestTransactionListActivity::class.java).putExtra(
                        "date_range",
                        "thisYear"
                    )
                )
            }
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions)
                .setLayoutManager(LinearLayoutManager(context))
            // If the fragment has no context, context?.let yields null and the RecyclerView is
            // given no adapter.
            requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions)
                .setAdapter(
                    context?.let {
                        LatestTransactionsAdapter(
                            it,
                            list,
                            object : EventListeners {
                                // pos indexes the same list the adapter was built from; a null
                                // element becomes an empty LatestTransaction before the details
                                // dialog is shown on the activity's fragment manager.
                                override fun click(pos: Int) {
                                    FeeTransactionDetailsFragment(
                                        list[pos]
                                            ?: RespFetchFeeTransactions.LatestTransaction(),
                                        pos
                                    ).show(
                                        requireActivity().supportFragmentManager,
                                        "Transaction Details"
                                    )
                                }
                            })
                    }
                )
        }
    }

    private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData>) {

        // The custom renderer shares this chart's animator and viewport handler and is installed
        // as the chart's renderer on every call, so placeholder and real data are drawn the same
        // way.
        val chartRender = CustomBarChartRender(
            requireView().findViewById<BarChart>(R.id.barChartFeeYear),
            requireView().findViewById<BarChart>(R.id.barChartFeeYear).animator,
            requireView().findViewById<BarChart>(R.id.barChartFeeYear).viewPortHandler
        )

        chartRender.setRadius(8)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).renderer = chartRender
        // Runs on every setup, so the bars animate over 500 ms for both the placeholder and the
        // server data.
        requireView().findViewById<BarChart>(R.id.barChartFeeYear)
            .animateY(500, Easing.EaseInOutCubic)

        val xAxisLabels =
            arrayListOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

        val values = ArrayList<BarEntry>()
        for (i in xAxisLabels.indices) {
            // Bars are placed at i + 0.5, between integer ticks. With axisMinimum 0 and centred
            // labels, Jan (i = 0) sits at x = 0.5 and Dec (i = 11) at x = 11.5. A null y becomes a
            // bar of height 0.
            values.add(BarEntry(i + 0.5f, dataList[i]?.y?.toFloat() ?: 0f))
        }
        // The dataset label is empty because the legend is disabled further down.
        val dataset = BarDataSet(values, "")
        val data = BarData(dataset)
        data.setValueTextSize(12f)

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).data = data
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).description.isEnabled = false

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).data.isHighlightEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setPinchZoom(true)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawGridBackground(false)
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setDrawValueAboveBar(false)
        // A minimum and maximum of 12 keep the viewport at exactly twelve x units, so all months
        // stay in view.
        requireView().findViewById<BarChart>(R.id.barChartFeeYear).setVisibleXRange(12f, 12f)

        requireView().findViewById<BarChart>(R.id.barChartFeeYear)
            .setBorderColor(resources.getColor(R.color.border_color_chart))

        val xAxis = requireView().findViewById<BarChart>(R.id.barChartFeeYear).xAxis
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

        // Hides the value labels on every dataset, so the text size set on the data has no visible
        // effect.
        for (dataSet in requireView().findViewById<BarChart>(R.id.barChartFeeYear).data.dataSets)
            dataSet.setDrawValues(false);

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).axisRight.isEnabled =
            false;

        val yAxis = requireView().findViewById<BarChart>(R.id.barChartFeeYear).axisLeft
        yAxis.isEnabled = true
        yAxis.gridColor = resources.getColor(R.color.border_color_chart)
        yAxis.setDrawGridLinesBehindData(true)
        yAxis.setDrawGridLines(true)
        yAxis.spaceBottom = 0.1f
        yAxis.textColor = resources.getColor(R.color.text_color_chart)
        yAxis.enableGridDashedLine(10f, 10f, 0f)
        yAxis.setDrawAxisLine(false)
        // The y axis starts at zero, so the smallest bar is not drawn as a gap above the baseline.
        yAxis.axisMinimum = 0f

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).legend.isEnabled = false

        // The colour is set after the data is assigned; the invalidate call below makes the chart
        // redraw with it.
        dataset.color = resources.getColor(R.color.mainblue)

        requireView().findViewById<BarChart>(R.id.barChartFeeYear).invalidate()
    }

    /**
     * Twelve placeholder months in the same order as the x-axis labels; setupBarChart reads only
     * each entry's y value, not its month name.
     */
    private fun getYearDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
        val yearDataList = ArrayList<RespFetchFeeTransChart.RangedData>()
        yearDataList.add(RespFetchFeeTransChart.RangedData("Jan", 50.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Feb", 00.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Mar", 12.8))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Apr", 100.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("May", 50.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Jun", 50.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Jul", 210.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Aug", 150.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Sep", 50.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Oct", 10.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Nov", 80.0))
        yearDataList.add(RespFetchFeeTransChart.RangedData("Dec", 125.50))

        return yearDataList
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is disposed in onDestroy, not onDestroyView, so it lives as long as the
        // fragment rather than its view.
        feeDashboardViewModel.disposeElements()
    }
}
