/*
 * Shows the details screen for one store product. It reads the product id, an optional content
 * summary and a purchased flag from the launching intent, asks PublicStoreViewModel for the
 * product, and fills the layout from the LiveData results. When the details arrive, they trigger a
 * second request for similar products from the same publisher org. Reviews are fetched again on
 * every onResume. The theme colour stored in Prefs picks the activity style before the layout is
 * inflated, and later tints the back button and the buy button.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talnenia.marketplace.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.DetailsData
import com.talnenia.connect.model.marketplace.ReviewData
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.FacebookEventHelper
import com.talnenia.connect.utils.TextUtils
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.marketplace.ui.accesscourse.SectionsActivity
import com.talnenia.marketplace.ui.address.AddressSelectorActivity
import com.talnenia.marketplace.ui.cart.CartActivity
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import com.talnenia.marketplace.ui.cart.viewmodel.CartViewModel
import com.talnenia.marketplace.ui.privatestore.adapter.PrivateSliderAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import com.talnenia.marketplace.ui.ratingsandreview.ReviewAdapter
import kotlinx.android.synthetic.main.activity_public_store_details.*
import org.koin.android.ext.android.inject
import org.koin.core.Koin

class PrivateStoreDetailsActivity : AppCompatActivity() {

    /**
     * Filled from the "course id" extra and used for the details, reviews and SectionsActivity
     * requests. If the extra is absent, it stays empty and the details request is still made with
     * "".
     */
    var packageId: String = ""
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Content counts passed in as a Serializable extra. When it is null, setUI hides the course
     * content block.
     */
    private var summary: Summary? = null
    private var productDetails: DetailsData? = null
    /**
     * Read from Constants.IS_COURSE_PURCHASED, defaulting to false. It only affects the buy button
     * for "admission_fee" products.
     */
    private var isCoursePurchased = false
    /**
     * Set from the loaded product's orgId and used as the filter for the similar-products query.
     */
    private var publisherOrgId = ""
    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()

    private val storeViewModel: PublicStoreViewModel by inject()
    private val cartViewModel: CartViewModel by inject()
    private val loadFeature: Koin by lazy(PrivateStoreDetailsActivityFeatureLoader)

    private val facebookEventHelper: FacebookEventHelper by inject()

    private fun injectFeature() = loadFeature
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before setContentView so the inflated views pick it up. A stored
        // colour that matches none of these five values leaves the manifest theme in place.
        when (Prefs.getString("publicstorethemecolor", "#0088FF")) {
            "#0088FF" -> {
                setTheme(com.alvalix.talnenia.R.style.ThemeFour)
            }
            "#61A156" -> {
                setTheme(com.alvalix.talnenia.R.style.ThemeFive)
            }
            "#8F00FF" -> {
                setTheme(com.alvalix.talnenia.R.style.ThemeTwo)
            }
            "#BB4848" -> {
                setTheme(com.alvalix.talnenia.R.style.ThemeOne)
            }
            "#C95594" -> {
                setTheme(com.alvalix.talnenia.R.style.ThemeThree)
            }
        }
        setContentView(R.layout.activity_public_store_details)
        intent.getStringExtra("course id")?.let {
            packageId = it
        } ?: Toast.makeText(this,
            "Something went wrong! go back and try again",
            Toast.LENGTH_SHORT).show()

        // The cast expects the extra to be a Summary. The key is spelled exactly as the sender
        // must write it.
        intent.getSerializableExtra("pacakge summary")?.let {
            summary = it as Summary
        }
        isCoursePurchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false)

        toolbar_private_details.findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Details"
        // Delegates to the superclass back handling, so the toolbar arrow behaves like the system
        // back button.
        toolbar_private_details.findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            super.onBackPressed()
        }
        toolbar_private_details.findViewById<LinearLayout>(R.id.llSearchBarToolbar).visibility = View.VISIBLE
        toolbar_private_details.findViewById<ImageView>(R.id.imgToolbarFilter).visibility = View.INVISIBLE
        toolbar_private_details.findViewById<ImageView>(R.id.imgToolbarSearch).visibility = View.INVISIBLE
        toolbar_private_details.findViewById<ImageView>(R.id.imgToolbarCart).setOnClickListener {
            val intent = Intent(this, CartActivity::class.java)
            startActivity(intent)
        }
        injectFeature()
        // The request is issued before the observers below are attached. LiveData still hands its
        // latest value to an observer registered afterwards, so a result is not lost.
        storeViewModel.getProductDetails(packageId)
        storeViewModel.productsDetailsLiveData.observe(this, {
            if (it?.data != null) {
                setUI(it.data!!)
                // The non-null assertion requires every loaded product to carry an orgId. The
                // second argument of the similar-products call is passed as an empty string.
                publisherOrgId = it.data!!.orgId!!
                storeViewModel.getAllSimilarProducts(publisherOrgId, "")
            }
        })

        storeViewModel.productDetailsErrorLiveData.observe(this, {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        storeViewModel.similarProductsLiveData.observe(this, {
            // An empty list leaves the heading hidden and the list unset, because the heading is
            // set to GONE further down in onCreate.
            if (it.isNotEmpty()) {
                tvProductdetailsSimilarProd.visibility = View.VISIBLE
                rvSimilarProd.layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                rvSimilarProd.adapter = DashBoardCourseAdapter(this, ArrayList(it))
            }
        })
        storeViewModel.similarFetchErrorLiveData.observe(this, {
            tvProductdetailsSimilarProd.visibility = View.GONE
            Toast.makeText(this, "Unable to get similar products", Toast.LENGTH_SHORT).show()
        })
        // Keeps the similar-products heading hidden until a non-empty result arrives, since that
        // query only starts once the details have loaded.
        tvProductdetailsSimilarProd.visibility = View.GONE
        storeViewModel.getReviewLiveData.observe(this, {
            if (it.data != null)
                showReview(it.data!!)
        })
        storeViewModel.getReviewErrorLiveData.observe(this, {
            Toast.makeText(this, "Unable to get reviews!", Toast.LENGTH_SHORT).show()
        })
        setTheme()
    }

    /**
     * Called on each details emission. It reveals the content layout, hides the progress bar, and
     * stores data in productDetails so the buy button listener reads the latest product.
     */
    fun setUI(data: DetailsData) {
        facebookEventHelper.logProductViewEvent(FacebookEventHelper.FacebookEventData(
            data.id,
            data.title,
            data.payable_cost
        ))
        tvRating.text = String.format("%.1f", data.pkg_rating)
        ratingProduct.rating = data.pkg_rating
        progressProductDetails.visibility = View.GONE
        layoutProductDetails.visibility = View.VISIBLE
        productDetails = data

        tvProdName.text = data.title

        // The slider is only set up when a non-empty cover image exists. The cover always comes
        // first, followed by any other gallery images in their given order.
        if (data.image_gallery?.cover_image != null && data.image_gallery?.cover_image?.isNotEmpty()!!) {
            val imageList = arrayListOf(data.image_gallery?.cover_image!!)
            if (data.image_gallery?.others != null)
                imageList.addAll(data.image_gallery?.others!!)
            imageSlider.setSliderAdapter(PrivateSliderAdapter(this, imageList))
        }
        if (data?.tags != null && data.tags!!.isNotEmpty()) {
            // Only the first tag is shown, uppercased; for example, ["new", "hot"] displays "NEW".
            tvTag.text = data.tags?.get(0)!!.toUpperCase()
        } else {
            tvTag.visibility = View.GONE
        }

        val random = kotlin.random.Random
        // nextInt excludes its upper bound, so the text shows a number from 40 to 69.
        val randViews = random.nextInt(40, 70)
        tvViews.text = randViews.toString() + " People are currently viewing this product!"
        // Admission fees hide every course content section and show "Enroll Now". The button is
        // hidden again if the intent marked the item as already purchased.
        if (data.type == "admission_fee") {
            tvCourseContentHeading.visibility = View.GONE
            llCourseContent.visibility = View.GONE
            viewLineOne.visibility = View.GONE
            viewLineTwo.visibility = View.GONE
            llViewCourxeContent.visibility = View.GONE
            if (isCoursePurchased)
                btDetailsBuyCourse.visibility = View.GONE
            else
                btDetailsBuyCourse.visibility = View.VISIBLE
            btDetailsBuyCourse.setText("Enroll Now")
        }
        if (data.type == "test_series") {
            tvCourseContentHeading.text = "Test Series Content"
            tvDetailsViewCourse.text = "Preview Test Series"
        }
        tvDetailsViewCourse.setOnClickListener {
            val intent = Intent(this, SectionsActivity::class.java)
            intent.putExtra("course id", packageId)
            startActivity(intent)
        }
        btDetailsBuyCourse.setOnClickListener {
            // The login state comes from the "loggedIn" Prefs flag. Non-offline products go to
            // payment and close this screen. "offline_product" goes to address selection and
            // leaves this screen on the back stack.
            if (checkLoginStatus()) {
                if (productDetails!!.type != "offline_product") {
                    val intent = Intent(this, StorePaymentActivity::class.java)
                    intent.putStringArrayListExtra("productid",
                        arrayListOf(productDetails!!.id!!))
                    intent.putExtra("ProductName", productDetails!!.title)
                    startActivity(intent)
                    finish()
                } else {
                    val intent = Intent(this, AddressSelectorActivity::class.java)
                    intent.putExtra("ProductName", productDetails!!.title)
                    intent.putStringArrayListExtra("productid",
                        arrayListOf(productDetails!!.id!!))
                    startActivity(intent)

                }
            } else {
                // When logged out, the product id and name are written to Prefs under the
                // direct-checkout keys before OTP login is opened and this screen finishes.
                Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, true)
                Prefs.putString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, productDetails!!.id)
                val intent = Intent(this, OtpLoginActivity::class.java)
                Prefs.putString(Constants.MARKETPLACE_PRODUCT_NAME, productDetails!!.title)
                startActivity(intent)
                finish()

            }
        }
        bt_add_to_cart.setOnClickListener(PrivateStoreDetailsActivityAddToCartClickListener)

        if (data?.description != null) {
            // HTML descriptions go straight to the WebView. Plain text is first converted by
            // utils.getHtmlString. A null base URL means no relative links resolve.
            if (detectHtml.isHtml(data.description)) {
                webProdDesc.loadDataWithBaseURL(null,
                    data.description!!,
                    "text/html",
                    null,
                    null)
            } else {
                webProdDesc.loadDataWithBaseURL(null,
                    utils.getHtmlString(data.description!!),
                    "text/html",
                    null,
                    null)
            }
        }
        // This runs after the admission_fee branch, so a non-null summary sets llCourseContent
        // back to visible. Each content row shows only when its count is above zero; for example,
        // videos = 12 and files = 0 shows "12 Videos" and hides the files row.
        if (summary != null) {
            llCourseContent.visibility = View.VISIBLE
            summary!!.let {
                val videos = it.videos
                val files = it.files
                val liveClasses = it.liveClasses
                val quizzes = it.quizzes
                if (videos > 0) {
                    llContentVideos.visibility = View.VISIBLE
                    tvVideoContentCount.text = "${videos} Videos"
                } else {
                    llContentVideos.visibility = View.GONE
                }
                if (files > 0) {
                    llContentPdfs.visibility = View.VISIBLE
                    tvPdfContentCount.text = "$files Files"
                } else {
                    llContentPdfs.visibility = View.GONE
                }

                if (liveClasses > 0) {
                    llContentLive.visibility = View.VISIBLE
                    tvLiveContentCount.text = "$liveClasses Live classes"
                } else {
                    llContentLive.visibility = View.GONE
                }

                if (quizzes > 0) {
                    llContentQuiz.visibility = View.VISIBLE
                    tvQuizContentCount.text = "$quizzes Quizzes"
                } else {
                    llContentQuiz.visibility = View.GONE
                }
            }
        } else {
            llCourseContent.visibility = View.GONE
        }


        // A payable_cost of exactly 0.0 means free. Any other value must be non-null, because it
        // reaches the non-null assertion.
        val prodCost: Double = if (data.payable_cost == 0.0) {
            0.0
        } else {
            data.payable_cost!!
        }
        if (data.payable_cost == 0.0) {
            tvProdPrice.text = "Free"
        } else {
            tvProdPrice.text = "\u20B9 " + TextUtils.roundOffDecimal(prodCost)
        }
        tvProdOriginalPrice.paintFlags =
            tvProdOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG;
        // Free items hide the struck-through original price. Otherwise data.price must be
        // non-null. For example, payable_cost 499.0 and price 999.0 show the rounded 499 next to a
        // crossed-out 999.
        val prodOriginalPrice: Double = if (data.payable_cost == 0.0) {
            0.0
        } else {
            data.price!!
        }
        if (data.payable_cost == 0.0) {
            tvProdOriginalPrice.visibility = View.GONE
        } else {
            tvProdOriginalPrice.visibility = View.VISIBLE
            tvProdOriginalPrice.text =
                "\u20B9 " + TextUtils.roundOffDecimal(prodOriginalPrice)
        }
    }


    override fun onResume() {

        super.onResume()
        // Reviews are requested on every return to the foreground, so returning from another
        // screen re-fetches them.
        storeViewModel.getReviews(packageId)
    }

    private fun checkLoginStatus(): Boolean {
        return (Prefs.getBoolean("loggedIn", false))
    }

    /**
     * An empty list keeps whatever adapter rvReviews already has, but the count still updates; for
     * example, three reviews give "Based on 3 ratings" and none gives "Based on 0 ratings".
     */
    fun showReview(list: List<ReviewData>) {
        if (list.isNotEmpty()) {
            val adapter = ReviewAdapter(this, list)
            rvReviews.adapter = adapter
        }
        val count = if (list.isEmpty()) {
            0
        } else {
            list.size
        }
        tvRatingBasedOn.text = "Based on $count ratings"
    }


    private fun setTheme() {
        // Reads the same Prefs key as onCreate; Color.parseColor accepts the lowercase default.
        val primaryColor = Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        toolbar_private_details.findViewById<ImageView>(R.id.button_back_toolbar).setColorFilter(primaryColor)
        btDetailsBuyCourse.setBackgroundColor(primaryColor)
    }

}
