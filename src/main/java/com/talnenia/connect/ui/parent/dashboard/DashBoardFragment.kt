/*
 * Builds the parent dashboard screen. onCreateView inflates the layout and wires the announcement
 * icon. It then sends one dashboard request with the stored token and organization id. Its
 * callback saves the response in respDashboardDetails and fills in the attempt, fee, attendance
 * and doubt figures. If quiz scores exist, it draws them through setChart, which calls setData and
 * then the three toggle methods, all working on the chart1 view. onStart runs after onCreateView,
 * so it can use the lateinit views. It checks Prefs again to show the continue button, which opens
 * PracticeDetailsActivity.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alvalix.talnenia.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.RespDashboardDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.announcements.AnnouncementActivity
import com.talnenia.connect.ui.parent.practice.PracticeDetailsActivity
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DashBoardFragment : Fragment() {
    /**
     * These views are assigned in onCreateView. onStart depends on that having happened first.
     */
    lateinit var imgAnnounce: ImageView
    lateinit var btContinue: Button
    lateinit var tvLessonSubHeading: TextView
    val userService: UserService = ApiUtils.getUserService()
    /**
     * This is assigned only in a response with code 200. setChart and setData read it, so they may
     * only run after that assignment.
     */
    lateinit var respDashboardDetails: RespDashboardDetails
    private val utils:Utils by inject()
    /**
     * The initializer runs once, when the fragment is constructed. onCreateView reads the
     * organization id again before each request.
     */
    var reqDasboardDetails = ReqDasboardDetails(Prefs.getString("my_organization", " "))
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_dashboard, container, false)
        imgAnnounce = root.findViewById(R.id.imgAnnouce)
        btContinue = root.findViewById(R.id.continueButton)
        tvLessonSubHeading = root.findViewById(R.id.tvLessonSubHeading)
        val token = "Bearer " + Prefs.getString("token", " ")


        // This picks up an organization id that may have changed since the fragment object was
        // created.
        reqDasboardDetails.orgId = Prefs.getString("my_organization", " ")
        // An empty studied_id means no lesson is saved. In that case the views keep the visibility
        // set in the layout.
        if (Prefs.getString("studied_id", "") != "")
        {
            btContinue.visibility = View.VISIBLE
            tvLessonSubHeading.visibility = View.VISIBLE
        }

        imgAnnounce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                utils.startNewActivity(context!!,
                    null,
                    AnnouncementActivity::class.java)
            }
        })
        // The request runs asynchronously. Retrofit delivers this callback on the Android main
        // thread, so it may touch views.
        userService.getDashboardDetails(token, reqDasboardDetails).enqueue(object : Callback<RespDashboardDetails> {
            override fun onResponse(
                call: Call<RespDashboardDetails>,
                response: Response<RespDashboardDetails>
            ) {
                // The response can arrive after the view is destroyed. Without this return, the
                // requireView calls below would throw.
                if (this@DashBoardFragment.view == null) return
                // Only code 200 updates the screen. Any other code leaves every view as the layout
                // set it.
                if (response.code() == 200) {
                    respDashboardDetails = response.body()!!
                    if (respDashboardDetails.quizScores != null && !respDashboardDetails.quizScores.isEmpty()) {
                        setChart();
                    }
                    var totQuiz = 0

                    // Total attempts is the sum of quizzes over all entries. For example, entries
                    // with 2 and 3 quizzes show "5". A null or empty list shows "0".
                    if (!respDashboardDetails.attempts.isNullOrEmpty()) {
                        for (n in respDashboardDetails.attempts!!.indices) {

                            totQuiz += respDashboardDetails.attempts!![n]!!.quizzes!!
                        }
                    }

                    val tvAttempt = requireView().findViewById<TextView>(R.id.tvAttempt)
                    tvAttempt.text = totQuiz.toString()
                    //Fees Remaining
                    if (respDashboardDetails.feesRemaining != null && !respDashboardDetails.feesRemaining.isEmpty()) {
                        if (respDashboardDetails.feesRemaining.size > 0) {
                            val tvFees = requireView().findViewById<TextView>(R.id.tvFees)
                            // Only the first entry's due amount is shown, followed by "/-". For
                            // example, a due of "1500" shows "1500/-". A null or empty list leaves
                            // the fee view unchanged.
                            tvFees.text = respDashboardDetails.feesRemaining[0]!!.due + "/-"
                        } else {
                            val tvFees = requireView().findViewById<TextView>(R.id.tvFees)
                            tvFees.text = "No Details"
                        }
                    }

                    // The non-empty check ensures totalDays is at least 1, so the percentage never
                    // divides by zero.
                    if (!respDashboardDetails.attendance.isNullOrEmpty()) {
                        val totalDays = respDashboardDetails.attendance!!.size
                        var nPresent = 0

                        for (i in respDashboardDetails.attendance!!.indices) {
                            if (respDashboardDetails.attendance!![i]!!.present!!) {
                                nPresent += 1
                            }
                            val tvAttendancepercent = requireView().findViewById<TextView>(R.id.tvAttendancepercent)
                            // Integer division truncates. For example, 2 present out of 3 gives
                            // 200/3, which is 66, so the view shows "66%". The text is rewritten
                            // on each pass, and the last pass leaves the full total.
                            tvAttendancepercent.text = ((nPresent * 100) / totalDays).toString() + "%"
                        }
                    }

                    //Doubts Calculation
                    var countOne = 0
                    if (respDashboardDetails.doubts != null && !respDashboardDetails.doubts.isEmpty()) {
                        for (i in respDashboardDetails.doubts.indices) {
                            countOne += respDashboardDetails.doubts[i].quizzes!!
                        }
                    }

                    // countOne is computed above, but both doubt views are filled only here. With
                    // no answers, neither count is shown.
                    if (!respDashboardDetails.answers.isNullOrEmpty()) {
                        var countTwo = 0
                        for (i in respDashboardDetails.answers!!.indices) {
                            countTwo += respDashboardDetails.answers!![i].quizzes!!
                        }
                        val tvDoubtS = requireView().findViewById<TextView>(R.id.tvDoubts_one)
                        tvDoubtS.text = countOne.toString()
                        val tvDoubtSA = requireView().findViewById<TextView>(R.id.tvDoubts_two)
                        tvDoubtSA.text = countTwo.toString()
                    }

                    // This comes from Prefs, not from the response. "Start Practicing" appears
                    // when no subject is stored.
                    val tvLessonName = requireView().findViewById<TextView>(R.id.tvLessonName)
                    tvLessonName.text = Prefs.getString("subject_studied","Start Practicing")

                }
            }

            // Network failures are ignored, so the views keep their layout values.
            override fun onFailure(call: Call<RespDashboardDetails>, t: Throwable) {
            }
        })
        return root
    }

    /**
     * Every chart call looks up chart1 again through requireView, so this must run while the view
     * exists, as in the response callback.
     */
    fun setChart() {
        requireView().findViewById<LineChart>(R.id.chart1).setBackgroundColor(Color.WHITE)
        requireView().findViewById<LineChart>(R.id.chart1).getDescription().setEnabled(false)
        requireView().findViewById<LineChart>(R.id.chart1).setTouchEnabled(false)
        requireView().findViewById<LineChart>(R.id.chart1).setDrawGridBackground(false)
        requireView().findViewById<LineChart>(R.id.chart1).setDragEnabled(true)
        requireView().findViewById<LineChart>(R.id.chart1).setScaleEnabled(true)
        requireView().findViewById<LineChart>(R.id.chart1).getXAxis().setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.chart1).getAxisLeft().setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.chart1).getAxisRight().setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.chart1).setPinchZoom(true)
        val xAxis: XAxis
        var leftAxis: YAxis
        var rightAxis: YAxis
        xAxis = requireView().findViewById<LineChart>(R.id.chart1).getXAxis()
        xAxis.enableGridDashedLine(10f, 10f, 0f)
        leftAxis = requireView().findViewById<LineChart>(R.id.chart1).getAxisLeft()
        rightAxis = requireView().findViewById<LineChart>(R.id.chart1).getAxisRight()
        rightAxis.setEnabled(false)
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        // The visible y-range is fixed at -5 to 20, whatever the scores are.
        leftAxis.setAxisMaximum(20f)
        leftAxis.setAxisMinimum(-5f)
        val limitLine = LimitLine(9f, "Index 10")
        limitLine.lineWidth = 4f
        limitLine.enableDashedLine(10f, 10f, 0f)
        limitLine.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        limitLine.textSize = 10f
        val ll1 = LimitLine(150f, "Upper Limit")
        ll1.lineWidth = 4f
        ll1.enableDashedLine(10f, 10f, 0f)
        ll1.labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
        ll1.textSize = 10f
        val ll2 = LimitLine(-30f, "Lower Limit")
        ll2.lineWidth = 4f
        ll2.enableDashedLine(10f, 10f, 0f)
        ll2.labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
        ll2.textSize = 10f
        leftAxis.setDrawLimitLinesBehindData(true)
        xAxis.setDrawLimitLinesBehindData(true)
        leftAxis.addLimitLine(ll1)
        leftAxis.addLimitLine(ll2)
        // The plotted points come from respDashboardDetails.quizScores.
        setData(8, 9f)
        // Each toggle flips the current setting of every data set. On a new LineDataSet, which
        // draws circles and values in LINEAR mode, this leaves no circles, cubic curves and no
        // value labels. Running setChart again on the same chart would flip them back.
        toggelcircle()
        toggelecubic()
        toggleValues()
        requireView().findViewById<LineChart>(R.id.chart1).getLegend().setForm(Legend.LegendForm.LINE)

    }

    /**
     * Each quiz becomes a point at x equal to its index and y equal to its totalMarks. For
     * example, scores 12 and 15 give the points (0,12) and (1,15).
     */
    private fun setData(count: Int, range: Float) {
        val values = ArrayList<Entry>()
        for (i in respDashboardDetails.quizScores.indices) {
            values.add(Entry(i.toFloat(),
                respDashboardDetails.quizScores[i]!!.totalMarks!!.toFloat(),
                resources.getDrawable(R.drawable.ic_launcher_background)))
        }
        val set1: LineDataSet
        // If the chart already has a data set, its values are replaced in place and the existing
        // styling is kept. Otherwise a new styled set is created.
        if (requireView().findViewById<LineChart>(R.id.chart1).getData() != null && requireView().findViewById<LineChart>(R.id.chart1).getData()!!.getDataSetCount() > 0) {
            set1 = requireView().findViewById<LineChart>(R.id.chart1).getData()!!.getDataSetByIndex(0) as LineDataSet
            set1.setValues(values)
            set1.notifyDataSetChanged()
            requireView().findViewById<LineChart>(R.id.chart1).getData()!!.notifyDataChanged()
            requireView().findViewById<LineChart>(R.id.chart1).notifyDataSetChanged()
        } else {
            // create a dataset and give it a type
            set1 = LineDataSet(values, "ds")
            set1.setDrawIcons(false)
            set1.enableDashedLine(10f, 5f, 0f)
            set1.color = Color.BLACK
            set1.setCircleColor(Color.BLACK)
            set1.setLineWidth(1f)
            set1.setCircleRadius(3f)
            set1.setDrawCircleHole(false)
            set1.setValueTextSize(9f)
            set1.setDrawFilled(true)
            set1.setFillFormatter(object : IFillFormatter {
                // The fill area reaches down to the left axis minimum, which setChart sets to -5.
                override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {
                    return requireView().findViewById<LineChart>(R.id.chart1).getAxisLeft()
                        .getAxisMinimum()
                }
            })

            // Below API level 18, a plain black fill is used in place of the fade_red drawable.
            if (com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                val drawable = context?.let { ContextCompat.getDrawable(it, R.drawable.fade_red) }
                set1.setFillDrawable(drawable)
            } else {
                set1.fillColor = Color.BLACK
            }
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets

            // create a data object with the data sets
            val data = LineData(dataSets)

            // set data
            requireView().findViewById<LineChart>(R.id.chart1).setData(data)
        }
    }

    fun toggelecubic() {
        // Chart data must already be set, because getData() is force-unwrapped. setChart therefore
        // calls setData before the toggles.
        for (set in requireView().findViewById<LineChart>(R.id.chart1).getData()!!.getDataSets()) {
            val lineSet = set as LineDataSet
            lineSet.setMode(
                if (lineSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER) LineDataSet.Mode.LINEAR else LineDataSet.Mode.CUBIC_BEZIER)
        }
        requireView().findViewById<LineChart>(R.id.chart1).invalidate()
    }

    fun toggelcircle() {
        for (set in requireView().findViewById<LineChart>(R.id.chart1).getData()!!.getDataSets()) {
            val lineSet = set as LineDataSet
            if (lineSet.isDrawCirclesEnabled()) lineSet.setDrawCircles(
                false) else lineSet.setDrawCircles(true)
        }
        requireView().findViewById<LineChart>(R.id.chart1).invalidate()
    }

    fun toggleValues() {
        for (set in requireView().findViewById<LineChart>(R.id.chart1).getData()!!.getDataSets()) {
            val lineSet = set as LineDataSet
            if (lineSet.isDrawValuesEnabled()) lineSet.setDrawValues(
                false) else lineSet.setDrawValues(true)
        }
        requireView().findViewById<LineChart>(R.id.chart1).invalidate()
    }

    /**
     * This runs each time the fragment becomes visible, so the label updates after the user
     * returns from a practice screen.
     */
    override fun onStart() {
        super.onStart()
        if (Prefs.getString("studied_id", "") != "")
        {
            btContinue.visibility = View.VISIBLE
            tvLessonSubHeading.visibility = View.VISIBLE
            tvLessonSubHeading.setText(Prefs.getString("subject_studied",""))
        }

        btContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check is repeated at click time because Prefs may have changed since
                // onStart.
                if (Prefs.getString("studied_id", "") != "")
                {
                    // The saved subject id is passed as "subjectid", with "isFromDashboard" set to
                    // the string "true".
                    val bounble: Bundle = Bundle()
                    bounble.putString("subjectid",Prefs.getString("studied_id", ""))
                    bounble.putString("isFromDashboard","true")

                    utils.startNewActivity(context!!,
                        bounble,
                        PracticeDetailsActivity::class.java)
                }
            }

        })
    }

}
