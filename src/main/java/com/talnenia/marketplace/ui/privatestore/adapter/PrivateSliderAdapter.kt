/*
 * Shows a list of image URLs as pages of an auto image slider, loading each into its ImageView
 * with Glide. Tapping a page opens BigImageActivity with that page's URL. getCount and
 * onBindViewHolder both read the same list, so the list must be non-null whenever the slider binds
 * or counts.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.smarteist.autoimageslider.SliderViewAdapter
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity
import com.talnenia.marketplace.R
import com.talnenia.marketplace.R.id as Id

class PrivateSliderAdapter(var context: Context, var list: List<String>?) :
    SliderViewAdapter<PrivateSliderAdapter.SliderAdapterVH>() {

    /**
     * Throws if list is null; an empty list gives zero pages.
     */
    override fun getCount(): Int =list!!.size

    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        // Inflating with a null root means the layout_ attributes on the XML root are not applied
        // against the parent.
        val view= LayoutInflater.from(parent!!.context).inflate(R.layout.slider_adapter_layout,null)
        return SliderAdapterVH(view)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?, position: Int) {
        val url= list?.get(position)
        // RGB_565 decoding uses half the memory per pixel of ARGB_8888 but keeps no alpha channel.
        Glide.with(context)
            .setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)).load(url).into(viewHolder!!.imgAds)

        viewHolder.imgAds.setOnClickListener {
            val intent = Intent(context, BigImageActivity::class.java)
            intent.putExtra("imgurl", url)
            context.startActivity(intent)
        }
    }

    class SliderAdapterVH(itemView:View) : SliderViewAdapter.ViewHolder(itemView){
        var imgAds: ImageView =itemView.findViewById(Id.imgAds)
    }
}
