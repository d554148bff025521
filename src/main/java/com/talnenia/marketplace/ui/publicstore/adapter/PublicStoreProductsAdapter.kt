/*
 * Renders store products as tappable cards in a RecyclerView. Each bind fills a card from one
 * ProductsItem: the first gallery image through Glide, the price as "₹ <price>/-", the title, and
 * the first tag in upper case. Tapping the card starts PublicStoreDetailsActivity with the whole
 * item under "productdetail". The item travels in the Intent as a Serializable, so ProductsItem
 * must implement Serializable or the cast fails.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreDetailsActivity

import java.io.Serializable
import java.util.Locale

class PublicStoreProductsAdapter (
    val context: Context,
    val list: List<ProductsItem>?
) : RecyclerView.Adapter<PublicStoreProductsAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgProd       = itemView.findViewById<ImageView>(R.id.imgProd)
        val tvProdAmount  = itemView.findViewById<TextView>(R.id.tvProdAmount)
        val tvProdName    = itemView.findViewById<TextView>(R.id.tvProdName)
        val cdProduct     = itemView.findViewById<RelativeLayout>(R.id.cdProduct)
        val tvTag         = itemView.findViewById<TextView>(R.id.tvTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.public_store_product_adapter, parent, false)
        return VieHolder(view)
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        // An image is loaded only when the gallery is non-empty; otherwise this bind leaves the
        // ImageView untouched.
        if(list!![position]?.gallery?.isNotEmpty() == true){
            Glide.with(context).setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            )
                .load(list?.get(position)?.gallery?.get(0)?.imageURL).into(holder.imgProd)
        }

        // String concatenation turns a price of 499 into "₹ 499/-", and a null price into "₹
        // null/-".
        holder.tvProdAmount.text = "₹ "+list[position]?.price+"/-"
        holder.tvProdName.text = list[position]?.title
        holder.tvTag.visibility = View.GONE
        if(list[position]?.tags?.isNotEmpty()!!){
            // Locale.getDefault() makes the upper-casing follow the device locale, so the same tag
            // can come out differently on different devices.
            holder.tvTag.text = list[position]?.tags?.get(0)?.uppercase(Locale.getDefault())
        }else{
            holder.tvTag.visibility = View.GONE
        }

        holder.cdProduct.setOnClickListener {
            val intent = Intent(context, PublicStoreDetailsActivity::class.java)
            intent.putExtra("productdetail",list[position] as Serializable)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // Requires a non-null list, because the same list is indexed with !! in onBindViewHolder.
        return list!!.size
    }
}
