/*
 * Feeds gallery images to an auto-scrolling image slider, one slide per list entry. Picasso fills
 * each slide's ImageView from the item's imageURL. Tapping a slide starts BigImageActivity with
 * that URL under the "imgurl" extra, using the context passed to the constructor.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.publicstore.GalleryItem
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.marketplace.R

class PublicSliderAdapter(var context: Context, var list: List<GalleryItem>?) :
    SliderViewAdapter<PublicSliderAdapter.SliderAdapterVH>() {


    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        var imgAds = itemView.findViewById<ImageView>(R.id.imgAds)

    }

    override fun getCount(): Int {
        // The slider calls this to decide how many slides exist, and it throws if the list is
        // null.
        return list!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        val view: View = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.slider_adapter_layout, null)
        return SliderAdapterVH(view)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        Picasso.get().load(list?.get(position)?.imageURL).into(viewHolder!!.imgAds)
        viewHolder.imgAds.setOnClickListener {
            var intent = Intent(context, BigImageActivity::class.java)
            // The listener uses the position captured when this slide was bound, so the URL it
            // sends matches the image loaded above.
            intent.putExtra("imgurl", list?.get(position)?.imageURL)
            context.startActivity(intent)
        }
    }
}
