/*
 * Supplies Gallery images to an auto image slider. Each slide loads its imageURL through Picasso.
 * A tap opens BigImageActivity with that same URL in the "imgurl" extra. The slider asks getCount
 * for the number of pages and binds each page by position from `list`.
 */
package com.talnenia.connect.views.marketplace

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.alvalix.talnenia.R
import com.smarteist.autoimageslider.SliderViewAdapter
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.market.Gallery
import com.talnenia.connect.ui.parent.doubts.answerdoubt.BigImageActivity

class SlideAdapter (var context: Context, var list: List<Gallery>): SliderViewAdapter<SlideAdapter.SliderAdapterVH>() {
    override fun onCreateViewHolder(parent: ViewGroup?): SliderAdapterVH {
        // `parent!!` means a null parent throws. Inflation uses the parent's context, while the
        // click handler starts activities from the `context` field.
        val inflate = LayoutInflater.from(parent!!.context).inflate(R.layout.slide_adapter_layout, null)
        return SliderAdapterVH(inflate)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH?,position: Int) {
        // Picasso downloads and caches the image asynchronously and sets it on imgAds once it
        // arrives.
        val creator = Picasso.get().load(list[position].imageURL)

        creator.into(viewHolder!!.imgAds)

        viewHolder.imgAds.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, BigImageActivity::class.java)
                // `list` is read again at click time with the bound position, so the full-size
                // screen receives the URL that was just loaded.
                intent.putExtra("imgurl", list[position].imageURL)
                context.startActivity(intent)
            }
        })
    }

    class SliderAdapterVH(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        /**
         * Found once when the slide view is created and reused on every bind.
         */
        var imgAds = itemView.findViewById<ImageView>(R.id.imgAds)
    }
}
