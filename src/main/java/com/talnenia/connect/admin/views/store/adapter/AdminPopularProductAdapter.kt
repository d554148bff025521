/*
 * Keeps the full product list unchanged and rebuilds shownList from it whenever the category tag
 * or the search text changes. Every position the RecyclerView sees refers to shownList.
 * Recommendation choices live in selectedIds, keyed by product id, so they survive searches,
 * category changes and row recycling. Each change of filter or mode rebinds all rows with
 * notifyDataSetChanged.
 */
package com.talnenia.connect.admin.views.store.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.views.store.activity.AdminProductDetailActivity
import com.talnenia.connect.admin.views.store.activity.EditAdminProductActivity
import java.util.Locale

/**
 * The products of the tutor's store (the platform's store and the tutor's own courses).
 * A tap opens the product's details, the edit icon its edit screen. In recommendation mode
 * (enableRecommendation) each product has a check box: checking it reports the product to
 * RecommendedProductsListener.onProductAdded, unchecking to onProductRemoved.
 * The list can be searched by title (getFilter) and narrowed to one category (applyTagFilter).
 */
class AdminPopularProductAdapter(
    val context: Context,
    private val productList: List<JsonMemberPrivateItem>,
    private val listener: RecommendedProductsListener
) : RecyclerView.Adapter<AdminPopularProductAdapter.ProductVH>(), Filterable {

    interface RecommendedProductsListener {
        fun onProductAdded(productId: String)
        fun onProductRemoved(productId: String)
    }

    /**
     * Starts as the whole list, so every product shows until a tag or a search is applied.
     */
    private var shownList: List<JsonMemberPrivateItem> = productList
    private var tagFilter: String? = null
    private var searchText: String = ""
    private var isRecommending = false
    /**
     * Ids checked in recommendation mode. Each bind reads this set to restore its row's check
     * state.
     */
    private val selectedIds = HashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductVH {
        val view = LayoutInflater.from(context).inflate(R.layout.admin_popular_product_adapter, parent, false)
        return ProductVH(view)
    }

    override fun getItemCount(): Int = shownList.size

    override fun onBindViewHolder(holder: ProductVH, position: Int) {
        val product = shownList[position]
        holder.tvProductTitle.text = product.title
        holder.tvProductPrice.text = "Rs ${product.price ?: 0.0}"
        holder.tvProductCategory.text = product.productCategory?.name ?: ""
        val image = product.gallery?.firstOrNull()?.imageURL
        if (!image.isNullOrBlank()) {
            Picasso.get().load(image).into(holder.imgProduct)
        } else {
            // Clearing the image stops a recycled row from showing another product's picture when
            // this product has none.
            holder.imgProduct.setImageDrawable(null)
        }

        val productId = product.id ?: ""
        // The old listener is removed before isChecked is set. Otherwise a recycled row would fire
        // it and report an add or remove for the product it showed before.
        holder.cbRecommendProduct.setOnCheckedChangeListener(null)
        holder.cbRecommendProduct.visibility = if (isRecommending) View.VISIBLE else View.GONE
        holder.cbRecommendProduct.isChecked = selectedIds.contains(productId)
        holder.cbRecommendProduct.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                selectedIds.add(productId)
                listener.onProductAdded(productId)
            } else {
                selectedIds.remove(productId)
                listener.onProductRemoved(productId)
            }
        }

        holder.itemView.setOnClickListener {
            if (isRecommending) {
                // In recommendation mode, a row tap only toggles the box. The toggle goes through
                // the check listener, so it is reported just like a tap on the box itself.
                holder.cbRecommendProduct.isChecked = !holder.cbRecommendProduct.isChecked
            } else {
                val intent = Intent(context, AdminProductDetailActivity::class.java)
                intent.putExtra("productdetails", product)
                context.startActivity(intent)
            }
        }
        holder.imgEditProduct.setOnClickListener {
            val intent = Intent(context, EditAdminProductActivity::class.java)
            intent.putExtra("productdetails", product)
            context.startActivity(intent)
        }
    }

    /** Shows or hides the recommendation check boxes; leaving the mode clears the selection. */
    fun enableRecommendation(enable: Boolean) {
        isRecommending = enable
        // Leaving the mode empties the selection without calling onProductRemoved, so entering it
        // again starts with nothing checked.
        if (!enable) selectedIds.clear()
        notifyDataSetChanged()
    }

    /** Shows only the products of the category [tag]. */
    fun applyTagFilter(tag: String) {
        tagFilter = tag
        updateShownList()
    }

    fun clearTagFilter() {
        tagFilter = null
        updateShownList()
    }

    /**
     * Both filters apply together. With tag Maths and search ALG, a product shows only if its
     * category name is exactly Maths and its lowercased title contains alg. A null tag or an empty
     * search lets every product through that part, and a null title matches only an empty search.
     */
    private fun updateShownList() {
        val query = searchText.lowercase(Locale.ROOT)
        shownList = productList.filter { product ->
            (tagFilter == null || product.productCategory?.name == tagFilter) &&
                (query.isEmpty() || (product.title ?: "").lowercase(Locale.ROOT).contains(query))
        }
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this step off the UI thread, so it only trims the text. The list is
             * rebuilt in publishResults on the UI thread, where shownList and the adapter change
             * together. A null constraint becomes an empty search.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                results.values = constraint?.toString()?.trim() ?: ""
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                searchText = results?.values as? String ?: ""
                updateShownList()
            }
        }
    }

    class ProductVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgProduct: ImageView = itemView.findViewById(R.id.imgProduct)
        val tvProductTitle: TextView = itemView.findViewById(R.id.tvProductTitle)
        val tvProductPrice: TextView = itemView.findViewById(R.id.tvProductPrice)
        val tvProductCategory: TextView = itemView.findViewById(R.id.tvProductCategory)
        val cbRecommendProduct: CheckBox = itemView.findViewById(R.id.cbRecommendProduct)
        val imgEditProduct: ImageView = itemView.findViewById(R.id.imgEditProduct)
    }
}
