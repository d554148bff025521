/*
 * Shows products as RecyclerView rows, binding each ProductData to a cover image, price, title and
 * type tag, and opening a details screen when a row is tapped. The adapter keeps two lists: `list`
 * is the source, and `filterList` holds the rows that are counted and bound. `filterList` starts
 * as the same ArrayList object as `list`. Title search, `applyTypeFilter` and `clearTypeFilter`
 * point `filterList` at another list, while `updateList` changes it in place. ProductListListener
 * hears whether a filter left anything to show.
 */
package com.talnenia.marketplace.ui.privatestore.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.utils.TextUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.R.id as Id
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.view.WebinarDetailsActivity
import java.io.Serializable
import java.util.Locale

class PrivateStoreProductsAdapter(
    val context: Context,
    val list: ArrayList<ProductData>?,
    val listListener: ProductListListener
) : RecyclerView.Adapter<PrivateStoreProductsAdapter.VieHolder>(), Filterable {
    /**
     * Shares the reference with `list`, so changes made through `updateList` also reach `list`
     * until a filter assigns a new ArrayList here.
     */
    var filterList: ArrayList<ProductData>? = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VieHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.public_store_product_adapter, parent, false)
        return VieHolder(view)
    }

    override fun onBindViewHolder(holder: VieHolder, position: Int) {
        val product: ProductData = filterList!![position]
        // A Glide load starts only when a cover URL is present, decoded as RGB_565.
        if (!product.image_gallery?.cover_image.isNullOrEmpty()) {
            Glide.with(context)
                .setDefaultRequestOptions(
                    RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                ).load(product.image_gallery?.cover_image).into(holder.imgProd)
        }

        // An exact 0.0 shows "Free". A null `payable_cost` goes to the else branch and is rounded
        // as 0.0.
        if (product.payable_cost == 0.0) {
            holder.tvProdAmount.text = "Free"
        } else {
            holder.tvProdAmount.text =
                "₹ ${TextUtils.roundOffDecimal(product.payable_cost ?: 0.0)}"
        }

        holder.tvProdName.text = product.title

        // The tag is hidden only for a null type. The `when` below sets text and colours for five
        // known type strings.
        if (product.type == null) {
            holder.tvTag.visibility = View.GONE
        }
        when (product.type) {
            "online_course" -> {
                holder.tvTag.text = "Online Course"
                holder.tvTag.setTextColor(Color.parseColor("#1C3385"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }

            "test_series" -> {
                holder.tvTag.text = "Test Series"
                holder.tvTag.setTextColor(Color.parseColor("#991938"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#fbebef"))
            }

            "webinar" -> {
                holder.tvTag.text = "Webinar"
                holder.tvTag.setTextColor(Color.parseColor("#1C3385"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#ECF0FE"))
            }

            "offline_product" -> {
                holder.tvTag.text = "Books"
                holder.tvTag.setTextColor(Color.parseColor("#991938"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FBEBEF"))
            }

            "admission_fee" -> {
                holder.tvTag.text = "Admission Fee"
                holder.tvTag.setTextColor(Color.parseColor("#084307"))
                holder.tvTag.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EDF3ED"))
            }
        }
        // The struck-through original price shows only when a price exists and the product is not
        // free. For example, payable_cost 499.0 and price 999.0 show the rounded 499 as the amount
        // and the rounded 999 crossed out.
        if (product.price != null) {
            if (product.payable_cost != 0.0) {
                holder.tvOriginalPice.visibility = View.VISIBLE
                holder.tvOriginalPice.paintFlags =
                    holder.tvOriginalPice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.tvOriginalPice.text = "₹ ${TextUtils.roundOffDecimal(product.price!!)}"
            } else {
                holder.tvOriginalPice.visibility = View.GONE
            }
        } else {
            holder.tvOriginalPice.visibility = View.GONE
        }

        // Webinars open WebinarDetailsActivity with the id only. Every other type also passes the
        // summary as a Serializable. The extra keys are literal strings that the receiving
        // activities must read exactly as written.
        holder.cdProduct.setOnClickListener {
            if (product.type == "webinar") {
                val intent = Intent(context, WebinarDetailsActivity::class.java)
                intent.putExtra("course id", product._id)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, PrivateStoreDetailsActivity::class.java)
                intent.putExtra("course id", product._id)
                intent.putExtra("pacakge summary", product.summary as Serializable?)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Throws if the adapter was built with a null list and no filter has replaced `filterList`.
     */
    override fun getItemCount(): Int {
        return filterList!!.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on Filter's worker thread and reads only the source `list`. A blank or
             * whitespace constraint copies every item, and any other constraint keeps items whose
             * lowercased title contains the trimmed pattern.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val list = ArrayList<ProductData>()
                val pattern: String = constraint.toString().lowercase(Locale.getDefault()).trim()
                if (pattern.isEmpty()) {
                    list.addAll(this@PrivateStoreProductsAdapter.list!!)
                } else {
                    for (data in this@PrivateStoreProductsAdapter.list!!) {
                        if (data.title?.lowercase()?.contains(pattern) == true
                        ) {
                            list.add(data)
                        }
                    }
                }
                val results = FilterResults()
                results.values = list
                return results
            }

            /**
             * Runs on the UI thread. It swaps in the new list, tells the listener whether it is
             * empty, and then redraws all rows.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                filterList = results?.values as ArrayList<ProductData>
                if (filterList!!.isEmpty()) {
                    listListener.onEmptyList()
                } else {
                    listListener.onNonEmptyList()
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A non-paged update replaces the contents of `filterList`. A paged update appends, so 20 rows
     * plus 10 new items notify an insert of 10 at position 20. Nothing happens when `filterList`
     * is null.
     */
    fun updateList(list: List<ProductData>, isPaged: Boolean = false) {
        if (filterList != null && !isPaged) {
            filterList!!.clear()
            filterList!!.addAll(list)
            notifyDataSetChanged()
        } else if (filterList != null && isPaged) {
            val startPos = filterList!!.size
            filterList!!.addAll(list)
            notifyItemRangeInserted(startPos, list.size)
        }
    }

    /**
     * Keeps source items whose type equals the argument exactly. If none match, `filterList` stays
     * as it was and only `onEmptyList` is called. `onNonEmptyList` is never called here.
     */
    fun applyTypeFilter(list: String) {
        val filtered = ArrayList<ProductData>()
        for (item in this.list!!) {
            if (item.type == list) {
                filtered.add(item)
            }
        }

        if (filtered.isNotEmpty()) {
            filterList = filtered
        } else {
            listListener.onEmptyList()
        }

        notifyDataSetChanged()
    }

    /**
     * Points `filterList` back at the source list object itself, not at a copy.
     */
    fun clearTypeFilter() {
        filterList = list!!
        notifyDataSetChanged()
    }


    /**
     * Looks up each row view once per inflated layout, so binding does not repeat `findViewById`.
     */
    class VieHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cdProduct: RelativeLayout = itemView.findViewById(Id.cdProduct)
        val imgProd: ImageView = itemView.findViewById(Id.imgProd)
        val tvProdAmount: TextView = itemView.findViewById(Id.tvProdAmount)
        val tvProdName: TextView = itemView.findViewById(Id.tvProdName)
        val tvTag: TextView = itemView.findViewById(Id.tvTag)
        val tvOriginalPice: TextView = itemView.findViewById(Id.tvOrinalPrice)
    }

    /**
     * Called from the search filter's `publishResults`. `applyTypeFilter` also calls
     * `onEmptyList`.
     */
    interface ProductListListener {
        fun onEmptyList()
        fun onNonEmptyList()
    }
}
