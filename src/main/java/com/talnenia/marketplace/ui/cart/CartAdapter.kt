/*
 * Binds each cart item to a row that shows its title, org id and cover image. A tap on the row's
 * remove button goes to the listener the activity supplies, and a tap elsewhere on the row opens
 * PrivateStoreDetailsActivity. The item list is fixed at construction, so the activity swaps in a
 * new adapter whenever the cart changes.
 */
package com.talnenia.marketplace.ui.cart

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.ItemCart
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity

class CartAdapter(
    val context: Context,
    val cartItemList: List<ItemCart>,
    val itemListener: CartItemRemoveListener
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {

    interface CartItemRemoveListener {
        fun onItemRemoved(item: ItemCart)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView = view.findViewById(R.id.ivMyCourseImage)
        val courseName: TextView = view.findViewById(R.id.tvCartCourseName)
        val orgName: TextView = view.findViewById(R.id.tvCartOrgName)
        val btRemove: TextView = view.findViewById(R.id.btCartRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_cart, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cartItem = cartItemList[position]
        holder.apply {
            courseName.text = cartItem.title
            orgName.text = cartItem.orgId
            // The listener is set again on each bind, so a recycled row reports the item now bound
            // at its position.
            btRemove.setOnClickListener {
                itemListener.onItemRemoved(cartItem)
            }
        }
        //load the image
        context.run {
            // Falls back to a fixed default image when the gallery or its cover is null or blank.
            val cardImage =
                if (cartItem.image_gallery?.cover_image.isNullOrBlank()) "https://static01.nyt.com/images/2019/11/21/books/best-books-2019/best-books-2019-articleLarge.jpg?quality=90&auto=webp" else cartItem.image_gallery?.cover_image
            Picasso.get()
                .load(cardImage)
                .into(holder.imgCover)
        }

        holder.itemView.setOnClickListener {
            val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
            // The receiving screen must read these exact extra keys, spelling included.
            intent.putExtra("pacakge summary", Summary(0, 0, 0, 0, 0))
            intent.putExtra("course id", cartItem?.id)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // The row count is the size of the list given at construction.
        return cartItemList.size
    }
}
