/*
 * Loads the signed-in user's stats from the server when the screen opens and draws them as two
 * independent charts: a spider-web score chart with a label per subject, and an AnyChart combined
 * chart of columns and a line. Each of the two API calls builds its own bearer header from the
 * stored token, runs asynchronously and fills its chart only on HTTP 200. The two calls can finish
 * in either order because they share no state. The web-chart path turns each response item into a
 * Score, and setup draws those scores and their labels.
 */
package com.talnenia.connect.views.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.anychart.AnyChart
import com.anychart.AnyChartView
import com.anychart.chart.common.dataentry.DataEntry
import com.anychart.chart.common.dataentry.ValueDataEntry
import com.anychart.data.Set
import com.anychart.enums.Orientation
import com.anychart.enums.ScaleStackMode
import com.anychart.scales.Linear
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.stats.Score
import com.talnenia.connect.model.stats.combinedchart.RespCombinedChart
import com.talnenia.connect.model.stats.webchartstats.RespWebChart
import com.talnenia.connect.model.stats.webchartstats.RespWebChartStats
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_my_stats.*
import me.panpf.swsv.CircularLayout
import me.panpf.swsv.SpiderWebScoreView
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStatsActivity : AppCompatActivity() {
    /**
     * Taken from ApiUtils when the activity is constructed, before onCreate runs.
     */
    val userService: UserService = ApiUtils.userService
    var respWebChart: ArrayList<RespWebChart> = ArrayList()
    private var batchList: List<Batche> = ArrayList()

    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_stats)

        tvToolbarHeading.text = "My Stats"
        btToolbarBack.setOnClickListener { super.onBackPressed() }

        callWebChartApi()
        callCombinedChartApi()

    }

    fun callWebChartApi() {
        // If no token is stored, the header holds only the prefix and a single space.
        val bearerToken = "Bearer ${Prefs.getString("token", " ")}"

        // Retrofit on Android delivers these callbacks on the main thread, so the views below can
        // be touched directly.
        userService.fetchWebChartValues(bearerToken).enqueue(object : Callback<List<RespWebChartStats>> {
            override fun onFailure(call: Call<List<RespWebChartStats>>, t: Throwable) {
                Toast.makeText(this@MyStatsActivity, "Failed to fetch data", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RespWebChartStats>>, response: Response<List<RespWebChartStats>>) {
                // Only exactly 200 is handled. Any other status, including other 2xx codes, leaves
                // the chart empty and shows no message.
                if (response.code() == 200) {
                    var respWebChartStats = response.body()
                    var scoreVector = ArrayList<Score>()
                    // One Score per item, in response order, each using the same icon. A null
                    // body, accuracy or subject throws here.
                    for (i in 0..respWebChartStats!!.size - 1) {
                        scoreVector.add(Score(respWebChartStats[i].acc!!.toFloat(), respWebChartStats[i].subject!!, R.drawable.ic_controls))
                    }
                    // The array is sized to the response, so toArray fills it in place and every
                    // slot ends up non-null, as setup requires.
                    val scores = arrayOfNulls<Score>(respWebChartStats.size)
                    scoreVector.toArray(scores)
                    // An empty list leaves the spider web and its labels untouched.
                    if (scores.isNotEmpty()) {
                        setup(findViewById(R.id.spiderWeb_mainActivity_1), findViewById(R.id.layout_mainActivity_circular1), scores)
                    }
                }
            }
        })
    }

    fun callCombinedChartApi() {
        val bearerToken = "Bearer ${Prefs.getString("token", " ")}"
        userService.fetchCombinedChartData(bearerToken).enqueue(object : Callback<List<RespCombinedChart>> {
            override fun onFailure(call: Call<List<RespCombinedChart>>, t: Throwable) {
                Toast.makeText(this@MyStatsActivity, "Failed to fetch data", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RespCombinedChart>>, response: Response<List<RespCombinedChart>>) {
                if (response.code() == 200) {
                    var respCombinedChart = response.body()
                    val cartesian = AnyChart.cartesian()
                    cartesian.animation(true)

                    cartesian.title("")

                    // Columns that share an x value stack on the default y scale.
                    cartesian.yScale().stackMode(ScaleStackMode.VALUE)

                    // A separate fixed 0–100 scale with ticks every 20 gives six labels: 0, 20,
                    // 40, 60, 80 and 100. Only the line series is bound to it.
                    val yScale = Linear.instantiate()
                    yScale.minimum(0)
                    yScale.maximum(100)
                    yScale.ticks("{ interval: 20 }")

                    // Axis index 1 is an extra left-side axis that shows this fixed scale beside
                    // the default axis.
                    val linearAxis = cartesian.yAxis(1)
                    linearAxis.orientation(Orientation.LEFT)
                            .scale(yScale)
                    linearAxis.labels().padding(0,0,0,0).format("{%Value}")

                    val seriesData: MutableList<DataEntry> = ArrayList()
                   for (i in 0..respCombinedChart!!.size-1){
                       // The fields map as x = name, value = responseTime and value2 = accuracy,
                       // while value3 and value4 are always 0.
                       seriesData.add(CustomDataEntry(respCombinedChart[i].name!!,respCombinedChart[i].responseTime!!,respCombinedChart[i].accuracy!!,0,0))
                   }

                    val set = Set.instantiate()
                    set.data(seriesData)
                    // Each mapping reads the same rows but picks a different field as the series
                    // value.
                    val series1Data = set.mapAs("{ x: 'x', value: 'value' }")
                    val series2Data = set.mapAs("{ x: 'x', value: 'value2' }")
                    val series3Data = set.mapAs("{ x: 'x', value: 'value3' }")
                    val series4Data = set.mapAs("{ x: 'x', value: 'value4' }")

                    // The accuracy column goes on the stacked default scale. The response-time
                    // line below goes on the 0–100 scale.
                    cartesian.column(series2Data)
                    cartesian.crosshair(true)

                    val series2 = cartesian.line(series1Data)
                    series2.yScale(yScale)
                    // These two column series hold only zeros, so they add nothing to the stacks.
                    cartesian.column(series3Data)
                    cartesian.column(series4Data)

                    findViewById<AnyChartView>(R.id.mp_combined).setChart(cartesian)
                }
            }
        })
    }

    /**
     * Stores the extra named fields that the mapAs strings refer to. Each name must match exactly,
     * or that series reads no value.
     */
    private inner class CustomDataEntry(x: String, value: Number, value2: Number, value3: Number, value4: Number) : ValueDataEntry(x, value) {

        init {
            setValue("value2", value2)
            setValue("value3", value3)
            setValue("value4", value4)
        }
    }

    /**
     * Every element of scores must be non-null. Each score adds one label to the circular layout,
     * in the same order as the web's axes.
     */
    private fun setup(
            spiderWebScoreView: SpiderWebScoreView,
            circularLayout: CircularLayout,
            scores: Array<Score?>
    ) {
        //set the scores of the spider web chart view, with 1 as the max score
        spiderWebScoreView.setScores(1f, *FloatArray(scores.size, init = {
            scores[it]!!.score
        }))
        //remove all subviews of CircularLayout
        circularLayout.removeAllViews()
        //add subviews to the CircularLayout
        scores.forEach {
            // Inflating with attachToRoot false applies the circular layout's params without
            // adding the view yet; addView below adds it exactly once.
            val textView = LayoutInflater.from(this)
                    .inflate(R.layout.score, circularLayout, false) as TextView
            // take(4) trims the number's text, so 0.8571 shows as "0.85" and 0.5 stays "0.5".
            textView.text = "${it!!.name}\n${it.score.toString().take(4)}"//set text
            circularLayout.addView(textView)
        }
    }
}
