/*
 * Shows one webinar's details, themed from a stored colour, and sends the enroll button to payment
 * or to login. onCreate applies a style, inflates the layout, reads the id from the intent, tints
 * controls, then calls setupUI, which starts the fetch whose result goes to
 * WebinarDetailsActivityDetailsObserver. The loader LiveData switches between the progress view
 * and the content container. webinarDetails, utils and openInChrome are internal so that the
 * observer and the click listeners can reach them through its activity property.
 */
package com.talnenia.marketplace.ui.privatestore.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alvalix.talnenia.R
import com.google.android.material.button.MaterialButton
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.cart.StorePaymentActivity
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import com.talnenia.marketplace.R as MarketplaceR

import org.koin.android.ext.android.inject
import org.koin.core.Koin

class WebinarDetailsActivity : AppCompatActivity() {

    private val publicStoreViewModel: PublicStoreViewModel by inject()
    internal val utils by inject<Utils>()
    internal val detectHtml by inject<DetectHtml>()
    /**
     * Built once on first read; injectFeature only returns this lazy value, so calling it is what
     * triggers InitmarketplaceModule.init().
     */
    private val loadFeature: Koin by lazy { InitmarketplaceModule.init() }
    private fun injectFeature(): Koin = loadFeature

    /**
     * Nothing in this class assigns it, so it stays null until set from outside; the enroll
     * handler and the Jitsi listener read it only when clicked.
     */
    internal var webinarDetails: RespWebinarDetails.Data? = null
    internal var isCoursePurchased = false

    /**
     * Filled from the "course id" extra, and it stays empty when that extra is absent; the empty
     * value is still passed to the fetch.
     */
    private var id = ""
    private var isPrivate = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Matches the stored colour exactly: the default "#0088FF" gives ThemeFour, and any
        // unlisted value keeps the manifest theme. This must run before setContentView so the
        // inflated views pick up the style.
        when (Prefs.getString("publicstorethemecolor", "#0088FF")) {
            "#BB4848" -> setTheme(R.style.ThemeOne)
            "#8F00FF" -> setTheme(R.style.ThemeTwo)
            "#C95594" -> setTheme(R.style.ThemeThree)
            "#0088FF" -> setTheme(R.style.ThemeFour)
            "#61A156" -> setTheme(R.style.ThemeFive)
        }

        setContentView(MarketplaceR.layout.activity_webinar_details)
        // Runs InitmarketplaceModule.init() before setupUI and the observers first touch the
        // lazily injected utils and view model.
        injectFeature()

        id = intent.getStringExtra("course id") ?: ""
        isPrivate = intent.getBooleanExtra("isPrivate", true)
        // Calls this class's no-argument tinting method, not the framework's setTheme, so it must
        // come after setContentView because it looks up inflated views.
        setTheme()
        setupUI()

        publicStoreViewModel.productError.observe(this, {
            utils.showError(it)
        })

        // True shows progress and hides the content, and false does the reverse, so only one of
        // the two is visible.
        publicStoreViewModel.productLoader.observe(this, {
            val pb = findViewById<LinearLayout>(MarketplaceR.id.llProgress)
            pb.visibility = if (it) View.VISIBLE else View.GONE

            val rlContainer = findViewById<RelativeLayout>(MarketplaceR.id.rlContainer)
            rlContainer.visibility = if (it) View.GONE else View.VISIBLE
        })

        publicStoreViewModel.webinarDetailsResponse()
            .observe(this, WebinarDetailsActivityDetailsObserver(this))

    }

    private fun setupUI() {
        val toolbar = findViewById<View>(MarketplaceR.id.marketplace_toolbar)
        val heading = toolbar.findViewById<TextView>(MarketplaceR.id.tvMarketPlaceToolbarHeading)
        heading.setText(getString(MarketplaceR.string.details))

        // The listener sits on the whole toolbar, so a tap anywhere on it goes back, not just a
        // tap on the back icon.
        findViewById<View>(MarketplaceR.id.marketplace_toolbar).setOnClickListener {
            super.onBackPressed()
        }

        // A non-blank token selects the authenticated fetch; otherwise the public variant is
        // called with the same id and org.
        if (utils.token.isNotBlank()) {
            publicStoreViewModel.fetchWebinarDetails(id, utils.orgId)
        } else {
            publicStoreViewModel.fetchPublicWebinarDetails(id, utils.orgId)
        }

        findViewById<MaterialButton>(MarketplaceR.id.btnEnroll).setOnClickListener {
            // When logged in, this opens payment with the single product id wrapped in a one-item
            // list. Otherwise it writes the direct-checkout flag, product id and name to Prefs and
            // then opens OTP login. Both branches finish this screen.
            val isLogin = Prefs.getBoolean("loggedIn", false)
            if (isLogin) {
                val intent = Intent(this, StorePaymentActivity::class.java)
                intent.putStringArrayListExtra("productid", arrayListOf(webinarDetails?.id))
                intent.putExtra("ProductName", webinarDetails?.title)
                startActivity(intent)
                finish()
            } else {
                Prefs.putBoolean(Constants.IS_DIRECT_CECKOUT, true)
                Prefs.putString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, webinarDetails?.id)
                val intent = Intent(this, OtpLoginActivity::class.java)
                Prefs.putString(Constants.MARKETPLACE_PRODUCT_NAME, webinarDetails?.title)
                startActivity(intent)
                finish()
            }
        }
    }

    internal fun openInChrome(url: String) {
        val modifiedUrl =
            if (url.startsWith("https://") || url.startsWith("http://")) url else "http://$url"
        val chromeIntent = Intent(Intent.ACTION_VIEW, Uri.parse(modifiedUrl))
        chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Chrome is tried first. If it is missing, clearing the package lets any handler take the
        // intent, and that second start is not caught.
        chromeIntent.setPackage("com.android.chrome")
        try {
            startActivity(chromeIntent)
        } catch (e: ActivityNotFoundException) {
            // Chrome is not installed
            chromeIntent.setPackage(null)
            startActivity(chromeIntent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including ones caused by configuration changes.
        publicStoreViewModel.disposeElements()
    }

    private fun setTheme() {
        // Uses the same key as onCreate but with a lowercase default. Color.parseColor throws
        // IllegalArgumentException if the stored value cannot be parsed.
        val color = Prefs.getString("publicstorethemecolor", "#0088ff")
        val clr = Color.parseColor(color)

        val toolbar = findViewById<View>(MarketplaceR.id.marketplace_toolbar)
        val logBack = toolbar.findViewById<ImageView>(MarketplaceR.id.button_back_toolbar)
        logBack.setColorFilter(clr)

        findViewById<MaterialButton>(MarketplaceR.id.btnJoin).setBackgroundColor(clr)
        findViewById<MaterialButton>(MarketplaceR.id.btnEnroll).setBackgroundColor(clr)
    }
}
