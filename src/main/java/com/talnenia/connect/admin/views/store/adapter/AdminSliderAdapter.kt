/*
 * Feeds an auto image slider from a list of Gallery entries: getCount sets the page count, each
 * page inflates admin_slider_adapter into a SliderAdapterVH, and onBindViewHolder loads that
 * entry's imageURL into the holder's imgSlider with Picasso.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alvalix.talnenia.R
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.store.Gallery

/** The image slider of a store product's details: one page per gallery image. */
class AdminSliderAdapter(var context: Context, var list: List<Gallery?>) :
    SliderViewAdapter<AdminSliderAdapter.SliderAdapterVH>() {

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.admin_slider_adapter, null)
        return SliderAdapterVH(view)
    }

    override fun getCount(): Int = list.size

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val url = list[position]?.imageURL
        // Null entries and null or blank URLs are skipped, since Picasso rejects an empty path;
        // the ImageView then keeps whatever it showed before.
        if (!url.isNullOrBlank()) {
            Picasso.get().load(url).into(viewHolder!!.imgSlider)
        }
    }

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        val imgSlider: ImageView = itemView.findViewById(R.id.imgSlider)
    }
}
