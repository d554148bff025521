/*
 * Shows a tabbed quiz screen for the user's batches. It works out which batch is current, passes
 * every batch id to FirebaseHelper's notification subscription, and asks QuizViewModel to load
 * that batch's quizzes. Batches arrive by two paths: the direct Retrofit call in
 * callFetchBatchesApi, run on each connected emission or when the stored organization differs on
 * resume, and the view model's userBatchesResult LiveData. Both paths use the stored
 * "current_batch_id" or fall back to the first batch. While the fragment is started, a BatchEvent
 * from the event bus switches the batch, and onDestroy disposes the view model's resources.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.CustomDialog
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.adapter.ViewPagerAdapter
import com.talnenia.connect.ui.parent.announcements.AnnouncementActivity
import com.talnenia.connect.utils.ConnectionLiveData
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.BatchEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizFragment : Fragment() {
    private var mAdapter: QuizzesAdapter? = null
    internal lateinit var viewPagerAdapter: ViewPagerAdapter
    private val toolbarHelper: ToolbarHelper by inject()
    private val utils: Utils by inject()
    /**
     * Last batch list received from either path. The batch selector reads it, so it stays empty,
     * and the button shows an error, until a non-empty list arrives.
     */
    private var batchList: List<Batche> = arrayListOf()
    /**
     * Captured once in onViewCreated. onResume compares it with the "my_organization" preference
     * to decide whether to refetch.
     */
    private var orgId = ""
    private val connectionLiveData: ConnectionLiveData by inject()
    private val practiceViewModel: QuizViewModel by inject()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Kept in step with the "batchID" preference by BatchEvent and by callFetchBatchesApi. It is
     * not restored from preferences.
     */
    var batchId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view creation starts "batchID" empty. It stays empty until a fetch result or a
        // BatchEvent writes a batch id.
        Prefs.putString("batchID","")
        // Uses the child fragment manager so the pager's pages are nested fragments of this one.
        viewPagerAdapter =
            ViewPagerAdapter(
                childFragmentManager
            )
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.viewPager))
        FirebaseHelper.subscribeUserToNotifications("All Users", "EVERYONE")

        orgId = utils.getOrgId()
        practiceViewModel.storeStreakOnServer()
        // Every emission with isConnected true starts a new fetch, so reconnecting several times
        // repeats the request. The no-internet overlay is shown or hidden to match the state.
        connectionLiveData.observe(viewLifecycleOwner, {
            it?.let {
                val isConnected = it.isConnected
                if (isConnected) {
                    callFetchBatchesApi()
                    requireView().findViewById<RelativeLayout>(R.id.no_internet_layout).visibility =
                        View.GONE
                } else if (!isConnected) {
                    requireView().findViewById<RelativeLayout>(R.id.no_internet_layout).visibility =
                        View.VISIBLE
                }
            }
        })
        requireView().findViewById<CircularTextView>(R.id.select_batch)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    if (batchList.isNotEmpty()) {
                        CustomDialog().showDialog(requireContext(), batchList)
                    } else {
                        utils.showError("No other batches available")
                    }
                }
            })
        practiceViewModel.userBatchesResult().observe(viewLifecycleOwner, Observer { list ->
            list?.let {
                Log.i("batchlist1", it.toString())
                // An empty list returns early and leaves batchList and the loaded quizzes
                // unchanged.
                if (it.isEmpty()) return@Observer
                for (batch in it) {
                    FirebaseHelper.subscribeUserToNotifications(
                        "Batch", batch.id
                    )
                }
                // Example: with no stored id and a list [A, B], A becomes the current batch and
                // A's quizzes load. With B stored earlier, B's quizzes load. The stored id is used
                // as is and is not checked against the new list.
                if (Prefs.getString("current_batch_id", "").isEmpty()) {
                    Prefs.putString("current_batch_id", it.get(0).id)
                    batchList = it
                    practiceViewModel.getAllQuizzesForBatch(it.get(0).id)

                } else {
                    batchList = it
                    practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id", ""))
                }
            }
        })
        // Any non-null error value shows the same connectivity message, whatever the error holds.
        practiceViewModel.batchError().observe(viewLifecycleOwner, Observer {
            it?.let {
                utils.showError("Your internet connection seems lost or weak.Please check.")
            }
        })

        // Every loader emission hides the progress bar, whatever value it carries.
        practiceViewModel.loader().observe(viewLifecycleOwner, Observer {
            utils.hideProgress(requireView().findViewById<ProgressBar>(R.id.progress))
        })
        requireView().findViewById<ImageView>(R.id.imgAnnouncement)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    utils.startNewActivity(requireContext(), null,AnnouncementActivity::class.java)
                }
            })
    }

    // Called when a BatchEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchEvent) {
        // Delivered on the main thread, and only between registration in onStart and
        // unregistration in onStop. It updates batchId and "batchID" but not "current_batch_id",
        // so a later fetch loads the stored current batch again.
        batchId = event.id
        Prefs.putString("batchID",event.id)

        practiceViewModel.getAllQuizzesForBatch(event.id)
    }


    override fun onResume() {
        super.onResume()
        val prevOrgId = Prefs.getString("my_organization", "")
        // A non-zero compareTo means the strings differ. For example, orgId "" against a stored
        // "x" triggers a refetch. orgId is not updated here, so a lasting mismatch refetches on
        // every resume.
        if (prevOrgId.compareTo(orgId) != 0) {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE

            callFetchBatchesApi()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events are received only while the fragment is
        // visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        practiceViewModel.disposeElements()
    }

    fun callFetchBatchesApi() {
        val reqUserBatches = ReqUserBatches()
        // Reads the org id fresh from utils rather than using the orgId field captured at view
        // creation.
        reqUserBatches.orgId = utils.getOrgId()
        reqUserBatches.userId = Prefs.getString("user_id", "")
        // When no token is stored, the default " " produces a header of "Bearer" followed by two
        // spaces.
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(token, reqUserBatches)
            .enqueue(object : Callback<List<RespUserBatches>> {
                override fun onResponse(
                    call: Call<List<RespUserBatches>>,
                    response: Response<List<RespUserBatches>>
                ) {
                    // Only status 200 is processed. Any other status returns with no message and
                    // no state change.
                    if (response.code() == 200) {
                        val batches: MutableList<Batche> = arrayListOf()
                        // Each response entry is mapped to a Batche by its nested batches object.
                        // A null body, batches, _id or name throws NullPointerException inside
                        // this callback.
                        for (i in 0 until response.body()!!.size) {
                            val batch = Batche()
                            batch.id = response.body()!![i].batches!!._id!!
                            batch.name = response.body()!![i].batches!!.name!!
                            batches.add(batch)
                        }
                        if (batches.isNotEmpty()) {

                            for (batch in batches) {
                                FirebaseHelper.subscribeUserToNotifications(
                                    "Batch", batch.id
                                )
                            }
                            // Same fallback as the LiveData path, but it also records the chosen
                            // id in batchId and in the "batchID" preference.
                            if (Prefs.getString("current_batch_id", "").isEmpty()) {
                                Prefs.putString("current_batch_id", batches[0].id)
                                batchList = batches
                                batchId = batches[0].id
                                Prefs.putString("batchID",batches[0].id)
                                practiceViewModel.getAllQuizzesForBatch(batches.get(0).id)

                            } else {
                                batchList = batches
                                batchId = Prefs.getString("current_batch_id", "")
                                Prefs.putString("batchID",batchId)

                                practiceViewModel.getAllQuizzesForBatch(Prefs.getString("current_batch_id", ""))
                            }

                        }
                    }
                }

                // Transport failures such as no connection or a timeout show the same connectivity
                // message as batchError.
                override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                    utils.showError("Your internet connection seems lost or weak.Please check.")
                }
            })
    }

}
