/*
 * Shows fee statistics for one batch over a date range: a pie chart of paid against payable
 * amounts, two totals, and a paged Paid/Pending list, plus a fee report download. At startup it
 * asks AdminFeeStatViewModel for batches. When a non-empty batch list arrives, it builds the
 * spinner, fills in default dates and requests fees for the selected batch. Each fees result is
 * split into paid and pending entries: their totals drive the text views and the pie, and the two
 * lists go to a fresh pager adapter. Spinner selections re-run the fees request using
 * selectedBatchIndex, startDate and endDate held on the activity.
 */
package com.talnenia.connect.admin.views.feestats.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import az.plainpie.PieView
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisation.Batche
import com.talnenia.connect.admin.model.fees.PaymentStatusData
import com.talnenia.connect.admin.model.fees.ReqAllStudentFee
import com.talnenia.connect.admin.model.fees.RespAllStudentFees
import com.talnenia.connect.admin.utility.DownloadUtils
import com.talnenia.connect.admin.views.feestats.adapter.FeeStatPagerAdapter
import com.talnenia.connect.admin.views.feestats.viewmodel.AdminFeeStatViewModel
import com.talnenia.connect.download.viewmodel.DownloadViewModel
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.getFormattedDate
import org.koin.android.ext.android.inject
import java.util.Calendar

class FeeStatsActivity : AppCompatActivity() {
    private val feeStatViewModel: AdminFeeStatViewModel by inject()
    /**
     * Maps batch name to batch so a spinner position, via batchNameList, can be resolved back to a
     * batch id; a repeated name keeps only the last batch here.
     */
    private val batchMap = HashMap<String, Batche>()
    private val batchNameList = arrayListOf<String>()
    /**
     * Recomputed from zero on every fees result; paid entries add here and to totalPayableAmount,
     * pending entries only to the latter.
     */
    private var totalPaidAmount = 0
    var selectedBatchIndex = 0
    /**
     * Epoch milliseconds; 0 means not chosen yet, and only then does setupBatchSpinner fill in a
     * default.
     */
    var startDate: Long = 0
    var endDate: Long = 0
    private var totalPayableAmount = 0
    private val paidList = arrayListOf<PaymentStatusData>()
    private val pendingList = arrayListOf<PaymentStatusData>()
    private lateinit var pagerAdapter: FeeStatPagerAdapter
    private val downloadViewModel: DownloadViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee_stats)
        val toolbar = findViewById<View>(R.id.tb_feesStats).findViewById<TextView>(
            R.id.tvAdminToolbarHeading
        )
        toolbar.text = "Fees Statistics"
        setupPieView()
        registerObservers()
        setupDatePicker()
        // Starts the chain: the batch result triggers spinner setup and the first fees request.
        feeStatViewModel.getAllBatches()
        findViewById<View>(R.id.tb_feesStats).findViewById<ImageView>(R.id.button_back_toolbar)
            .setOnClickListener {
                onBackPressed()
            }
        findViewById<LinearLayout>(R.id.bt_download_statement).setOnClickListener {
            downloadViewModel.downloadFeeReport()
            Toast.makeText(this, "Starting Download...", Toast.LENGTH_SHORT).show()
        }
        // The response's message is used as the file URL; when it is null, the list passed to
        // DownloadUtils is empty.
        downloadViewModel.assignmentPdfResponse().observe(this, Observer {
            val urlList = arrayListOf<String>()
            it.message?.let { urlList.add(it) }
            DownloadUtils.downloadFiles(urlList, "Fee Analysis", this)
            Toast.makeText(this, "Downloading Report...", Toast.LENGTH_SHORT).show()
        })
    }


    /** This method sets the adapter for different fees list */
    fun setupAdapter(listData: PaymentListData) {
        // A new adapter and a new TabLayoutMediator are created on every fees result, so the pages
        // always show the lists just filtered.
        pagerAdapter = FeeStatPagerAdapter(this, listData)
        findViewById<ViewPager2>(R.id.viewpager_admin_fees).adapter = pagerAdapter
        // With two pages, a limit of 2 keeps both tabs' pages built.
        findViewById<ViewPager2>(R.id.viewpager_admin_fees).offscreenPageLimit = 2
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tab_admin_fees),
            findViewById<ViewPager2>(R.id.viewpager_admin_fees)
        ) { tab, position ->
            when (position) {
                // Only positions 0 and 1 are labelled, matching the paid and pending lists in
                // PaymentListData.
                0 -> tab.text = "Paid"
                1 -> tab.text = "Pending"
            }
        }.attach()
    }

    /**
     * Setup UI for pie-chart
     */
    fun setupPieView() {
        findViewById<PieView>(R.id.chart_fee).setInnerBackgroundColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
        findViewById<PieView>(R.id.chart_fee).setMainBackgroundColor(
            ContextCompat.getColor(
                this, R.color.fee_stat_pie_grey
            )
        )
        findViewById<PieView>(R.id.chart_fee).setPercentageBackgroundColor(
            ContextCompat.getColor(
                this, R.color.mainblue
            )
        )
        findViewById<PieView>(R.id.chart_fee).setPieInnerPadding(40)
        findViewById<PieView>(R.id.chart_fee).setPercentageTextSize(20F)
        findViewById<PieView>(R.id.chart_fee).setTextColor(
            ContextCompat.getColor(this, R.color.admin_toolbar_text_color)
        )
    }

    fun populateStudentFeesList() {
        // Both branches look up the name at selectedBatchIndex in batchNameList and then its batch
        // in batchMap; a missing batch or a null _id throws.
        val batchId =
            if (selectedBatchIndex == 0) batchMap[batchNameList[0]]!!._id!! else batchMap[batchNameList[selectedBatchIndex]]!!._id!!
        // These locals shadow the fields and hold the dates converted by TimeUtility for the
        // request.
        val startDate = TimeUtility.getDateFromMilliseond(startDate)
        val endDate = TimeUtility.getDateFromMilliseond(endDate)
        val organisationId = Prefs.getString("my_organization", "")
        val reqAllStudentFee =
            ReqAllStudentFee(
                orgId = organisationId, batchId = batchId,
                startDate = startDate, endDate = endDate
            )
        feeStatViewModel.getFeesData(reqAllStudentFee = reqAllStudentFee)
    }


    /** It registers observer to get live data */
    private fun registerObservers() {
        feeStatViewModel.batchListLiveData.observe(this, Observer {
                // An empty batch list leaves the spinner unset and sends no fees request;
                // otherwise the spinner is built first because it also fills in the default dates
                // the request reads.
                batchList -> if(batchList.isNotEmpty()) {
                setupBatchSpinner(batchList)
                populateStudentFeesList()}
        })
        // Both branches go through filterPaidAndPendingList, so an empty result resets the totals,
        // pie and lists to zero and empty before the summary layout is hidden.
        feeStatViewModel.feesListLiveData.observe(this, Observer { feesList ->
            if (feesList.isNotEmpty()) {
                filterPaidAndPendingList(feesList)
                val linearLayoutCompat = findViewById<LinearLayout>(R.id.linearLayout2)
                linearLayoutCompat.visibility = View.VISIBLE
            } else {
                filterPaidAndPendingList(RespAllStudentFees())
                val linearLayoutCompat = findViewById<LinearLayout>(R.id.linearLayout2)
                linearLayoutCompat.visibility = View.GONE
            }
        })
    }

    /**
     * Setup Spinner(Selectable dropdown for batches)
     */
    private fun setupBatchSpinner(list: List<Batche>) {
        // map is used only for its side effects; names are appended to what batchNameList already
        // holds, and a null name throws.
        list.map {
            batchNameList.add(it.name!!)
            batchMap.put(it.name!!, it)
        }

        // The adapter is backed by batchNameList itself, so spinner positions equal the list
        // indices stored in selectedBatchIndex.
        val spinnerAdapter = ArrayAdapter(
            this,
            R.layout.admin_spinner_item,
            batchNameList
        )

        spinnerAdapter.setDropDownViewResource(
           R.layout.admin_spinner_dropdown_item
        )
        findViewById<Spinner>(R.id.spinner_fee_stat_batch).adapter = spinnerAdapter
        findViewById<Spinner>(R.id.spinner_fee_stat_batch).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    // The index is stored before fetching so populateStudentFeesList resolves the
                    // chosen batch.
                    selectedBatchIndex = position
                   populateStudentFeesList()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        val calForNdays: Calendar = Calendar.getInstance()
        // 5h30m offset added to the current time
        val millisForEndDate = calForNdays.timeInMillis + 19800000L
        if (endDate == 0L) {
            endDate = millisForEndDate
        }
        if (startDate == 0L) {
            // Adding -30 on DAY_OF_WEEK moves the calendar back 30 days, so the default range
            // covers the last 30 days up to now, with both ends shifted by the same offset.
            calForNdays.add(Calendar.DAY_OF_WEEK, -30)
            val millisForStartDate = calForNdays.timeInMillis + 19800000L
            startDate = millisForStartDate
        }
        // Shows the range in the date field, whether it was defaulted here or already set.
        val selectedRangeString = getFormattedDate(startDate) + " - " + getFormattedDate(endDate)
        findViewById<TextInputEditText>(R.id.etDateRangeAdminFeesStat).setText(
            selectedRangeString
        )
    }


    fun setupDatePicker() {
        // The click listener receives the activity itself.
        findViewById<TextInputEditText>(R.id.etDateRangeAdminFeesStat).setOnClickListener(
            FeeStatsActivityDateRangeClickListener(this)
        )
    }

    fun filterPaidAndPendingList(allStudentFee: RespAllStudentFees) {
        totalPayableAmount = 0
        totalPaidAmount = 0
        paidList.clear()
        pendingList.clear()
        // Entries with a null or empty response list are skipped; every other entry's payments are
        // split by status, and each row copies the student's id and name.
        allStudentFee.map { feeItem ->
            feeItem.response?.let {
                if(it.isNotEmpty()) {
                    val studentId = feeItem.userId
                    val studentName = feeItem.userName
                    feeItem.response.map {
                        if (it.status) {
                            paidList.add(
                                PaymentStatusData(
                                    userId = studentId,
                                    userName = studentName,
                                    paymentDate = it.paymentDate, amount = it.amount, status = true
                                )
                            )
                            // Example: one payment of 1000 paid and one of 500 pending give
                            // totalPaidAmount 1000 and totalPayableAmount 1500.
                            totalPaidAmount += it.amount
                            totalPayableAmount += it.amount
                        } else {
                            pendingList.add(
                                PaymentStatusData(
                                    userId = studentId,
                                    userName = studentName,
                                    paymentDate = it.paymentDate, amount = it.amount, status = false
                                )
                            )
                            totalPayableAmount += it.amount
                        }
                    }
                }
            }
        }

        // The totals must be final before the statistics are shown, and the lists must be filled
        // before the adapter is built.
        updateStatisticsData()


        setupAdapter(PaymentListData(paidList = paidList, pendingList = pendingList))
    }

    private fun updateStatisticsData() {
        // With no delimiters, split returns the whole string as one element, so [0] is the full
        // formatted amount; for the total, drop(1) then removes its first character.
        findViewById<TextView>(R.id.tv_adimin_fees_total).text =
            TextUtils.getIndianCurrencyFormat(totalPayableAmount)
                .split(*charArrayOf(), ignoreCase = true, limit = 2)[0].drop(1)
        findViewById<TextView>(R.id.tv_admin_fee_recieved).text =
            TextUtils.getIndianCurrencyFormat(totalPaidAmount)
                .split(*charArrayOf(), ignoreCase = true, limit = 2)[0]

        // For 1000 paid of 1500 payable this is 66.67, shown as 66%; with both totals at 0 the
        // float division gives NaN, which toInt turns into 0%.
        val piePercentage = (totalPaidAmount.toFloat() / totalPayableAmount.toFloat()) * 100
        findViewById<PieView>(R.id.chart_fee).setPercentage(piePercentage.toInt())
        findViewById<PieView>(R.id.chart_fee).setInnerText("${piePercentage.toInt()}%")
    }


    /**
     * Carries the two filtered lists to FeeStatPagerAdapter, one per tab.
     */
    data class PaymentListData(
        val paidList: ArrayList<PaymentStatusData>,
        val pendingList: ArrayList<PaymentStatusData>
    )
}
