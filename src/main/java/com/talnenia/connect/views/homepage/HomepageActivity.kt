/*
 * Runs the student home screen: a drawer with profile, chat, follower search, purchased courses
 * and logout entries, a toolbar, and a bottom bar of one to five tabs bound to a ViewPager.
 * onCreate builds parallel lists of fragments, icons and labels from preference flags. It then
 * wires each tab slot and the pager so that showSelected and showDeselected keep one tab
 * highlighted and record it in lastImg, lastTv and lastPos. onResume refreshes user rights and
 * payment data through userService and asks Play Core for an app update, picking the immediate or
 * flexible flow from a Remote Config flag fetched during onCreate. EventBus events, delivered only
 * between onStart and onStop, move the pager to fixed page indices.
 */
package com.talnenia.connect.views.homepage

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.app.Activity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import at.allaboutapps.inappupdater.InAppUpdateManager
import butterknife.ButterKnife
import com.alvalix.talnenia.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.fees.ReqStudentFees
import com.talnenia.connect.model.userrights.ReqUserRights
import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.doubts.DoubtsFragment
import com.talnenia.connect.ui.parent.practice.PracticeFragment
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.PaymentResult
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.WhatsNewDialog
import com.talnenia.connect.views.chat.ChatPeopleListActivity
import com.talnenia.connect.views.dashboard.DashBoardNewFragment
import com.talnenia.connect.views.follow.FindFollowers
import com.talnenia.connect.views.homepage.marketplace.MarketplaceFragment
import com.talnenia.connect.views.liveclasses.LiveClassesListActivity
import com.talnenia.connect.views.marketplace.MarketPlaceActivity
import com.talnenia.connect.views.marketplace.StoreCartActivity
import com.talnenia.connect.views.notification.NotificationsListActivity
import com.talnenia.connect.views.quiz.QuizNewFragment
import hotchemi.android.rate.AppRate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * Tab state lives in parallel lists that onCreate fills once; every tab handler indexes them by
 * tab position, so the lists must keep the same order and length.
 */
class HomepageActivity : BaseActivity() {

    private val utils: Utils by inject()

    /**
     * Used only by clearAppData, which wipes the local database on logout.
     */
    private val applicationDao: ApplicationDao by inject()

    /**
     * Loads the user's batches for the organisation id during onCreate; its result LiveData is
     * observed for the life of this activity.
     */
    private val practiceViewModel: QuizViewModel by inject()

    lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to recognise results from
     * the in-app update flow.
     */
    private val APP_UPDATE_REQUEST_CODE = 1991

    /**
     * Created in onCreate, which always runs before onResume, where it is queried for update info.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Set only by displayWhatsNew and null until then; onDestroy checks for null before detaching
     * it.
     */
    var postListener: ValueEventListener? = null
    /**
     * Holds the launching intent's productid extra; when it is non-blank at the end of onCreate,
     * the cart screen opens on top of this one.
     */
    var productid: String = ""

    /**
     * Index i of fList, deselectedList, selectedList and nameList describes the same tab, because
     * onCreate appends to all four inside the same flag branch.
     */
    lateinit var fList: MutableList<Fragment>
    lateinit var deselectedList: MutableList<Int>
    lateinit var selectedList: MutableList<Int>
    lateinit var nameList: MutableList<String>
    /**
     * Image and label views for slots one to N, added in slot order by the when on fList.size, so
     * index i lines up with tab i in the lists above.
     */
    lateinit var imgList: MutableList<ImageView>
    lateinit var tvList: MutableList<TextView>

    /**
     * Views of the currently highlighted tab, written by showSelected; onPageSelected reads them
     * to unhighlight the previous tab before highlighting the new one.
     */
    lateinit var lastImg: ImageView
    lateinit var lastTv: TextView

    private val profileViewModel by inject<ProfileViewModel>()

    /**
     * Set from the isStudentForce Remote Config value when fetchAndActivate succeeds; until then
     * it is false, so an onResume that runs before the fetch completes takes the flexible update
     * path.
     */
    internal var isForceUpdate = false

    /**
     * Index of the highlighted tab; starts at 0, matching the first tab that onCreate selects.
     */
    var lastPos = 0

    var isShowing: Boolean = false

    /**
     * Order matters here: the tab lists are filled before the slot views are collected, the slots
     * are selected before the pager listener can read lastImg, and the adapter is attached only
     * after fList is complete.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.student_homepage_drawer_layout)
        ButterKnife.bind(this)

        // Starts an asynchronous Remote Config fetch; nothing else in onCreate waits for it.
        setupFirebaseRC()
        showRateMyApp()
        fList = ArrayList()
        deselectedList = ArrayList()
        selectedList = ArrayList()
        nameList = ArrayList()
        imgList = ArrayList()
        tvList = ArrayList()
        imgList = ArrayList()
        tvList = ArrayList()
        // Only a non-null extra replaces the empty default, so productid is never null.
        if (intent.getStringExtra("productid") != null) {
            productid = intent.getStringExtra("productid")
        }
        // Requests the profile, then observes the profile LiveData tied to this activity's
        // lifecycle; each emission sets the drawer name and avatar.
        profileViewModel.getUserProfile()
        profileViewModel.profileData()
            .observe(this, Observer { profileData ->
                findViewById<TextView>(R.id.tvStudentNameDrawer).setText(profileData.name)
                // A null avatar and a blank avatar both load the same placeholder image; only a
                // non-blank value is loaded as the user's picture.
                if (profileData.extras.avatar != null) {
                    if (!profileData.extras.avatar.isNullOrBlank())
                        Picasso.get().load(profileData.extras.avatar).into(findViewById<CircularImageView>(R.id.ciwProfileStudent))
                    else
                        Picasso.get()
                            .load("https://images.example/avatar.png")
                            .into(findViewById<CircularImageView>(R.id.ciwProfileStudent))
                } else
                    Picasso.get()
                        .load("https://images.example/avatar.png")
                        .into(findViewById<CircularImageView>(R.id.ciwProfileStudent))
            })
        // Handles a pending direct checkout before the rest of the screen is wired; that method
        // removes its flags, so the redirect happens once per set flag.
        checkAndRouteToMarketplace()
        findViewById<LinearLayout>(R.id.llViewProfileDrawer).setOnClickListener {
            val intent = Intent(this, ProfileViewActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llChat).setOnClickListener {
            val intent = Intent(this, ChatPeopleListActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llFindFriends).setOnClickListener {
            val intent = Intent(this, FindFollowers::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llPurchasedCourses).setOnClickListener {
            // Opens the purchased-courses screen by fully qualified class name inside the
            // marketPlace feature module, passing no extras.
            ModuleNavigationHelper.installAndLaunchModule(
                this, "marketPlace",
                "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity", null
            )
        }

        findViewById<LinearLayout>(R.id.llLogoutStudent).setOnClickListener {
            logoutUser()
        }

        findViewById<DrawerLayout>(R.id.drawerStudent).setOnClickListener(HomepageActivityDrawerClickListener)

        // Initial title; showSelected replaces it with the selected tab's label a few steps later.
        findViewById<TextView>(R.id.tvToolbarHeadingStudent).setText("Dashboard")

        // Clears firstvisit if set; onDestroy detaches the What's New listener only while
        // firstvisit is still true.
        if (Prefs.getBoolean("firstvisit", false)) {
            Prefs.putBoolean("firstvisit", false)

        }
        // Visibility flags default to true, so a missing preference leaves the item shown.
        if (!Prefs.getBoolean("chatvisiblity", true)) {
            findViewById<ImageView>(R.id.btChat).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llChat).visibility = View.GONE
        }
        if (!Prefs.getBoolean("zoomlecturevisiblity", true)) {
            findViewById<TextView>(R.id.btLiveLeacture).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlLive).visibility = View.GONE
        }
        // Together with the check above, rlLive ends up visible exactly when zoomlecturevisiblity
        // is true or unset.
        if (Prefs.getBoolean("zoomlecturevisiblity", true)) {
            findViewById<RelativeLayout>(R.id.rlLive).visibility = View.VISIBLE
        }
        if (!Prefs.getBoolean("storevisiblity", true)) {
            findViewById<ImageView>(R.id.btEditProfile).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.btNotify).setOnClickListener {
            val intent = Intent(this, NotificationsListActivity::class.java)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rlLive).setOnClickListener {
            utils.startNewActivity(
                this,
                null,
                LiveClassesListActivity::class.java
            )
        }

        // Tab order is Dashboard, Quiz, Online Store, Practice, Doubt; each is skipped when its
        // flag is false, except Online Store, which is always added, so there are one to five
        // tabs. Example: with QUIZVISIBLITY false, the store becomes index 1 and Practice index 2.
        if (Prefs.getBoolean("DASHBOADVISIBLITY", true)) {
            fList.add(DashBoardNewFragment())
            deselectedList.add(R.drawable.ic_dashboard_inactive)
            selectedList.add(R.drawable.ic_dashboard_active)
            nameList.add("Dashboard")
        }
        if (Prefs.getBoolean("QUIZVISIBLITY", true)) {
            fList.add(QuizNewFragment())
            deselectedList.add(R.drawable.ic_quiz_inactive)
            selectedList.add(R.drawable.ic_quiz_active)
            nameList.add("Quiz")
        }
        fList.add(MarketplaceFragment())
        deselectedList.add(R.drawable.ic_store_star_deselected)
        selectedList.add(R.drawable.ic_store_star_selected)
        nameList.add("Online Store")
        if (Prefs.getBoolean("PRACTICEVISIBLITY", true)) {
            fList.add(PracticeFragment())
            deselectedList.add(R.drawable.ic_practice_inactive)
            selectedList.add(R.drawable.ic_practice_active)
            nameList.add("Practice")
        }
        // The label is appended before the icons here, but each list still gets exactly one entry,
        // so the indices stay aligned.
        if (Prefs.getBoolean("DOUBTSVISIBLITY", true)) {
            fList.add(DoubtsFragment())
            nameList.add("Doubt")
            deselectedList.add(R.drawable.ic_doubt_inactive)
            selectedList.add(R.drawable.ic_doubt_active)
        }

        // Collect the bottom tab views for as many tabs as are enabled
        when (fList.size) {
            // fList.size is always between one and five, so one branch always matches; slot k's
            // image and label views go to index k minus one.
            1 -> {
                imgList.add(findViewById<ImageView>(R.id.imgOne))

                tvList.add(findViewById<TextView>(R.id.tvOne))
            }
            2 -> {
                imgList.add(findViewById<ImageView>(R.id.imgOne))
                imgList.add(findViewById<ImageView>(R.id.imgTwo))

                tvList.add(findViewById<TextView>(R.id.tvOne))
                tvList.add(findViewById<TextView>(R.id.tvTwo))
            }
            3 -> {
                imgList.add(findViewById<ImageView>(R.id.imgOne))
                imgList.add(findViewById<ImageView>(R.id.imgTwo))
                imgList.add(findViewById<ImageView>(R.id.imgThree))

                tvList.add(findViewById<TextView>(R.id.tvOne))
                tvList.add(findViewById<TextView>(R.id.tvTwo))
                tvList.add(findViewById<TextView>(R.id.tvThree))
            }
            4 -> {
                imgList.add(findViewById<ImageView>(R.id.imgOne))
                imgList.add(findViewById<ImageView>(R.id.imgTwo))
                imgList.add(findViewById<ImageView>(R.id.imgThree))
                imgList.add(findViewById<ImageView>(R.id.imgFour))

                tvList.add(findViewById<TextView>(R.id.tvOne))
                tvList.add(findViewById<TextView>(R.id.tvTwo))
                tvList.add(findViewById<TextView>(R.id.tvThree))
                tvList.add(findViewById<TextView>(R.id.tvFour))
            }
            5 -> {
                imgList.add(findViewById<ImageView>(R.id.imgOne))
                imgList.add(findViewById<ImageView>(R.id.imgTwo))
                imgList.add(findViewById<ImageView>(R.id.imgThree))
                imgList.add(findViewById<ImageView>(R.id.imgFour))
                imgList.add(findViewById<ImageView>(R.id.imgFive))

                tvList.add(findViewById<TextView>(R.id.tvOne))
                tvList.add(findViewById<TextView>(R.id.tvTwo))
                tvList.add(findViewById<TextView>(R.id.tvThree))
                tvList.add(findViewById<TextView>(R.id.tvFour))
                tvList.add(findViewById<TextView>(R.id.tvFive))
            }
        }

        // Sets the bar's weight sum to the tab count, for example 3.0 with three tabs, so slots
        // with weight 1 share the bar evenly.
        findViewById<LinearLayout>(R.id.ll).setWeightSum(fList.size.toFloat())

        // Makes visible only as many slots as there are tabs. Slot 0 is selected, which sets
        // lastImg, lastTv, lastPos = 0 and the toolbar title to the first tab's label. The other
        // slots show their inactive icon with the label hidden.
        for (i in 0..fList.size - 1) {
            when (i) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.one).visibility = View.VISIBLE
                    showSelected(
                        findViewById<ImageView>(R.id.imgOne),
                        selectedList.get(i),
                        nameList.get(i),
                        findViewById<TextView>(R.id.tvOne),
                        i
                    )

                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.two).visibility = View.VISIBLE
                    showDeselected(
                        findViewById<ImageView>(R.id.imgTwo),
                        deselectedList.get(i),
                        nameList.get(i),
                        findViewById<TextView>(R.id.tvTwo)
                    )
                }
                2 -> {
                    findViewById<RelativeLayout>(R.id.three).visibility = View.VISIBLE
                    showDeselected(
                        findViewById<ImageView>(R.id.imgThree),
                        deselectedList.get(i),
                        nameList.get(i),
                        findViewById<TextView>(R.id.tvThree)
                    )
                }
                3 -> {
                    findViewById<RelativeLayout>(R.id.four).visibility = View.VISIBLE
                    showDeselected(
                        findViewById<ImageView>(R.id.imgFour),
                        deselectedList.get(i),
                        nameList.get(i),
                        findViewById<TextView>(R.id.tvFour)
                    )
                }
                4 -> {
                    findViewById<RelativeLayout>(R.id.five).visibility = View.VISIBLE
                    showDeselected(
                        findViewById<ImageView>(R.id.imgFive),
                        deselectedList.get(i),
                        nameList.get(i),
                        findViewById<TextView>(R.id.tvFive)
                    )
                }

            }
        }

        // Each slot listener highlights its own index, unhighlights every other tab, then moves
        // the pager; the loop runs only over existing tabs, so slots beyond the tab count are
        // never touched.
        findViewById<RelativeLayout>(R.id.one).setOnClickListener {
            for (i in 0..fList.size - 1) {
                when (i) {
                    0 -> {
                        showSelected(
                            imgList.get(i),
                            selectedList.get(i),
                            nameList.get(i),
                            tvList.get(i),
                            i
                        )
                    }
                    else -> {
                        showDeselected(
                            imgList.get(i),
                            deselectedList.get(i),
                            nameList.get(i),
                            tvList.get(i)
                        )
                    }
                }
            }
            findViewById<ViewPager>(R.id.vp).currentItem = 0
        }
        // Forces rlLive visible and then calls showLiveButton(true), which hides it again when
        // zoomlecturevisiblity is false, so the preference decides.
        findViewById<RelativeLayout>(R.id.two).setOnClickListener {
            for (i in 0..fList.size - 1) {
                when (i) {
                    1 -> {
                        showSelected(
                            imgList.get(i),
                            selectedList.get(i),
                            nameList.get(i),
                            tvList.get(i),
                            i
                        )
                    }
                    else -> {
                        showDeselected(
                            imgList.get(i),
                            deselectedList.get(i),
                            nameList.get(i),
                            tvList.get(i)
                        )
                    }
                }
            }
            findViewById<ViewPager>(R.id.vp).currentItem = 1
            findViewById<RelativeLayout>(R.id.rlLive).visibility = View.VISIBLE

            showLiveButton(true)
        }
        // Slot three hides the live button whatever the preference; slots two, four and five show
        // it only when the preference allows, and slot one leaves it unchanged. Swipes do not pass
        // through these listeners, so only taps change the live button.
        findViewById<RelativeLayout>(R.id.three).setOnClickListener {
            for (i in 0..fList.size - 1) {
                when (i) {
                    2 -> {
                        showSelected(
                            imgList.get(i),
                            selectedList.get(i),
                            nameList.get(i),
                            tvList.get(i),
                            i
                        )
                    }
                    else -> {
                        showDeselected(
                            imgList.get(i),
                            deselectedList.get(i),
                            nameList.get(i),
                            tvList.get(i)
                        )
                    }
                }
            }
            findViewById<ViewPager>(R.id.vp).currentItem = 2
            showLiveButton(false)
        }
        findViewById<RelativeLayout>(R.id.four).setOnClickListener {
            showLiveButton(true)
            for (i in 0..fList.size - 1) {
                when (i) {
                    3 -> {
                        showSelected(
                            imgList.get(i),
                            selectedList.get(i),
                            nameList.get(i),
                            tvList.get(i),
                            i
                        )
                    }
                    else -> {
                        showDeselected(
                            imgList.get(i),
                            deselectedList.get(i),
                            nameList.get(i),
                            tvList.get(i)
                        )
                    }
                }
            }
            findViewById<ViewPager>(R.id.vp).currentItem = 3
        }
        findViewById<RelativeLayout>(R.id.five).setOnClickListener {
            showLiveButton(true)
            for (i in 0..fList.size - 1) {
                when (i) {
                    4 -> {
                        showSelected(
                            imgList.get(i),
                            selectedList.get(i),
                            nameList.get(i),
                            tvList.get(i),
                            i
                        )
                    }
                    else -> {
                        showDeselected(
                            imgList.get(i),
                            deselectedList.get(i),
                            nameList.get(i),
                            tvList.get(i)
                        )
                    }
                }
            }
            findViewById<ViewPager>(R.id.vp).currentItem = 4
        }

        // The limit of size minus one keeps every tab's page alive once created, for example four
        // for five tabs; ViewPager raises a value below one to one.
        val adapter = HomepagePagerAdapter(supportFragmentManager, fList)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = fList.size - 1


        // Keeps the bar in step with swipes and with programmatic page changes, including the
        // EventBus handlers' setCurrentItem calls.
        findViewById<ViewPager>(R.id.vp)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Placeholder views; every branch for positions 0 to 4 replaces them with that
                    // slot's real views.
                    var imageView = ImageView(this@HomepageActivity)
                    var textView = TextView(this@HomepageActivity)
                    when (position) {
                        0 -> {

                            imageView = findViewById<ImageView>(R.id.imgOne)
                            textView = findViewById<TextView>(R.id.tvOne)


                            // btSearchUser shows only while the toolbar title reads Profile. The
                            // title checked is the one left by the previous selection, because
                            // showSelected updates it only after this check.
                            if (findViewById<TextView>(R.id.tvToolbarHeadingStudent).text.equals(
                                    "Profile"
                                )
                            ) {
                                findViewById<ImageView>(R.id.btSearchUser).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.btSearchUser).visibility = View.GONE
                            }
                        }
                        1 -> {

                            imageView = findViewById<ImageView>(R.id.imgTwo)
                            textView = findViewById<TextView>(R.id.tvTwo)
                            if (findViewById<TextView>(R.id.tvToolbarHeadingStudent).text.equals(
                                    "Profile"
                                )
                            ) {
                                findViewById<ImageView>(R.id.btSearchUser).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.btSearchUser).visibility = View.GONE
                            }
                        }
                        2 -> {

                            imageView = findViewById<ImageView>(R.id.imgThree)
                            textView = findViewById<TextView>(R.id.tvThree)
                            if (findViewById<TextView>(R.id.tvToolbarHeadingStudent).text.equals(
                                    "Profile"
                                )
                            ) {
                                findViewById<ImageView>(R.id.btSearchUser).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.btSearchUser).visibility = View.GONE
                            }
                        }
                        3 -> {

                            imageView = findViewById<ImageView>(R.id.imgFour)
                            textView = findViewById<TextView>(R.id.tvFour)
                            if (findViewById<TextView>(R.id.tvToolbarHeadingStudent).text.equals(
                                    "Profile"
                                )
                            ) {
                                findViewById<ImageView>(R.id.btSearchUser).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.btSearchUser).visibility = View.GONE
                            }
                        }
                        4 -> {

                            imageView = findViewById<ImageView>(R.id.imgFive)
                            textView = findViewById<TextView>(R.id.tvFive)
                            if (findViewById<TextView>(R.id.tvToolbarHeadingStudent).text.equals(
                                    "Profile"
                                )
                            ) {
                                findViewById<ImageView>(R.id.btSearchUser).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<ImageView>(R.id.btSearchUser).visibility = View.GONE
                            }
                        }

                    }

                    // Unhighlights the tab recorded by the last showSelected, then highlights the
                    // new one, which also updates lastPos. Example: a swipe from 0 to 2 greys slot
                    // one and hides its label, then slot three gets its active icon, its label and
                    // the toolbar title. After a tap, the slot listener has already selected the
                    // target, so this deselects and reselects the same tab and the result is
                    // unchanged.
                    showDeselected(
                        lastImg,
                        deselectedList.get(lastPos),
                        nameList.get(lastPos),
                        lastTv
                    )

                    showSelected(
                        imageView,
                        selectedList.get(position),
                        nameList.get(position),
                        textView,
                        position
                    )
                }

            })


        findViewById<ImageView>(R.id.btChat).setOnClickListener {
            utils.startNewActivity(this, null, ChatPeopleListActivity::class.java)

        }


        // Created here so that onResume, which runs after onCreate, can query it for update info.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Marks the dashboard showcase as seen on the first visit; logout sets it to true again
        // after clearing preferences.
        if (!Prefs.getBoolean("dashboardshowcase", false)) {
            Prefs.putBoolean("dashboardshowcase", true)

        }

        // Fetches batches for the organisation from utils.getOrgId(); the observer below receives
        // the result whenever the LiveData emits while this activity is active.
        practiceViewModel.getAllBatchesForUser(
            utils.getOrgId()
        )
        practiceViewModel.userBatchesResult().observe(this, HomepageActivityBatchesObserver)


        findViewById<ImageView>(R.id.navDrawerStudent).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerStudent).openDrawer(GravityCompat.START)
        }
        findViewById<ImageView>(R.id.btEditProfile).setOnClickListener {
            utils.startNewActivity(this, null, MarketPlaceActivity::class.java)
        }
        findViewById<ImageView>(R.id.btSearchUser).setOnClickListener {
            utils.startNewActivity(this, null, FindFollowers::class.java)
        }
        // A non-blank product id from the launching intent opens the cart immediately, above the
        // home screen.
        if (productid.isNotBlank()) {
            startActivity(Intent(this, StoreCartActivity::class.java))
        }
    }

    /**
     * Shows rlLive only when the caller asks for it and zoomlecturevisiblity is true or unset; any
     * other combination hides it.
     */
    private fun showLiveButton(isVisibile: Boolean) {
        if (Prefs.getBoolean("zoomlecturevisiblity", true) && isVisibile) {
            findViewById<RelativeLayout>(R.id.rlLive).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlLive).visibility = View.GONE
        }
    }

    /**
     * Highlights one tab: sets the active icon as the background, shows the label, copies the name
     * into the toolbar title, and records the views and index as the last selection. onCreate
     * calls this for index 0 before the adapter is attached, so onPageSelected always finds
     * lastImg and lastTv set.
     */
    fun showSelected(img: ImageView, res: Int, name: String, tv: TextView, pos: Int) {
        img.setBackgroundResource(res)
        img.visibility = View.VISIBLE
        tv.setText(name)
        findViewById<TextView>(R.id.tvToolbarHeadingStudent).setText(name)
        tv.visibility = View.VISIBLE
        lastImg = img
        lastTv = tv
        lastPos = pos

    }

    /**
     * Shows the inactive icon and hides the label, leaving the toolbar title and the
     * last-selection fields untouched.
     */
    fun showDeselected(img: ImageView, res: Int, name: String, tv: TextView) {
        img.setBackgroundResource(res)
        img.visibility = View.VISIBLE
        tv.visibility = View.GONE
    }

    /**
     * Runs on every return to this screen, so both network calls and the update check repeat each
     * time.
     */
    override fun onResume() {
        super.onResume()
        callUserRightsApi()
        callStudentPaymentDetail()
        // Both branches fetch update info asynchronously and start a flow only when an update is
        // available and the chosen type is allowed: IMMEDIATE when isForceUpdate is set, FLEXIBLE
        // otherwise. The flow's result returns to onActivityResult under APP_UPDATE_REQUEST_CODE.
        if (isForceUpdate) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            APP_UPDATE_REQUEST_CODE
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed launch only prints the stack trace; the screen keeps running
                        // without the update flow.
                        e.printStackTrace()
                    }
                }
            }
        } else {

            appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->

                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    try {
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
        Prefs.putBoolean(Constants.IS_QOD, false)
        // Stores the flavour name with every space removed; for example, "Demo App" is stored as
        // "DemoApp".
        Prefs.putString(
            "flavourname",
            getString(R.string.flavored_name).replace(" ", "", true)
        )
        callPaymentValidityAPi()


    }

    /**
     * Compares the installed versionName, parsed as a Float, with the previousversion preference
     * and shows What's New when nothing is stored (0) or the installed version is higher. Example:
     * stored 2.3 and installed 2.4 shows it, and stored 2.4 with installed 2.4 does not. Both
     * values are read before the database call and captured by the listener.
     */
    fun displayWhatsNew() {

        val currentVersionName: Float = getCurrentVersion().toFloat()
        val prevVersionName = Prefs.getFloat("previousversion", 0F)
        val featurelistarray = ArrayList<String?>()
        // Used for a single read through addListenerForSingleValueEvent; onCancelled does nothing,
        // so a cancelled read shows no dialog and stores nothing.
        postListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {

            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Reads children 1 to 7 of the root. Each child's desc becomes one entry in order,
                // and a missing desc adds the string "null", because Kotlin's toString on a null
                // value returns that text.
                if (prevVersionName == 0F || currentVersionName > prevVersionName) {
                    val feature1 = dataSnapshot.child("1")
                    Log.i("featurevalue", feature1.value.toString())
                    val feature2 = dataSnapshot.child("2")
                    Log.i("featurevalue", feature2.value.toString())
                    val feature3 = dataSnapshot.child("3")
                    Log.i("featurevalue", feature3.value.toString())
                    val feature4 = dataSnapshot.child("4")
                    Log.i("featurevalue", feature4.value.toString())
                    val feature5 = dataSnapshot.child("5")
                    Log.i("featurevalue", feature5.value.toString())
                    val feature6 = dataSnapshot.child("6")
                    Log.i("featurevalue", feature6.value.toString())
                    val feature7 = dataSnapshot.child("7")
                    Log.i("featurevalue", feature7.value.toString())
                    val f1name = dataSnapshot.child("1").child("desc")
                    featurelistarray.add(f1name.value.toString())
                    val f2name = dataSnapshot.child("2").child("desc")
                    featurelistarray.add(f2name.value.toString())

                    val f3name = dataSnapshot.child("3").child("desc")
                    featurelistarray.add(f3name.value.toString())

                    val f4name = dataSnapshot.child("4").child("desc")
                    featurelistarray.add(f4name.value.toString())

                    val f5name = dataSnapshot.child("5").child("desc")
                    featurelistarray.add(f5name.value.toString())
                    val f6name = dataSnapshot.child("6").child("desc")
                    featurelistarray.add(f6name.value.toString())
                    val f7name = dataSnapshot.child("7").child("desc")
                    featurelistarray.add(f7name.value.toString())
                    Log.i("featurelist", featurelistarray.toString())

                    val bundle = Bundle()
                    bundle.putSerializable("featurelist", featurelistarray)


                    // When the activity is finishing, the dialog is not shown and previousversion
                    // is not stored, so a later call tries again; firstvisit is cleared in both
                    // cases.
                    if (!this@HomepageActivity.isFinishing) {
                        val whatsNewDialog = WhatsNewDialog()
                        whatsNewDialog.show(supportFragmentManager, "Whats new fragment")
                        whatsNewDialog.arguments = bundle
                        Prefs.putFloat("previousversion", currentVersionName)
                    }
                    Prefs.putBoolean("firstvisit", false)
                }
            }

        }
        val database =
            FirebaseDatabase.getInstance("https://realtime-db.example")
        val postReference = database.reference
        postReference.addListenerForSingleValueEvent(postListener as ValueEventListener)
    }

    /**
     * Sets a one-hour minimum fetch interval and XML defaults, then fetches and activates. Only a
     * successful fetch updates isForceUpdate; a failure is logged and leaves the flag as it was.
     */
    private fun setupFirebaseRC() {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)


        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    isForceUpdate = mFirebaseRemoteConfig.getBoolean("isStudentForce")
                } else {
                    Log.d("FirebaseRC", "Fetch failed: ${task.exception}")
                }
            }

    }

    /**
     * Returns this package's versionName, looked up from the package manager with no extra flags.
     */
    private fun getCurrentVersion(): String {
        val pm = this.packageManager
        var pInfo: PackageInfo? = null

        try {
            pInfo = pm.getPackageInfo(this.packageName, 0)

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return pInfo!!.versionName
    }

    /**
     * Shows a toast with every result code for the update request, and a second toast when the
     * result is not RESULT_OK, for example RESULT_CANCELED when the user backs out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            Toast.makeText(
                this,
                "tried starting inapp update resultcode= $resultCode",
                Toast.LENGTH_LONG
            )
                .show()

            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(
                    this,
                    "Update flow failed resultcode= $resultCode",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Detaches the What's New listener only when firstvisit is still true and a listener was
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Prefs.getBoolean("firstvisit", false)) {
            if (postListener !== null) {
                FirebaseHelper.getRef().removeEventListener(postListener as ValueEventListener)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    /**
     * The stored token falls back to a single space, which gives the header "Bearer " followed by
     * that space when no token is saved. The organisation id comes from my_organization,
     * defaulting to empty, and the callback is given this activity.
     */
    fun callStudentPaymentDetail() {
        val token = "Bearer ${Prefs.getString("token", " ")}"

        val body = ReqStudentFees()

        body.orgId = Prefs.getString("my_organization", "")

        userService.fetchStudentPayment(token, body)
            .enqueue(HomepageActivityStudentPaymentCallback(this))
    }

    /**
     * Sends the same bearer token and organisation id as the payment call, plus platform "mobile"
     * and role 1.
     */
    fun callUserRightsApi() {
        val token = "Bearer ${Prefs.getString("token", " ")}"

        val body = ReqUserRights()

        body.orgId = Prefs.getString("my_organization", "")
        body.platform = "mobile"
        body.role = 1

        userService.fetchUserRights(token, body)
            .enqueue(HomepageActivityUserRightsCallback())
    }

    /**
     * Sets AppRate to monitor launches, then shows its dialog only when its conditions hold: at
     * least 3 days since install, at least one launch, and a 2-day wait after "remind me later".
     */
    fun showRateMyApp() {
        AppRate.with(this)
            .setInstallDays(3)
            .setLaunchTimes(1)
            .setRemindInterval(2)
            .setShowLaterButton(true)
            .setDebug(false)
            .setOnClickButtonListener(HomepageActivityRateMyAppButtonListener).monitor()
        AppRate.showRateDialogIfMeetsConditions(this)
    }


    /**
     * Saves the Firebase token before clearAppData wipes preferences, then restores it and marks
     * all four showcases as seen so they do not replay after the next login. The login screen
     * starts in a new task with the old task cleared, and this activity finishes.
     */
    private fun logoutUser() {
        var firebasToken = Prefs.getString("firebase_token", "")
        val b = clearAppData()
        if (b) {
            Prefs.putString("firebase_token", firebasToken)
            Prefs.putBoolean("dashboardshowcase", true)
            Prefs.putBoolean("quizshowcase", true)
            Prefs.putBoolean("practiceshowcase", true)
            Prefs.putBoolean("askdoubtshowcase", true)
            utils.showMessage("Logged out")
            var intent = Intent(this, OtpLoginActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else {
            utils.showError("Error while logging out")
        }
    }

    /**
     * When the direct-checkout flag is set, launches the marketplace payment screen with the
     * stored product id wrapped in a one-item list plus the stored product name; an empty id skips
     * the launch. Both keys are removed either way, so the flag cannot trigger a second redirect.
     */
    private fun checkAndRouteToMarketplace() {
        if (Prefs.getBoolean(Constants.IS_DIRECT_CECKOUT, false)) {
            val id = Prefs.getString(Constants.DIRECT_CHECKOUT_PRODUCT_ID, "")
            if (!id.isNullOrEmpty()) {
                var bundle = Bundle()
                bundle.putStringArrayList("productid", arrayListOf(id))
                bundle.putString(
                    Constants.MARKETPLACE_PRODUCT_NAME,
                    Prefs.getString(Constants.MARKETPLACE_PRODUCT_NAME, "")
                )
                ModuleNavigationHelper.installAndLaunchModule(
                    this, "marketPlace",
                    "com.talnenia.marketplace.ui.cart.StorePaymentActivity", bundle
                )

            }
            Prefs.remove(Constants.IS_DIRECT_CECKOUT)
            Prefs.remove(Constants.DIRECT_CHECKOUT_PRODUCT_ID)

        }
    }

    /**
     * Wipes preferences, Hawk storage and the local database in that order, and returns true once
     * all three calls have returned.
     */
    private fun clearAppData(): Boolean {
        Prefs.clear()
        Hawk.deleteAll()
        applicationDao.deleteAllData()
        return true
    }

    /**
     * Smooth-scrolls the pager to index 1, after which onPageSelected updates the bar. Index 1 is
     * Quiz only when both Dashboard and Quiz are enabled; otherwise it is whichever tab comes
     * second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PaymentResult) {
        findViewById<ViewPager>(R.id.vp).setCurrentItem(1, true)
    }

    /**
     * Jumps to index 4, which is the Doubt tab only when all five tabs are enabled; with fewer
     * tabs, ViewPager clamps the index to the last page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DashBoardNewFragment.AskDoubtClickEvent) {
        findViewById<ViewPager>(R.id.vp).setCurrentItem(4, true)
    }

    private fun checkLiveAvailablity() {

    }

    fun checkAppUpdate(act: Activity, latest: String?) {

    }

}
