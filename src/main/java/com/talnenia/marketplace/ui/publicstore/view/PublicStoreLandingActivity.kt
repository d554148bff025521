/*
 * Landing screen of the public store, which applies the saved theme colour, sets the toolbar title
 * and wires the back button. attachBaseContext installs SplitCompat so the activity can reach code
 * and resources from split modules installed at runtime. Two private helpers check whether
 * WhatsApp is installed and send a Play Store link to this app through it. The check should come
 * before the share, because startActivity throws ActivityNotFoundException when no installed app
 * matches the package-restricted intent.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R as ConnectR
import com.google.android.play.core.splitcompat.SplitCompat
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.model.publicstore.ProductsItem
import com.talnenia.connect.model.publicstore.RespPublicStoreProducts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.marketplace.R

class PublicStoreLandingActivity : AppCompatActivity()  {
    val userService: UserService = ApiUtils.getUserService()
    var promoAdapter: PromoAdapter? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the same colour-to-theme mapping as the details screen and must also run before
        // setContentView.
        val themeColor = Prefs.getString("publicstorethemecolor", "#0088FF")
        if (themeColor != null) {
            when (themeColor) {
                "#BB4848" -> this.setTheme(ConnectR.style.ThemeOne)
                "#8F00FF" -> this.setTheme(ConnectR.style.ThemeTwo)
                "#C95594" -> this.setTheme(ConnectR.style.ThemeThree)
                "#0088FF" -> this.setTheme(ConnectR.style.ThemeFour)
                "#61A156" -> this.setTheme(ConnectR.style.ThemeFive)
            }
        }
        setContentView(R.layout.activity_public_store_landing)
        val tvToolbar = findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading)
        tvToolbar.text = "Store"

        val btBack = findViewById<LinearLayout>(R.id.btMarketToolbarBack)
        btBack.setOnClickListener {
            super.onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()

    }

    fun setProductsRv(resp: RespPublicStoreProducts) {
    }

    private fun checkWhatsAppInstalled(): Boolean {
        val packageManager = packageManager
        val whatsappInstalled: Boolean
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // catch turns that into false.
        whatsappInstalled = try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return whatsappInstalled
    }
    private fun shareWithWhatsApp(){
        val packageName = packageName

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The link uses this app's own package name, so it points to this app's own store listing.
        val message = "I am inviting you to download my app from https://play.google.com/store/apps/details?id=$packageName"
        sendIntent.putExtra(Intent.EXTRA_TEXT,message)
        sendIntent.type = "text/plain"
        // Setting the package limits delivery to WhatsApp, whereas without it any app that handles
        // text/plain could receive the text.
        sendIntent.setPackage("com.whatsapp")
        startActivity(sendIntent)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // SplitCompat.install runs after super.attachBaseContext so that the base context is
        // already attached when it runs.
        SplitCompat.install(this)
    }
    fun setTrendingProduct(prod: List<ProductsItem>?) {
    }
}
