/*
 * Shows a year of revenue or fee figures on a dashboard screen. The "type" argument picks which
 * load requests go to the injected MainViewModel; the fragment then observes that view model's
 * LiveData streams to fill in totals, comparison percentages, a twelve-month bar chart and a list
 * of recent transactions. The "revenue" path builds a range from 1 January up to one day past now
 * and passes it to five fetches. The "fees" path requests "thisYear" data and relabels the
 * headings. The chart is drawn right away from a fixed list and redrawn whenever chart data
 * arrives.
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
import androidx.lifecycle.Observer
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
import com.talnenia.connect.admin.model.main.RespDateWiseRevenue.YearlyCount
import com.talnenia.connect.admin.model.main.RespFetchStudentTransactionHistory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.RecentTransactionAdpater
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.utils.CustomBarChartRender
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.getUTCdate
import java.util.ArrayList
import java.util.Calendar
import org.koin.android.ext.android.inject

/**
 * The no-argument primary constructor is the one Android uses when it recreates the fragment, so
 * state must reach it through arguments, not fields.
 */
class RevenueYearFragment() : Fragment() {
    /**
     * Stores the type in the argument bundle so it survives recreation through the empty
     * constructor.
     */
    constructor(type: String) : this() { arguments = Bundle().apply { putString("type", type) } }
    /**
     * Reads the stored type on every access; requireArguments throws if there are no arguments,
     * and the !! throws if the "type" key is absent.
     */
    val type get() = requireArguments().getString("type")!!
    private val mainViewModel: MainViewModel by inject()
    private val utils : Utils by inject()
    /**
     * Start and end of the requested range, written only by callFetchProductHistoryAPI and left
     * empty on the "fees" path.
     */
    private var start = ""
    private var end = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_year_revenue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than "revenue" or "fees" sends no request, but the fixed chart below is
        // still drawn.
        when (type) {
            "revenue" -> {

                callFetchProductHistoryAPI()
            }
            "fees" -> {
                callFetchMonthlyFeesApi()
                view.findViewById<TextView>(R.id.tvHeadingTotalRevenueYear).text = "Total Revenue"
                view.findViewById<TextView>(R.id.tvHeadingProductSoldYear).text = "Pending Fees"
                view.findViewById<MaterialCardView>(R.id.materialCardView2Year).visibility =
                    View.GONE

            }
        }
        // Draws the chart before any response arrives; the chart-data observer below replaces it.
        setupBarChart(getYearDummyData())
        view.findViewById<TextView>(R.id.tvNotifyStudents).setOnClickListener {
            callNotifyStudentsAPI()
        }
        mainViewModel.fetchProductPurchaseTotalsResponse()
            .observe(viewLifecycleOwner, Observer {
                // A null response or amount is shown as 0, and only the text before the first "."
                // of the formatted amount is kept.
                view.findViewById<TextView>(R.id.tvTotalRevenue).text = TextUtils.getIndianCurrencyFormat(it?.totalAmount ?: 0).split(".")[0]
                // On a null response or count, Kotlin's toString on null shows the text "null".
                view.findViewById<TextView>(R.id.tvProductSold).text = it?.totalProductCount.toString()
                view.findViewById<TextView>(R.id.tvNumCartItems).text = it?.totalItemsInStudentCart.toString()
            })
        mainViewModel.fetchStudentTransactionHistoryResponse()
            .observe(viewLifecycleOwner, Observer<RespFetchStudentTransactionHistory> {
                // Every emission rebuilds the list through setupRV, with a null response giving an
                // empty list.
                setupRV(it?.studentHistory ?: emptyList())
            })
        mainViewModel.dateWiseRevenueResponse().observe(viewLifecycleOwner, Observer {
            it?.let {
                // A null or empty yearly list hides the heading, the chart area and the download
                // button, and redraws the fixed list behind them.
                if(it.yearlyCount.isNullOrEmpty()){
                    requireView().findViewById<TextView>(R.id.textView7).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llChart).visibility = View.GONE
                    requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility = View.GONE
                    setupBarChart(getYearDummyData())
                }else{
                    requireView().findViewById<TextView>(R.id.textView7).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llChart).visibility = View.VISIBLE
                    requireView().findViewById<MaterialButton>(R.id.btnDownloadStatement).visibility = View.VISIBLE
                    setupBarChart(it.yearlyCount?: emptyList())
                }
            }
        })
        // True shows the progress bar and false removes it from layout.
        mainViewModel.productPurchaseHistoryLoader.observe(viewLifecycleOwner, {
            view.findViewById<ProgressBar>(R.id.pbTransactions).visibility =
                if (it) View.VISIBLE else View.GONE
        })
        // Shows the message for any emission; the value itself is not inspected.
        mainViewModel.sendPushNotificationResponse().observe(viewLifecycleOwner, Observer {
           utils.showMessage("Notification sent")
        })
        // Observed with the fragment's lifecycle, so the current view is looked up on each change
        mainViewModel.fetchLastWeekRevenueAmountResponse().observe(this@RevenueYearFragment, { it ->
            it?.let {
                // A null percentage counts as 0, so it takes the positive branch and shows "+0%".
                // For example, 12.7 shows "+12%", because toInt truncates toward zero.
                if ((it.totalRevenueProft ?: 0.0) >= 0.0) {
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(resources.getColor(R.color.progress_color))
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                        "+${(it.totalRevenueProft ?: 0.0).toInt()}%"
                    TextUtils.leftDrawable(
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare),
                        R.drawable.ic_statistics_positive,
                        24
                    )
                } else {
                    // Negative values carry their own minus sign, so no prefix is added. For
                    // example, -3.4 truncates to -3 and shows "-3%".
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).setTextColor(resources.getColor(R.color.admin_red_color))
                    requireView().findViewById<TextView>(R.id.tvRevenueCompare).text =
                        "${(it.totalRevenueProft ?: 0.0).toInt()}%"
                    TextUtils.leftDrawable(
                        requireView().findViewById<TextView>(R.id.tvRevenueCompare),
                        R.drawable.ic_statistics_negative,
                        24
                    )
                }
            }
        })
        mainViewModel.fetchLastWeekProductSoldResponse()
            .observe(viewLifecycleOwner, { it ->
                it?.let {
                    // Same rule as the revenue comparison, applied to a whole-number value. A null
                    // counts as 0 and shows "+0%", and 7 shows "+7%".
                    if ((it.totalProductSold ?: 0) >= 0) {
                        view.findViewById<TextView>(R.id.tvSellCompare).setTextColor(resources.getColor(R.color.progress_color))
                        view.findViewById<TextView>(R.id.tvSellCompare).text =
                            "+${(it.totalProductSold ?: 0)}%"
                        TextUtils.leftDrawable(
                            view.findViewById<TextView>(R.id.tvSellCompare),
                            R.drawable.ic_statistics_positive,
                            24
                        )
                    } else {
                        view.findViewById<TextView>(R.id.tvSellCompare).setTextColor(resources.getColor(R.color.admin_red_color))
                        view.findViewById<TextView>(R.id.tvSellCompare).text =
                            "${(it.totalProductSold ?: 0)}%"
                        TextUtils.leftDrawable(
                            view.findViewById<TextView>(R.id.tvSellCompare),
                            R.drawable.ic_statistics_negative,
                            24
                        )
                    }
                }
            })
        // Each error value is passed straight to utils.showError.
        mainViewModel.revenueError().observe(viewLifecycleOwner, {
            utils.showError(it)
        })

    }

    /**
     * Builds the whole chart from scratch on each call, including a new renderer, data set and
     * axis settings. Entries are first summed by month name, then laid out in a fixed
     * January-to-December order.
     */
    private fun setupBarChart(dataList: List<YearlyCount?>) {
        val barChart = requireView().findViewById<BarChart>(R.id.barChartRevenueYear)
        val renderer = CustomBarChartRender(
            barChart,
            requireView().findViewById<BarChart>(R.id.barChartRevenueYear).animator,
            requireView().findViewById<BarChart>(R.id.barChartRevenueYear).viewPortHandler
        )
        renderer.setRadius(8)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).renderer = renderer
        // Starts a 500 ms vertical animation, so each redraw grows the bars again.
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).animateY(500, Easing.EaseInOutCubic)
        // Full month names are the keys used to look up summed amounts, so an entry counts only if
        // its month text matches one of these exactly.
        val months = ArrayList<String>()

        months.add("January")
        months.add("February")
        months.add("March")
        months.add("April")
        months.add("May")
        months.add("June")
        months.add("July")
        months.add("August")
        months.add("September")
        months.add("October")
        months.add("November")
        months.add("December")

        // Sum of amounts per month name
        var map: MutableMap<String, Float?> = mutableMapOf()
        dataList.forEach {
            if (map.containsKey(it?.month ?: "")) {
                map[it?.month ?: ""] = (map[it?.month ?: ""]?.plus((it?.amount ?: 0)))
            } else {
                map[it?.month ?: ""] = (it?.amount ?: 0).toFloat()
            }
        }
        var yValues: ArrayList<BarEntry> = ArrayList()
        for (i in months.indices) {
            // Months with no entries get a zero bar. Each bar's x position is offset by half a
            // step, so January sits at 0.5 and December at 11.5.
            yValues.add(BarEntry(i + 0.5f, map[months[i]] ?: 0.toFloat()))
        }

        // Short labels shown on the x axis; the index formatter picks one by x position.
        val roots: ArrayList<String> = arrayListOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "Jun",
            "Jul",
            "Aug",
            "Sep",
            "Oct",
            "Nov",
            "Dec"
        )

        // The empty label is fine here because the legend is turned off further down.
        val set1 = BarDataSet(yValues, "")
        val data = BarData(set1)
        data.setValueTextSize(12.toFloat())

        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).data = data
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).description.isEnabled =
            false
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).isDragEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setDrawBorders(false)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).data.isHighlightEnabled =
            false
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setPinchZoom(true)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setDrawGridBackground(
            false
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setDrawValueAboveBar(false)
        // Fixes the visible span at twelve x units so all months fit without scrolling.
        // MPAndroidChart applies this only once data is set, which is why it comes after the data
        // assignment.
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setVisibleXRange(
            12.toFloat(),
            12.toFloat()
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).setBorderColor(
            resources.getColor(R.color.border_color_chart)
        )

        val xAxis = requireView().findViewById<BarChart>(R.id.barChartRevenueYear).xAxis
        xAxis.valueFormatter = IndexAxisValueFormatter(roots)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1.0f
        xAxis.isGranularityEnabled = true
        // Centring labels between whole-number steps, together with the minimum of 0, places each
        // label under its half-step bar.
        xAxis.setCenterAxisLabels(true)
        xAxis.labelCount = roots.size
        xAxis.axisMinimum = 0f
        xAxis.textColor = resources.getColor(R.color.text_color_chart)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawGridLinesBehindData(false)
        xAxis.gridColor = resources.getColor(R.color.revenue_bar_chart_color)
        xAxis.setDrawAxisLine(false)


        // There is only set1 here, so this turns off the value text drawn on each bar.
        for (set in requireView().findViewById<BarChart>(R.id.barChartRevenueYear).data.dataSets) {
            set.setDrawValues(false)
        }
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisRight.isEnabled = false
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.isEnabled = true
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.gridColor =
            resources.getColor(R.color.border_color_chart)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.setDrawGridLinesBehindData(
            true
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.setDrawGridLines(
            true
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.spaceBottom = 0.1f
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.textColor =
            resources.getColor(R.color.text_color_chart)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.enableGridDashedLine(
            10f,
            10f,
            0f
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).axisLeft.setDrawAxisLine(
            false
        )
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).legend.isEnabled = false
        // The colour is set after the data is attached; the invalidate call that follows redraws
        // with it.
        set1.color = resources.getColor(R.color.mainblue)
        requireView().findViewById<BarChart>(R.id.barChartRevenueYear).invalidate()
    }

    /**
     * Returns twelve entries, two each for six months. Summed by setupBarChart they give January
     * 18500, February 25100, March 5000, August 23000, September 20600 and October 33000, with the
     * other six months at 0.
     */
    private fun getYearDummyData(): ArrayList<YearlyCount?> {
        val list = ArrayList<YearlyCount?>()
        list.add(
            YearlyCount(
                month = "October",
                amount = 15000
            )
        )
        list.add(
            YearlyCount(
                month = "October",
                amount = 18000
            )
        )
        list.add(
            YearlyCount(
                month = "September",
                amount = 500
            )
        )
        list.add(
            YearlyCount(
                month = "September",
                amount = 20100
            )
        )
        list.add(
            YearlyCount(
                month = "March",
                amount = 5000
            )
        )
        list.add(
            YearlyCount(
                month = "March",
                amount = 0
            )
        )
        list.add(
            YearlyCount(
                month = "August",
                amount = 8000
            )
        )
        list.add(
            YearlyCount(
                month = "August",
                amount = 15000
            )
        )
        list.add(
            YearlyCount(
                month = "January",
                amount = 18000
            )
        )
        list.add(
            YearlyCount(
                month = "January",
                amount = 500
            )
        )
        list.add(
            YearlyCount(
                month = "February",
                amount = 20100
            )
        )
        list.add(
            YearlyCount(
                month = "February",
                amount = 5000
            )
        )

        return list
    }

    /**
     * Replaces both the layout manager and the adapter on every call. If the fragment has no
     * context, the adapter is set to null.
     */
    fun setupRV(list: List<RespFetchStudentTransactionHistory.StudentHistory?>) {
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvRecentTransactions).adapter =
            context?.let {
                // The listener passed in is an empty EventListeners object.
                RecentTransactionAdpater(
                    it, list, object :
                        EventListeners {

                    }
                )
            }
    }

    private fun callFetchProductHistoryAPI() {

        // Moves one day forward from now. end keeps that time of day because it is read before the
        // fields are cleared.
        var endOfWeek = Calendar.getInstance()
        endOfWeek.add(Calendar.DAY_OF_WEEK, 1)
        end = getUTCdate(endOfWeek.getTimeInMillis())
        // Setting the hour to 0, clearing minute, second and millisecond, then setting day-of-year
        // to 1 moves the same calendar to midnight on 1 January of that year.
        endOfWeek.set(Calendar.HOUR_OF_DAY, 0)
        endOfWeek.clear(Calendar.MINUTE);
        endOfWeek.clear(Calendar.SECOND);
        endOfWeek.clear(Calendar.MILLISECOND);
        endOfWeek.set(Calendar.DAY_OF_YEAR, 1)
        start = getUTCdate(endOfWeek.getTimeInMillis())

        // All five requests share the same start and end, so the totals, transactions, chart and
        // comparisons cover one range.
        mainViewModel.fetchProductPurchaseTotals(start, end, false)
        mainViewModel.fetchTransactionHistory(start, end, false)
        mainViewModel.fetchDateWiseDataForChart(start, end)
        mainViewModel.fetchLastWeekRevenueAmount(start, end)
        mainViewModel.fetchLastWeekProductSold(start, end)
    }


    private fun callFetchMonthlyFeesApi() {
        // Each fee request passes the period as the literal "thisYear" rather than dates, so start
        // and end stay unset.
        mainViewModel.fetchTotalRevenue("thisYear")
        mainViewModel.fetchRevenueFromStudent("thisYear")
        mainViewModel.fetchTotalPendingRevenue("thisYear")
        mainViewModel.fetchChartwiseRevenue("thisYear")
        mainViewModel.fetchStudentFeesTransaction("thisYear")
    }

    private fun callNotifyStudentsAPI() {
        // The result comes back through the observer on sendPushNotificationResponse set up in
        // onViewCreated.
        mainViewModel.sendPushNotificationForCart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in onDestroy, which comes after the view-scoped observers are already removed.
        mainViewModel.disposeElements()
    }
}
