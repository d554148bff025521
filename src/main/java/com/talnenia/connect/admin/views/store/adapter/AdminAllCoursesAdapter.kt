/*
 * Binds each recommended product to a row with its title, price and first gallery image. Tapping a
 * row opens RecommendedProductDetailsActivity with the whole product under the productdetails
 * extra. Rows follow the given list with no filtering.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.store.RespRecommendedProducts
import com.talnenia.connect.admin.views.store.activity.RecommendedProductDetailsActivity

/** The platform's products recommended to the tutor; a row opens the product's details to buy it. */
class AdminAllCoursesAdapter(
    val context: Context,
    val list: List<RespRecommendedProducts>
) : RecyclerView.Adapter<AdminAllCoursesAdapter.CourseVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseVH {
        val view = LayoutInflater.from(context).inflate(R.layout.admin_all_courses_adapter, parent, false)
        return CourseVH(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: CourseVH, position: Int) {
        val product = list[position]
        holder.tvProdName.text = product.title
        holder.tvProdPrice.text = "Rs ${product.price}/-"
        // Only the first gallery image is used. A missing gallery, an empty gallery or a blank URL
        // skips loading, and the image view keeps whatever it showed before.
        val image = product.gallery?.firstOrNull()?.imageURL
        if (!image.isNullOrBlank()) {
            Picasso.get().load(image).into(holder.imgProd)
        }
        holder.itemView.setOnClickListener {
            val intent = Intent(context, RecommendedProductDetailsActivity::class.java)
            // The product travels whole in the intent, so its type is one that putExtra accepts,
            // such as Serializable or Parcelable.
            intent.putExtra("productdetails", product)
            context.startActivity(intent)
        }
    }

    class CourseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgProd: ImageView = itemView.findViewById(R.id.imgProd)
        val tvProdName: TextView = itemView.findViewById(R.id.tvProdName)
        val tvProdPrice: TextView = itemView.findViewById(R.id.tvProdPrice)
    }
}
