/*
 * Shows the product sales list that the calling screen passes in and opens a detail screen for a
 * tapped product. onCreate sets the toolbar heading and reads the parcelable list from the
 * "product_list" extra. It then either shows the empty-state layout or binds the list to the
 * RecyclerView. The adapter reports a tapped position, and the click handler uses that position to
 * index the same list to pick the item_id sent on as "productid".
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.RevenueProductSalesAdapter
import com.talnenia.connect.utils.ViewUtils

class RevenueProductInfoListActivity : AppCompatActivity() {

    /**
     * Holds the list that both the adapter and the click handler index, so a tapped position
     * always maps to the same item the row shows.
     */
    private var productList: List<RespRevenueProducts.Inventory> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_revenue_product_info_list)

        val thisView = findViewById<View>(R.id.admin_toolbar)
        thisView.findViewById<TextView>(R.id.tvAdminToolbarHeading).text = getString(R.string.product_sales)
        // The whole toolbar view takes the back tap, not only a button inside it.
        findViewById<View>(R.id.admin_toolbar).setOnClickListener {
            onBackPressed()
        }

        val list = intent.getParcelableArrayListExtra<RespRevenueProducts.Inventory>("product_list")
        // When the extra is missing the list stays empty, so the empty-state branch below runs.
        list?.let { productList = it }

        if (productList.isEmpty()) {
            ViewUtils.show(findViewById<LinearLayout>(R.id.llNoItemError))
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.llNoItemError))
            ViewUtils.show(findViewById<RecyclerView>(R.id.rvProducts))
            findViewById<RecyclerView>(R.id.rvProducts).adapter = RevenueProductSalesAdapter(productList, this, object : EventListeners {
                override fun click(pos: Int) {
                    startActivity(Intent(this@RevenueProductInfoListActivity, RevenueProductInfoActivity::class.java).apply {
                        // If _id is null the safe call yields null, and the extra is put with a
                        // null value.
                        putExtra("productid", productList[pos]._id?.item_id)
                    })
                }
            })
        }
    }
}
