/*
 * Shows a list of addresses in a RecyclerView where the user picks one, with one checkbox per row.
 * The adapter keeps the selected row's index itself. Each row's click handler updates that index
 * and asks for the affected rows to be rebound, and binding then sets each checkbox from the
 * index. Newly chosen addresses are passed to the AddressSelector given at construction.
 */
package com.talnenia.marketplace.ui.address

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talnenia.connect.persistance.Address
import com.talnenia.marketplace.R

class AddressAdapter(
    val context: Context,
    val addressList: List<Address>,
    val listner: AddressSelector
) : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {
    /**
     * A value of -1 means no row is selected; binding checks the box only on the row whose
     * position matches, so at most one rebound row shows as checked.
     */
    var selectedAddressPos = -1
    /**
     * Holds the previously selected row during a click so that row can be rebound and unchecked.
     */
    var lastPosition = -1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.tvAddressName)
        val line_one = itemView.findViewById<TextView>(R.id.tvAddressLineOne)
        val line_two = itemView.findViewById<TextView>(R.id.tvAddressLineTwo)
        val city = itemView.findViewById<TextView>(R.id.tvAddressLineCity)
        val state = itemView.findViewById<TextView>(R.id.tvAddressState)
        val pin = itemView.findViewById<TextView>(R.id.tvAddressPin)
        val checkBox = itemView.findViewById<CheckBox>(R.id.cbSelectAddress)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_address, parent, false))
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val address = addressList[position]
        holder.name.text = address.name
        holder.line_one.text = address.line_1
        holder.line_two.text = address.line_2
        holder.city.text = address.city
        holder.state.text = address.state
        holder.pin.text = address.pin_code

        // Set on every bind because holders are recycled, so a reused view does not keep another
        // row's checked state.
        holder.checkBox.isChecked = (selectedAddressPos == position)

        // Tapping a row toggles its selection; only a newly checked row is reported to the listener
        holder.itemView.setOnClickListener {
            if (holder.checkBox.isChecked) {
                holder.checkBox.isChecked = false
                selectedAddressPos = -1
                lastPosition = -1
            } else {
                holder.checkBox.isChecked = true
                lastPosition = selectedAddressPos
                selectedAddressPos = position
                listner.onAddressSelected(address)
            }

            // Example: with row 2 selected, tapping row 5 sets lastPosition to 2 and
            // selectedAddressPos to 5, so both rows refresh and row 2 rebinds unchecked.
            if (lastPosition != -1) {
                notifyItemChanged(lastPosition)
            }
            notifyItemChanged(selectedAddressPos)
        }
    }

    interface AddressSelector{
        fun onAddressSelected(address: Address)
    }
}
