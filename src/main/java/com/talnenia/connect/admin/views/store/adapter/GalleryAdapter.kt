/*
 * Shows a list of image addresses in a RecyclerView, loading each into its row with Picasso and
 * reporting taps on a row's delete icon to the caller through EventListeners.click with the row
 * position.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.utility.EventListeners

class GalleryAdapter(val context: Context, val list: List<String>, val mListener: EventListeners) : RecyclerView.Adapter<GalleryAdapter.VieHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.gallery_adpater, parent, false)
        return VieHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        Picasso.get().load(list[position]).into(holder.imgGallery)
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // and passes the position bound here to the caller.
        holder.imgDelete.setOnClickListener {
            mListener.click(position)
        }
    }

    class VieHolder(itemView :View): RecyclerView.ViewHolder(itemView) {
        val imgGallery: ImageView = itemView.findViewById(R.id.imgGallery)
        val imgDelete: ImageView = itemView.findViewById(R.id.imgDelete)
    }

}
