/*
 * Shows the revenue screen: a five-tab pager of revenue pages, a card that opens fee statistics,
 * and report downloads started through a static callback. setupUI titles the toolbar, builds the
 * pager, then assigns the companion callback, which saves the link and passes it to
 * downloadReport. That method asks for storage permission when it is missing, and
 * onRequestPermissionsResult retries the saved link once permission is granted. The injected view
 * model is disposed in onDestroy.
 */
package com.talnenia.connect.admin.views.main.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.views.feestats.activity.FeeStatsActivity
import com.talnenia.connect.admin.views.main.adapter.RevenueViewPagerAdapter
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

class PurchaseAnalysisActivity : AppCompatActivity() {

    private val mainViewModel: MainViewModel by inject()
    private val utils: Utils by inject()
    /**
     * The mediator looks up tab titles by page position, so any page position past these five
     * entries would throw.
     */
    private val tabTitles = listOf("Day", "Week", "Month","Year", "Custom")
    /**
     * This is matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private val WRITE_PERMISSION_CODE = 1001
    /**
     * This holds the last requested link so it can be retried after a permission grant. It stays
     * empty until the callback first fires.
     */
    private var downloadLink = ""
    private val routeManager: RouteManager by inject()

    /**
     * The callback is static and lateinit, so reading it before any instance has run setupUI
     * throws. Each new instance replaces it with a callback bound to itself.
     */
    companion object {
        // Callback for starting a report download; assigned in setupUI
        lateinit var purchaseAnalysisInterface: PurchaseAnalysisInterface
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_analysis)

        findViewById<CardView>(R.id.llFeeStat).setOnClickListener {
            routeManager.startRoute(this, null, FeeStatsActivity::class.java)
        }

        setupUI()

    }

    private fun setupUI() {
        val toolbar = findViewById<View>(R.id.admin_toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.tvAdminToolbarHeading)
        toolbarTitle.text = getString(R.string.revenue)
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        setupViewPager()

        // The callback captures this activity instance, so a download is always handled by the
        // most recently set-up screen.
        purchaseAnalysisInterface = object : PurchaseAnalysisInterface {
            override fun onDownloadFile(link: String) {
                // The link is saved before the check so the grant path can call downloadReport
                // again without the caller repeating it.
                downloadLink = link
                downloadReport(link)
            }
        }

    }

    private fun downloadReport(link: String) {
        // A blank link never reaches the permission check or the downloader. It only shows the
        // "Invalid URL" error.
        if (link.isNotBlank()) {
            // The permission request fires only when both write and read are denied. If either one
            // is granted, the download starts directly.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestWritePermission()
            } else {
                FileDownloader.downloadAll(listOf(link), this)
            }
        } else {
            utils.showError("Invalid URL")
        }
    }

    private fun requestWritePermission() {
        // If the user has denied before, a non-cancelable dialog is shown first, and the request
        // is sent only after OK is tapped.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            AlertDialog.Builder(this)
                .setMessage("Please provide permission to download the file")
                .setPositiveButton("OK") { _, _ ->
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        WRITE_PERMISSION_CODE
                    )
                }
                .setCancelable(false)
                .show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_PERMISSION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On a grant, the saved link goes back through downloadReport, so the blank check and
        // permission check run again.
        if (requestCode == WRITE_PERMISSION_CODE) {
            // An empty result array, as with an interrupted request, is treated like a denial and
            // shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadReport(downloadLink)
            } else {
                Toast.makeText(this, "Please provide permission to proceed", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPagerRevenue)
        val adapter = RevenueViewPagerAdapter(this, "revenue")
        viewPager.adapter = adapter

        // This keeps two pages on each side of the current one alive.
        findViewById<ViewPager2>(R.id.viewPagerRevenue).offscreenPageLimit = 2

        TabLayoutMediator(
            findViewById(R.id.tabLayoutRevenue),
            findViewById(R.id.viewPagerRevenue)
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared view model's elements are released when this screen is destroyed.
        mainViewModel.disposeElements()
    }

    interface PurchaseAnalysisInterface {
        fun onDownloadFile(link: String)
    }

}
