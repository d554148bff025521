/*
 * Shows the user's batches and the Zoom lectures for one chosen batch, and starts a Zoom call for
 * a tapped lecture. callFetchBatchesApi loads the batches, picks the current batch id kept in
 * Prefs under "current_lecture_batch_id", and passes it to fetchBatchWiseZoomLectures, whose
 * response goes to FetchBatchWiseZoomLecturesCallback. A BatchEvent received over EventBus between
 * onStart and onStop switches the batch and fetches lectures again. To join a lecture,
 * ZoomLectureChapterSelectListener first sets meetingNo, password and zoomMeetingId and then calls
 * fetchZoomKey, whose callback reads those fields to build the ZoomCallActivity intent.
 */
package com.talnenia.connect.views.liveclasses

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.LectureBatchCustomDialog
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.model.liveclasses.ReqBatchWiseLiveClasses
import com.talnenia.connect.model.zoom.ReqZoomKey
import com.talnenia.connect.model.zoom.ReqZoomLeacture
import com.talnenia.connect.model.zoom.RespZoomKey
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.TimeUtility
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.BatchEvent
import com.talnenia.connect.zoom.CryptLib
import com.talnenia.connect.zoom.ZoomCallActivity
import kotlinx.android.synthetic.main.activity_live_classes.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveClassesListActivity : AppCompatActivity() {

    private val utils: Utils by inject()
    /**
     * Stays empty until a batch response with at least one entry is copied in at the end of
     * callFetchBatchesApi.
     */
    private var batchList: List<Batche> = ArrayList()
    val userService: UserService = ApiUtils.getUserService()
    var batchId = ""
    var meetingNo = ""
    var password = ""
    var zoomMeetingId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_classes)
        // Clearing both keys here means the first successful batch fetch after creation always
        // selects the first batch in the returned list.
        Prefs.putString("current_lecture_batch_id", "")
        Prefs.putString("current_lecture_batch", "")
        tvToolbarHeading.text = "Live Lecture"
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        batch_select.setOnClickListener {
            // The dialog opens only after a batch fetch has filled batchList; before that it shows
            // an error instead.
            if (batchList.isNotEmpty()) {
                val dialog = LectureBatchCustomDialog()
                dialog.showDialog(this@LiveClassesListActivity, batchList)
            } else {
                utils.showError("No other batches available")
            }
        }
        tvRetryLecture.setOnClickListener {
            callFetchBatchesApi()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so batches and then lectures for the current
        // batch are fetched again each time.
        callFetchBatchesApi()
        // The time dialog is shown only when checkDateIsAuto returns false; the fetch above is
        // already queued either way.
        if (!TimeUtility.checkDateIsAuto(this@LiveClassesListActivity)) {
            utils.showTimeDialog(this)
        }
    }

    /**
     * Delivered on the main thread, so the lecture callback can touch views; events arrive only
     * while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BatchEvent) {
        batchId = event.id
        fetchBatchWiseZoomLectures(event.id)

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
     * On a 200 response an empty list shows ll_liveLeacture and hides rvLiveClasses, and a
     * non-empty one does the reverse; any other code leaves the views as they are.
     */
    fun callBatchWiseClassesApi(id: String) {
        val req = ReqBatchWiseLiveClasses()
        req.batchId = id
        val authToken = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchWiseLiveClasses(authToken, req)
            .enqueue(object : Callback<List<Any>> {
                override fun onFailure(call: Call<List<Any>>, t: Throwable) {
                }

                override fun onResponse(call: Call<List<Any>>, response: Response<List<Any>>) {
                    if (response.code() == 200) {
                        val respLiveClasses = response.body()!!
                        if (respLiveClasses.isEmpty()) {
                            ll_liveLeacture.visibility = View.VISIBLE
                            rvLiveClasses.visibility = View.GONE
                        } else {
                            ll_liveLeacture.visibility = View.GONE
                            rvLiveClasses.visibility = View.VISIBLE
                        }
                    }

                }
            })
    }
    fun fetchBatchWiseZoomLectures(id:String) {
        val authToken = "Bearer " + Prefs.getString("token", " ")
        val req = ReqZoomLeacture()
        req.batchId = id
        // The organization id comes from Prefs "my_organization" here, while callFetchBatchesApi
        // takes it from utils.orgId.
        req.orgId = Prefs.getString("my_organization", "")
        userService.fetchZoomMeetingByBatchV2(
            authToken,
            req
        ).enqueue(FetchBatchWiseZoomLecturesCallback(this))
    }

    /**
     * The intent is built from the activity fields when the response arrives, so they must be set
     * before this call; recurring is passed through unchanged as an extra.
     */
    fun fetchZoomKey(id: String, recurring: Boolean) {
        val authToken = "Bearer " + Prefs.getString("token", " ")
        val req = ReqZoomKey()
        req.zoomMeetingId=id
        userService.fetchZoomMeetingKeys(authToken,req)
            .enqueue(object : Callback<RespZoomKey> {
                override fun onFailure(call: Call<RespZoomKey>, t: Throwable) {
                }

                override fun onResponse(call: Call<RespZoomKey>, response: Response<RespZoomKey>) {
                    if (response.code() == 200) {
                        val respZoomKey = response.body()!!
                        val cryptLib = CryptLib()
                        // Both tokens are decrypted with the same key string; a missing tokenA or
                        // tokenS throws at the non-null assertion, and no call is started.
                        val apiKey =
                            cryptLib.decryptCipherTextWithRandomIV(respZoomKey.tokenA!!, "ZOOM_KEY_PLACEHOLDER")
                        val secretKey =
                            cryptLib.decryptCipherTextWithRandomIV(respZoomKey.tokenS!!, "ZOOM_KEY_PLACEHOLDER")

                        val i = Intent(this@LiveClassesListActivity, ZoomCallActivity::class.java)
                        i.putExtra("apikey", apiKey)
                        i.putExtra("secretkey", secretKey)
                        i.putExtra("meetingno", meetingNo)
                        i.putExtra("password", password)
                        i.putExtra("zoomMeetingId", zoomMeetingId)
                        i.putExtra("recurring", recurring)
                        startActivity(i)
                    }
                }
            })
    }


    /**
     * Builds the request from utils.orgId and the stored "user_id"; a success ends in
     * fetchBatchWiseZoomLectures for the chosen batch.
     */
    fun callFetchBatchesApi() {
        val req = ReqUserBatches()
        req.orgId = utils.orgId
        req.userId = Prefs.getString("user_id", "")
        val authToken = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(authToken, req).enqueue(object :
            Callback<List<RespUserBatches>> {
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                // A null throwable message makes the assertion throw, and the catch only prints
                // it, so no toast or view change happens in that case.
                try {
                    // Network-level failures get the offline state; anything else means no batches
                    if (t.message!!.contains("SSL handshake aborted", true) ||
                        t.message!!.contains(
                            "Unable to resolve host ",
                            true
                        )
                    ) {
                        // Host or SSL failures show the no-batch layout and hide both the
                        // empty-lecture layout and the list.
                        ll_noBatch.visibility = View.VISIBLE
                        ll_liveLeacture.visibility = View.GONE
                        rvLiveClasses.visibility = View.GONE
                        Toast.makeText(
                            this@LiveClassesListActivity,
                            "Your internet connection seems lost or weak.Please check.!!",
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        Toast.makeText(
                            this@LiveClassesListActivity,
                            "No Batches Found",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(
                call: Call<List<RespUserBatches>>,
                response: Response<List<RespUserBatches>>
            ) {
                // Non-200 codes are ignored, leaving the views and the stored batch list
                // unchanged.
                if (response.code() == 200) {
                    ll_noBatch.visibility = View.GONE
                    // This local list shadows the field; the field is replaced only when the list
                    // is non-empty, so an empty response keeps the previous batches.
                    val batchList: ArrayList<Batche> = ArrayList<Batche>()
                    val respUserBatches = response.body()!!
                    val size = respUserBatches.size
                    for (i in 0 until size) {
                        val batche = Batche()
                        // Each entry must have batches, _id and name set; one null among them
                        // throws inside the callback and stops the loop.
                        batche.id = respUserBatches[i].batches!!._id!!
                        batche.name = respUserBatches[i].batches!!.name!!
                        batchList.add(batche)
                    }
                    if (batchList.isNotEmpty()) {
                        val batchName = Prefs.getString("current_lecture_batch_id", "")
                        // With nothing stored, for a list [A, B] the id and name of A are saved
                        // and A's lectures are fetched; with "B" stored, B is used as is, without
                        // checking that it is in the new list.
                        if (batchName.isEmpty()) {
                            Prefs.putString("current_lecture_batch_id", batchList[0].id)
                            Prefs.putString("current_lecture_batch", batchList[0].name)
                            this@LiveClassesListActivity.batchList = batchList
                            batchId = batchList[0].id
                            fetchBatchWiseZoomLectures(batchList[0].id)
                        } else {
                            this@LiveClassesListActivity.batchList = batchList
                            batchId = Prefs.getString("current_lecture_batch_id", "")
                            fetchBatchWiseZoomLectures(Prefs.getString("current_lecture_batch_id", ""))
                        }
                    }
                }
            }
        })
    }
}
