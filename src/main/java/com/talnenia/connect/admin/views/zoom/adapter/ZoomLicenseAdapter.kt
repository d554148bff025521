/*
 * Shows each string of emailList as one row of the zoom_license_adapter layout and forwards row
 * taps to the EventListeners passed in. The list is read directly rather than copied by this
 * class, so its size and order decide the rows. The caller's listener receives only the row index
 * and must look up the entry itself.
 */
package com.talnenia.connect.admin.views.zoom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners

import java.util.ArrayList

class ZoomLicenseAdapter(
    val context : Context,
    val emailList : ArrayList<String>,
    val mListener: EventListeners
    ) : RecyclerView.Adapter<ZoomLicenseAdapter.VieHolder>() {
    class VieHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val tvLicName: TextView = itemView.findViewById(R.id.tvLicName)
        val rlLicense : RelativeLayout = itemView.findViewById(R.id.rlLicense)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.zoom_license_adapter, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return emailList.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvLicName.text = emailList[position]
        // The listener gets the position captured when this row was bound, which is its index into
        // emailList.
        holder.rlLicense.setOnClickListener {
            mListener.click(position)
        }
    }
}
