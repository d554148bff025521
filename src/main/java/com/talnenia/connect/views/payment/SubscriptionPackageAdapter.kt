/*
 * Shows subscription packages as rows with title, price and validity, and reports which row's buy
 * button was tapped. Each holder caches its child views once, and each bind fills them from the
 * list entry at that position and wires the buy button to the listener.
 */
package com.talnenia.connect.views.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.model.payment.RespSubscriptionPkg
import com.talnenia.connect.utils.ChapterSelectListner

class SubscriptionPackageAdapter(
    val context: Context,
    val list: List<RespSubscriptionPkg>,
    private val mListner: ChapterSelectListner
) :
    RecyclerView.Adapter<SubscriptionPackageAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val views =
            LayoutInflater.from(context).inflate(R.layout.subscription_package_adapter, parent, false)
        return ViewHolder(views)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTitle.text = list[position].title
        // The amount gets a " /-" suffix, so an amount of 499 reads "499 /-".
        holder.tvAmount.text = list[position].amount.toString() + " /-"
        // Validity is shown in days: a value of 30 reads "30 days".
        holder.tvDuration.text = list[position].validity.toString() + " days"
        // The listener gets the bound position, not the package, so the caller must index into the
        // same list to find the chosen package.
        holder.pkgBuy.setOnClickListener { mListner.click(position) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.pkgTitle)
        val tvAmount = itemView.findViewById<TextView>(R.id.pkgAmount)
        val tvDuration = itemView.findViewById<TextView>(R.id.pkgValidity)
        val pkgCard = itemView.findViewById<RelativeLayout>(R.id.pkgCard)
        val pkgBuy = itemView.findViewById<TextView>(R.id.pkgBuy)
    }

}
