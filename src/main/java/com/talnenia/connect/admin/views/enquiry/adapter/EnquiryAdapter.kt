/*
 * Shows a fixed list of enquiry records in a RecyclerView, one item_enquiry row each, with the
 * student name and enquiry text. The list and context are set once at construction, and nothing
 * here changes or refreshes them. A row's buttons either open EnquiryDetailsActivity with the
 * whole record as an "enquiry" extra, or pass the record's phone number to
 * EnquiryListActivity.enquiryListInterface, the same shared entry point the message bottom sheet
 * calls.
 */
package com.talnenia.connect.admin.views.enquiry.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.views.enquiry.activity.EnquiryDetailsActivity
import com.talnenia.connect.admin.views.enquiry.activity.EnquiryListActivity

class EnquiryAdapter(private val enquiryList: List<RespFetchEnquiry>, private val context: Context) :
    RecyclerView.Adapter<EnquiryAdapter.EnquiryVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnquiryVH {
        return EnquiryVH(LayoutInflater.from(context).inflate(R.layout.item_enquiry, parent, false))
    }

    override fun onBindViewHolder(holder: EnquiryVH, position: Int) {
        holder.bindData(enquiryList[position])
    }

    override fun getItemCount(): Int {
        return enquiryList.size
    }

    inner class EnquiryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(enquiry: RespFetchEnquiry) {
            // A record with null details shows an empty name here, and its send button below
            // passes a null phone.
            itemView.findViewById<TextView>(R.id.tvStudentName).text = enquiry.details?.name
            itemView.findViewById<TextView>(R.id.tvEnquiry).text = enquiry.enquiry
            // Listeners are set again on every bind, so a recycled row acts on the record it now
            // shows rather than the one it held before.
            itemView.findViewById<MaterialButton>(R.id.btnViewEnquiry).setOnClickListener {
                itemView.context.startActivity(
                    Intent(itemView.context, EnquiryDetailsActivity::class.java)
                        .putExtra("enquiry", enquiry)
                )
            }
            itemView.findViewById<MaterialButton>(R.id.btnSendMessage).setOnClickListener {
                EnquiryListActivity.enquiryListInterface.onOpenSendMessage(enquiry.details?.phone)
            }
        }
    }
}
