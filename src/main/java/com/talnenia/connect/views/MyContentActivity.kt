/*
 * On creation the screen asks the dashboard view model for courses; when the first course arrives,
 * it stores that course's id and name and requests its packages. At the same time it fetches the
 * user's batches for the organisation. On a good batch response the device subscribes to each
 * batch's notification topic, and the saved or first batch has its folders loaded with the current
 * sort filter. A later batch pick arrives over EventBus, which stays registered only from onStart
 * to onStop. A sort pick reloads the same batch with the new filter.
 */
package com.talnenia.connect.views

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.ContentCustomDialog
import com.talnenia.connect.data.model.content.ReqCoursePackage
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.subscription.coursepackage.RespCoursePackage
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.ContentBatchEvent
import com.talnenia.connect.views.content.SortDialog
import java.util.concurrent.atomic.AtomicReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The content library of the student's batch on its own screen: the batch's folders (fetchBatchWiseContent),
 * each opening [MyContentFilesActivity]. The batch is picked with [ContentCustomDialog] (a [ContentBatchEvent]),
 * the folders sorted with [SortDialog].
 */
class MyContentActivity : AppCompatActivity() {

    val userService: UserService = ApiUtils.getUserService()
    private val utils: Utils by inject()
    private val myViewModel: DashBoardViewModel by inject()
    /**
     * Stays empty until the batch request succeeds, so until then the batch button shows an error
     * instead of the dialog.
     */
    private var batchList: List<Batche> = ArrayList()
    var batchId = ""
    /**
     * Sent as folderFilter. It starts at 1 and is replaced by the position picked in SortDialog,
     * which also receives it when it opens.
     */
    var filterValue = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_content)

        findViewById<TextView>(R.id.tvToolbarHeading).text = "My Content"
        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener { super.onBackPressed() }

        findViewById<CircularTextView>(R.id.select_batch).setOnClickListener {
            if (batchList.isNotEmpty()) {
                ContentCustomDialog().showDialog(this, batchList)
            } else {
                utils.showError("No other batches available")
            }
        }
        findViewById<CircularTextView>(R.id.sort).setOnClickListener {
            SortDialog(object : EventListeners {
                // Keeps the picked position for later reloads and for the next SortDialog, then
                // reloads the current batch's folders sorted by it.
                override fun click(pos: Int) {
                    filterValue = pos
                    callBatchWiseContentApi(batchId, pos)
                }
            }, filterValue).showDialog(this)
        }

        myViewModel.getCoursesFromServer()
        // Only a non-null result with at least one offered course is used; the first course is the
        // one saved and queried.
        myViewModel.courseResultData().observe(this, Observer { result ->
            if (result != null && result.courseOffered.isNotEmpty()) {
                Prefs.putString("quiz_course_id", result.courseOffered[0].id)
                Prefs.putString("current_course", result.courseOffered[0].name)
                callQuizPackageApi(result.courseOffered[0].id)
            }
        })
        myViewModel.subjectError().observe(this, Observer { utils.showError(it) })

        callFetchBatchesApi()
    }

    fun callBatchWiseContentApi(batchid: String, filterValue: Int) {
        // The token is read from Prefs on every call, so a token saved after the screen opened is
        // still used.
        val token = "Bearer " + Prefs.getString("token", " ")
        val request = ReqBatchWiseContent()
        request.batchId = batchid
        request.folderFilter = filterValue
        userService.fetchBatchWiseContent(token, request).enqueue(MyContentActivityFoldersCallback(this))
    }

    fun callQuizPackageApi(courseId: String) {
        val token = "Bearer " + Prefs.getString("token", " ")
        val request = ReqCoursePackage()
        request.courseId = courseId
        userService.getCoursePackage(token, request)
            .enqueue(MyContentActivityCoursePackageCallback(AtomicReference<List<RespCoursePackage>?>(null)))
    }

    fun callFetchBatchesApi() {
        val request = ReqUserBatches()
        request.orgId = utils.orgId
        request.userId = Prefs.getString("user_id", "")
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(token, request).enqueue(object : Callback<List<RespUserBatches>> {
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                Toast.makeText(this@MyContentActivity,
                    "Your internet connection seems lost or weak.Please check.", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {
                // Any status other than 200 is dropped without a message, and batchList keeps its
                // earlier value.
                if (response.code() != 200) return
                val batches = ArrayList<Batche>()
                for (item in response.body().orEmpty()) {
                    val batch = Batche()
                    // The !! assertions throw when an item has no batches object, id or name.
                    batch.id = item.batches!!._id!!
                    batch.name = item.batches!!.name!!
                    batches.add(batch)
                }
                // A null or empty body stops here with a message, and no content is requested.
                if (batches.isEmpty()) {
                    utils.showMessage("No Batch Found")
                    return
                }
                for (batch in batches) {
                    FirebaseHelper.subscribeUserToNotifications("Batch", batch.id)
                }
                batchList = batches
                // A stored batch choice wins. The first batch is saved only when none is stored:
                // for batches [A, B] with nothing saved, A's id and name are stored and A is
                // loaded.
                if (Prefs.getString("current_batch_id", "").isEmpty()) {
                    Prefs.putString("current_batch_id", batches[0].id)
                    Prefs.putString("current_batch", batches[0].name)
                }
                // batchId comes from Prefs and is not checked against this response, so a batch
                // chosen in an earlier session is loaded even if it is not in the list.
                batchId = Prefs.getString("current_batch_id", batches[0].id)
                callBatchWiseContentApi(batchId, filterValue)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContentBatchEvent) {
        batchId = event.id
        callBatchWiseContentApi(event.id, filterValue)
    }

    override fun onStart() {
        super.onStart()
        // Batch picks posted while the screen is stopped are not delivered, because the activity
        // unregisters in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
