/*
 * Shows the contact details of the assigned support person and lets the user dial, message or
 * email them. onCreate asks the view model for the details. The observer stores each result in
 * resp and fills in the name and picture. The three click listeners read resp only when tapped, so
 * they act on the most recent details delivered. The messaging button goes through openWhatsApp,
 * which checks whether the app package is installed and otherwise opens its store listing.
 * onDestroy hands cleanup to the view model.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.csm.RespCsmDetails
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import org.koin.android.ext.android.inject

class SupportActivity : AppCompatActivity() {

    /**
     * Replaced on every emission from the observer below; the listeners read it at click time
     * rather than capturing a value.
     */
    var resp: RespCsmDetails = RespCsmDetails()

    private val mainViewModel: MainViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support)

        findViewById<TextView>(R.id.tvAdminToolbarHeading).text = "Support"

        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            onBackPressed()
        }

        // The request is sent before the observer is attached; the observer is bound to this
        // activity's lifecycle and gets updates only while the screen is active.
        mainViewModel.getCsmDetails()

        mainViewModel.csmDetailsSuccess().observe(this, Observer {
            resp = it
            findViewById<TextView>(R.id.tvName).text = "Hi, I am " + it.userId!!.name
            // The picture is loaded from a fixed address, not from any field of the response.
            val uri = "https://files.example/1553536502721.png"

            Picasso.get()
                    .load(uri)
                    .into(findViewById<CircularImageView>(R.id.imgCsmProfile))
        })

        findViewById<ImageView>(R.id.imgCall).setOnClickListener {
            if (!resp.userId!!.phone.isNullOrBlank()) {

                val uri = "tel:${resp.userId!!.phone}"
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // itself, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(uri)

                startActivity(intent)
            } else {
                Toast.makeText(this@SupportActivity, "Contact no. not available", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<ImageView>(R.id.imgWhatsapp).setOnClickListener {
            if (!resp.userId!!.phone.isNullOrBlank()) {
                // A blank phone number makes this button do nothing, while the call button shows a
                // toast in the same case.
                openWhatsApp(resp.userId!!.phone.toString(), "jns")
            }
        }

        findViewById<ImageView>(R.id.imgMail).setOnClickListener {

            if (!resp.userId!!.extras!!.email.isNullOrBlank()) {
                val emailAddress = resp.userId!!.extras!!.email
                val intent = Intent(Intent.ACTION_SEND)
                // The wildcard type lets any app that handles ACTION_SEND offer itself; the
                // resolveActivity check skips startActivity when none exists, so no
                // ActivityNotFoundException is thrown.
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            } else {
                Toast.makeText(this@SupportActivity, "Email Id  not available", Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun openWhatsApp(no: String, name: String) {

        if (whatsappInstalledOrNot("com.whatsapp")) {

            val sendIntent = Intent("android.intent.action.MAIN")
            sendIntent.setComponent(ComponentName("com.whatsapp", "com.whatsapp.Conversation"))
            sendIntent.putExtra(
                    "jid",
                    PhoneNumberUtils.stripSeparators(no) + "@s.whatsapp.net"
            )
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hi, I am ")
            sendIntent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(sendIntent)

        } else {
            val uri = Uri.parse("market://details?id=com.whatsapp")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            startActivity(goToMarket)
        }
    }

    /**
     * The argument is used as a package name. getPackageInfo throws NameNotFoundException when no
     * such package exists, and that exception is the only signal used for "not installed".
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed: Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
        }

        return app_installed
    }

    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.disposeElements()
    }

}
