/*
 * Shows one product's units sold for each period tab. The product id comes from the "productid"
 * extra and is passed to the pager adapter. Counts arrive as EventBus events, which this screen
 * receives only between onStart and onStop. Each event's count is stored under its filter name.
 * The label updates right away only for Day, or for Custom when the event is flagged as changed.
 * Other periods appear when their tab is selected.
 */
package com.talnenia.connect.admin.views.main.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayoutMediator
import com.talnenia.connect.admin.views.main.adapter.ProductInfoPagerAdapter
import com.talnenia.connect.admin.views.main.viewmodel.RevenueViewModel
import com.talnenia.connect.utils.events.RevenueProductInfoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class RevenueProductInfoActivity : AppCompatActivity() {

    private val revenueViewModel: RevenueViewModel by inject()
    private val tabTitles = listOf("Day", "Week", "Month", "Year","Custom")
    /**
     * If the extra is missing, the id stays empty and the adapter still receives it.
     */
    private var productId = ""
    // Units sold per tab filter
    private val countMap = mutableMapOf<String, Int>()
    /**
     * Until the first event arrives, switching tabs leaves the units-sold label unchanged.
     */
    private var shouldShow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_product_info)

        findViewById<View>(R.id.admin_toolbar)
            .findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.product_summary)

        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        intent.getStringExtra("productid")?.let {
            productId = it
        }

        // Seeding zeros keeps each lookup non-null. Without this, a Week tab selected before its
        // event would show "null" instead of "0".
        countMap[tabTitles[0]] = 0
        countMap[tabTitles[1]] = 0
        countMap[tabTitles[2]] = 0
        countMap[tabTitles[3]] = 0
        countMap[tabTitles[4]] = 0

        setupViewPager()
    }

    private fun setupViewPager() {
        findViewById<ViewPager2>(R.id.viewPagerProductInfo).adapter =
            ProductInfoPagerAdapter(
                this,
                productId
            )
        TabLayoutMediator(
            findViewById(R.id.tabLayoutProductInfo),
            findViewById(R.id.viewPagerProductInfo)
        ) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // With five tabs, a limit of 4 keeps every page alive at once, whichever tab is current.
        findViewById<ViewPager2>(R.id.viewPagerProductInfo).offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.viewPagerProductInfo).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (shouldShow) {
                    findViewById<TextView>(R.id.tvUnitsSold).text =
                        countMap[tabTitles[position]].toString()
                }
            }
        })
    }

    /**
     * Runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RevenueProductInfoEvent) {
        findViewById<TextView>(R.id.tvProdName).text = event.productName
        shouldShow = true
        // The count is stored even when its tab is not the one shown, so selecting that tab later
        // shows it.
        countMap[event.filter] = event.unitsSold
        // A Week event while Week is selected only updates the map. The label changes on the next
        // page selection.
        if (event.filter == tabTitles[0]) {
            findViewById<TextView>(R.id.tvUnitsSold).text =
                countMap[tabTitles[0]].toString()
        } else if (event.filter == tabTitles[4] && event.isChanged) {
            findViewById<TextView>(R.id.tvUnitsSold).text =
                countMap[tabTitles[4]].toString()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so events reach this screen only while
        // it is started.
        EventBus.getDefault()
            .register(this)
    }
    override fun onStop() {
        super.onStop()
        EventBus.getDefault()
            .unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        revenueViewModel.disposeElements()
    }

}
