/*
 * Builds a store landing screen by applying a saved theme color, wiring the toolbar and "show all"
 * links, and then filling a static banner and looking up the organization for this app's package
 * name on every resume. A successful lookup saves organization settings to Prefs and asks the view
 * model to load all products and pinned products. Observers registered in onCreate turn those
 * emissions into the trending and for-you horizontal lists, or into the empty view on error. A
 * theme color saved by the lookup is only applied the next time the activity is created.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvalix.talnenia.R
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.CartActivity
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel

import kotlinx.android.synthetic.main.activity_public_store_landing.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no product list of its own, and each LiveData emission rebuilds the matching RecyclerView
 * adapter.
 */
class PrivateStoreLandingActivity : AppCompatActivity() {

    var promoAdapter: PromoAdapter? = null
    /**
     * Created when the activity is constructed and used only by fetchOrgFromPkg.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Because it is lazy, InitmarketplaceModule.init runs at most once per activity instance, on
     * the first injectFeature call.
     */
    private val loadFeature by lazy { InitmarketplaceModule.init() }
    private fun injectFeature() = loadFeature
    /**
     * Koin resolves this lazily, and its first read happens in setupViews, after injectFeature has
     * loaded the module.
     */
    private val storeViewModel: PublicStoreViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectFeature()
        // Colors other than the five listed keep the manifest theme, and setTheme has to run
        // before setContentView so inflated views pick up the chosen style.
        val colorTheme = Prefs.getString("publicstorethemecolor","#0088FF")
        if (colorTheme != null) {
            when (colorTheme) {
                "#BB4848" -> setTheme(R.style.ThemeOne)
                "#8F00FF" -> setTheme(R.style.ThemeTwo)
                "#C95594" -> setTheme(R.style.ThemeThree)
                "#0088FF" -> setTheme(R.style.ThemeFour)
                "#61A156" -> setTheme(R.style.ThemeFive)
            }
        }

        setContentView(com.talnenia.marketplace.R.layout.activity_public_store_landing)
        toolbar_public_store_landing.findViewById<TextView>(com.talnenia.marketplace.R.id.tvMarketPlaceToolbarHeading).text =
            "Online Store"
        toolbar_public_store_landing.findViewById<ImageView>(com.talnenia.marketplace.R.id.button_back_toolbar)
            .setOnClickListener { onBackPressed() }
        toolbar_public_store_landing.findViewById<LinearLayout>(com.talnenia.marketplace.R.id.llSearchBarToolbar).visibility =
            View.VISIBLE
        toolbar_public_store_landing.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarFilter).visibility =
            View.INVISIBLE
        toolbar_public_store_landing.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarSearch).visibility =
            View.INVISIBLE
        toolbar_public_store_landing.findViewById<ImageView>(com.talnenia.marketplace.R.id.imgToolbarCart).setOnClickListener {
            val intent = Intent(this, CartActivity::class.java)
            startActivity(intent)
        }
        // Both "show all" links open the same screen with no extras, so it cannot tell which
        // section was tapped.
        tvShowAllForYou.setOnClickListener {
            val intent = Intent(this, PrivateStoreAllProductsActivity::class.java)
            startActivity(intent)
        }
        tvShowAllTrending.setOnClickListener {
            val intent = Intent(this, PrivateStoreAllProductsActivity::class.java)
            startActivity(intent)
        }
        // The private no-argument overload tints only the back button, unlike
        // Activity.setTheme(Int) used above.
        setTheme()
        setupViews()
    }


    private fun setupViews() {
        // Each emission replaces the trending adapter, and the for-you list falls back to all
        // products only while it has no adapter, so pinned products that arrived first are not
        // overwritten.
        storeViewModel.allProductsLiveData.observe(this, Observer {
            this.setProductsRv(it.data!!)
            if (rvPublicProductsForYou.adapter == null) {
                this.setPinnedProducts(it.data!!)
            }
        })
        storeViewModel.productFetchErrorLiveData.observe(this, Observer {
            showFetchError()
        })
        // A null or empty pinned list leaves the for-you list as it is, for example still showing
        // the all-products fallback.
        storeViewModel.pinnedProductsLiveData.observe(this, Observer {
            if(it.data != null && !it.data!!.isEmpty()) {
                this.setPinnedProducts(it.data!!)
            }
        })
        // Pinned-product errors are ignored, so no empty view is shown for them.
        storeViewModel.pinnedProductErrorLiveData.observe(this, Observer {
        })
    }

    /**
     * Runs on every return to the screen, for example from the cart, so the organization and both
     * product lists are fetched again and their adapters rebuilt.
     */
    override fun onResume() {
        super.onResume()
        shimmer_view_container.startShimmer()
        fetchProducts()
        fetchOrgFromPkg()

    }

    /**
     * Switches from loading to content and installs a new layout manager and adapter on each call,
     * giving the adapter its own ArrayList copy.
     */
    fun setProductsRv(productList: List<ProductData>) {
        llEmptyCourses.visibility = View.GONE
        layoutPublicStore.visibility = View.VISIBLE
        shimmer_view_container.visibility = View.GONE
        rvPublicProductsTrending.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvPublicProductsTrending.adapter = DashBoardCourseAdapter(this, ArrayList(productList))
        shimmer_view_container.stopShimmer()
    }

    /**
     * Leaves layoutPublicStore visibility unchanged, so lists from an earlier successful load can
     * stay visible under the empty view.
     */
    private fun showFetchError() {
        shimmer_view_container.stopShimmer()
        shimmer_view_container.visibility = View.GONE
        llEmptyCourses.visibility = View.VISIBLE
    }

    private fun setPinnedProducts(productList: List<ProductData>) {
        if(productList != null){
            rvPublicProductsForYou.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            rvPublicProductsForYou.adapter = DashBoardCourseAdapter(this, ArrayList(productList))
        }
    }
    /**
     * Makes no product request and only sets the banner image and fixed texts.
     */
    fun fetchProducts() {
        Picasso.get().load("https://images.unsplash.com/photo-1434030216411-0b793f4b4173?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxwaG90by1yZWxhdGVkfDF8fHxlbnwwfHx8&w=1000&q=80")
            .into(imgBanner)
        tvBannerTextOne.text = "Our Online Courses & Products"
        tvBannerTextTwo.text = "High Potential."
        tvBannerTextDesription.text = "Browse online courses and products from our catalogue and buy now at exciting prices."
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false
     * here.
     */
    private fun checkWhatsAppInstalled(): Boolean {
        return try {
            val pm = packageManager
             pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Sends a plain-text ACTION_SEND restricted to one package, and startActivity throws
     * ActivityNotFoundException when no activity in that package accepts it.
     */
    private fun shareWithWhatsApp() {
        val packageName = packageName

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        /** Call to update the share intent  */
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$packageName"
        )
        sendIntent.type = "text/plain"
        sendIntent.setPackage("com.whatsapp")
        startActivity(sendIntent)
    }

    /**
     * SplitCompat.install runs after super so that code and resources from on-demand feature
     * modules are reachable in this activity.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        SplitCompat.install(this)
    }
    /**
     * Retrofit on Android delivers these callbacks on the main thread, so they may update views
     * directly, and a network failure stops the shimmer and shows the empty view.
     */
    fun fetchOrgFromPkg() {
        val body = ReqOrgId()
        body.size = ""
        userService.fetchOrgFromPkg(applicationContext.packageName, body)
            .enqueue(object : Callback<RespOrgId> {
                override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                    showFetchError()
                }

                override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                    // Any other status code, even another 2xx, does nothing, so the shimmer keeps
                    // running.
                    if (response.code() == 200) {
                        val respOrg = response.body()
                        if(respOrg?.config?.productPrice  != null){
                            Prefs.putDouble("charges", respOrg?.config?.productPrice!!)
                        }
                        if (respOrg != null) {
                            if (respOrg.appLogo != null &&  !respOrg.appLogo.isNullOrBlank()){
                                Prefs.putString("applogo", respOrg.appLogo)
                            }

                            // The saved organization id also keys the pinned-products request just
                            // below, and the two loads are triggered only after it has been
                            // stored.
                            Prefs.putString(
                                "my_organization",
                                respOrg._id
                            )
                            storeViewModel.getAllProducts("")
                            storeViewModel.getPinnedProducts(respOrg!!._id!!)
                        }
                        // The visibility flag and theme color are saved only when present, and a
                        // new color takes effect at the next onCreate.
                        if (respOrg!!.store != null) {
                            if (respOrg.store?.isPublic != null) {
                                Prefs.putBoolean(
                                    "publicstorevisible",
                                    respOrg.store?.isPublic!!
                                )
                            }
                            if (respOrg.store?.theme != null) {
                                Prefs.putString(
                                    "publicstorethemecolor",
                                    respOrg.store?.theme!!
                                )
                            }
                        }
                    }
                }
            })
    }
    /**
     * Color.parseColor throws IllegalArgumentException for a stored value it cannot parse, and the
     * lowercase default parses the same as the uppercase one used in onCreate.
     */
    private fun setTheme() {
        val colorTheme = Prefs.getString("publicstorethemecolor","#0088ff")
        val color = Color.parseColor(colorTheme)
        toolbar_public_store_landing.findViewById<ImageView>(com.talnenia.marketplace.R.id.button_back_toolbar)
            .setColorFilter(color)
    }

    fun setTrendingProduct(prod: List<ProductsItem>) {

    }

}
