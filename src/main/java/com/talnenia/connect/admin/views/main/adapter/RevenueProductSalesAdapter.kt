/*
 * Shows revenue product sales rows from item_revenue_product_sales, each with the product title, a
 * units-sold label and an amount prefixed by "+ ". Tapping anywhere on a row sends that row's
 * position to EventListeners.click. No initials badge or colours are used here.
 */
package com.talnenia.connect.admin.views.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.revenue.RespRevenueProducts
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.utils.TextUtils

class RevenueProductSalesAdapter(
    private val list: List<RespRevenueProducts.Inventory>,
    private val context: Context,
    val mListener: EventListeners
) : RecyclerView.Adapter<RevenueProductSalesAdapter.ProductVH>() {

    inner class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(inventory: RespRevenueProducts.Inventory, position: Int) {
            itemView.findViewById<TextView>(R.id.tvProdName).text = inventory.title
            // The count is placed into the label as-is; for example, 3 becomes "3 units sold".
            itemView.findViewById<TextView>(R.id.tvProdSold).text = "${inventory.count} units sold"
            itemView.findViewById<TextView>(R.id.tvAmount).text =
                "+ ${TextUtils.getIndianCurrencyFormat(inventory.amount ?: 0.0)}"
            // The click listener is set again on every bind and replaces the earlier one, so a
            // recycled row reports the position it was last bound to.
            itemView.setOnClickListener { mListener.click(position) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        return ProductVH(
            LayoutInflater.from(context)
                .inflate(R.layout.item_revenue_product_sales, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        // The holder receives the position so that its click callback can report it.
        holder.bindData(list[position],position)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
