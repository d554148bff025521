/*
 * Shows a list of image URLs, each loaded with Glide into the ivGallery view of an item_gallery
 * row.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talnenia.marketplace.R

class WebinarGalleryAdapter(private val list: MutableList<String>, private val mContext: Context) :
    RecyclerView.Adapter<WebinarGalleryAdapter.GalleryVH>() {

    /**
     * The holder is an inner class so that bindData can use the adapter's mContext. The image view
     * is looked up again on every bind.
     */
    inner class GalleryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(imageUrl: String) {
            Glide.with(mContext).load(imageUrl).into(itemView.findViewById<ImageView>(R.id.ivGallery))
        }
    }

    /**
     * Each position binds exactly one URL from the list.
     */
    override fun onBindViewHolder(holder: GalleryVH, position: Int) {
        holder.bindData(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false)
        return GalleryVH(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
