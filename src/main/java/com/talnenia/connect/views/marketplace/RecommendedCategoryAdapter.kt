/*
 * Feeds the grid on ProductListActivity, which creates it with either the public or the private
 * list and the matching type string. Each cell from recommended_catrgory_adapter shows the title,
 * a rupee price and the first gallery image. A tap starts ProductDetailsActivity with the cell's
 * position and type, so the details screen must resolve the product from those two values.
 */
package com.talnenia.connect.views.marketplace

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.market.JsonMemberPublicItem

class RecommendedCategoryAdapter (val context: Context, val list: List<JsonMemberPublicItem?>, val type: String): RecyclerView.Adapter<RecommendedCategoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecommendedCategoryAdapter.ViewHolder {
        // Inflated against `parent` without attaching, so RecyclerView can add the cell and apply
        // its grid layout params itself.
        val view = LayoutInflater.from(context).inflate(R.layout.recommended_catrgory_adapter, parent, false)
        val viewHolder = RecommendedCategoryAdapter.ViewHolder(view)

        return viewHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        holder: RecommendedCategoryAdapter.ViewHolder,
        position: Int
    ) {
        holder.tvName.setText(list[position]!!.title)
        // Example: a price of 99 renders as "Rs 99/-".
        holder.tvPrice.setText("Rs " + list[position]!!.price + "/-")

        // Uses gallery[0] only. When the gallery is empty the thumbnail is left untouched.
        if (!list[position]!!.gallery!!.isEmpty()){
            Picasso.get().load(list[position]!!.gallery!![0]!!.imageURL).into(holder.imgThumb)
        }

        holder.rlProd.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, ProductDetailsActivity::class.java)
                // The bind-time position and the type string together point back into the same
                // list this adapter was given.
                intent.putExtra("position", position)
                intent.putExtra("type", type)
                context.startActivity(intent)
            }
        })
    }

    /**
     * Holds the cell's tap target, its two labels and its thumbnail, each looked up once at
     * creation.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val rlProd = itemView.findViewById<RelativeLayout>(R.id.rlProd)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        val imgThumb = itemView.findViewById<ImageView>(R.id.imgThumb)
    }
}
