/*
 * Shows users as expandable cards. Each card has a name, a phone number, a coloured initial badge
 * and a nested list of that user's devices built with DeviceDetailsAdpater. Expansion state is
 * stored in each item's isExpanded field. The expand icon toggles that field and then rebinds the
 * card. Deactivate taps in the nested list are forwarded with both the user's index and the
 * device's index.
 */
package com.talnenia.connect.admin.views.batch.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.talnenia.connect.admin.utility.DualEventListeners
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.utils.TextUtils

class DeviceUsersAdapter(
    val context: Context,
    val list: List<RespAllDevices>,
    val mListener: DualEventListeners,


    ) :
    RecyclerView.Adapter<DeviceUsersAdapter.VieHolder>() {

    var expanded = false
    /**
     * bgColors and letterColors are paired by index, so the two lists must keep the same length
     * and order.
     */
    private val bgColors = listOf(
        R.drawable.admin_red_circle_bg,  // 0
        R.drawable.admin_blue_circle_bg, // 1
        R.drawable.admin_green_circle_bg, // 2
        R.drawable.admin_yellow_circle_bg // 3
    )
    private val letterColors = listOf("#991938", "#1C3385", "#084307", "#875100")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        return VieHolder(
            LayoutInflater.from(context).inflate(
                R.layout.active_devices_adpater, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        // A new layout manager and a new nested adapter are made on every bind, so a recycled card
        // never shows another user's devices.
        holder.rvDevices.layoutManager = LinearLayoutManager(context)
        holder.rvDevices.adapter = DeviceDetailsAdpater(context, list[position].response, object : EventListeners {
            override fun click(pos: Int) {
                // position is this card's index and pos is the device's index in the nested list,
                // so the listener receives both and can locate the exact device.
                mListener.click(position, pos)
            }
        })
        holder.tvUserName.text = list[position].name
        holder.tvPhone.text = list[position].phone
        val name = list[position].name
        // The badge colours cycle every four cards. For example, position 5 gives 5 % 4 = 1, which
        // is the blue background with text colour #1C3385.
        val colorIndex = position % letterColors.size
        holder.tvStudentLetter.setTextColor(Color.parseColor(letterColors[colorIndex]))
        holder.tvStudentLetter.background = context.resources.getDrawable(bgColors[colorIndex])
        holder.tvStudentLetter.text =
            (TextUtils.getInitials(name ?: ""))
        // isExpanded is asserted non-null, so every item must have it set before binding, and it
        // alone decides whether the nested list is visible.
        if (list[position].isExpanded!!) {
            holder.rvDevices.visibility = View.VISIBLE
        } else {
            holder.rvDevices.visibility = View.GONE
        }
        // The stored flag is flipped and this card alone is rebound, which reapplies the nested
        // list's visibility from the new value. The icon is changed directly here, because binding
        // does not set it.
        holder.imgExpand.setOnClickListener {
            if (list[position].isExpanded!!) {
                holder.imgExpand.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_device_collapse))
                list[position].isExpanded = false
                notifyItemChanged(position)
            } else {
                holder.imgExpand.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_device_expand))
                list[position].isExpanded = true
                notifyItemChanged(position)

            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvDevices: RecyclerView = itemView.findViewById(R.id.rvDevices)
        val imgExpand: ImageView = itemView.findViewById(R.id.imgExpand)
        val tvUserName: TextView = itemView.findViewById(R.id.tvUserName)
        val tvPhone: TextView = itemView.findViewById(R.id.tvPhone)
        val tvStudentLetter: TextView = itemView.findViewById(R.id.tvStudentLetter)


    }
}
