/*
 * Shows similar products as a row of image thumbnails in a RecyclerView. Each thumbnail loads the
 * product's first gallery image through Glide. Tapping a thumbnail opens
 * PublicStoreDetailsActivity with that product serialized under "productdetail", the same key
 * PublicStoreProductsAdapter uses. The list here is non-nullable, so neither the count nor the
 * bind needs null checks on the list itself.
 */
package com.talnenia.marketplace.ui.publicstore.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.publicstore.view.PublicStoreDetailsActivity

import java.io.Serializable

class SimilarProductsAdapter(val context: Context, val list: List<ProductsItem>) :
    RecyclerView.Adapter<SimilarProductsAdapter.VieHolder>() {

    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgProd = itemView.findViewById<ImageView>(R.id.imgProd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.similar_products_adapter, parent, false)
        return VieHolder(view)
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {

        if (list[position].gallery?.isNotEmpty() == true) {
            Glide.with(context).setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            )
                .load(list[position].gallery?.get(0)?.imageURL).into(holder.imgProd)
        } else {
            // Clearing the pending Glide request and the drawable keeps a recycled row from
            // showing, or later receiving, the previous product's image when this product has no
            // gallery.
            Glide.with(context).clear(holder.imgProd)
            holder.imgProd.setImageDrawable(null)
        }

        holder.imgProd.setOnClickListener {
            val intent = Intent(context, PublicStoreDetailsActivity::class.java)
            // The cast throws ClassCastException if ProductsItem does not implement Serializable.
            intent.putExtra("productdetail", list[position] as Serializable)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
