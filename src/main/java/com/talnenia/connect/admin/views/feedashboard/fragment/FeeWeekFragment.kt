/*
 * Shows the weekly fee dashboard: total revenue, pending fees, recent transactions and a seven-day
 * bar chart, all requested for the "thisWeek" range. When the view is created, the fragment starts
 * the requests through the injected view model and then observes its response streams, and each
 * response updates its own views. The chart is first drawn from placeholder data and is redrawn
 * when the chart response arrives. A click on the notify text sends a request whose reply is shown
 * as a message. The view model's `disposeElements` is called when the fragment is destroyed.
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
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.ViewUtils
import org.koin.android.ext.android.inject

class FeeWeekFragment: Fragment() {

	/**
	 * Koin's `inject()` is lazy, so the view model is resolved the first time it is used, which is
	 * in `onViewCreated`.
	 */
	private val feeDashboardViewModel: FeeDashboardViewModel by inject()
	private val utils: Utils by inject()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_week_fee, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The requests start before the observers below are registered, and their results reach
		// the views only through those observers.
		callFetchTotalRevenueAPI()
		callFetchPendingFeesAPI()
		callFetchLatestTransactionsAPI()
		callFetchChartData()

		// Fills the chart with placeholder values so it is not empty while the real chart data is
		// loading.
		setupBarChart(getWeekDummyData())

		requireView().findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
			callNotifyStudentsAPI()
		}

		// These observers are bound to `viewLifecycleOwner`, so they stop when the view is
		// destroyed, even if the fragment itself stays alive.
		feeDashboardViewModel.feeError.observe(viewLifecycleOwner) {
			utils.showError(it)
		}

		feeDashboardViewModel.feeLoader.observe(viewLifecycleOwner) {
			val shimmer = requireView().findViewById<ProgressBar>(R.id.pbTransactions)
			if (it) {
				ViewUtils.show(shimmer)
			} else {
				ViewUtils.hide(shimmer)
			}
		}

		feeDashboardViewModel.fetchTotalRevenueResponse().observe(viewLifecycleOwner) {
			val view = requireView().findViewById<TextView>(R.id.tvTotalRevenue)
			// A null total is shown as a formatted zero rather than left blank.
			view.text = com.talnenia.connect.utils.TextUtils.getIndianCurrencyFormat(it.totalRevenue ?: 0.0)
		}

		feeDashboardViewModel.fetchPendingFeesResponse().observe(viewLifecycleOwner) {
			requireView().findViewById<TextView>(R.id.tvPendingFees).text = com.talnenia.connect.utils.TextUtils.getIndianCurrencyFormat(it.totalPendingFees ?: 0.0)
		}

		feeDashboardViewModel.notifyPendingFeeStudentsResponse().observe(viewLifecycleOwner) {
			utils.showMessage(it.message ?: "")
		}

		feeDashboardViewModel.fetchFeeTransactionsResponse().observe(viewLifecycleOwner) {
			setupRV(it.latestTransactions ?: emptyList())
		}

		feeDashboardViewModel.fetchFeeTransChartResponse().observe(viewLifecycleOwner) {
			// There are three cases: a null list leaves the chart as it is; an empty list hides
			// the title and chart container but still loads placeholder data; a non-empty list
			// shows both and draws the real values.
			val dataList = it.rangedData
			if (dataList != null) {
				if (dataList.isEmpty()) {
					ViewUtils.hide(requireView().findViewById<TextView>(R.id.textView7))
					ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llChart))
					setupBarChart(getWeekDummyData())
				} else {
					ViewUtils.show(requireView().findViewById<TextView>(R.id.textView7))
					ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llChart))
					setupBarChart(dataList)
				}
			}
		}
	}

	private fun callFetchTotalRevenueAPI() {
		feeDashboardViewModel.getTotalFeeRevenue("thisWeek")
	}

	private fun callFetchPendingFeesAPI() {
		feeDashboardViewModel.getPendingFees("thisWeek")
	}

	private fun callNotifyStudentsAPI() {
		feeDashboardViewModel.notifyPendingFeeStudents("thisWeek")
	}

	private fun callFetchLatestTransactionsAPI() {
		feeDashboardViewModel.getFeeTransactions("thisWeek", 4)
	}

	private fun callFetchChartData() {
		feeDashboardViewModel.getFeeTransactionChart("thisWeek")
	}

	/**
	 * An empty list shows the no-items panel and hides both the list and View All. Otherwise the
	 * list is shown, View All opens the full transaction list for the same "thisWeek" range, and a
	 * row click opens a details sheet.
	 */
	private fun setupRV(list: List<RespFetchFeeTransactions.LatestTransaction?>) {
		if (list.isEmpty()) {
			ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
			ViewUtils.hide(requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions))
			ViewUtils.hide(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
		} else {
			ViewUtils.show(requireView().findViewById<MaterialButton>(R.id.btnViewAll))
			requireView().findViewById<MaterialButton>(R.id.btnViewAll).setOnClickListener {
				val intent = Intent(context, LatestTransactionListActivity::class.java).apply {
					putExtra("date_range", "thisWeek")
				}
				startActivity(intent)
			}
			ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.llNoItemError))
			val rv = requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions)
			ViewUtils.show(rv)
			rv.layoutManager = LinearLayoutManager(context)

			val listeners = object : EventListeners {
				override fun click(pos: Int) {
					// A null row is replaced with a default-constructed transaction, so the sheet
					// always receives an object along with the clicked position.
					val modalSheet = FeeTransactionDetailsFragment(list[pos] ?: RespFetchFeeTransactions.LatestTransaction(), pos)
					modalSheet.show(requireActivity().supportFragmentManager, "Transaction Details")
				}
			}

			// The adapter is set only while the fragment has a context; otherwise the RecyclerView
			// is left without one.
			rv.adapter = context?.let { LatestTransactionsAdapter(it, list, listeners) }
		}
	}

	/**
	 * Reads exactly indices 0 to 6 of `dataList`, one per day, so the list needs at least seven
	 * items and anything after the seventh is ignored.
	 */
	private fun setupBarChart(dataList: List<RespFetchFeeTransChart.RangedData?>) {

		val chart = requireView().findViewById<BarChart>(R.id.barChartFeeWeek).apply {
			// Replaces the default bar renderer with the custom one, using a radius of 8, before
			// the 500 ms vertical animation starts.
			val chartRenderer = CustomBarChartRender(this, animator, viewPortHandler)
			chartRenderer.setRadius(8)
			renderer = chartRenderer
			animateY(500, Easing.EaseInOutCubic)
		}

		val xAxisLabels: ArrayList<String> = arrayListOf("Sun","Mon","Tue","Wed","Thu","Fri","Sat")

		val entries = ArrayList<BarEntry>().apply {
			(xAxisLabels.indices).forEach {
				// Each bar is placed at its index plus 0.5. Together with `axisMinimum = 0f` and
				// centred axis labels, this puts each bar midway between two integer ticks. For
				// example, Mon at index 1 sits at x = 1.5. A null item or a null y is drawn as 0.
				add(BarEntry(it + 0.5f, dataList[it]?.y?.toFloat() ?: 0f))
			}
		}
		val barDataSet = BarDataSet(entries, "")
		val data = BarData(barDataSet).apply {
			setValueTextSize(12f)
		}
		chart.data = data
		chart.apply {
			description.isEnabled = false
			isDragEnabled = true
			setDrawBorders(false)
			data.isHighlightEnabled = false
			setPinchZoom(true)
			setDrawGridBackground(false)
			setDrawValueAboveBar(false)
			// Fixes the viewport to seven x units, so the whole week is visible at once even
			// though dragging and pinch zoom are enabled.
			setVisibleXRange(7f, 7f)


			setBorderColor(resources.getColor(R.color.border_color_chart))

		}

		chart.xAxis.apply {
			// Maps axis positions to the day names by index, so 0 gives "Sun" through 6 giving
			// "Sat".
			valueFormatter = IndexAxisValueFormatter(xAxisLabels)
			position = XAxis.XAxisPosition.BOTTOM
			granularity = 1f
			isGranularityEnabled = true
			setCenterAxisLabels(true)
			labelCount = xAxisLabels.size

			axisMinimum = 0f

			textColor = resources.getColor(R.color.text_color_chart)

			setDrawGridLines(false)
			setDrawGridLinesBehindData(false)

			gridColor = resources.getColor(R.color.revenue_bar_chart_color)
			setDrawAxisLine(false)
		}
		// Turns off the value text on every data set, so the 12f text size set earlier has no
		// visible effect.
		chart.data.dataSets.forEach { it.setDrawValues(false) }

		val rightYAxis = chart.axisRight
		rightYAxis.isEnabled = false

		val leftYAxis = chart.axisLeft
		leftYAxis.apply {
			isEnabled = true
			gridColor = resources.getColor(R.color.border_color_chart)
			setDrawGridLinesBehindData(true)
			setDrawGridLines(true)
			spaceBottom = 0.1f
			textColor = resources.getColor(R.color.text_color_chart)
			enableGridDashedLine(10f,10f,0f)
			setDrawAxisLine(false)
			axisMinimum = 0f
		}

		chart.legend.apply {
			isEnabled = false
		}
		barDataSet.apply {
			// The colour is set after the data is assigned to the chart, and the `invalidate()`
			// call that follows makes it appear.
			color = resources.getColor(R.color.mainblue)
		}
		chart.invalidate()
	}

	/**
	 * Only each item's y value is read by `setupBarChart`, so the item's position in the list, not
	 * its first field, decides which day it is drawn on.
	 */
	private fun getWeekDummyData(): ArrayList<RespFetchFeeTransChart.RangedData> {
		return ArrayList<RespFetchFeeTransChart.RangedData>().apply {
			add(RespFetchFeeTransChart.RangedData("Sun", 10.0))
			add(RespFetchFeeTransChart.RangedData("Mon", 20.0))
			add(RespFetchFeeTransChart.RangedData("Tue", 30.8))
			add(RespFetchFeeTransChart.RangedData("Wed", 40.0))
			add(RespFetchFeeTransChart.RangedData("Thu", 50.0))
			add(RespFetchFeeTransChart.RangedData("Fri", 60.0))
			add(RespFetchFeeTransChart.RangedData("Sat", 70.0))
		}
	}

	/**
	 * This runs on fragment destruction, which comes later than view destruction, so the view
	 * model's resources can outlive the fragment's view.
	 */
	override fun onDestroy() {
		super.onDestroy()
		feeDashboardViewModel.disposeElements()
	}
}
