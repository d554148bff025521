/*
 * Shows a paged, themed list of store products with toolbar search and a type filter. onCreate
 * applies the stored theme, builds the RecyclerView around an empty adapter and observes the view
 * model's product and error LiveData. onResume resets paging and requests the first page with an
 * empty cursor, and the scroll listener requests later pages with the last item's id. The fields
 * pageCounter, lastItemId, isLastPage and isLoading are shared between the observers and the
 * scroll listener. Search text and the filter sheet narrow the adapter's items locally without new
 * requests.
 */
package com.talnenia.marketplace.ui.privatestore.view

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.marketplace.R
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateStoreProductsAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import org.koin.standalone.StandAloneContext.loadKoinModules
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PrivateStoreAllProductsActivity : AppCompatActivity() {



    /**
     * Assigned only in setProductsRv, which onCreate calls before registering observers; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var productAdapter: PrivateStoreProductsAdapter
    /**
     * Counts pages that arrived with data since the last onResume; 0 means the next non-empty
     * response replaces the list instead of appending to it.
     */
    private var pageCounter = 0
    /**
     * Cursor for paging: the _id of the last item of the latest non-empty page, passed to
     * getAllProducts; onResume requests with "" instead.
     */
    private var lastItemId = ""
    /**
     * Set when a later page arrives empty; it stops the scroll listener from requesting more until
     * onResume clears it.
     */
    private var isLastPage = false
    /**
     * True from a scroll-triggered request until either observer runs, so repeated onScrolled
     * callbacks do not send duplicate requests.
     */
    private var isLoading = false
    val userService: UserService = ApiUtils.getUserService()
    var productsList: ArrayList<ProductsItem> = ArrayList()
    /**
     * Tag labels handed to the filter sheet; fetchCategories refills it.
     */
    var list = ArrayList<String>()
    private var isSearchEnabled = false
    var filterSheet: StoreFilterBottomSheetFilter? = null
    /**
     * Position last chosen in the filter sheet, -1 before any choice, passed back so the sheet can
     * show the current selection.
     */
    internal var savedSelectedPositions: Int = -1
    /**
     * Lazy, so loadKoinModules runs once per activity instance, on first access through
     * injectFeature.
     */
    private val loadFeature: Koin by lazy {
        loadKoinModules(publicStoreViewModelsModules())
    }

    // inject the view model
    private val storeViewModel: PublicStoreViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before storeViewModel is first read, because the inject delegate resolves from
        // the modules loaded here.
        injectFeature()

        // The theme has to be applied before setContentView so the layout inflates with it; a
        // stored value matching no branch keeps the manifest theme, and the default value selects
        // ThemeFour.
        val preferenceTheme = Prefs.getString("publicstorethemecolor", "#0088FF")
        when (preferenceTheme) {
            "#0088FF" -> {
                this.setTheme(com.alvalix.talnenia.R.style.ThemeFour)
            }
            "#8F00FF" -> {
                this.setTheme(com.alvalix.talnenia.R.style.ThemeTwo)
            }
            "#61A156" -> {
                this.setTheme(com.alvalix.talnenia.R.style.ThemeFive)
            }
            "#C95594" -> {
                this.setTheme(com.alvalix.talnenia.R.style.ThemeThree)
            }
            "#BB4848" -> {
                this.setTheme(com.alvalix.talnenia.R.style.ThemeOne)
            }
        }
        setContentView(R.layout.activity_public_store_all_products)
        setupToolbar()
        // Creates the adapter with no items before the observers are registered, so onChanged can
        // always use productAdapter.
        setProductsRv(ArrayList())
        storeViewModel.allProductsLiveData.observe(this, object : Observer<RespMarketPlaceProducts> {
            override fun onChanged(t: RespMarketPlaceProducts) {
                isLoading = false
                // Null or empty data means either there are no products at all (first page) or the
                // end of the list has been reached (later page).
                if (!t.data.isNullOrEmpty()) {
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.ll_all_product_view).visibility =
                        View.VISIBLE

                    // The first page replaces the adapter's items; later pages are appended by
                    // passing true.
                    if (pageCounter == 0) {
                        productAdapter.updateList(t.data!!)
                    } else {
                        productAdapter.updateList(t.data!!, true)
                    }
                    // Stores the next cursor; the !! operators throw if the last element or its
                    // _id is null.
                    lastItemId = t.data!!.get(t.data!!.lastIndex)?._id!!
                    enableEmptyCourse(false)
                    // Example: onResume sets 0, the first page makes it 1, and a scroll-triggered
                    // second page is appended and makes it 2.
                    pageCounter++
                } else {
                    if (pageCounter == 0) {
                        enableEmptyCourse(true)
                    } else {
                        isLastPage = true
                    }
                }
            }
        })
        // Clears isLoading so a later scroll can retry, and shows the empty message only when
        // nothing has loaded yet.
        storeViewModel.productFetchErrorLiveData.observe(this, Observer {
            isLoading = false
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
            if (pageCounter == 0) {
                enableEmptyCourse(true)
            }
        })

        // Calls the no-argument private overload below, which tints toolbar icons, not
        // Activity.setTheme(Int).
        setTheme()
    }

    private fun setupToolbar() {
        findViewById<View>(R.id.toolbar_store).findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text =
            "Online Store"
        findViewById<View>(R.id.toolbar_store).findViewById<LinearLayout>(R.id.llSearchBarToolbar).visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarFilter).visibility = View.VISIBLE
        // The search icon toggles between search mode (back button hidden, field shown, close
        // icon) and normal mode; isSearchEnabled records which one is active.
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarSearch).setOnClickListener {
            if (!isSearchEnabled) {
                findViewById<View>(R.id.toolbar_store).findViewById<LinearLayout>(R.id.btMarketToolbarBack).visibility = View.GONE
                findViewById<View>(R.id.toolbar_store).findViewById<EditText>(R.id.etAdminToolBarSearch).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        com.alvalix.talnenia.R.drawable.ic_close
                    )
                )
                isSearchEnabled = true
            } else {
                findViewById<View>(R.id.toolbar_store).findViewById<LinearLayout>(R.id.btMarketToolbarBack).visibility = View.VISIBLE
                findViewById<View>(R.id.toolbar_store).findViewById<EditText>(R.id.etAdminToolBarSearch).visibility =
                    View.INVISIBLE
                findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(this, com.alvalix.talnenia.R.drawable.ic_search)
                )
                // Clearing the text triggers onTextChanged with empty text, which is passed on to
                // the adapter's filter.
                findViewById<View>(R.id.toolbar_store).findViewById<EditText>(R.id.etAdminToolBarSearch).setText("")
                isSearchEnabled = false
            }
        }
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarFilter).setOnClickListener {
            openFilter()
        }
        findViewById<View>(R.id.toolbar_store).findViewById<EditText>(R.id.etAdminToolBarSearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (productAdapter != null)
                    // Each change passes the full current text to the adapter's filter, so
                    // narrowing happens over the items already loaded and sends no request.
                    productAdapter.getFilter().filter(s)
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener { onBackPressed() }
    }

    private fun getNextPageProducts(lastItemId: String) {
    }

    /**
     * Switches between the empty-message container and the product list container, keeping exactly
     * one of them visible.
     */
    private fun enableEmptyCourse(isEnabled: Boolean) {
        if (isEnabled) {
            findViewById<TextView>(R.id.tvNoCourseFoundMsgAllProduct).text =
                "No product found!"
            findViewById<LinearLayout>(R.id.llEmptyAllProduct).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_all_product_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llEmptyAllProduct).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_all_product_view).visibility = View.VISIBLE
        }
    }


    /**
     * Builds a new sheet on every tap, seeded with the current tag labels and the last selected
     * position.
     */
    private fun openFilter() {
        val bundle = Bundle()
        bundle.putStringArrayList("tag list", list)
        bundle.putInt("Selected tag position", savedSelectedPositions)
        filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
        filterSheet?.show(supportFragmentManager, "Filter")
        filterSheet?.setFilterListener(object :
            StoreFilterBottomSheetFilter.StoreFilterListener {
            override fun applyFilter(tag: String, position: Int) {
                // A blank tag clears the type filter; isNullOrBlank already covers the empty
                // string.
                if (tag.isNullOrBlank() || tag.equals("")) {
                    productAdapter.clearTypeFilter()
                    savedSelectedPositions = position
                } else {
                    var tags = ""
                    // Maps a display label to the key given to applyTypeFilter; the labels must
                    // match those added in fetchCategories, and an unmatched label leaves tags as
                    // "".
                    when (tag) {
                        "Online Course" -> {
                            tags = "online_course"
                        }
                        "Admission Fee" -> {
                            tags = "admission_fee"
                        }
                        "Webinar" -> {
                            tags = "webinar"
                        }
                        "Test Series" -> {
                            tags = "test_series"
                        }
                        "Offline Product" -> {
                            tags = "offline_product"
                        }
                    }
                    productAdapter.applyTypeFilter(tags!!)
                    savedSelectedPositions = position
                }
            }

        })
    }

    /**
     * Every resume, including the first after onCreate, restarts from the first page: it shows the
     * shimmer, resets paging state and requests with an empty cursor, so the first response
     * replaces the list. isLoading is not reset here.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.VISIBLE
        pageCounter = 0
        isLastPage = false
        storeViewModel.getAllProducts("")
        fetchCategories()
    }

    /**
     * Each call adds another divider and another scroll listener to the same RecyclerView;
     * onCreate calls it once. A null argument throws at products!!.
     */
    fun setProductsRv(products: List<ProductData>?) {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvAllPublicProducts).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvAllPublicProducts).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.rvAllPublicProducts).addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childCount = linearLayoutManager.getChildCount()
                val itemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // Paging triggers only when the last visible item reaches the end of the list and
                // at least 25 items are loaded. Example: with 25 items, first visible 18 and 7
                // children, 25 >= 25 fires; a list of 24 items never pages.
                if (!(childCount + firstVisibleItemPosition >= itemCount && firstVisibleItemPosition >= 0 && itemCount >= 25)) return
                if (!isLastPage && !isLoading) {
                    isLoading = true
                    storeViewModel.getAllProducts(lastItemId)
                }
            }
        })
        // The adapter gets its own copy of the list. Its callbacks switch the empty view whenever
        // filtering leaves no items or some items.
        productAdapter = PrivateStoreProductsAdapter(this, ArrayList(products!!),
            object :PrivateStoreProductsAdapter.ProductListListener{
                override fun onEmptyList() {
                    enableEmptyCourse(true)
                }

                override fun onNonEmptyList() {
                    enableEmptyCourse(false)
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
                }
            })
        findViewById<RecyclerView>(R.id.rvAllPublicProducts).adapter = productAdapter
        // onResume runs right after onCreate and starts the shimmer again.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_all_product_view).visibility = View.VISIBLE
    }

    /**
     * Enqueues a request whose callback Retrofit delivers on the main thread. On HTTP 200 with a
     * non-empty product list, it appends to productsList and reveals the list container. Any other
     * status is ignored, and a null body or null products throws.
     */
    fun fetchProducts() {
        Prefs.getString("token", " ")
        val respPublicStoreProducts = ReqPublicStoreProducts()
        respPublicStoreProducts.orgId = "YOUR_ORG_ID"
        userService.fetchPublicStoreProducts(respPublicStoreProducts, applicationContext.packageName)
            .enqueue(object : Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    if (response.code() == 200) {
                        val products = response.body()!!
                        if (products.products!!.isNotEmpty()) {
                            productsList?.addAll(products.products as ArrayList<ProductsItem>)
                            findViewById<LinearLayout>(R.id.ll_all_product_view).visibility =
                                View.VISIBLE
                            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
                                View.GONE
                        }
                    }
                }

                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    /**
     * These labels must stay identical to the cases in openFilter's when block, otherwise a chosen
     * tag maps to "".
     */
    fun fetchCategories() {
        // onResume runs this each time; start from an empty list
        list.clear()
        list.add("Online Course")
        list.add("Admission Fee")
        list.add("Webinar")
        list.add("Test Series")
        list.add("Offline Product")
    }

    /**
     * Same request as fetchProducts but passes a tag, and on success it only appends to
     * productsList without touching any views.
     */
    fun fetchFilteredProducts(tag: String) {
        Prefs.getString("token", " ")
        val respPublicStoreProducts = ReqPublicStoreProducts()
        respPublicStoreProducts.orgId = "YOUR_ORG_ID"
        userService.fetchPublicStoreProductsWithFilters(
            respPublicStoreProducts,
            applicationContext.packageName,
            tag
        )
            .enqueue(object : Callback<RespPublicStoreProducts> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts>,
                    response: Response<RespPublicStoreProducts>
                ) {
                    if (response.code() == 200) {
                        val products = response.body()!!
                        if (products.products!!.isNotEmpty()) {
                            productsList?.addAll(products.products as ArrayList<ProductsItem>)
                        }
                    }
                }

                override fun onFailure(call: Call<RespPublicStoreProducts>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    /**
     * Reading the lazy value is what triggers the module load.
     */
    private fun injectFeature() = loadFeature
    /**
     * SplitCompat.install runs after super so this activity can use code and resources from
     * feature modules installed at runtime.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        SplitCompat.install(this)
    }
    private fun setTheme(){
        // Color.parseColor throws IllegalArgumentException on a malformed stored value; it accepts
        // hex in either case, so this default matches the uppercase one used in onCreate.
        var themecolor = android.graphics.Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        // Applies the same color to the back, search, filter and cart icons.
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.button_back_toolbar).setColorFilter(
            themecolor)
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarSearch).setColorFilter(
            themecolor)
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarFilter).setColorFilter(
            themecolor)
        findViewById<View>(R.id.toolbar_store).findViewById<ImageView>(R.id.imgToolbarCart).setColorFilter(
            themecolor)
    }
}
