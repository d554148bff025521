/*
 * Shows the practice screen's subject list for the user's selected batch. Each time the fragment
 * is marked menu-visible it fetches the user's batches over Retrofit, picks the batch id stored in
 * Prefs or else the first one, and asks DashBoardViewModel for that batch's courses. The first
 * offered course's id then starts a subject request, and the LiveData observers registered in
 * onViewCreated turn its result into Courses rows in a RecyclerView or show errors. The selected
 * batch is shared through the "course_batch_id" and "course_batch_name" Prefs keys. While the
 * fragment is started, a CourseBatchEvent on the EventBus reloads courses for another batch, and
 * tapping a subject opens PracticeDetailsActivity.
 */
package com.talnenia.connect.ui.parent.practice

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.CourseBatchCustomDialog
import com.talnenia.connect.data.model.courses.Courses
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.course.RespBatchWiseCourse
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.courses.CoursesAdapter
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.ChapterSelectListner
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.cardlibrary.CardFragmentPagerAdapter
import com.talnenia.connect.utils.events.CourseBatchEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PracticeFragment : Fragment() {

    lateinit var mAdapter: CoursesAdapter
    private var mCardAdapter: CardFragmentPagerAdapter? = null

    /**
     * Bound by ButterKnife in onCreateView, so every use of pb assumes the view has already been
     * created.
     */
    @BindView(R.id.pb)
    lateinit var pb: ProgressBar

    private val toolbarHelper: ToolbarHelper by inject()

    private val courseList = mutableListOf<Courses>()

    private val dashBoardViewModel: DashBoardViewModel by inject()
    val utils: Utils by inject()
    private val myViewModel: DashBoardViewModel by inject()
    val imageHelper: ImageHelper by inject()

    /**
     * Stays empty until a batch fetch succeeds with at least one batch; the select button opens
     * the dialog only when this list is non-empty.
     */
    private var batchList: List<Batche> = mutableListOf()

    val userService: UserService = ApiUtils.getUserService()


    override fun onCreateView(
        inflater: LayoutInflater,
         container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_main, container, false)
        ButterKnife.bind(this, view)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the stored batch makes the next callFetchBatchesApi take its first-batch
        // branch, because it checks for an empty "course_batch_id".
        Prefs.putString("course_batch_id", "")
        Prefs.putString("course_batch_name", "")
        requireView().findViewById<CircularTextView>(R.id.select_course_batch).setOnClickListener {
            if (batchList.isNotEmpty()) {
                val dialog = CourseBatchCustomDialog()
                context?.let { it1 -> dialog.showDialog(it1, batchList) }
            } else {
                utils.showError("No other batches available")
            }

        }

        // Only the first offered course is used; if courseOffered is null or empty, no subject
        // request is made and only the progress bar is hidden.
        dashBoardViewModel.courseBatchResult.observe(viewLifecycleOwner, Observer<RespBatchWiseCourse> {
            pb.visibility = View.GONE
            it.courseOffered?.firstOrNull()?.id?.let { courseId -> dashBoardViewModel.getSubjectList(courseId) }
        })

        // The no-course layout shown here is hidden again only by onMessageEvent.
        dashBoardViewModel.courseBatchError.observe(viewLifecycleOwner, Observer {
            pb.visibility = View.GONE
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_noCourse)
            linearLayout.visibility = View.VISIBLE
            utils.showError("Your internet connection seems lost or weak.Please check.")
        })

        dashBoardViewModel.subjectResultData().observe(viewLifecycleOwner, Observer {
            // When the result is null, courseList is not cleared, so the previous subjects are
            // shown again.
            it?.let {
                courseList.clear()
                for (values in it) {
                    val courses = Courses();
                    courses.id = values.id;
                    courses.courseName = values.name;
                    // Description, progress and image are fixed placeholder values
                    courses.desc = "How the universe behaves with";
                    courses.percentage = 74
                    courses.imageUrl =
                        "https://images.pexels.com/photos/1108812/pexels-photo-1108812.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260x"
                    courseList.add(courses)
                }
            }
            // An empty list still gets an adapter, so rows left over from an earlier batch are
            // replaced by an empty list.
            if (courseList.isEmpty()) {

                val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_noCourse)
                linearLayout.visibility = View.VISIBLE
                setUpRv(courseList)
                utils.showMessage("No subjects found")
            } else {
                setUpRv(courseList)
            }

        })
        dashBoardViewModel.subjectError().observe(viewLifecycleOwner, Observer {
            it?.let {
                Log.i("error1", it)
                utils.showError(it)
            }
        })


        myViewModel.courseResultData().observe(viewLifecycleOwner, Observer {
            // The course result is not used on this screen
        })
        // Shows the same connectivity message whatever the error text; the text is only logged.
        myViewModel.subjectError().observe(viewLifecycleOwner, Observer {
            Log.i("error2", it)
            utils.showError("Your internet connection seems lost or weak.Please check.")
        })
    }


    /**
     * Shows only the entry at position and hides the rest, so every entry in mAdapter.list must be
     * a View or the cast throws.
     */
    private fun resetViews(position: Int) {
        for (i in 0 until mAdapter.list.size) {
            if (position != i)
                (mAdapter.list[i] as View).visibility = View.GONE
            else (mAdapter.list[i] as View).visibility = View.VISIBLE
        }
    }

    /**
     * Every time the fragment is marked visible, the progress bar is shown and batches are fetched
     * again.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (visible) {
            pb.visibility = View.VISIBLE
            callFetchBatchesApi()
        }
    }

    private fun setUpRv(courseList: MutableList<Courses>) {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_chList)
        rv.layoutManager = LinearLayoutManager(context)
        val rv1 = requireView().findViewById<RecyclerView>(R.id.rv_chList)

        // The listener indexes the same courseList instance the observer refills, so pos refers to
        // its current contents.
        rv1.adapter = SubjectAdapter(context, courseList, object : ChapterSelectListner {
            override fun click(pos: Int) {
                var bundle = Bundle()
                Prefs.putString("subject_studied", courseList[pos].courseName)
                Prefs.putString("studied_id", courseList[pos].id)


                bundle.putString("subjectid", courseList[pos].id)
                // context!! throws if the fragment is detached when a row is tapped.
                utils.startNewActivity(context!!, bundle, PracticeDetailsActivity::class.java)
            }
        })
    }

    /**
     * Scales by the screen density; for example, 8 dp at density 2.0 gives 16f.
     */
    private fun dpToPixels(dp: Int, context: Context): Float {
        return dp * (context.resources.displayMetrics.density)
    }

    fun callFetchBatchesApi() {
        val batches = ReqUserBatches()
        batches.orgId = utils.orgId
        batches.userId = Prefs.getString("user_id", "")
        // With no stored token, the header becomes "Bearer " followed by a single space.
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(token, batches).enqueue(object : Callback<List<RespUserBatches>> {
            override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch.
                if (response.code() == 200) {
                    val newBatchList: MutableList<Batche> = mutableListOf()

                    // Each response entry must carry a batch with non-null _id and name, and the
                    // body itself must be non-null, or the !! operators throw inside the callback.
                    for (i in 0 until response.body()!!.size) {
                            val combined =
                                Batche(

                                    response.body()!![i].batches!!._id!!,
                                    response.body()!![i].batches!!.name!!

                                )
                        newBatchList.add(combined)
                    }

                    if(newBatchList.isEmpty()){
                        utils.showMessage("No Batch Found")
                    }
                    else{
                        // Subscribes to a "Batch" notification topic for every returned batch on
                        // each successful fetch.
                        for (batche in newBatchList) {
                            FirebaseHelper.subscribeUserToNotifications("Batch", batche.id)
                        }
                        // Example: with batches [A, B] and an empty stored id, A is saved with its
                        // name and A's courses are requested; with B already stored, B's courses
                        // are requested, and the fallback to A applies only when the key is
                        // missing.
                        val courseBatchId = Prefs.getString("course_batch_id", "")
                        if (courseBatchId.isEmpty()) {
                            Prefs.putString("course_batch_id", newBatchList[0].id)
                            batchList = newBatchList
                            dashBoardViewModel.getBatchWiseCourseList(newBatchList[0].id)
                            Prefs.putString("course_batch_name", newBatchList[0].name)
                        }
                        else {
                            batchList = newBatchList
                            dashBoardViewModel.getBatchWiseCourseList(  Prefs.getString("course_batch_id", newBatchList[0].id))
                        }
                    }


                } else {
                    pb.visibility = View.GONE
                    utils.showError("Something went wrong. Please try again.")
                }
            }

            // Toast.makeText fails when context is null after the fragment is detached, and the
            // try block keeps that failure from escaping the callback.
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                pb.visibility = View.GONE
                try {
                    Toast.makeText(
                        context,
                        "Your internet connection seems lost or weak.Please check.",
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Runs on the main thread because it touches views; it reloads courses for event.id without
     * writing that id to Prefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CourseBatchEvent) {
        pb.visibility = View.VISIBLE
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_noCourse)
        linearLayout.visibility = View.GONE
        dashBoardViewModel.getBatchWiseCourseList(event.id)
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits batch events to the time the
        // fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
