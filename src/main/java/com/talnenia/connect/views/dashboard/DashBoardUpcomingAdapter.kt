/*
 * Serves a fixed four rows, each inflated from dashboard_upcoming_layout with nothing bound to it,
 * so every row shows only the layout's static content. The context passed in is used only for
 * inflation.
 */
package com.talnenia.connect.views.dashboard

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R

@SuppressLint("UseRequireInsteadOfGet")
class DashBoardUpcomingAdapter(val context: Context) :
    RecyclerView.Adapter<DashBoardUpcomingAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflate the layout
        val view = inflater.inflate(R.layout.dashboard_upcoming_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count is fixed at four, whatever data exists elsewhere.
        return 4
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }
}
