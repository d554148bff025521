/*
 * Runs the student dashboard screen. onCreateView inflates the layout and binds the annotated
 * views, onViewCreated wires the click handlers, hides sections whose preference flags are off,
 * records today's date and starts the first details request, and onResume refreshes every section
 * each time the screen returns. Every request helper builds a "Bearer " header from the stored
 * token and sends the stored organization id, then a Retrofit callback or an Rx observer shows or
 * hides the matching block. The two Rx subscriptions live in one CompositeDisposable that
 * onDestroyView clears, while the Retrofit calls are not tracked there. The state the methods
 * share is the Prefs store, the bound views, meetingNo and password.
 */
package com.talnenia.connect.views.dashboard

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.alvalix.talnenia.R
import com.github.islamkhsh.CardSliderViewPager
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.admin.model.main.ReqCarousel
import com.talnenia.connect.admin.views.main.adapter.PromoAdapter
import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.model.ReqDasboardDetails
import com.talnenia.connect.model.dashboard.ReqAllContent
import com.talnenia.connect.model.dashboard.ReqAllVideos
import com.talnenia.connect.model.dashboard.RespAllContent
import com.talnenia.connect.model.dashboard.RespAllVideos
import com.talnenia.connect.model.liveclasses.ReqLiveClassesList
import com.talnenia.connect.model.market.ReqFetchCart
import com.talnenia.connect.model.market.RespFetchCart
import com.talnenia.connect.model.dashboard.RespDashBoardDetails
import com.talnenia.connect.model.liveclasses.RespLiveClassesList
import com.talnenia.connect.model.marketplace.Item
import com.talnenia.connect.model.marketplace.ProductData
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.zoom.ReqAllZoomLecture
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.profileprogress.ProfileProgressBottomSheet
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.featuremodule.ModuleNavigationHelper
import com.talnenia.connect.views.content.ContentActivity
import com.talnenia.connect.views.fee.activity.YourInstallmentsActivity
import com.talnenia.connect.views.homepage.marketplace.DashBoardCourseAdapter
import com.talnenia.connect.views.homepage.marketplace.DashboardPurchasedCoursesAdapter
import com.talnenia.connect.zoom.CryptLib
import com.talnenia.connect.zoom.ZoomCallActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DashBoardNewFragment : Fragment() {

    @BindView(R.id.tvShowAllLive)
    lateinit var tvShowAllLive: TextView

    @BindView(R.id.rvLiveLectures)
    lateinit var rvLiveLectures: RecyclerView

    @BindView(R.id.rvVideos)
    lateinit var rvVideos: RecyclerView

    @BindView(R.id.llRecentlyAddedVideo)
    lateinit var llRecentlyAddedVideo: RelativeLayout

    @BindView(R.id.llRecentlyAddedLive)
    lateinit var llRecentlyAddedLive: RelativeLayout

    @BindView(R.id.llLiveLectures)
    lateinit var llLiveLectures: LinearLayout

    @BindView(R.id.tvContentCardName)
    lateinit var tvContentCardName: TextView

    @BindView(R.id.viewPagerStudentDashboard)
    lateinit var viewPager: CardSliderViewPager

    @BindView(R.id.llOnGoingCourses)
    lateinit var llOnGoingCourses: RelativeLayout

    @BindView(R.id.llCoursesYouMayLike)
    lateinit var llCoursesYouMayLike: RelativeLayout

    /**
     * fetchZoomKey copies this value into the call intent unchanged, so the call screen receives
     * whatever it holds at that moment; it starts empty.
     */
    var password = ""

    var meetingNo = ""

    /**
     * The service is fetched once, when the fragment is constructed, and every enqueued call in
     * this class goes through it.
     */
    val userService = ApiUtils.getUserService()

    /**
     * Holds today's date as dd-MM-yyyy text, set in onViewCreated and read or replaced through
     * getCurrentDate and setCurrentDate.
     */
    private var currentDate = ""

    /**
     * Koin resolves both injected dependencies lazily, on their first access rather than at
     * construction.
     */
    private val utils: Utils by inject()

    private val marketPlaceRepo: MarketPlaceRepository by inject()

    /**
     * Collects the two Rx observers. clear() disposes them but leaves the container usable, so a
     * recreated view can add new observers to it again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Clearing before super.onDestroyView drops pending Single results, so they never write to
     * views of a destroyed hierarchy.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    var doubtId = ""

    /**
     * One bottom sheet is created per fragment instance with the argument 1, and onResume reuses
     * it instead of building a new one.
     */
    val profileProgress: ProfileProgressBottomSheet = ProfileProgressBottomSheet.newInstance(1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        val view = inflater.inflate(R.layout.fragment_dash_board_new, container, false)
        // The binding must happen here, before onViewCreated and onResume touch the bound fields.
        ButterKnife.bind(this, view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recommended list loads only once per view creation, unlike the sections that
        // onResume reloads.
        getCourseYouMayLike()

        // The videos link and the content card both open the same ContentActivity.
        requireView().findViewById<TextView>(R.id.tvShowAllVideos).setOnClickListener(View.OnClickListener {
            val intent = Intent(context, ContentActivity::class.java)
            startActivity(intent)
        })
        requireView().findViewById<RelativeLayout>(R.id.tvShowAllContent).setOnClickListener(View.OnClickListener {
            val intent = Intent(context, ContentActivity::class.java)
            startActivity(intent)
        })
        if(!Prefs.getBoolean("DAILYDOSEVISIBLITY",true))
        {
            Prefs.getBoolean("DOUBTSVISIBLITY",true)
        }

        // The marketplace screen is reached through the "marketPlace" module by its class name,
        // with a null extras bundle.
        requireView().findViewById<TextView>(R.id.tvShowAllCourses).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                requireContext(),
                "marketPlace",
                "com.talnenia.marketplace.ui.mycourses.MyPurchasedCoursesActivity",
                null)
        }
        requireView().findViewById<TextView>(R.id.tvShowAllLikeCourses).setOnClickListener {
            ModuleNavigationHelper.installAndLaunchModule(
                requireContext(),
                "marketPlace",
                "com.talnenia.marketplace.ui.privatestore.view.PrivateStoreAllProductsActivity")
        }

        // The flags default to true, so a section is hidden only when its flag has been stored as
        // false.
        if(!Prefs.getBoolean("QUIZVISIBLITY",true))
        {
            requireView().findViewById<LinearLayout>(R.id.llViewOngoing).visibility = View.GONE
        }
        if (!Prefs.getBoolean("CONTENT_MANAGEMENT",true)) {
            requireView().findViewById<RelativeLayout>(R.id.tvShowAllContent).visibility = View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility = View.GONE
        }

        // Storing false along with hiding the card keeps it hidden, because getLastLecture checks
        // that flag on every resume.
        requireView().findViewById<ImageView>(R.id.ivCourseResumeCloseDashBoard).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE",false)

        }



        // Each social link is read from Prefs at click time, and context?.let skips the click when
        // the fragment is detached.
        requireView().findViewById<ImageView>(R.id.imgTwitter).setOnClickListener(View.OnClickListener {
            context?.let { it1 -> utils.openInChrome(Prefs.getString("twitter", ""), it1) }
        })

        requireView().findViewById<ImageView>(R.id.imgFacebook).setOnClickListener(View.OnClickListener {
            context?.let { it1 -> utils.openInChrome(Prefs.getString("facebook", ""), it1) }
        })

        requireView().findViewById<ImageView>(R.id.imgYoutube).setOnClickListener(View.OnClickListener {
            context?.let { it1 -> utils.openInChrome(Prefs.getString("youtube", ""), it1) }
        })

    requireView().findViewById<LinearLayout>(R.id.cardAttemptQuiz).setOnClickListener(AttemptQuizClickListener)
    requireView().findViewById<LinearLayout>(R.id.cardAskDoubt).setOnClickListener(AskDoubtClickListener)
    requireView().findViewById<LinearLayout>(R.id.cardPayFees).setOnClickListener {
        startActivity(Intent(context, YourInstallmentsActivity::class.java))
    }
        // The pattern gives a two-digit day and month and a four-digit year, separated by dashes,
        // using the default locale and time zone.
        val c = Calendar.getInstance()

        val df = SimpleDateFormat("dd-MM-yyyy")
        currentDate = df.format(c.time)

        // onResume calls this again, so the details request is sent twice when the screen first
        // appears.
        callDashBoardDetailsApi()


        requireView().findViewById<LinearLayout>(R.id.llViewOngoing).setOnClickListener(ViewOngoingClickListener)


        requireView().findViewById<CardView>(R.id.cdInvite).setOnClickListener {

            context?.let { it1 -> utils.sendInviteLink(it1)}

        }


    }

    /**
     * Builds the resume-course card from values saved in Prefs when is_LAST_LECT_AVAILABLE is
     * true, and otherwise hides the card. A tap on the card launches the course viewer in the
     * marketPlace module with the saved course id.
     */
    private fun getLastLecture() {

        if (Prefs.getBoolean("is_LAST_LECT_AVAILABLE",false)) {
            val lectureName = Prefs.getString("last_lecture_name","")
            val courseId = Prefs.getString("last_lecture_course_id","")
            val courseName = Prefs.getString("LAST_LECT_CPURSE_NAME","")

            // The default image applies only when the key is missing. The check below also covers
            // a key that was stored as an empty string.
            var imageUrl = Prefs.getString("last_lecture_image_url","https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg")

            if (imageUrl.isNullOrEmpty())
            {
                imageUrl = "https://s31450.pcdn.co/wp-content/uploads/2015/10/iStock_computer-art.151110.jpg"
            }

            Picasso.get().load(imageUrl).into(requireView().findViewById<ImageView>(R.id.ivResumeCourseImage))

            requireView().findViewById<TextView>(R.id.tvResumeCourseLectureName).text = lectureName
            requireView().findViewById<TextView>(R.id.tvResumeCourseCourseName).text = courseName

            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    val bundle = Bundle()
                    // Bundle keys go out exactly as written, including the space inside "course
                    // id".
                    bundle.putString("course id", courseId)

                    bundle.putString("orgName", "")


                    ModuleNavigationHelper.installAndLaunchModule(requireContext(), "marketPlace", "com.talnenia.marketplace.ui.accesscourse.ViewCourseActivity", bundle)

                }
            })
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.llResumeCourseLayout).visibility = View.GONE
        }

    }



    private fun setCourseRv(courseList: List<Item>) {
        // filterCourses also sets the visibility of llOnGoingCourses as a side effect, so this
        // must run on the main thread. The adapter receives only the filtered items.
        val purchasedCoursesAdapter = DashboardPurchasedCoursesAdapter(requireContext(), filterCourses(courseList = courseList))

        requireView().findViewById<RecyclerView>(R.id.rvCourses).layoutManager = LinearLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL,
                false)
        requireView().findViewById<RecyclerView>(R.id.rvCourses).adapter = purchasedCoursesAdapter


    }

    /**
     * Keeps, in their original order, the items whose type is online_course, test_series or
     * webinar. For example, if the items have the types online_course, some other type and
     * webinar, two are kept and the section shows. A list with none of these types hides the
     * section, which overrides the VISIBLE that getRecentlyPurchasedlist set just before.
     */
    private fun filterCourses(courseList: List<Item>) : List<Item> {
        val filteredCourses = ArrayList<Item>()
        courseList.forEach {
           if(it.type == "online_course" || it.type ==  "test_series" || it.type == "webinar")
            {
                filteredCourses.add(it)
            }
        }
        if(filteredCourses.isEmpty())
        {
            llOnGoingCourses.visibility = View.GONE
        }
        else
        {
            llOnGoingCourses.visibility = View.VISIBLE
        }
    return filteredCourses
    }

    fun callAllLiveClassesApi() {
        // When no token is stored, the default " " turns the header into "Bearer " followed by two
        // spaces. Every request helper here builds its header the same way.
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqAllZoomLecture = ReqLiveClassesList()
        reqAllZoomLecture.orgId = Prefs.getString("my_organization", "")

        // AllLiveClassesCallback decides whether the live block is shown.
        userService.fetchAllLiveClasses(sAuth, reqAllZoomLecture).enqueue(AllLiveClassesCallback())

    }




    /**
     * A 200 response with a body fills the video row through setVideoRv. A null body or any other
     * status hides the header, and a network failure changes nothing, so the previous visibility
     * stays.
     */
    fun callAllVideosApi() {
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqAllZoomLecture = ReqAllVideos()
        reqAllZoomLecture.orgId = Prefs.getString("my_organization", "")
        userService.fetchAllVideos(sAuth, reqAllZoomLecture).enqueue(object : Callback<List<RespAllVideos>> {
            override fun onFailure(call: Call<List<RespAllVideos>>, t: Throwable) {

            }

            override fun onResponse(call: Call<List<RespAllVideos>>, response: Response<List<RespAllVideos>>) {
                if (response.code() == 200) {
                    val allVideosList = response.body()
                    if (allVideosList != null) {
                        setVideoRv(allVideosList)
                    } else {

                        llRecentlyAddedVideo.visibility = View.GONE
                    }
                } else {

                    llRecentlyAddedVideo.visibility = View.GONE

                }
            }
        })
    }



    /**
     * Sets the content card label only on a 200 response. A null body gives "Go to contents", an
     * empty list gives "Go to content", and otherwise the first item's name is used, which must
     * not be null. Any other status, or a failure, leaves the label unchanged.
     */
    fun callAllContentApi() {
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqAllContent = ReqAllContent()
        reqAllContent.orgId = Prefs.getString("my_organization", "")
        userService.fetchAllContents(sAuth, reqAllContent).enqueue(object : Callback<List<RespAllContent>?> {
            override fun onFailure(call: Call<List<RespAllContent>?>, t: Throwable) {

            }

            override fun onResponse(call: Call<List<RespAllContent>?>, response: Response<List<RespAllContent>?>) {
                if (response.code() == 200) {
                    val allContentList = response.body()
                    var content: String = "Go to contents"
                    if (allContentList != null) {
                        if (allContentList.isNotEmpty()) {
                            content = allContentList[0].name!!
                        } else {
                            content = "Go to content"
                        }
                    }
                    tvContentCardName.text = content
                }
            }
        })
    }





    fun callAllZoomMeetingApi() {
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqAllZoomLecture = ReqAllZoomLecture()
        reqAllZoomLecture.orgId = Prefs.getString("my_organization", "")

        // The response is handled by AllZoomMeetingCallback, which receives this fragment.
        userService.fetchAllZoomMeetings(sAuth, reqAllZoomLecture).enqueue(AllZoomMeetingCallback(this))

    }

    /**
     * Requests the encrypted meeting keys for the given meeting id. On a 200 response it decrypts
     * both tokens with CryptLib and starts ZoomCallActivity with the keys, meetingNo, password,
     * the id and the recurring flag. A 200 response must carry a body with both tokens present.
     */
    fun fetchZoomKey(id: String, recurring: Boolean) {
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqFetchZoom = ReqZoomKey()
        reqFetchZoom.zoomMeetingId = id

        userService.fetchZoomMeetingKeys(sAuth, reqFetchZoom).enqueue(object : Callback<RespZoomKey?> {
            override fun onFailure(call: Call<RespZoomKey?>, t: Throwable) {

            }

            override fun onResponse(call: Call<RespZoomKey?>, response: Response<RespZoomKey?>) {
                // The isAdded check stops the activity launch once the fragment is detached,
                // because startActivity needs an attached host.
                if (response.code() == 200 && isAdded) {
                    val respZoomKey = response.body()!!
                    val cryt = CryptLib()
                    val apiKey = cryt.decryptCipherTextWithRandomIV(respZoomKey.tokenA!!, "ZOOM_KEY_PLACEHOLDER")
                    val apiSecret = cryt.decryptCipherTextWithRandomIV(respZoomKey.tokenS!!, "ZOOM_KEY_PLACEHOLDER")
                    val intent = Intent(context, ZoomCallActivity::class.java)
                    intent.putExtra("apikey", apiKey)
                    intent.putExtra("secretkey", apiSecret)
                    intent.putExtra("meetingno", meetingNo)
                    intent.putExtra("password", password)
                    intent.putExtra("zoomMeetingId", id)
                    intent.putExtra("recurring", recurring)
                    startActivity(intent)
                }
            }
        })
    }


    fun callDashBoardDetailsApi() {

        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqDashboardDetails = ReqDasboardDetails()
        reqDashboardDetails.orgId = Prefs.getString("my_organization", "")
        // DashBoardDetailsCallback only logs the body, so this request changes no view.
        userService.fetchDashBoardDetails(sAuth, reqDashboardDetails).enqueue(DashBoardDetailsCallback())
    }





    fun getAppCarousel() {
        val sAuth = "Bearer " + Prefs.getString("token", " ")
        val reqCarousel = ReqCarousel()
        reqCarousel.orgId = Prefs.getString("my_organization", "")
        // The role is always sent as 1, and AppCarouselCallback receives this fragment to handle
        // the result.
        reqCarousel.role = 1
        userService.getAppCarousel(sAuth, reqCarousel).enqueue(AppCarouselCallback(this))
    }

    var promoAdapter: PromoAdapter? = null


    fun getCurrentDate(): String {
        return currentDate
    }

    fun setCurrentDate(currentDate: String) {
        this.currentDate = currentDate
    }

    /**
     * All the calls below are asynchronous, so their results can arrive in any order. The profile
     * sheet shows when Profile_completion_status is 0, which is also its value when the key is
     * absent, and only while the sheet is not already visible.
     */
    override fun onResume() {
        super.onResume()

        callDashBoardDetailsApi()
        callAllContentApi()
        callAllVideosApi()

        callFetchCart()

        getAppCarousel()
        getRecentlyPurchasedlist()
        getLastLecture()
        callAllZoomMeetingApi()

        if (Prefs.getInt("Profile_completion_status",0) == 0) {
            if (!profileProgress.isVisible)
                profileProgress.show(requireActivity().supportFragmentManager, "")

        }
        val youtube: String = Prefs.getString("youtube", "")
        // This only turns an icon on. While the view lives, an icon that is already showing stays
        // visible even if its link is later cleared.
        if (!youtube.isBlank()) {
            requireView().findViewById<ImageView>(R.id.imgYoutube).visibility = View.VISIBLE
        }
        val facebook: String = Prefs.getString("facebook", "")
        if (!facebook.isBlank()) {
            requireView().findViewById<ImageView>(R.id.imgFacebook).visibility = View.VISIBLE
        }
        val twitter: String = Prefs.getString("twitter", "")
        if (!twitter.isBlank()) {
            requireView().findViewById<ImageView>(R.id.imgTwitter).visibility = View.VISIBLE
        }
    }




    /**
     * An empty list hides the header and the row. A non-empty list shows them only while
     * CONTENT_MANAGEMENT is on. The adapter is attached in both cases, and it is null when the
     * fragment has no context.
     */
    fun setVideoRv(list: List<RespAllVideos>) {
        if (list.isEmpty()) {
            llRecentlyAddedVideo.visibility = View.GONE
            rvVideos.visibility = View.GONE
            llRecentlyAddedVideo.visibility = View.GONE
        } else if (Prefs.getBoolean("CONTENT_MANAGEMENT",true)) {
            llRecentlyAddedVideo.visibility = View.VISIBLE
            rvVideos.visibility = View.VISIBLE
            llRecentlyAddedVideo.visibility = View.VISIBLE
        }
        rvVideos.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val videoAdapter = context?.let { DashboardVideosAdapter(it, list) }
        rvVideos.adapter = videoAdapter
    }

    fun callFetchCart() {
        val bearer = "Bearer " + Prefs.getString("token", " ")
        val reqCart = ReqFetchCart()
        reqCart.orgId = Prefs.getString("my_organization", "")

        // FetchCartCallback only logs how many products the cart holds.
        userService.fetchCart(bearer, reqCart).enqueue(FetchCartCallback())
    }



    class AskDoubtClickEvent

   



    /**
     * Loads the student's purchased courses. subscribeOn moves the subscription to the io
     * scheduler wherever it sits in the chain, and observeOn delivers the result on the main
     * thread. Null data or null items, or an error, hides the ongoing-courses block.
     */
    private fun getRecentlyPurchasedlist() {

        val orgId = Prefs.getString("my_organization", "")
        val myCoursesObserver = object : DisposableSingleObserver<RespMyCourse>() {
            override fun onSuccess(t: RespMyCourse) {
                if (t.data?.items != null) {
                    llOnGoingCourses.visibility = View.VISIBLE
                    setupRecentPurchaseList(t.data.items)
                } else {
                    llOnGoingCourses.visibility = View.GONE

                }
            }

            override fun onError(e: Throwable) {
                llOnGoingCourses.visibility = View.GONE
            }
        }

        marketPlaceRepo.getMyCourses(orgId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(myCoursesObserver)
        // Adding the observer lets onDestroyView dispose it, so a late result never reaches views
        // that are gone.
        disposables.add(myCoursesObserver)
    }

    private fun setupRecentPurchaseList(data: List<Item>) {

        setCourseRv(data)
    }

    /**
     * Loads the recommended packages in the same way as getRecentlyPurchasedlist. Null data hides
     * the block, and an error also hides it and shows a short toast.
     */
    private fun getCourseYouMayLike() {
        val orgId = Prefs.getString("my_organization", "")
        val courseYouObserver = object : DisposableSingleObserver<RespMarketPlaceProducts>() {
            override fun onSuccess(t: RespMarketPlaceProducts) {
                if (t.data != null) {
                    setCoursesYouLikeRv(t.data)
                } else {
                    llCoursesYouMayLike.visibility = View.GONE

                }
            }

            override fun onError(e: Throwable) {
                llCoursesYouMayLike.visibility = View.GONE
                Toast.makeText(context, "Unable to get courses you may like", Toast.LENGTH_SHORT).show()
            }
        }

        marketPlaceRepo.getAllPackages(orgId,"")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(courseYouObserver)
        disposables.add(courseYouObserver)
    }

    private fun setCoursesYouLikeRv(data: List<ProductData>) {
        val recommendedItemAdapter = DashBoardCourseAdapter(requireContext(), data)

        requireView().findViewById<RecyclerView>(R.id.rvCoursesYouLike).layoutManager = LinearLayoutManager(requireContext(),
            RecyclerView.HORIZONTAL,
            false)
        requireView().findViewById<RecyclerView>(R.id.rvCoursesYouLike).adapter = recommendedItemAdapter
    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the fixed
     * package name, and true in every other case.
     */
    internal fun checkWhatsAppInstalled(): Boolean {
        var installed = true
        try {
            requireContext().packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            installed = false
        }
        return installed
    }

    /**
     * Sends a plain-text store link built from this app's own package name and limits the share to
     * the fixed package. startActivity throws ActivityNotFoundException when no activity in that
     * package accepts the intent, so checkWhatsAppInstalled belongs in front of it.
     */
    internal fun shareWithWhatsApp() {
        val packageName = requireContext().packageName
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT,
            "I am inviting you to download my app from https://play.google.com/store/apps/details?id=" + packageName)
        intent.type = "text/plain"
        intent.setPackage("com.whatsapp")
        startActivity(intent)
    }





    // The dashboard details (doubts, daily dose, upcoming quiz, topic accuracy) as the server last sent them
    inner class DashBoardDetailsCallback : Callback<RespDashBoardDetails> {
        override fun onResponse(call: Call<RespDashBoardDetails>, response: Response<RespDashBoardDetails>) {
            // Only a 200 response is logged, and nothing is shown to the user.
            if (response.code() == 200) Log.i("DashBoardNewFragment", "dashboard: ${response.body()}")
        }

        override fun onFailure(call: Call<RespDashBoardDetails>, t: Throwable) {
        }
    }

    // The institute's live classes: the live block shows only when there are some
    inner class AllLiveClassesCallback : Callback<List<RespLiveClassesList>> {
        override fun onResponse(call: Call<List<RespLiveClassesList>>, response: Response<List<RespLiveClassesList>>) {
            val classes = response.body()
            // The block shows only when the status is 200 and the list is non-empty. For example,
            // a 200 response with an empty list hides it.
            llRecentlyAddedLive.visibility = if (response.code() == 200 && !classes.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        override fun onFailure(call: Call<List<RespLiveClassesList>>, t: Throwable) {
            llRecentlyAddedLive.visibility = View.GONE
        }
    }

    // The student's cart, as the dashboard last fetched it
    inner class FetchCartCallback : Callback<List<RespFetchCart>> {
        override fun onResponse(call: Call<List<RespFetchCart>>, response: Response<List<RespFetchCart>>) {
            // Counts the products of the first cart entry only. A null body, an empty list or null
            // products all give 0.
            val products = response.body()?.firstOrNull()?.products?.size ?: 0
            Log.i("DashBoardNewFragment", "cart holds $products products")
        }

        override fun onFailure(call: Call<List<RespFetchCart>>, t: Throwable) {
        }
    }
}
