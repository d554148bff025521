/*
 * Shows a list of products as image tiles. Binding loads each product's cover image with Glide,
 * decoded as RGB_565, and sets a click handler that opens PrivateStoreDetailsActivity with the
 * product's _id and summary as intent extras.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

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
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity

import java.io.Serializable

class SimilarProductAdapter(
    val context: Context,
    val productList: List<ProductData>
) : RecyclerView.Adapter<SimilarProductAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_similar_product, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = productList[position]
        // No load is issued when the product has no cover image.
        if (product?.image_gallery?.cover_image != null) {
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, which halves
            // the bitmap memory for these tiles.
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                ).load(product?.image_gallery?.cover_image)
                .into(holder.productImage)
        }

        holder.itemView.setOnClickListener {
            // The extra keys "course id" and "pacakge summary" are matched by exact string, so the
            // reading side must use the same spellings.
            val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
            intent.putExtra("course id", product._id)
            // The cast to Serializable makes Kotlin pick the Serializable overload of putExtra.
            intent.putExtra("pacakge summary", product.summary as Serializable)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int = productList.size

    /**
     * The image view is looked up once when the holder is created, not on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.ivSimilarProduct)
    }

}
