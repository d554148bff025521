/*
 * Lists one user's devices. Each row shows the device type and name, with a laptop icon when the
 * type is exactly "Web" and a smartphone icon otherwise. Tapping a row's deactivate text sends
 * that row's index to the listener the caller supplied, and the caller decides what deactivation
 * does. The list and each of its entries are asserted non-null, so a null list or a null entry
 * throws when it is counted or bound.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.devicelock.model.ResponseItem

class DeviceDetailsAdpater(
    val context: Context,
    val list: List<ResponseItem?>?,
    val listener: EventListeners
) :
    RecyclerView.Adapter<DeviceDetailsAdpater.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(
                R.layout.device_details_adapter, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        holder.tvDevice.text = list!![position]!!.deviceType
        holder.tvDeviceName.text = list[position]!!.deviceName
        // The match is case-sensitive, so "web" or a null type gets the smartphone icon.
        if (list[position]!!.deviceType == "Web") {
            holder.imgDevice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_laptop))
        } else {
            holder.imgDevice.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_smartphone))
        }
        // The listener receives only the index and not the item, so the caller must look the
        // device up in the same list it passed in.
        holder.tvDeactivate.setOnClickListener {
            listener.click(position)
        }
    }

    /**
     * A null list throws here, and an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return list!!.size
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDevice: TextView = itemView.findViewById(R.id.tvDevice)
        val tvDeviceName: TextView = itemView.findViewById(R.id.tvDeviceName)
        val imgDevice: ImageView = itemView.findViewById(R.id.imgDevice)
        val tvDeactivate: TextView = itemView.findViewById(R.id.tvDeactivate)


    }
}
