/*
 * Runs the marketplace home screen: a fixed banner, two horizontal product lists fed by the view
 * model's LiveData, an optional "resume last lecture" card read from Prefs, and a promo carousel
 * adapter built from a direct service call. onViewCreated calls setupViews, which registers the
 * observers and click listeners once per view. Each onResume then restarts the shimmer, asks the
 * view model for products, calls the public store endpoint and rebuilds the resume card. The
 * shimmer is stopped only by the observer's null branch or by setProductsRv. The close button and
 * getLastLecture share the "is_LAST_LECT_AVAILABLE" preference.
 */
package com.talnenia.connect.views.homepage.marketplace

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.github.islamkhsh.CardSliderAdapter
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.publicstore.ReqPublicStoreProducts
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.payment.TransactionCallback
import android.util.Log
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarketplaceFragment : Fragment() {


    /**
     * Set in onCreateView; setProductsRv and setOthersViewingCourse dereference it with !!, so
     * they must only run while a view exists.
     */
    private var rootView: View? = null
    /**
     * Injected lazily by Koin; setupViews observes its products and error LiveData, and onResume
     * triggers the request.
     */
    private  val storeViewModel : PublicStoreViewModel by inject()
    /**
     * Rebuilt on every successful response that has a non-empty carousel; stays at its last value
     * otherwise.
     */
    var promoAdapter : PromoAdapter? =null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =  inflater.inflate(R.layout.fragment_marketplace, container, false)

        return rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Observers must be registered here, before onResume calls getAllProducts, so the first
        // result is delivered to them.
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // The shimmer restarts on every resume and keeps running until a product result or an
        // empty result stops it.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()

        storeViewModel.getAllProducts("")

        fetchProducts()

        // Rereads Prefs on each resume, so a lecture saved elsewhere appears when the user comes
        // back.
        getLastLecture()
    }

    private fun setupViews() {
        Picasso.get()
            .load("https://images.unsplash.com/photo-1434030216411-0b793f4b4173?ixlib=rb-1.2.1&ixid=MXwxMjA3fDB8MHxwaG90by1yZWxhdGVkfDF8fHxlbnwwfHx8&w=1000&q=80")
            .into(requireView().findViewById<ImageView?>(R.id.imgBanner))
        requireView().findViewById<TextView>(R.id.tvBannerTextOne).text = "Our Online Courses & Products"
        requireView().findViewById<TextView>(R.id.tvBannerTextTwo).text = "High Potential."
        requireView().findViewById<TextView>(R.id.tvBannerTextDesription).text = "Browse online courses and products from our catalogue and buy now at exciting prices."

        requireView().findViewById<ImageView>(R.id.ivCourseResumeClose).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
            // Clearing the flag keeps the card hidden on later resumes, because getLastLecture
            // checks it first.
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE", false)
        }
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added with the next view.
        storeViewModel.getAllProductsLiveData().observe(viewLifecycleOwner,
            { r ->
                if (r.data != null) {
                    requireView().findViewById<NestedScrollView>(R.id.layoutMarketStore).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llEmptyCourses).visibility = View.GONE
                    // The observer is never given a list and the empty layout together: null data
                    // leads to the else branch, and an empty list goes to setProductsRv's empty
                    // branch.
                    val products  = r.data!!

                    setProductsRv(products)
                    // The second row shows the same products in a random order, taken from a
                    // shuffled copy of the list.
                    setOthersViewingCourse(products.shuffled())

                } else {
                    // With null data, the shimmer and store are hidden and only the empty layout
                    // stays visible.
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llEmptyCourses).visibility = View.VISIBLE
                    requireView().findViewById<NestedScrollView>(R.id.layoutMarketStore).visibility = View.GONE
                }
            })

        // Any value posted on this LiveData shows the toast; the value itself is ignored.
        storeViewModel.getProductFetchErrorLiveData().observe(viewLifecycleOwner
        ) { b ->
            Toast.makeText(requireContext(), "Unable to fetch products!", Toast.LENGTH_SHORT).show()

        }

        // Both "show all" links open the same activity through the dynamic module helper.
        requireView().findViewById<TextView>(R.id.tvShowAllForYou).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(requireContext(), "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }

        requireView().findViewById<TextView>(R.id.tvShowAllStudentViewing).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(requireContext(), "marketPlace", "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }
    }

    fun setProductsRv(productList : List<ProductData>) {
        // Returns before attaching an adapter, but the observer still calls setOthersViewingCourse
        // afterwards with the same empty list.
        if (productList.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.llEmptyCourses).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
            return
        }else{
            requireView().findViewById<LinearLayout>(R.id.llEmptyCourses).visibility = View.GONE
        }

        // A new layout manager and adapter are created on each delivery rather than updating the
        // existing adapter.
        rootView!!.findViewById<RecyclerView>(R.id.rvPublicProductsForYou).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rootView!!.findViewById<RecyclerView>(R.id.rvPublicProductsForYou).adapter =
            DashBoardCourseAdapter(
                requireContext(),
                productList
            )

        // This shimmer stop is reached only when the list is non-empty.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.layoutMarketStore).visibility = View.VISIBLE
    }

    /**
     * Needs rootView to be set; it does not check for an empty list itself.
     */
    fun setOthersViewingCourse(productList : List<ProductData>) {
        rootView!!.findViewById<RecyclerView>(R.id.rvPublicProductsStudentViewing).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rootView!!.findViewById<RecyclerView>(R.id.rvPublicProductsStudentViewing).adapter =
            DashBoardCourseAdapter(
                requireContext(),
               productList
            )
    }

    fun fetchProducts() {
        Prefs.getString("token", " ")
        val orgTypeData = ReqPublicStoreProducts()
        orgTypeData.orgId = "5cba286eeeedb1120f9f98c4"
        // The request carries the org id and the app package name; the response is handled on
        // Retrofit's callback thread.
        TransactionCallback.userService.fetchPublicStoreProducts(
            orgTypeData,
            this@MarketplaceFragment.requireActivity().packageName
        )
            .enqueue(object : Callback<RespPublicStoreProducts?> {
                override fun onResponse(
                    call: Call<RespPublicStoreProducts?>,
                    response: Response<RespPublicStoreProducts?>
                ) {
                    // Only a 200 response is used. The isAdded check matters because
                    // requireContext inside throws once the fragment is detached.
                    if (response.code() == 200 && isAdded) {
                        val resData = response.body()
                        val hasTrendingProducts = resData?.trendingProducts?.isNotEmpty() == true
                        // A null body or a null or empty carousel leaves promoAdapter unchanged.
                        if (resData != null && !resData.appCarousel.isNullOrEmpty()) {
							promoAdapter =
                                PromoAdapter(requireContext(), resData.appCarousel, object :
                                    EventListeners {
                                    // The clicked position is not used, so every carousel item
                                    // starts the same WhatsApp share.
                                    override fun click(position: Int) {
                                        if (checkWhatsAppInstalled()) {
                                            shareWithWhatsApp()
                                        } else {
                                            Toast.makeText(requireContext(), "Whatsapp Not Installed", Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                            })
                        }
                    }
                    val adapterData = promoAdapter is CardSliderAdapter<*>
                }

                override fun onFailure(call: Call<RespPublicStoreProducts?>, t: Throwable) {
                    Log.i("hsx", "hbcs")
                }
            })
    }

    /**
     * Returns false only when getPackageInfo throws NameNotFoundException for the WhatsApp
     * package; any other outcome counts as installed.
     */
    fun checkWhatsAppInstalled(): Boolean {
        var isWhatsAppInstalled = true
        try {
            requireContext().packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            isWhatsAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
            isWhatsAppInstalled = false
        }
        return isWhatsAppInstalled
    }

    /**
     * Builds a plain-text ACTION_SEND with a store link made from this app's own package id, for
     * example id=com.example.app.
     */
    fun shareWithWhatsApp() {
        val packageName = this@MarketplaceFragment.requireActivity().packageName
        val shareIntent = Intent()
        shareIntent.action = "android.intent.action.SEND"
        val message = "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$packageName"
        shareIntent.putExtra("android.intent.extra.TEXT", message)
        shareIntent.type = "text/plain"
        // setPackage limits the intent to WhatsApp. startActivity throws ActivityNotFoundException
        // if it cannot be resolved, which is why the click handler checks installation first.
        shareIntent.setPackage("com.whatsapp")
        startActivity(shareIntent)
    }

    /**
     * Fills the resume card only when the flag is true; otherwise it hides the card so a cleared
     * flag takes effect on the next resume.
     */
    private fun getLastLecture(){
        if (Prefs.getBoolean("is_LAST_LECT_AVAILABLE", false)){
            val lName = Prefs.getString("last_lecture_name", "")
            val cId =  Prefs.getString("last_lecture_course_id", "")
            val cName = Prefs.getString("LAST_LECT_CPURSE_NAME", "")
            var imgUrl = Prefs.getString("last_lecture_image_url",  "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg")
            // The default URL covers a missing key; this line also replaces a stored empty string
            // with the same fallback image.
            imgUrl = if (imgUrl.isNotEmpty()) imgUrl else "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"

            Picasso.get().load(imgUrl).into(requireView().findViewById<ImageView>(R.id.ivResumeCourseImage))
            requireView().findViewById<TextView>(R.id.tvResumeCourseLectureNameMarket).text = lName
            requireView().findViewById<TextView>(R.id.tvResumeCourseCourseName).text = cName

            // The listener captures cId from this call, so each resume replaces it with the latest
            // stored course id.
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("course id", cId)
                bundle.putString("orgName", "")
                // The bundle key "course id" contains a space and must match what the launched
                // activity reads.
                ModuleNavigationHelper.installAndLaunchModule(requireContext(), "marketPlace", "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity", bundle)
            }

            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
        }
    }
}
