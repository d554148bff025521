/*
 * Inflates fragment_admin_store_products, asks the subclass for its products once the view exists,
 * shows the no-products panel when that list is empty, and fills a two-column grid through
 * AdminPopularProductAdapter with itself as the adapter's listener.
 */
package com.talnenia.connect.admin.views.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.views.store.adapter.AdminPopularProductAdapter

/** A page of AdminStorePager: a list of the store's products, in a grid (which ones: see the subclasses). */
abstract class AdminStoreProductsFragment : Fragment(), AdminPopularProductAdapter.RecommendedProductsListener {

    /**
     * Called once per view creation, in onViewCreated; must return a list, empty when there is
     * nothing to show.
     */
    abstract fun products(): List<JsonMemberPrivateItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_admin_store_products, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val products = products()
        val rv = view.findViewById<RecyclerView>(R.id.rvStoreProducts)
        view.findViewById<LinearLayout>(R.id.llNoProducts).visibility =
            if (products.isEmpty()) View.VISIBLE else View.GONE
        // Two items per row; the adapter is set even for an empty list, leaving the grid blank
        // behind the message.
        rv.layoutManager = GridLayoutManager(context, 2)
        rv.adapter = AdminPopularProductAdapter(requireContext(), products, this)
    }

    override fun onProductAdded(productId: String) {
    }

    override fun onProductRemoved(productId: String) {
    }
}
