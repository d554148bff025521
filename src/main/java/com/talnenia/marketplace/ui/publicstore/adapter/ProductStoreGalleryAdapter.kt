/*
 * Shows each gallery item's image in a RecyclerView row, one row per list entry.
 * onCreateViewHolder inflates a row, and VieHolder caches its ImageView. onBindViewHolder then has
 * Glide load that position's imageURL into it, decoding as RGB_565, which uses half the bitmap
 * memory per pixel of ARGB_8888.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.GalleryItem
import com.talnenia.marketplace.R

class ProductStoreGalleryAdapter(
    val context: Context,
    val galleryList: List<GalleryItem>?
) : RecyclerView.Adapter<ProductStoreGalleryAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgGallery = itemView.findViewById<ImageView>(R.id.imgGallery)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.gallery_adapter_layout, parent, false)
        return VieHolder(view)
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        Glide.with(context).setDefaultRequestOptions(
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
        )
            .load((galleryList?.get(position)?.imageURL)).into(holder.imgGallery)
    }

    override fun getItemCount(): Int {
        // The list must be non-null whenever RecyclerView asks for a count, or the !! throws; an
        // empty list shows no rows.
        return galleryList!!.size
    }
}
