/*
 * Shows the first cart's products as rows with title, price and first gallery image, and reports a
 * tap on a row's rlTwo area to listener with that row's position. StoreCartActivity turns the
 * position back into a product id and removes it. Both the count and the binding read list[0], so
 * the list must be non-empty with non-null products.
 */
package com.talnenia.connect.views.marketplace

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.utils.ChapterSelectListner

class StoreCartAdapter(val context: Context, val list: List<RespFetchCart>, val listener : ChapterSelectListner
) : RecyclerView.Adapter<StoreCartAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.store_cart_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return  list[0].products!!.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = list[0].products!!.get(position)!!.title
        holder.tvPrice.text = "Rs " + list[0].products!!.get(position)!!.price + "/-"
        // The image is loaded only when the gallery has entries; a null gallery throws.
        if(list[0].products!!.get(position)!!.gallery!!.count()>0){
            Picasso.get().load(list[0].products!!.get(position)!!.gallery!!.get(0)!!.imageURL).into(holder.imgThumb)
        }


        // The position captured at bind time is what the listener receives.
        holder.rlTwo.setOnClickListener {
            listener.click(position)
        }
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        val rlTwo = itemView.findViewById<RelativeLayout>(R.id.rlTwo)
        val imgThumb = itemView.findViewById<ImageView>(R.id.imgThumb)
    }

}
