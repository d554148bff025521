/*
 * Shows an admin a two-column grid of store products from one network request, with a toolbar
 * search that filters the grid by text and a bottom sheet that filters it by category tag. The
 * intent extra chooses the list taken from the response: 0 the private list, 1 the public list.
 * The adapter and tag list exist only once a successful response has arrived, so the search and
 * filter handlers check them first and do nothing before then. The filter sheet gets the tag list
 * and the last chosen position, and reports its choice back through applyFilter.
 */
package com.talnenia.connect.admin.views.store.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ReqAdminProducts
import com.talnenia.connect.admin.model.store.RespAdminProducts
import com.talnenia.connect.admin.views.store.adapter.AdminPopularProductAdapter
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Intent extra key read in onCreate; its int value picks which product list of the response is
 * shown.
 */
const val KEY_STORE_TYPE = "store type"
const val STORE_TYPE_TALNENIA = 1
const val STORE_TYPE_ALL_COURSE = 0

class AllProductsActivity : AppCompatActivity(),
    AdminPopularProductAdapter.RecommendedProductsListener,
    StoreFilterBottomSheetFilter.StoreFilterListener {

    /**
     * True while the toolbar shows the search field instead of the back button; flipped by each
     * tap on the search icon.
     */
    private var isSearchEnabled: Boolean = false
    /**
     * Assigned only inside the response callback, so handlers that run earlier check isInitialized
     * before using it.
     */
    private lateinit var storeAdapter: AdminPopularProductAdapter
    /**
     * Stays 0 when the extra is absent, which selects the private list and the "All Courses"
     * heading.
     */
    private var storeType: Int = 0
    val userService: UserService = ApiUtils.getUserService()
    private lateinit var filterSheet: StoreFilterBottomSheetFilter
    /**
     * Distinct category names from the shown list, handed to the filter sheet as its choices.
     */
    private lateinit var tagList: ArrayList<String>
    /**
     * -1 means no tag chosen yet; applyFilter updates it so the sheet reopens with the previous
     * selection.
     */
    private var savedSelectedPositions: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_products)

        if (intent.hasExtra(KEY_STORE_TYPE)) {
            storeType = intent.getIntExtra(KEY_STORE_TYPE, 0)
        }
        findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<TextView>(R.id.tvAdminToolbarHeading).text =
            if (storeType == STORE_TYPE_TALNENIA) "Brightpath Store" else "All Courses"
        findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<LinearLayout>(R.id.llSearchBarToolbar).visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            this@AllProductsActivity.onBackPressed()
        }
        // The request runs asynchronously, so the grid is filled after onCreate has returned.
        callAdminStoreApi() //to fetch all the store products

        // Toggles search mode; closing it restores the back button and clears the text, which
        // sends an empty string through the text watcher to the adapter filter.
        findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<ImageView>(R.id.imgToolbarSearch).setOnClickListener {
            if (!isSearchEnabled) {
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<LinearLayout>(R.id.btAdminToolbarBack).visibility = View.GONE
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<EditText>(R.id.etAdminToolBarSearch).visibility = View.VISIBLE
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@AllProductsActivity,
                        R.drawable.ic_close
                    )
                )

                isSearchEnabled = true
            } else {
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<LinearLayout>(R.id.btAdminToolbarBack).visibility = View.VISIBLE
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<EditText>(R.id.etAdminToolBarSearch).visibility = View.INVISIBLE
                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(
                    ContextCompat.getDrawable(
                        this@AllProductsActivity,
                        R.drawable.ic_search
                    )
                )

                findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<EditText>(R.id.etAdminToolBarSearch).setText("")
                isSearchEnabled = false
            }

        }
        findViewById<View>(R.id.toolbar_adminAllProducts).findViewById<EditText>(R.id.etAdminToolBarSearch).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Each change passes the whole current text to the adapter's filter; typing before
                // the response arrives has no effect.
                if (::storeAdapter.isInitialized) storeAdapter.getFilter().filter(s)
            }
        })

        findViewById<LinearLayout>(R.id.adminStoreAllProdFilter).setOnClickListener {
            // Tapping before the response has arrived does nothing, since there are no tags or
            // adapter to filter yet.
            if (!::tagList.isInitialized || !::storeAdapter.isInitialized) return@setOnClickListener
            val bundle = Bundle()
            bundle.putStringArrayList("tag list", tagList)
            bundle.putInt("Selected tag position", savedSelectedPositions)
            filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
            filterSheet.show(supportFragmentManager, "Filter")
            // The listener is attached after show; the sheet's choice comes back through
            // applyFilter.
            filterSheet.setFilterListener(this)
        }
    }

    fun callAdminStoreApi() {
        // The token and organization id come from stored preferences; the organization id goes in
        // the request body.
        val bearerToken: String = "Bearer ${Prefs.getString("token", " ")}"
        val reqAdminProducts = ReqAdminProducts()
        reqAdminProducts.orgId = Prefs.getString("my_organization", "")

        val allProducts = userService.getAdminStore(bearerToken, reqAdminProducts)
        allProducts.enqueue(object : Callback<RespAdminProducts> {
            override fun onFailure(call: Call<RespAdminProducts>, t: Throwable) {
                Toast.makeText(this@AllProductsActivity, "Error while fetching product", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespAdminProducts>, response: Response<RespAdminProducts>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // Tags are built from the same list the grid shows: private for type 0, public
                    // otherwise.
                    getTagsFromProduct(responseBody!!.product!!.let {
                        if (storeType == STORE_TYPE_ALL_COURSE) it.jsonMemberPrivate else it.jsonMemberPublic
                    } as List<JsonMemberPrivateItem>)
                    // Type 1 shows the public list and type 0 the private one; each successful
                    // response replaces the adapter.
                    if (storeType == STORE_TYPE_TALNENIA) {
                        storeAdapter = AdminPopularProductAdapter(
                            this@AllProductsActivity,
                            responseBody.product!!.jsonMemberPublic as List<JsonMemberPrivateItem>, this@AllProductsActivity
                        )
                    }
                    if (storeType == STORE_TYPE_ALL_COURSE) {
                        storeAdapter = AdminPopularProductAdapter(
                            this@AllProductsActivity,
                            responseBody.product!!.jsonMemberPrivate as List<JsonMemberPrivateItem>,
                            this@AllProductsActivity
                        )
                    }
                    // Two columns; both layout manager and adapter are set again on every
                    // successful response.
                    findViewById<RecyclerView>(R.id.rvStoreAllProduct).layoutManager = GridLayoutManager(this@AllProductsActivity, 2)
                    findViewById<RecyclerView>(R.id.rvStoreAllProduct).adapter = storeAdapter
                }
            }
        })
    }

    /**
     * Replaces any earlier tag list and keeps the order of first appearance; categories A, B, A
     * give [A, B].
     */
    fun getTagsFromProduct(productsList: List<JsonMemberPrivateItem>) {
        tagList = ArrayList()
        for (product: JsonMemberPrivateItem in productsList) {
            val categoryTag = product.productCategory!!.name
            if (!tagList.contains(categoryTag)) {
                tagList.add(categoryTag.toString())
            }
        }
    }

    /**
     * Left empty: adding or removing a product in the adapter changes nothing on this screen.
     */
    override fun onProductAdded(productId: String) {
    }

    override fun onProductRemoved(productId: String) {
    }

    /**
     * An empty tag string clears the tag filter and any other string applies it; in both cases the
     * chosen position is saved for the next time the sheet opens.
     */
    override fun applyFilter(list: String, posList: Int) {
        if (list.isNotEmpty()) {
            storeAdapter.applyTagFilter(list)
            savedSelectedPositions = posList
        } else {
            storeAdapter.clearTagFilter()
            savedSelectedPositions = posList
        }
    }
}
