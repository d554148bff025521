/*
 * Shows the content library for one batch and loads a default course and batch through
 * asynchronous API calls. When the view is created, it asks the dashboard view model for courses
 * and requests folder content for the batch id stored in Prefs. The observed course result fills
 * courseList, stores the first course and requests that course's packages. EventBus events,
 * received only between onStart and onStop, switch the batch or course. The Prefs keys
 * "current_batch_id" and "token" are shared state read by most calls, and callFetchBatchesApi may
 * set the stored batch id.
 */
package com.talnenia.connect.views.content

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.ContentCustomDialog
import com.talnenia.connect.data.model.content.ReqCoursePackage
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqContentDetails
import com.talnenia.connect.model.subscription.coursepackage.RespCoursePackage
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.dashboard.QuizViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.FileDownloader
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.ContentBatchEvent
import com.talnenia.connect.utils.events.CourseEvent
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Shows the content library of the selected batch
class ContentLibraryFragment : Fragment() {
    /**
     * Bound in onViewCreated; being lateinit, reading any of these three before then throws.
     */
    lateinit var ll_noContentLib: LinearLayout
    lateinit var llContentLib: LinearLayout
    lateinit var rvContentList: RecyclerView
    /**
     * One service instance serves every API call in this fragment.
     */
    val userService = ApiUtils.getUserService()
    /**
     * Filled only by a successful callFetchBatchesApi; while empty, the select-batch button shows
     * an error instead of the dialog.
     */
    private var batchList: List<Batche> = ArrayList()
    /**
     * Entries are only appended here, so each course result adds its courses after any earlier
     * ones.
     */
    internal var courseList: MutableList<Batche> = ArrayList()
    private val utils: Utils by inject()
    /**
     * Handed to FileDownloader.downloadAll once write permission is granted.
     */
    var downloadList = ArrayList<String>()
    private val myViewModel: DashBoardViewModel by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    private val practiceViewModel: QuizViewModel by inject()
    /**
     * Id of the batch whose content was last requested, set by batch events and by the batch
     * fetch.
     */
    var batchId = ""
    /**
     * Starts at 1, the same folder filter passed by every content call in this file.
     */
    var filterValue=1


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_content_library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up through the host activity rather than this fragment's view; getActivity()!!
        // throws if the fragment is detached.
        ll_noContentLib=this.getActivity()!!.findViewById(R.id.ll_noContentLib);
        llContentLib=this.getActivity()!!.findViewById(R.id.llContentLib);
        rvContentList=this.getActivity()!!.findViewById(com.contemper.connect.R.id.rvContentList);

        // The result arrives later through the courseResultData observer registered below.
        myViewModel.getCoursesFromServer()

        // Falls back to "" when no batch is stored, and the content call is still made with that
        // value.
        batchId=Prefs.getString("current_batch_id","")
        callBatchWiseContentApi(Prefs.getString("current_batch_id",""),1)


        // Sorting is handled by a separate listener class that keeps a reference to this fragment.
        this.view!!.findViewById<CircularTextView>(R.id.sort).setOnClickListener(ContentLibraryFragmentSortClickListener(this))

        this.view!!.findViewById<CircularTextView>(R.id.select_batch).setOnClickListener {
            if (batchList.isNotEmpty()) {
                val customDialog = ContentCustomDialog()
                context?.let { it1 -> customDialog.showDialog(it1, batchList) }
            }else{
                utils.showError("No other batches available")
            }
        }

        // Bound to this fragment's lifecycle. Each non-null result with courses copies every
        // course's id and name into courseList, then the first course becomes the default.
        myViewModel.courseResultData().observe(this, Observer { result ->
            result?.let {
                if (!it.courseOffered.isEmpty()) {
                    for (i in it.courseOffered.indices) {
                        val course = Batche()
                        course.id = it.courseOffered[i].id
                        course.name = it.courseOffered[i].name
                        courseList.add(course)
                    }
                    // With courseOffered [A, B], quiz_course_id becomes A's id, packages are
                    // requested for A, and current_course becomes A's name.
                    Prefs.putString("quiz_course_id", it.courseOffered.get(0).id)
                    callQuizPackageApi(it.courseOffered.get(0).id)
                    Prefs.putString("current_course", it.courseOffered.get(0).name)

                }
            }

        })

        // Server errors from the view model are shown through utils.
        myViewModel.subjectError().observe(this, Observer {
            utils.showError(it)
        })

    }

    /**
     * Clears the stored batch id so that a later callFetchBatchesApi takes the "nothing stored"
     * branch and picks the first batch, then requests packages for the chosen course.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseEvent(courseEvent: CourseEvent) {
        Prefs.putString("current_batch_id", "");
        callQuizPackageApi(courseEvent.id)
    }


    /**
     * Records the batch id carried by the event and reloads its content with filter 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentBatchEvent) {
         batchId=event.id
        callBatchWiseContentApi(event.id,1)
    }


    /**
     * Sends the batch id with a bearer token from Prefs; a transport failure shows a toast.
     */
    fun callFetchContentApi(batchid: String) {
        val reqContentDetails=ReqContentDetails()
        reqContentDetails.batchId=batchid
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchDetails(token,reqContentDetails).enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, t: Throwable) {
                Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show()

            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                when (response.code()) {
                    200 -> {


                    }
                    else -> {

                    }
                }

            }
        })

    }

    /**
     * The response is processed by ContentLibraryFragmentFoldersCallback, which receives this
     * fragment.
     */
    fun callBatchWiseContentApi(batchid: String, filterValue: Int) {

        val token = "Bearer " + Prefs.getString("token", " ")
        var reqBatchWiseContent=ReqBatchWiseContent()
        reqBatchWiseContent.batchId=batchid
        reqBatchWiseContent.folderFilter=filterValue

        userService.fetchBatchWiseContent(token,reqBatchWiseContent).enqueue(ContentLibraryFragmentFoldersCallback(this))
    }

    /**
     * Each call creates a new AtomicReference, starting at null, and passes it to the package
     * callback.
     */
    fun callQuizPackageApi(courseId: String) {
        val token = "Bearer " + Prefs.getString("token", " ")
        val courses = AtomicReference<List<RespCoursePackage>?>(null)
        var reqCoursePackage=ReqCoursePackage()
        reqCoursePackage.courseId=courseId
        userService.getCoursePackage(token,reqCoursePackage).enqueue(ContentLibraryFragmentCoursePackageCallback(courses))
    }


    /**
     * Requests the user's batches for the org id from utils and the stored user id.
     */
    fun callFetchBatchesApi() {
        val userBatchRequest = ReqUserBatches()
        userBatchRequest.orgId= utils.orgId
        userBatchRequest.userId= Prefs.getString("user_id", "")

        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(token,userBatchRequest).enqueue(object : Callback<List<RespUserBatches>> {
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                // The try catches any exception thrown while showing the toast, for example when
                // the fragment no longer has a context.
                try {
                    Toast.makeText(context, "No Batches Found", Toast.LENGTH_SHORT).show()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {

                // Only status 200 is acted on, and other codes are ignored. The !! calls throw if
                // the body or a batch's id or name is null.
                if (response.code() == 200) {
                    val batches = ArrayList<Batche>()
                    for (i in response.body()!!.indices) {
                        val batch = Batche()
                        batch.id = response.body()!!.get(i).batches!!._id!!
                        batch.name = response.body()!!.get(i).batches!!.name!!
                        batches.add(batch)
                    }
                    if (batches.isEmpty()) {
                        utils.showMessage("No Batch Found")

                    } else {
                        // Subscribes the user to notifications for every returned batch.
                        for (batch in batches) {
                            FirebaseHelper.subscribeUserToNotifications("Batch", batch.id)
                        }
                        // With batches [X, Y]: if nothing is stored, X is stored and loaded; if Y
                        // is stored, Y's content is loaded. In both branches batchList is replaced
                        // and batchId becomes X.
                        if (Prefs.getString("current_batch_id", "")!!.isEmpty()) {
                            Prefs.putString("current_batch_id", batches[0].id)
                            batchList = batches
                            batchId=batches[0].id
                            callBatchWiseContentApi(batches[0].id,1)


                        } else {
                            batchList = batches
                            batchId=batches[0].id

                            callBatchWiseContentApi(Prefs.getString("current_batch_id", batches[0].id),1)

                        }
                        // Stores the first batch's name in both branches, even when the stored id
                        // points at another batch.
                        Prefs.putString("current_batch", batches[0].name)
                    }
                }
            }
        })

    }

    /**
     * Events are delivered only while the fragment is started, and unregistering in onStop pairs
     * with this call.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A grant for the first permission starts downloading everything in downloadList; any other
     * outcome shows a denial toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted permission request delivers empty results
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("grant", grantResults[0].toString() + "")
            FileDownloader.downloadAll(downloadList, getActivity())
        } else {
            Toast.makeText(context, "Write Access Denied", Toast.LENGTH_SHORT).show()
        }
    }


}
