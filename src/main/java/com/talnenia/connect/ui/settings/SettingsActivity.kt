/*
 * Builds the settings screen: it fills in the header, app version and saved organisation name, and
 * connects each row to an action. Two switches report to this activity's onCheckedChanged, which
 * saves their state in Prefs under fixed keys. Logging out sends a token-expiry request and then
 * hands the user to utils.logoutUser once the call finishes, whatever its outcome. Links open
 * through openInChrome, and bug reports go through an email send intent.
 */
package com.talnenia.connect.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.store.ReqRecommendedProducts
import com.talnenia.connect.admin.model.store.RespAddStoreProduct
import com.talnenia.connect.customviews.RegularTextView
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingsActivity : AppCompatActivity(),CompoundButton.OnCheckedChangeListener {
    /**
     * Created directly from ApiUtils when the activity is built, unlike the Koin-injected fields
     * below; expireUserToken sends its request through it.
     */
    val userService: UserService = ApiUtils.getUserService()
    private val toolbarHelper:ToolbarHelper by inject()
    private val utils:Utils by inject()
    private val applicationDao : ApplicationDao by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<TextView>(R.id.tvToolbarHeading).text = "Settings"
        // Goes straight to the superclass back handling, so the toolbar arrow acts like the system
        // back button.
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }
        findViewById<RegularTextView>(R.id.tvAppVersion).text =
            "You are currently on app version: " + this.packageManager.getPackageInfo(
                this.packageName,
                0
            ).versionName
        // Shows the organisation name saved under "orgname", or an empty label if none has been
        // saved yet.
        findViewById<RegularTextView>(R.id.selectCoaching).text = Prefs.getString("orgname", "")
        // Both switches share this activity as their listener, and onCheckedChanged tells them
        // apart by view id.
        findViewById<SwitchCompat>(R.id.notificationSwitch).setOnCheckedChangeListener(this)
        findViewById<SwitchCompat>(R.id.darkThemeSwitch).setOnCheckedChangeListener(this)

        // Read again into a local so the version-number label and the bug-report subject below can
        // both use it.
        val version =  this.packageManager.getPackageInfo(
            this.packageName,
            0
        ).versionName

        findViewById<RegularTextView>(R.id.versionNumber).text = version.toString()

        findViewById<RegularTextView>(R.id.selectCoaching).setOnClickListener {
            utils.startNewActivity(this, null, SelectOrganisation::class.java)
        }
        findViewById<RelativeLayout>(R.id.privacyPolicy).setOnClickListener {
            openInChrome("https://company.example/privacy-policy/")
        }
        findViewById<RelativeLayout>(R.id.terms).setOnClickListener { openInChrome("https://company.example/terms-and-conditions/") }
        findViewById<RelativeLayout>(R.id.rateus).setOnClickListener {
            openInChrome("https://play.google.com/store/apps/details?id=com.example.app")
        }
        // The bug report opens an email send intent with a fixed recipient and a subject that
        // carries the flavored app name and version.
        findViewById<RelativeLayout>(R.id.reportBug).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "*/*"
            intent.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf("devs@company.example")
            )
            intent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Issue report in app " + getString(R.string.flavored_name) + " version:" + version
            )
            // This replaces the earlier type, so the intent goes out as text/html.
            intent.type = "text/html"

            // Starts the intent only when some app can handle it, so nothing is launched on a
            // device without a suitable app.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }

        findViewById<RelativeLayout>(R.id.logout).setOnClickListener {
          expireUserToken()
        }

    }
    /**
     * Clears all three local stores (Prefs, Hawk and the Room-style DAO) in that order, and
     * returns true in every case.
     */
    private fun clearAppData(): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    /**
     * The switch state is stored directly as the preference value, so turning a switch off writes
     * false rather than removing the key.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            com.contemper.connect.R.id.notificationSwitch -> {
                if (isChecked) {
                    Prefs.putBoolean("shownotification", true)
                    utils.showMessage("Notifications turned on")
                } else {
                    Prefs.putBoolean("shownotification", false)
                    utils.showMessage("Notifications turned off")
                }
            }
            com.contemper.connect.R.id.darkThemeSwitch -> {
                if (isChecked) {
                    // Only the preference is saved here; nothing in this activity applies the
                    // theme.
                    Prefs.putBoolean("darkTheme", true)
                } else
                    Prefs.putBoolean("darkTheme", false)
            }
        }

    }
    /**
     * Sends the saved token as a "Bearer " header, together with the organisation id saved under
     * "my_organization".
     */
    fun expireUserToken(){
        val theToken = "Bearer " + Prefs.getString("token", " ")
        val reqbody = ReqRecommendedProducts()
        reqbody.orgId = Prefs.getString("my_organization", "")
        // The user is logged out whether or not the server call succeeds
        userService.expireUserTokenApi(theToken,reqbody).enqueue(object : Callback<RespAddStoreProduct>{
            // Retrofit calls onResponse for any HTTP reply, error statuses included, and neither
            // the status nor the body is checked before logging out.
            override fun onResponse(
                call: Call<RespAddStoreProduct>,
                response: Response<RespAddStoreProduct>
            ) {
                utils.logoutUser(this@SettingsActivity, this@SettingsActivity, applicationDao)
            }

            override fun onFailure(call: Call<RespAddStoreProduct>, t: Throwable) {
                utils.logoutUser(this@SettingsActivity, this@SettingsActivity, applicationDao)
            }

        })
    }

    /**
     * First targets the com.android.chrome package with FLAG_ACTIVITY_NEW_TASK; if that package
     * can't take the intent, the package restriction is cleared and the same intent is sent again.
     */
    private fun openInChrome(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setPackage("com.android.chrome")
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome is not installed, let any app handle the link
            intent.setPackage(null)
            startActivity(intent)
        }
    }
}
