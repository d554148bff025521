/*
 * Runs the admin home screen: a navigation drawer plus a five-tab bottom bar, where each tab tap
 * swaps a new fragment into one container through FragmentGenerator and recolours the tab icons
 * and labels. onCreate fills the profile header, hides entries by role, wires the drawer and tab
 * listeners, then starts the feedback check and the remote config fetch. The fetch sets
 * isForceUpdate, which onResume reads to choose an immediate or a flexible Play in-app update.
 * tabPosition is shared between the tab listeners and onBackPressed, so back first returns to the
 * dashboard and only closes the activity from there.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.views.feedback.viewmodel.FeedbackViewModel
import com.talnenia.connect.admin.views.main.fragment.AdminBatchFragment
import com.talnenia.connect.admin.views.main.fragment.AdminChatFragment
import com.talnenia.connect.admin.views.main.fragment.AdminContentFragment
import com.talnenia.connect.admin.views.main.fragment.AdminDashboardFragment
import com.talnenia.connect.admin.views.main.fragment.AdminStoreFragment
import com.talnenia.connect.admin.views.main.viewmodel.MainViewModel
import com.talnenia.connect.admin.views.store.activity.RecommendedProductsActivity
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.FragmentGenerator
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.homepage.BaseActivity
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import kotlinx.android.synthetic.main.admin_homepage_drawer_layout.*
import org.koin.android.ext.android.inject

class AdminHomePageActivity : BaseActivity() {

    /**
     * Koin's inject() is lazy, so each dependency here is resolved on first use rather than at
     * construction.
     */
    private val routeManager: RouteManager by inject()

    private val mainViewModel: MainViewModel by inject()

    private val profileViewModel: ProfileViewModel by inject()

    private val utils: Utils by inject()

    private val applicationDao: ApplicationDao by inject()

    /**
     * Index of the open tab: 0 dashboard, 1 batches, 2 store, 3 content, 4 chat. Only 0 lets
     * onBackPressed fall through to the default back behaviour.
     */
    var tabPosition = 0

    var isShowing = false


    /**
     * Assigned in onCreate and read in onResume, which the activity lifecycle always runs after
     * onCreate.
     */
    internal lateinit var appUpdateManager: AppUpdateManager

    /**
     * Shared by the immediate and flexible update flows, so both report back under the same
     * request code.
     */
    private val APP_UPDATE_REQUEST_CODE = 1991

    private val feedbackViewModel: FeedbackViewModel by inject()

    /**
     * Starts false and changes only when the remote config fetch succeeds. Any onResume that runs
     * before the fetch completes therefore takes the flexible update path.
     */
    internal var isForceUpdate = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The synthetic view properties used below resolve against this layout, so it must be set
        // before any of them are touched.
        setContentView(R.layout.admin_homepage_drawer_layout)

        setUpIntercom()

        profileViewModel.getUserProfile()
        // The observer runs on every profile emission, refreshing the tutor name, the first
        // organisation's name and the avatar each time.
        profileViewModel.profileData().observe(this, Observer {

            tvTutorName.text = it.name
            tvInstName.text = it.organisations[0].name

            // Both a null and a blank avatar fall back to the same default image; only a non-blank
            // value is loaded as the user's picture.
            if (it.extras.avatar != null) {
                if (!it.extras.avatar.isNullOrBlank()) {

                    Picasso.get().load(it.extras.avatar).into(ciwProfile)

                } else {
                    Picasso.get().load("https://cdn.example/1553536502721.png")
                        .into(ciwProfile)
                }
            } else {
                Picasso.get().load("https://cdn.example/1553536502721.png")
                    .into(ciwProfile)
            }
        })

        // Role 3 has no access to store, batches, order history or products
        if (Prefs.getInt("user_role", 2) == 3) {
            // The role defaults to 2 when none is stored, so only an explicit role 3 hides these
            // entries.
            rlFive.visibility = View.GONE
            rlFour.visibility = View.GONE
            llOrderHistory.visibility = View.GONE
            llProducts.visibility = View.GONE
        }

        appUpdateManager = AppUpdateManagerFactory.create(this)

        // The dashboard is the starting tab, which matches tabPosition's initial value of 0.
        FragmentGenerator.loadAdminHomepageFragment(
            supportFragmentManager.beginTransaction(), AdminDashboardFragment()
        )

        // Drawer entries launch their screen and then close the drawer so it is shut when the user
        // comes back.
        llOrderHistory.setOnClickListener {

            routeManager.startRoute(this, null, PurchaseAnalysisActivity::class.java)

            dlAdmin.closeDrawer(Gravity.START)
        }

        // This entry builds its Intent directly instead of going through routeManager like the
        // other drawer entries.
        llDeviceLimit.setOnClickListener {

            val intent = Intent(this@AdminHomePageActivity, DeviceLimitActivity::class.java)
            startActivity(intent)

            dlAdmin.closeDrawer(Gravity.START)
        }

        // Unlike the other drawer entries, logout leaves the drawer open and hands all of its work
        // to expireUserToken.
        llLogout.setOnClickListener {

            expireUserToken()

        }

        llIntercom.setOnClickListener {

            Intercom.client().displayHelpCenter()

            dlAdmin.closeDrawer(Gravity.START)
        }

        llProducts.setOnClickListener {

            routeManager.startRoute(this, null, RecommendedProductsActivity::class.java)

            dlAdmin.closeDrawer(Gravity.START)
        }

        imgStudentSearch.setOnClickListener {

            routeManager.startRoute(this, null, AdminSearchActivity::class.java)

        }

        // Each tab listener follows the same four steps: load a fresh fragment, mark its own tab
        // selected, mark the other four deselected, then record its index. For example, tapping
        // rlOne shows AdminContentFragment and sets tabPosition to 3, so a later back press
        // returns to the dashboard.
        rlOne.setOnClickListener {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminContentFragment()
            )

            showSelected(imgContent, R.drawable.ic_content_selected, tvContent, vwOne)

            showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)

            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)

            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)

            tabPosition = 3
        }

        rlTwo.setOnClickListener {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminChatFragment()
            )

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)

            showSelected(imgChat, R.drawable.ic_chat_selected, tvChat, vwTwo)

            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)

            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)

            showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)

            tabPosition = 4
        }

        rlThree.setOnClickListener {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminDashboardFragment()
            )

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)

            showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)

            showSelected(imgHome, R.drawable.ic_home_selected, tvHome, vwThree)

            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)

            tabPosition = 0
        }

        rlFour.setOnClickListener {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminBatchFragment()
            )

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)

            showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)

            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)

            showSelected(imgBatch, R.drawable.ic_batches_selected, tvBatch, vwFour)
            showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)

            tabPosition = 1
        }

        rlFive.setOnClickListener {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminStoreFragment()
            )

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)

            showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)

            showDeselected(imgHome, R.drawable.ic_home_deselected, tvHome, vwThree)

            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showSelected(imgStore, R.drawable.ic_store_selected, tvStore, vwFive)

            tabPosition = 2
        }

        imgNav.setOnClickListener {
            dlAdmin.openDrawer(Gravity.START)
        }

        llProfile.setOnClickListener {

            routeManager.startRoute(this, null, ProfileDetailsActivity::class.java)

            dlAdmin.closeDrawer(Gravity.START)
        }

        llSupport.setOnClickListener {

            routeManager.startRoute(this, null, SupportActivity::class.java)

            dlAdmin.closeDrawer(Gravity.START)
        }

        // Tutor payment results are handled by a separate observer that receives this activity.
        // onResume triggers the requests that feed it.
        mainViewModel.tutorFeesSuccess().observe(this, AdminHomePageActivityTutorPaymentObserver(this))

        // The observer is attached before checkAdminFeedback is called, so the response is
        // observed once the check runs.
        feedbackViewModel.checkAdminFeedbackResponse().observe(this, AdminHomePageActivityFeedbackCheckObserver(this))
        feedbackViewModel.checkAdminFeedback()

        setupFirebaseRC()
    }

    /**
     * Configures Remote Config with cached settings and XML defaults, then fetches and activates.
     * The only value read back here is isAdminForce.
     */
    private fun setupFirebaseRC() {
        val firebaseConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600) // Cache fetched values for 1 hour
            .build()

        // Settings and defaults are applied asynchronously and are not awaited before
        // fetchAndActivate is called.
        firebaseConfig.setConfigSettingsAsync(configSettings)

        // Set default values from XML resource file
        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch and activate remote config values
        firebaseConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    // getBoolean returns the activated remote value, falling back to the XML
                    // default and then to false. Only the success branch changes isForceUpdate.
                    isForceUpdate = firebaseConfig.getBoolean("isAdminForce")

                } else {
                    // On failure isForceUpdate keeps its current value and the failure is only
                    // logged.
                    Log.d("FirebaseRC", "Fetch failed: ${task.exception}")
                }
            }

    }

    /**
     * Wipes the stored preferences, the Hawk store and all DAO data in that order. It always
     * returns true, whatever the calls did.
     */
    private fun clearAppData(): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    /**
     * Runs on every return to the screen, so payment status and dashboard progress are refetched
     * each time, not only on creation.
     */
    override fun onResume() {
        super.onResume()

        mainViewModel.getTutorPayment()
        mainViewModel.getAdminDashboardProgress()

        // The mode is decided by isForceUpdate as it stands at this resume. In both branches a
        // flow starts only if an update is available and the Play API allows that update type.
        if (isForceUpdate) {
            // Remote config demands an immediate update
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.IMMEDIATE
                    )
                ) {
                    try {
                        // An immediate update takes over the screen until the update completes.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            APP_UPDATE_REQUEST_CODE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // If the flow cannot be launched the error is only printed; the check runs
                        // again on the next onResume.
                        e.printStackTrace()
                    }
                }
            }
        } else if (isForceUpdate.not()) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.FLEXIBLE
                    )
                ) {
                    try {
                        // A flexible update lets the user keep using the app while it downloads.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.FLEXIBLE,
                            this,
                            APP_UPDATE_REQUEST_CODE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Swaps in the tab's selected icon and colours its label #0088ff; showDeselected does the same
     * with the deselected icon and #8A8A8A.
     */
    fun showSelected(img: ImageView, res: Int, tv: TextView, view: View) {
        img.setImageResource(res)
        tv.setTextColor(Color.parseColor("#0088ff"))
    }

    fun showDeselected(img: ImageView, res: Int, tv: TextView, view: View) {
        img.setImageResource(res)
        tv.setTextColor(Color.parseColor("#8A8A8A"))
    }

    /**
     * Registers the stored user id with Intercom, using an empty id when none is saved, then sets
     * the name from prefs and a fixed email as user attributes.
     */
    fun setUpIntercom() {
        Registration()
        val reg: Registration =
            Registration.create().withUserId(Prefs.getString("user_id", ""))
        Intercom.client().registerIdentifiedUser(reg)

        val userAttributes = UserAttributes.Builder()
            .withName(Prefs.getString("userName", ""))
            .withEmail("support@mail.example")
            .build()
        Intercom.client().updateUser(userAttributes)
    }

    fun callUserRightsApi() {

        // If no token is stored, the " " default produces "Bearer" followed by two spaces.
        val userToken = "Bearer " + Prefs.getString("token", " ")

        // The request is sent with the stored organisation id (empty when unset), the platform
        // "mobile" and role 1. The Retrofit-style call is queued asynchronously, and the response
        // is handled by AdminHomePageActivityUserRightsCallback.
        val tutorRightsRequest = ReqUserRights()

        tutorRightsRequest.orgId = Prefs.getString("my_organization", "")
        tutorRightsRequest.platform = "mobile"
        tutorRightsRequest.role = 1

        userService.fetchUserRights(userToken, tutorRightsRequest)
            .enqueue(AdminHomePageActivityUserRightsCallback())

    }

    /**
     * From any tab other than the dashboard, back restores the dashboard with the same steps as
     * rlThree's listener instead of leaving the activity.
     */
    override fun onBackPressed() {

        if (tabPosition == 0) {
            super.onBackPressed()
        } else {

            FragmentGenerator.loadAdminHomepageFragment(
                supportFragmentManager.beginTransaction(), AdminDashboardFragment()
            )

            showDeselected(imgContent, R.drawable.ic_content_deselected, tvContent, vwOne)

            showDeselected(imgChat, R.drawable.ic_chat_deselected, tvChat, vwTwo)

            showSelected(imgHome, R.drawable.ic_home_selected, tvHome, vwThree)

            showDeselected(imgBatch, R.drawable.ic_batches_deselected, tvBatch, vwFour)
            showDeselected(imgStore, R.drawable.ic_store_deselected, tvStore, vwFive)

            tabPosition = 0
        }
    }

}
