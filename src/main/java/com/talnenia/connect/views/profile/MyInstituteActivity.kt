/*
 * Shows the details of the user's organisation and lets the user call, email or locate it.
 * onCreate inflates the layout, starts callMyInstituteApi and attaches three card click handlers
 * that read the phno, email, lat and long fields. Those fields start empty and are filled only by
 * the asynchronous response. A tap before the response arrives, or when a value was missing, shows
 * a snackbar instead of opening another app. The about text is rendered in a WebView, either as-is
 * or after conversion by utils.getHtmlString.
 */
package com.talnenia.connect.views.profile

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.myinstitute.ReqMyInstituteDetail
import com.talnenia.connect.model.myinstitute.RespMyinstituteDetails
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import kotlinx.android.synthetic.main.activity_my_institute.*
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyInstituteActivity : AppCompatActivity() {
    private val utils: Utils by inject()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Number for the dialer; it stays empty unless a 200 response carries a non-blank phone, which
     * is what the cdCall handler checks.
     */
    var phno: String = ""
    var email: String = ""
    /**
     * Coordinates kept as strings; they are assigned together only when both are non-blank in the
     * response.
     */
    var lat: String = ""
    var long: String = ""
    private val detectHtml: DetectHtml by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_institute)
        // The request starts before the listeners are attached; the handlers read the fields at
        // click time, so they use whatever the response has filled in by then.
        callMyInstituteApi()
        tvToolbarHeading.text = "My Institute"

        btToolbarBack.setOnClickListener { super.onBackPressed() }

        cdCall.setOnClickListener {
            if (phno.isNotBlank()) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                val u = Uri.parse("tel:$phno")
                val intent = Intent(Intent.ACTION_DIAL, u)
                startActivity(intent)
            } else utils.showSnack("Contact no. not available", llInstitute)
        }

        cdEmail.setOnClickListener {
            if (email.isNotBlank()) {
                val intent = Intent(Intent.ACTION_SEND)
                // A wildcard type with the address in a one-element EXTRA_EMAIL array; if
                // resolveActivity finds no app to handle it, the tap does nothing.
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            } else utils.showSnack("Email Id  not available", llInstitute)
        }

        cdAddress.setOnClickListener {
            if (lat.isNotBlank() && long.isNotBlank()) {
                // With lat 12.9 and long 77.6, the query becomes q=loc:12.9,77.6, which is a
                // coordinate point rather than an address search.
                val gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:$lat,$long")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                /*
                 * If you know the package of the Map Intent, then you can simply set package and proceed.
                 */if (isPackageExisted(this, "com.google.android.apps.maps")) {
                    // If the maps package is installed, the intent is pinned to its MapsActivity.
                    // Otherwise it stays implicit, and any app that handles the URL opens it.
                    mapIntent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    mapIntent.setPackage("com.google.android.apps.maps")
                }
                startActivity(mapIntent)
            } else utils.showSnack("Location  not available", llInstitute)
        }
    }

    fun callMyInstituteApi() {
        val myInstitute = ReqMyInstituteDetail()
        // The organisation id comes from shared preferences; if none is stored, an empty id is
        // sent.
        myInstitute.orgId = Prefs.getString("my_organization", "")
        userService.getMyInstituteData("Bearer ${Prefs.getString("token", " ")}", myInstitute)
            .enqueue(object : Callback<RespMyinstituteDetails> {
                override fun onFailure(call: Call<RespMyinstituteDetails>, t: Throwable) {
                    Log.i("failed", "failed")
                }

                override fun onResponse(
                    call: Call<RespMyinstituteDetails>,
                    response: Response<RespMyinstituteDetails>
                ) {
                    // Only status 200 is handled; other codes and onFailure leave the views at
                    // their layout defaults and the click fields empty.
                    if (response.code() == 200) {
                        // apply makes the body the receiver, so logo, name, location and aboutUs
                        // below are its properties.
                        response.body()!!.apply {
                            if (!logo.isNullOrBlank()) {
                                Picasso.get().load(logo)
                                    .into(imgIntituteLogo)
                            }
                            if (!this.name.isNullOrBlank()) {
                                tvInstituteName.text = this.name
                            }

                            // Each value is shown only when non-blank, so a missing one keeps the
                            // layout's text; the check has already confirmed the value is non-null
                            // before the !! reads it.
                            if (!location?.phone.isNullOrBlank()) {
                                tvPhNumber.text = location?.phone
                                phno = location?.phone!!
                            }
                            if (!location?.email.isNullOrBlank()) {
                                tvInstMail.text = location?.email
                                email = location?.email!!
                            }
                            if (!location?.address.isNullOrBlank()) {
                                tvInstAddress.text = location?.address
                            }
                            if (!location?.lat.isNullOrBlank() && !location?.long.isNullOrBlank()) {
                                lat = location?.lat!!
                                long = location?.long!!
                            }
                            // Text detected as HTML is loaded unchanged, and other text is
                            // converted by utils.getHtmlString first; a null aboutUs leaves the
                            // WebView untouched.
                            this.aboutUs?.let {
                                if (detectHtml.isHtml(it)) {
                                    wbAboutUs.loadDataWithBaseURL(null, it, "text/html", null, null)
                                } else {
                                    wbAboutUs.loadDataWithBaseURL(
                                        null,
                                        utils.getHtmlString(it),
                                        "text/html",
                                        null,
                                        null
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Returns true when getPackageInfo finds the package and false when it throws
     * NameNotFoundException; the returned info is discarded.
     */
    private fun isPackageExisted(context: Context, targetPackage: String): Boolean {
        val pm: PackageManager = context.packageManager
        try {
            pm.getPackageInfo(
                targetPackage,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }
}
