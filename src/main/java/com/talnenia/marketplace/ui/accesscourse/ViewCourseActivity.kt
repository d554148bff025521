/*
 * Shows one course's contents and plays or opens the item the user picks. onCreate reads the
 * course id and flags from the Intent and wires observers and the player in setupViews. It then
 * asks viewCourseViewModel (when logged in) or storeViewModel for the course, and either result
 * runs through filterContentList, prepareIndexMap and setContentRv. A click in SectionAdapter
 * calls setupContentPreview, records progress and sets currentContent and currentContentPos, which
 * the prev/next buttons and btMarketplaceViewContent then read. Video goes to the shared ExoPlayer
 * or to youtubePlayerView, chosen by isYtbPlaying, and the lifecycle callbacks pause, stop and
 * release whichever one applies.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlaybackControlView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.jaedongchicken.ytplayer.YoutubePlayerView
import com.jaedongchicken.ytplayer.model.YTParams
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.marketplace.Content
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.Section
import com.talnenia.connect.model.marketplace.Summary
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.instructions.InstructionsActivity
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.CryptLib
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.views.ViewPdfActivity
import com.talnenia.connect.views.content.FullScreenVideoActivity
import com.talnenia.connect.views.quiz.quizpreview.QuizPreviewFragment
import com.talnenia.marketplace.R
import com.talnenia.marketplace.model.coursecontent.CourseSection
import com.talnenia.marketplace.ui.accesscourse.adapter.ContentIndex
import com.talnenia.marketplace.ui.accesscourse.adapter.ContentType
import com.talnenia.marketplace.ui.accesscourse.adapter.CourseContentAdapter
import com.talnenia.marketplace.ui.accesscourse.adapter.SectionAdapter
import com.talnenia.marketplace.ui.jitsi.MeetingActivity
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreDetailsActivity
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel
import com.talnenia.marketplace.ui.ratingsandreview.RatingBottomSheet
import com.talnenia.marketplace.utils.CryptUtil

import kotlinx.android.synthetic.main.activity_view_course.*

import org.koin.android.ext.android.inject
import org.koin.core.Koin

class ViewCourseActivity : AppCompatActivity() {

    private val loadFeature: Koin by lazy(ViewCourseActivityFeatureLoader)

    private val utils: Utils by inject()

    /**
     * Reading loadFeature forces the lazy ViewCourseActivityFeatureLoader delegate to run once;
     * onCreate calls this before setupViews first reads the injected view models.
     */
    private fun injectFeature() = loadFeature
    /**
     * Created once in setupViews and reused for every video; any access before setupViews throws,
     * and onDestroy releases it.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var pbPlayer:ProgressBar
    lateinit var dataSourceFactory: DefaultDataSourceFactory
    /**
     * Position in milliseconds. It is read from the player when fullscreen opens and overwritten
     * by FullScreenVideoActivity's result. playSingleVideo and onResume seek to it, and it is
     * reset to 0 when a different video is chosen.
     */
    var currentVideoPlaybackPosition:Long=0
    /**
     * Read from the "section numbr" extra and handed to SectionAdapter unchanged.
     */
    private var sectionNumber=0

    private var courseId: String = ""
    /**
     * Id of the loaded course data; openPackage needs it non-empty to open the store page.
     */
    internal var packageId: String = ""
    private var courseTitle: String = ""
    private var orgName: String = ""
    private var courseImage: String = ""

    private var mExoPlayerView: SimpleExoPlayerView? = null

    var prevposition = 0
    /**
     * Last video url given to extractYoutubeUrl; both fullscreen buttons pass it on as the
     * "videoId" extra.
     */
    var url = ""
    var cid: String = ""
    val key = "videoLibrary"
    var isCheck: Boolean = false
    var hasExceeded: Boolean = false
    val cryptLib = CryptLib()
    val userService: UserService = ApiUtils.getUserService()

    private var isPurchased: Boolean = false

    private val viewCourseViewModel: ViewCourseViewModel by inject()
    private val storeViewModel: PublicStoreViewModel by inject()
    private var currentContentId: String = ""
    private var sectionAdapter: SectionAdapter?=null

    private var currentContent: Content?=null
    /**
     * Content id to its ContentIndex, filled by prepareIndexMap; only leaf items are keys, never
     * the sub-section entries themselves.
     */
    val indexMap=HashMap<String, ContentIndex>()
    /**
     * Reverse of indexMap, keyed by ContentIndex.index, so prev/next can turn a flat position back
     * into a content id.
     */
    val indexIdMap=HashMap<Int, String>()
    /**
     * Flat position of the current item across all sections; set on click and stepped by
     * gotoNextContent and gotoPrevContent.
     */
    private var currentContentPos=0
    private var controlView: PlaybackControlView?=null
  /**
   * Set when FullScreenVideoActivity is launched so that onResume seeks to the returned position;
   * cleared when a different video is selected.
   */
  var isFullscreenEnabled:Boolean=false
  var fullscreenButton:ImageView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_course)
        injectFeature()
        if (intent != null) {
            // The "course id" extra is required: the non-null assertion throws if it is missing.
            courseId = intent.getStringExtra("course id")!!
            courseImage = intent.getStringExtra("courseImage") ?: ""
            isPurchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false)
            sectionNumber=intent.getIntExtra("section numbr",0);
        }
        setupViews()
        // The logged-in flag picks the data source; both view models feed the same
        // filter/index/list path in setupViews.
        if (Prefs.getBoolean("loggedIn", false)) {
            viewCourseViewModel.getCourse(courseId)
        } else {
            storeViewModel.getProductDetails(courseId)
        }
        Log.d(
            "DemoApp Decryption",
            "onCreate: Decryption:" + CryptUtil.aesDecrypt(
                "I5qvogt9ZV8v4nsrG0NVyxHO+2RY5Et9EtKDScPw8S3e7SD5XKXb0X+c0/42j4MeTPBpCD508lO5FU4qCXcEePIVPaH3LQZJcJsCHTQbzbY=",
                "462D4A614E645267556A586E3272357538782F413F4428472B4B625065536856"
            )
        )

        setTheme()
    }

    fun setupViews() {
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        findViewById<ImageView>(R.id.bt_downarrow_back).setOnClickListener {
            onBackPressed()
        }


        // Guest path. Title and packageId fall back to "" when data is absent, and the list is
        // built only when data exists. A null sections list still throws at the assertion.
        storeViewModel.productsDetailsLiveData.observe(this, Observer {
            courseTitle = it?.data?.title ?: ""
            packageId = it?.data?.id ?: ""
            tvViewCourseName.text = courseTitle
            if (it?.data != null) {
                val list = filterContentList(it!!.data!!.sections!!)
                prepareIndexMap(list)
                setContentRv(list)
            }
        })

        storeViewModel.productDetailsErrorLiveData.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
        // Logged-in path; it does the same work as the store observer above.
        viewCourseViewModel.courseLiveData.observe(this, Observer {
            courseTitle = it?.data?.title ?: ""
            packageId = it?.data?.id ?: ""
            tvViewCourseName.text = courseTitle
            if (it?.data != null) {
              val list=  filterContentList(it!!.data!!.sections!!)
                prepareIndexMap(list)
                setContentRv(list)
            }
        })
        viewCourseViewModel.courseError.observe(this, Observer {
            Toast.makeText(this, "Unable to fetch course contents!", Toast.LENGTH_SHORT).show()
        })

        // This click only resets the label set by onCourseFinished; it does not move to another
        // item.
        tvMarketplaceSkipLecture.setOnClickListener {
            if (tvMarketplaceSkipLecture.text == "Revise again") {
                tvMarketplaceSkipLecture.text="Skip to next"
            }
        }

        // Fires after viewCourseViewModel.getQuiz (called from startAttemptQuiz) succeeds;
        // startQuiz then uses the quizId stored earlier.
        viewCourseViewModel.attemptQuizLiveData.observe(this, Observer {
            Toast.makeText(this, "Starting Quiz", Toast.LENGTH_SHORT).show()
            startQuiz(it.attemptId)
        })

        viewCourseViewModel.attemptQuizErrorLiveData.observe(this, Observer {
            Toast.makeText(this, "Unable to start quiz!", Toast.LENGTH_SHORT).show()
        })
        // Each progress update sent by updateProgress comes back here and may open the review
        // sheet.
        viewCourseViewModel.updateProgressLiveData.observe(this, Observer {
            checkAndShowReview(it)
        })
        viewCourseViewModel.updateErrorLiveData.observe(this, ViewCourseActivityUpdateErrorObserver)

        pbPlayer=findViewById(R.id.pbPlayer)
        mExoPlayerView =
            findViewById(com.contemper.connect.marketPlace.R.id.exoPlayerStore)
        // The fullscreen icon is looked up inside the player view's own controller layout, so it
        // exists only if that layout defines it.
        fullscreenButton=mExoPlayerView!!.findViewById(com.alvalix.talnenia.R.id.exo_fullscreen_icon);

        fullscreenButton!!.setImageDrawable(ContextCompat.getDrawable(this, com.alvalix.talnenia.R.drawable.ic_fullscreen_expand));
        // Both fullscreen triggers send the same extras and request code. The returned position is
        // read in onActivityResult, and onResume seeks to it because isFullscreenEnabled is now
        // true.
        imgFullScreenStore.setOnClickListener {
            val intent = Intent(this, FullScreenVideoActivity::class.java)
            intent.putExtra("videoId", url)
            currentVideoPlaybackPosition = if (player != null){
                player.currentPosition
            } else{
                0
            }
            intent.putExtra("playback seek",currentVideoPlaybackPosition)
            intent.putExtra("isFromMarketPlace",true)
            startActivityForResult(intent, RESULT_SEEKTIME)
           isFullscreenEnabled=true
        }
        fullscreenButton!!.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, FullScreenVideoActivity::class.java)
            intent.putExtra("videoId", url)
            currentVideoPlaybackPosition = if (player != null){
                player.currentPosition
            } else{
                0
            }
            intent.putExtra("playback seek",currentVideoPlaybackPosition)
            intent.putExtra("isFromMarketPlace",true)
            startActivityForResult(intent, RESULT_SEEKTIME)
            isFullscreenEnabled=true
        })
        // Default track selection and a default data source factory; every video prepared in
        // playSingleVideo reads through dataSourceFactory.
        val trackSelector = DefaultTrackSelector()
        player= ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "androidwave"))
        prevContent.setOnClickListener {
            gotoPrevContent()
           }
        nextContent.setOnClickListener {
            gotoNextContent()
        }

        tvViewCourseorgName.text=orgName
    }

    /**
     * A change to landscape is answered by requesting portrait, so this screen stays portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Log.d("OREINTATION", "LANDSCAPE ");
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            else -> Log.d("OREINTATION", "PORTRAIT ");
        }
    }

    /**
     * This runs before onResume, so the position copied here is the one onResume seeks to. A
     * missing extra keeps the previous value, and a result other than RESULT_OK leaves it
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==RESULT_SEEKTIME)
        {

            if (resultCode== Activity.RESULT_OK)
            {
               currentVideoPlaybackPosition=data!!.getLongExtra("playback seek",currentVideoPlaybackPosition)
            }

        }
    }

    /**
     * All four conditions must hold: a response, no review yet, show_popup set, and progress
     * strictly above 30. For example, progress 30 shows nothing and 31 opens the sheet.
     */
    private fun checkAndShowReview(it: RespContentProgress?) {
        if (it != null && !it.has_review && it.show_popup && it.progress > 30) {
            RatingBottomSheet.newInstance(it.inv_id)
                .show(supportFragmentManager, "Review")
        }
    }

    /**
     * Drops sub-section entries whose contents are null or empty, then drops sections left with
     * nothing. Example: [video, empty sub-section] becomes [video]; a section holding only an
     * empty sub-section disappears, and a null section yields nothing. Kept sections keep their
     * _id and name.
     */
    private fun filterContentList(list: List<Section?>): List<Section> {
        val filteredList = mutableListOf<Section>()
        list.forEach {
            val filteredContentList = ArrayList<Content>()
            it?.contents?.forEach { content ->
                val subcontents = content.contents
                if (content.type == "sub-section" && (subcontents == null || subcontents.size == 0)) {
                } else {
                    filteredContentList.add(content)
                }
            }
            if (filteredContentList.isNotEmpty()) {
                filteredList.add(Section(it?._id,filteredContentList,it?.name))
            }
        }
        return filteredList
    }

    /**
     * Only recolours the button; it stays clickable either way, and gotoNextContent does its own
     * bounds check.
     */
    fun enableNextButton(isEnabled:Boolean)
    {
        if (isEnabled)
        {
            nextContent.setBackgroundColor(ContextCompat.getColor(this,com.alvalix.talnenia.R.color.mainblue))
        }
        else{
            nextContent.setBackgroundColor(ContextCompat.getColor(this,com.alvalix.talnenia.R.color.greyTextColor))
        }
    }
    /**
     * Only recolours; gotoPrevContent does its own bounds check.
     */
    fun enablePrevButton(isEnabled:Boolean)
    {
        if (isEnabled)
        {
            prevContent.setBackgroundColor(ContextCompat.getColor(this,R.color.darkBlue))
        }
        else{
            prevContent.setBackgroundColor(ContextCompat.getColor(this,com.alvalix.talnenia.R.color.greyTextColor))
        }
    }

    /**
     * True only for a sub-section whose contents is null. An empty list counts as non-empty here,
     * unlike in filterContentList.
     */
    fun isEmptyContent(content: Content): Boolean {
        return content.type == "sub-section" && content.contents == null
    }

    /**
     * Steps forward and selects only when the new position is still below indexIdMap.size.
     */
    private fun gotoNextContent() {
      if (currentContentPos<indexIdMap.size)
          currentContentPos++

      if (currentContentPos<indexIdMap.size)
         selectContent(currentContentPos)
    }

    /**
     * Steps back and selects only when the new position is still zero or above.
     */
    private fun gotoPrevContent() {
        if (currentContentPos>=0)
            currentContentPos--
        if (currentContentPos>=0)
          selectContent(currentContentPos)
    }

    /**
     * Looks up the id for the flat position and then its ContentIndex; both lookups must succeed,
     * because the assertion throws on a missing entry.
     */
    private fun selectContent(pos:Int) {

        val contentid=indexIdMap[pos]
        val index=indexMap[contentid]!!
        sectionAdapter!!.selectContent(index)

    }

    /**
     * Gives every leaf item a running number (contentCount) across all sections, plus its place in
     * the section tree. Arguments are in constructor order: contentCount, sectionCounter, index,
     * subsectionCount, child position, type. Example: section 0 [A, sub-section S[B, C], D] gives
     * A(0,0,0,0,0,SECTION), B(1,0,1,0,0,SUBSECTION), C(2,0,1,0,1,SUBSECTION),
     * D(3,0,2,0,0,SECTION).
     */
    private fun prepareIndexMap(sections:List<Section>)
    {
        var sectionCounter=0
        var contentCount=0
        sections.forEach {section->
            if (!section.contents.isNullOrEmpty()) {
                var index=0
                var subsectionCount=0
                section.contents!!.forEach { content->
                    if (content.type!="sub-section")
                    {
                        indexMap.put(content._id, ContentIndex(contentCount,sectionCounter,index, 0,0,ContentType.SECTION))
                        contentCount++
                    }
                    else
                    {
                        //handle sub section
                        if (!content.contents.isNullOrEmpty())
                        {
                            var subsectiocontentcounter=0
                            content.contents!!.forEach { content ->
                                indexMap.put(content._id,ContentIndex(contentCount,sectionCounter,index,subsectionCount,subsectiocontentcounter, ContentType.SUBSECTION))
                                contentCount++
                                subsectiocontentcounter++
                            }
                            // Only sub-sections with children advance subsectionCount, while index
                            // advances for every entry. The two numbers can therefore differ.
                            subsectionCount++
                        }
                    }
                    index++
                }
            }
            sectionCounter++
        }

        // Inverts indexMap. If a content id occurs twice, put kept only the last ContentIndex, so
        // the earlier running number gets no entry here.
        indexMap.entries.forEach {
            indexIdMap[it.value.index]=it.key
        }

    }

    fun setContentRv(list: List<Section>) {
        // An empty list shows a toast and returns; any adapter already set stays as it was.
        if (list.isEmpty()) {
            Toast.makeText(this, "No contents available!", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val sectionList = mutableListOf<CourseSection>()
        list.forEach {
            if (!it?.contents.isNullOrEmpty())
                sectionList.add(CourseSection(it?.name ?: "No Name",it?.contents ?: arrayListOf()))
        }
        rv_marketplace_viewCourse.layoutManager =
            ViewCourseActivityContentLayoutManager(this, this, sectionList)
          // The click listener runs setupContentPreview before currentContent is replaced. This
          // lets the video branch compare the new item against the previous one.
          sectionAdapter= SectionAdapter(this, sectionList,object : CourseContentAdapter.ContentClickListener {
            override fun onClick(content: Content,contnetNumber:Int) {
                setupContentPreview(content,contnetNumber)
                saveLastContentInfo(content)
                updateProgress(content._id)
                currentContent=content
                // The clicked id must be in indexMap, or the assertion throws.
                val contentIndex=indexMap[content._id]
                currentContentPos=contentIndex!!.index
                // Position 0 greys Previous, and position indexMap.size-1 greys Next; every other
                // position enables both.
                if (currentContentPos==0)
                {
                    enablePrevButton(false)
                    enableNextButton(true)
                }
                else  if (currentContentPos==indexMap.size-1)
                {
                    enableNextButton(false)
                    enablePrevButton(true)
                }
              else
                {
                    enableNextButton(true)
                    enablePrevButton(true)
                }

            }
        },
            object : SectionAdapter.SectionUpdateListener{
                // Called by SectionAdapter. It relabels the skip button and clears the
                // resume-last-lecture flag.
                override fun onCourseFinished() {
                    tvMarketplaceSkipLecture.text = "Revise again"
                    Prefs.putBoolean("is_LAST_LECT_AVAILABLE", false)
                }
            }
              ,sectionNumber)
        rv_marketplace_viewCourse.adapter = sectionAdapter

        // Acts on currentContent as set by the last click. Nothing happens with no selection, and
        // a locked item goes to the store page. "video" and other types have no case here, so
        // clicking does nothing for them.
        btMarketplaceViewContent.setOnClickListener {
            currentContent?:return@setOnClickListener
            if (currentContent!!.isLocked) {
                openPackage()
                return@setOnClickListener
            }
            when (currentContent!!.type) {
                "live-class" -> {
                    // Non-hosted live classes open their url in the browser; hosted ones open
                    // MeetingActivity with the meeting id.
                    if (!currentContent!!.extras.hosted_meeting) {
                        openLive(currentContent?.extras?.url ?: "")
                    } else {
                        val intent = Intent(this, MeetingActivity::class.java)
                        intent.putExtra("meetingId",currentContent!!.extras.meeting_id)
                        startActivity(intent)
                    }
                }
                "file" -> {
                    showPDF(currentContent?.extras?.url ?: "")
                }
                "quiz" -> {
                    // quizId must be non-null, or the assertion throws.
                    startAttemptQuiz(
                        currentContent!!.extras.quizId!!,
                        currentContent!!._id
                    )
                }
            }
        }
    }

    /**
     * Sets up the preview area and the main button's label and colour for one item. Every branch
     * first pauses playback, and a locked item shows the buy prompt instead.
     */
    private fun setupContentPreview(content: Content,lectureNumber:Int) {
        tvMarketplaceLectCount.visibility = View.GONE
        btMarketplaceViewContent.isEnabled = true
        if (content.isLocked) {
            showLockedPreview(packageId)
            return
        }
        when (content.type) {
            "live-class" -> {
                pauseVideo()
                val time = content.extras?.start_time ?: ""
                val r = TimeUtility.getPrettyTime(time)
                tvMarketplaceLectName.text = content.extras?.title ?: "No name"
                // When TimeUtility.dateComparison returns true for the start time, the class
                // counts as ended: Join is disabled and greyed. Otherwise Join is enabled and a
                // countdown is shown, both built from TimeUtility.getPrettyTime.
                val isExpired =
                    if (TimeUtility.dateComparison(content.extras?.start_time ?: "")) {
                        btMarketplaceViewContent.isEnabled = false
                        btMarketplaceViewContent.setTextColor(
                            ContextCompat.getColor(
                                this,
                                com.alvalix.talnenia.R.color.grey_dark
                            )
                        )
                        "Live ended on $r"
                    } else {
                        btMarketplaceViewContent.isEnabled = true
                        btMarketplaceViewContent.setTextColor(
                            ContextCompat.getColor(
                                this,
                                com.alvalix.talnenia.R.color.mainblue
                            )
                        )
                        "\n Starts in $r"
                    }
                tvMarketplacelectDecription.visibility = View.VISIBLE
                tvMarketplacelectDecription.text = isExpired
                btMarketplaceViewContent.text = "Join"
                rlVideoPlayer.visibility = View.GONE
                exoPlayerStore.visibility = View.GONE
                pbPlayer.visibility = View.GONE
                tvMarketplaceLectName.visibility = View.VISIBLE
                llViewCourseOtherContent.visibility = View.VISIBLE

                // After pauseVideo, this also stops the ExoPlayer, which drops its prepared media,
                // unless the YouTube view is the active one.
                if (!isYtbPlaying)
                    player.stop()
                else
                    youtubePlayerView.pause()


            }
            "file" -> {
                pauseVideo()
                btMarketplaceViewContent.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.alvalix.talnenia.R.color.mainblue
                    )
                )
                tvMarketplacelectDecription.visibility = View.GONE
                btMarketplaceViewContent.text = "View PDF"
                tvMarketplaceLectName.text = content.extras?.name ?: "No Name"
                rlVideoPlayer.visibility = View.GONE
                llViewCourseOtherContent.visibility = View.VISIBLE
                if (!isYtbPlaying)
                    player.stop()
                else
                    youtubePlayerView.pause()


            }
            "quiz" -> {
                pauseVideo()
                btMarketplaceViewContent.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.alvalix.talnenia.R.color.mainblue
                    )
                )
                tvMarketplacelectDecription.visibility = View.GONE
                // Only buyers get a real attempt; others get the preview fragment.
                // startAttemptQuiz makes the same split.
                if (isPurchased) {
                    btMarketplaceViewContent.text = "Take Quiz"
                } else {
                    btMarketplaceViewContent.text = "Preview Quiz"
                }
                tvMarketplaceLectName.text = content.extras?.title ?: "No Name"
                rlVideoPlayer.visibility = View.GONE
                llViewCourseOtherContent.visibility = View.VISIBLE
                if (!isYtbPlaying)
                    player.stop()
                else
                    youtubePlayerView.pause()


            }
            "video" -> {
                pauseVideo()
                btMarketplaceViewContent.setTextColor(
                    ContextCompat.getColor(
                        this,
                        com.alvalix.talnenia.R.color.mainblue
                    )
                )
                tvMarketplacelectDecription.visibility = View.GONE
                tvMarketplaceLectName.text = content.extras?.name ?: "No Name"
                llViewCourseOtherContent.visibility = View.GONE
                // Selecting a different video restarts it from 0 and clears the fullscreen flag.
                // Reselecting the same id keeps the saved position.
                if (content._id != currentContent?._id) { currentVideoPlaybackPosition = 0; isFullscreenEnabled = false }
                // Hosted media goes to showJwPlayer, which only shows a message; anything else is
                // resolved through the extractor and played in this screen.
                if (content.extras.hosted)
                    showJwPlayer(content.extras.mediaID)
                else {
                    videoJwplayer.stop()
                    videoJwplayer.visibility = View.GONE
                    rlYtbPlayer.visibility = View.VISIBLE
                    rlVideoPlayer.visibility = View.VISIBLE
                    exoPlayerStore.visibility = View.VISIBLE
                    pbPlayer.visibility = View.VISIBLE
                    extractYoutubeUrl(content.extras?.url ?: "")
                }
            }
        }
    }

    /**
     * Opens the store page for packageId with an all-zero Summary, or shows a toast when packageId
     * is empty.
     */
    private fun openPackage() {
        if (packageId.length > 0) {
            val intent = Intent(this, PrivateStoreDetailsActivity::class.java)
            intent.putExtra("course id", packageId)
            intent.putExtra("pacakge summary",Summary(0,0,0,0,0))
            startActivity(intent)
        } else {
            Toast.makeText(this, "Invalid package!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Turns the preview into a purchase prompt. The main button's click then routes to openPackage
     * because the item is locked.
     */
    private fun showLockedPreview(packageId: String) {
        pauseVideo()
        llViewCourseOtherContent.visibility = View.VISIBLE
        rlVideoPlayer.visibility = View.GONE
        tvMarketplaceLectName.text = "Purchase course to access this content"
        tvMarketplaceLectCount.text = "Locked"
        btMarketplaceViewContent.text = "Buy Now"
    }

    /**
     * Set by startAttemptQuiz and read later by startQuiz, which runs only when
     * attemptQuizLiveData fires.
     */
    var quizId: String = ""
    /**
     * For buyers this only requests an attempt; the quiz opens later in startQuiz once the view
     * model reports success.
     */
    private fun startAttemptQuiz(quizId: String, contentId: String) {
        this.quizId = quizId
        if (isPurchased) {
            viewCourseViewModel.getQuiz(contentId)
        } else {
            QuizPreviewFragment.newInstance(quizId).show(supportFragmentManager, "QuizPreview")
        }
    }

    /**
     * Builds the extras InstructionsActivity reads, with empty instruction and subject lists and
     * the given attempt id. An empty quizId shows a toast instead.
     */
    private fun startQuiz(attemptID: String) {
        if (quizId.length > 0) {
            val data = Bundle()
            data.putStringArrayList("quiz_ins", arrayListOf())
            data.putString("quiz_id", quizId)
            data.putString("quiz_name", "")
            data.putStringArrayList("subject_list", arrayListOf())
            data.putLong("duration", 120)
            data.putInt("IS_MARKET_PLACE_CALL", 1)
            data.putString("ATTEMPT_ID", attemptID)
            utils.startNewActivity(this, data, InstructionsActivity::class.java)
        } else {
            Toast.makeText(this, "Invalid Quiz", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Null or empty urls show a toast; any other url is passed to utils.openInBrowser.
     */
    private fun openLive(url: String?) {
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "Invalid content!", Toast.LENGTH_SHORT).show()
            return
        }
        utils.openInBrowser(url)
    }

    private fun showPDF(url: String) {
        val intent = Intent(this, ViewPdfActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("fileName", "PDF Lecture")
        startActivity(intent)
    }

    /**
     * Starts YouTube playback with auto-hiding controls. Play is called only from onReady, once
     * the view has loaded the video.
     */
    fun playOnYTBplayer(videoId: String) {
        pbPlayer.visibility = View.GONE
        val ytParams = YTParams()
        ytParams.setAutohide(1)
        youtubePlayerView.initialize(videoId, ytParams,object : YoutubePlayerView.YouTubeListener {
            override fun logs(log: String) {}
            override fun onReady() {
                youtubePlayerView.play()
                pbPlayer.visibility = View.GONE
            }
            override fun onStateChange(state: YoutubePlayerView.STATE) {

                when(state){
                    YoutubePlayerView.STATE.ENDED->{

                    }
                }

            }
            override fun onPlaybackQualityChange(arg: String) {}
            override fun onPlaybackRateChange(arg: String) {}
            override fun onError(error: String) {}
            override fun onApiChange(arg: String) {}
            override fun onCurrentSecond(second: Double) {}
            override fun onDuration(duration: Double) {}
        })

    }

    /**
     * Clearing playWhenReady pauses without releasing the media, so resuming continues from the
     * same spot.
     */
    private fun pausePlayer()
    {
        player.playWhenReady = false
        player.getPlaybackState()
        pbPlayer.visibility=View.GONE
    }
    /**
     * Prepares the uri, seeks to currentVideoPlaybackPosition (0 for a newly chosen video, the
     * saved value otherwise) and starts playback. The listener shows player errors as toasts and
     * shows the progress bar while loading.
     */
    fun playSingleVideo(mp4VideoUri:Uri)
    {
        val mediaSource: MediaSource = ExtractorMediaSource(mp4VideoUri, dataSourceFactory, DefaultExtractorsFactory(), null, null)
            /* Seek to play back position */
            player.prepare(mediaSource)
            player.seekTo(currentVideoPlaybackPosition)
            player.playWhenReady = true
            player.addListener(object : Player.EventListener {
                override fun onPlayerError(error: ExoPlaybackException?) {
                    Toast.makeText(this@ViewCourseActivity,error!!.localizedMessage,Toast.LENGTH_SHORT).show()
                    pbPlayer.visibility=View.GONE
                }

                override fun onSeekProcessed() {}
                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
                override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
                ) {
                }
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_BUFFERING)
                    {
                        pbPlayer.visibility=View.VISIBLE
                    }
                    else
                    {
                        pbPlayer.visibility=View.GONE
                    }

                    pbPlayer.visibility=View.GONE
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                    if (isLoading)
                        pbPlayer.visibility=View.VISIBLE
                    else
                        pbPlayer.visibility=View.GONE

                }

                override fun onPositionDiscontinuity(reason: Int) {}
                override fun onRepeatModeChanged(repeatMode: Int) {}
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
                override fun onTimelineChanged(
                    timeline: Timeline,
                    manifest: Any?,
                    reason: Int
                ) {
                }

                override fun onPlaybackSuppressionReasonChanged(reason: Int) {}
            })
        // Attaches the player to the on-screen view so its frames and controls appear there.
        exoPlayerStore.player = player
    }

    /**
     * Index into the speed arrays in setSpeed; 2 is "Normal", that is 1.0f.
     */
    var selectedIndex = 2

    /**
     * Pauses and offers five speeds. A choice maps its row to speedArrayfloat (row 3 gives 1.5f)
     * with pitch kept at 1.0. Dismissing by any route sets playWhenReady again.
     */
    private fun setSpeed() {
    player.playWhenReady=false
        val speedArray = arrayOf("0.25x","0.5x", "Normal","1.5x", "2x")
        var speed = 1.0f
        val speedArrayfloat = arrayOf(0.25f, 0.5f, 1.0f, 1.5f, 2.0f)
        AlertDialog.Builder(this)
            .setTitle("Select Video Speed")
            .setSingleChoiceItems(speedArray, selectedIndex) { dialog, which ->
                selectedIndex = which
                speed = speedArrayfloat[selectedIndex]
                val params = PlaybackParameters(speed, 1.0f)
                player.setPlaybackParameters(params)
                player.playWhenReady=true
                dialog.dismiss()
            }.setOnDismissListener {
                player.playWhenReady=true
            }.show()
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it. 0 hides the label and any other
     * value shows it.
     */
    private fun viewToggle(v: Int) {
        runOnUiThread(Runnable {
            if (v == 0)
                tvVideoUserIDStore.visibility = View.GONE
            else
                tvVideoUserIDStore.visibility = View.VISIBLE
        })
    }

    /**
     * Created with the activity, so its callbacks run on the main thread; onDestroy removes them
     * all.
     */
    private val userIdHandler = Handler()

    /**
     * Shows the stored user id as a blinking label. The runnable reposts itself every 1000 ms and
     * toggles visibility on every third tick: shown at 3 s, hidden at 6 s, and so on. It repeats
     * until onDestroy clears userIdHandler.
     */
    private fun showUserID() {
        tvVideoUserIDStore.text = Prefs.getString("user_id", "User ID")
        var timeCount = 0
        var timerFlag = false
        var runnable: Runnable? = null
        val handler = userIdHandler
        runnable = Runnable {
            // The runnable reschedules itself first. It is declared as a nullable var beforehand
            // so the lambda can refer to itself.
            runnable?.let { handler.postDelayed(it, 1000) }
            timeCount += 1000
            if (timeCount == 3000) {
                if (!timerFlag) {
                    viewToggle(1)
                } else {
                    viewToggle(0)
                }
                timerFlag = !timerFlag
                timeCount = 0
            }
        }
        handler.postDelayed(runnable, 0)
    }


    /* Start extracting youtube url */
    private fun extractYoutubeUrl(url: String?) {
        if (url != null)
            this.url = url
        try {
            val ytEx = ViewCourseActivityYoutubeExtractor(this, url, this)
            if (url != null) {
                if (!url.isBlank())
                    ytEx.extract(url, true, true);
                else
                    Toast.makeText(this, "empty 2", Toast.LENGTH_SHORT).show()
            } else
                Toast.makeText(this, "empty 1", Toast.LENGTH_SHORT).show()
        } catch (e: java.lang.Exception) {
            Toast.makeText(this, "exception  " + e.localizedMessage, Toast.LENGTH_SHORT).show()

        }
    }


    /**
     * Hides every player and shows only a notice text; the media id is not used.
     */
    private fun showJwPlayer(mediaId: String) {
        rlYtbPlayer.visibility = View.GONE
        rlVideoPlayer.visibility = View.GONE
        videoJwplayer.visibility = View.GONE
        tvMarketplacelectDecription.visibility = View.VISIBLE
        tvMarketplacelectDecription.text = "This content is only supported on website"
        tvMarketplaceLectName.text = ""
        llViewCourseOtherContent.visibility = View.VISIBLE
    }

    /**
     * Saves resume info only for purchased courses. The lecture name prefers extras.title and
     * falls back to extras.name when the title is null or empty.
     */
    private fun saveLastContentInfo(content: Content?) {
        if (content != null && isPurchased) {
            Prefs.putBoolean("is_LAST_LECT_AVAILABLE", true)
            Prefs.putString("last_lecture_course_id", courseId)
            Prefs.putString("LAST_LECT_CPURSE_NAME", courseTitle)
            Prefs.putString("last_lecture_image_url", courseImage)
            Prefs.putString(
                "last_lecture_name",
                if (content.extras?.title.isNullOrEmpty()) content.extras?.name else content.extras?.title
            )
        }
    }

    /**
     * The reply arrives through updateProgressLiveData, which checkAndShowReview handles.
     */
    private fun updateProgress(contentId: String) {
        viewCourseViewModel.updateContentProgress(courseId, contentId)
    }

    override fun onStart() {
        super.onStart()
        videoJwplayer.onStart()
    }
    /**
     * After fullscreen, this seeks to the position onActivityResult stored and resumes.
     */
    override fun onResume() {
        super.onResume()
        videoJwplayer.onResume()
      if (isFullscreenEnabled)
      {
          if (player!=null)
          {
              player.seekTo(currentVideoPlaybackPosition)
              player.playWhenReady = true
          }
      }
    }


    /**
     * Pauses whichever player isYtbPlaying marks as active.
     */
    fun pauseVideo() {
        if (!isYtbPlaying)
            pausePlayer()
        else {
           youtubePlayerView.pause()
            videoJwplayer.stop()
        }
    }

    /**
     * Pauses the active player and forwards the pause to videoJwplayer.
     */
    override fun onPause() {
        super.onPause()
        if (!isYtbPlaying)
           pausePlayer()
        else
            youtubePlayerView.pause()
        videoJwplayer.onPause()
    }

    /**
     * Only clears playWhenReady; the player keeps its media so a later resume can continue.
     */
    override fun onStop() {
        super.onStop()
        if (!isYtbPlaying)
            player.playWhenReady = false
        else
            youtubePlayerView.pause()
        videoJwplayer.onStop()
    }

    /**
     * Stops the user-id timer and releases the player and the other video views; none of them may
     * be used after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        userIdHandler.removeCallbacksAndMessages(null)
        player.release()
        youtubePlayerView.destroy()
        videoJwplayer.onDestroy()
    }

    /**
     * Chooses which player the pause, stop and preview paths act on: false means the ExoPlayer,
     * true means youtubePlayerView.
     */
    var isYtbPlaying = false
    /**
     * Delegates to isYtbPlaying, so both names read and write one flag. The setter is exposed to
     * the JVM as ytbPlaying.
     */
    @set:JvmName("ytbPlaying") var ytbPlaying: Boolean by this::isYtbPlaying

    internal var isContentLoaded = false
    /**
     * Tints the back arrow with the stored store colour, default "#0088ff". Color.parseColor
     * throws IllegalArgumentException if the stored string is not a valid colour.
     */
    private fun setTheme() {
        val colorPrimary = Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
        bt_downarrow_back.setColorFilter(colorPrimary)
    }

}
