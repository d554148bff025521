/*
 * Shows a themed, scrollable list of a store's products fetched from the server, with local title
 * search and server-side category filtering. onCreate picks a theme from a stored color before
 * inflating the layout, then starts the product and category requests and wires up the toolbar.
 * Each successful product response replaces the shared productsList and rebuilds the RecyclerView.
 * The search box filters that cached list locally, so a search narrows whichever fetch, filtered
 * or not, finished last. Category names from fetchCategories feed the filter sheet, whose callback
 * picks a filtered or unfiltered reload and remembers the chosen position for the next time the
 * sheet opens.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespCategories
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.marketplace.R as MarketplaceR
import com.talnenia.marketplace.ui.publicstore.adapter.PublicStoreProductsAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PublicStoreAllProductsActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    /**
     * Cache of the last successful product response; the search box filters this list, not what
     * the adapter currently shows.
     */
    var productsList = arrayListOf<ProductsItem>()
    /**
     * Category names handed to the filter sheet. It is filled asynchronously, so a sheet opened
     * before fetchCategories answers gets only what has arrived, possibly nothing.
     */
    var list = arrayListOf<String>()
    /**
     * Position last reported by the filter sheet, sent back when it reopens; -1 until the sheet
     * has reported once.
     */
    private var savedSelectedPositions: Int = -1
    var filterSheet: StoreFilterBottomSheetFilter? = null

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default "#0088FF" selects ThemeFour. A stored value that matches none of the five
        // cases leaves the manifest theme in place.
        val prefrenceColor= Prefs.getString("publicstorethemecolor","#0088FF")
        when (prefrenceColor) {
            "#BB4848" -> {
                setTheme(R.style.ThemeOne)
            }
            "#8F00FF" -> {
                setTheme(R.style.ThemeTwo)
            }
            "#C95594" -> {
                setTheme(R.style.ThemeThree)
            }
            "#0088FF" -> {
                setTheme(R.style.ThemeFour)
            }
            "#61A156" -> {
                setTheme(R.style.ThemeFive)
            }

        }
        // setTheme has to run before this inflation so that the views resolve the chosen theme's
        // attributes.
        setContentView(MarketplaceR.layout.activity_public_store_all_products)

        // Both requests are enqueued and run concurrently. Their callbacks arrive later, so
        // setupToolbar does not wait for any data.
        fetchProducts()
        fetchCategories()
        setupToolbar()

    }


    fun openFilter() {
        // A new sheet is built on every open, carrying the current category names and the previous
        // selection.
        val args = Bundle()
        args.putStringArrayList("tag list", list)
        args.putInt("Selected tag position", savedSelectedPositions)
        filterSheet = StoreFilterBottomSheetFilter.newInstance(args)
        filterSheet?.show(supportFragmentManager, "Filter")
        filterSheet?.setFilterListener(object : StoreFilterBottomSheetFilter.StoreFilterListener {
            override fun applyFilter(list: String, positionList: Int) {
                // A blank tag means the filter was cleared, so the unfiltered list is fetched
                // again. Both branches store the position.
                if (list.isNotBlank()) {
                    savedSelectedPositions = positionList
                    fetchFilteredProducts(list)
                } else {
                    savedSelectedPositions = positionList
                    fetchProducts()

                }
            }
        })
    }

    /**
     * Tracks whether the toolbar is in search mode (true) or in title and back-button mode
     * (false).
     */
    private  var isSearchEnabled  = false
    private fun setupToolbar() {
        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<TextView>(MarketplaceR.id.tvMarketPlaceToolbarHeading).text = "Store"
        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<LinearLayout>(MarketplaceR.id.llSearchBarToolbar).visibility = View.VISIBLE
        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<ImageView>(MarketplaceR.id.imgToolbarSearch).setOnClickListener {
            if (!isSearchEnabled) {
                // Entering search mode hides the back button, shows the input and turns the search
                // icon into a close icon.
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<LinearLayout>(MarketplaceR.id.btMarketToolbarBack).visibility =
                    View.GONE
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<EditText>(MarketplaceR.id.etAdminToolBarSearch).visibility =
                    View.VISIBLE
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<ImageView>(MarketplaceR.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_close)


                )
                isSearchEnabled = true
            } else {
                // Leaving search mode reverses those changes.
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<LinearLayout>(MarketplaceR.id.btMarketToolbarBack).visibility =
                    View.VISIBLE
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<EditText>(MarketplaceR.id.etAdminToolBarSearch).visibility =
                    View.INVISIBLE
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<ImageView>(MarketplaceR.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_search)
                )
                // Clearing the text fires onTextChanged with an empty query. Every non-null title
                // contains "", so the full cached list is shown again.
                findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<EditText>(MarketplaceR.id.etAdminToolBarSearch).setText("")
                isSearchEnabled = false
            }
        }

        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<ImageView>(MarketplaceR.id.imgToolbarFilter).setOnClickListener {
            openFilter()

        }

        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<EditText>(MarketplaceR.id.etAdminToolBarSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Case-insensitive substring match over the cache. For example, "mug" keeps "Coffee
            // Mug" and drops "Tea Cup". A product whose title is null never matches, even for an
            // empty query.
            override fun onTextChanged(charSeq: CharSequence?, start: Int, before: Int, count: Int) {
                val filteredList = java.util.ArrayList<ProductsItem>()

                for (i in 0 until  productsList.size) {
                    if (productsList.get(i).title?.contains(charSeq!!, true) == true ) {
                        filteredList.add(productsList.get(i))
                    }
                }
                // A new adapter is built on each keystroke rather than updating the existing one.
                setProductsRv(filteredList)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        findViewById<View>(MarketplaceR.id.toolbar_store).findViewById<ImageView>(MarketplaceR.id.button_back_toolbar).setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Called after every fetch and every keystroke, and it replaces the layout manager and adapter
     * each time.
     */
    fun setProductsRv(products: List<ProductsItem>?) {
        findViewById<RecyclerView>(MarketplaceR.id.rvAllPublicProducts).layoutManager = LinearLayoutManager(this)
        // The count check keeps repeated calls from stacking divider decorations on the same
        // RecyclerView.
        findViewById<RecyclerView>(MarketplaceR.id.rvAllPublicProducts).let { if (it.itemDecorationCount == 0) it.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)) }
        findViewById<RecyclerView>(MarketplaceR.id.rvAllPublicProducts).adapter = PublicStoreProductsAdapter(this, products)
    }

    fun fetchProducts() {

        Prefs.getString("token", " ")

        // The request carries only the org id. The app's package name is passed as a separate
        // argument on the next line.
        val reqPublicStoreProducts = ReqPublicStoreProducts()
        reqPublicStoreProducts.orgId = "5cba286eeeedb1120f9f98c4"
        userService.fetchPublicStoreProducts(reqPublicStoreProducts, applicationContext.packageName)
            .enqueue(object : Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    // Only an exact 200 is handled. Any other status leaves the cache and the
                    // screen as they were.
                    if (response.code() == 200) {
                        val body = response.body()!!
                        // The cache is cleared first so that it mirrors this response alone. An
                        // empty product list therefore empties both the cache and the screen.
                        productsList.clear()
                        if (body.products!!.isNotEmpty()) {
                            productsList.addAll(body.products as ArrayList<ProductsItem>)
                        }
                        // The adapter receives the response list itself, which holds the same
                        // items just copied into productsList.
                        setProductsRv(body.products)
                    }
                }

                // A transport failure is only logged, and the previous list stays on screen.
                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }


    /**
     * Same flow as fetchProducts, except the selected tag from the filter sheet is sent so the
     * server returns only matching products.
     */
    fun fetchFilteredProducts(tag: String) {
        Prefs.getString("token", " ")
        val reqPublicStoreProducts = ReqPublicStoreProducts()
        reqPublicStoreProducts.orgId = "5cba286eeeedb1120f9f98c4"
        userService.fetchPublicStoreProductsWithFilters(
            reqPublicStoreProducts,
            applicationContext.packageName,
            tag
        )
            .enqueue(object : Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    // Success handling matches fetchProducts, so a later search filters this
                    // tag-limited result.
                    if (response.code() == 200) {
                        val body = response.body()!!
                        productsList.clear()
                        if (body.products!!.isNotEmpty()) {
                            productsList.addAll(body.products as ArrayList<ProductsItem>)
                        }
                        setProductsRv(body.products)
                    }
                }

                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    fun fetchCategories() {
        userService.fetchFilterCategories().enqueue(object : Callback<List<RespCategories>> {
            override fun onResponse(
                call: Call<List<RespCategories>>,
                response: Response<List<RespCategories>>
            ) {
                if (response.code() == 200) {
                    val body = response.body()!!
                    // Names are appended and never cleared. Since onCreate calls this only once,
                    // each category appears once per activity instance.
                    if (body.isNotEmpty()) {
                        for (i in body.indices) {
                            list.add(body[i].name!!)
                        }
                    }
                }
            }

            // A failure leaves the category list empty or partly filled, and the filter sheet
            // shows whatever is there.
            override fun onFailure(call: Call<List<RespCategories>>, t: Throwable) {
            }
        })
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Installing SplitCompat after the base context is attached lets this activity reach code
        // and resources from dynamically delivered feature splits.
        SplitCompat.install(this)
    }
}
