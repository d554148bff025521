/*
 * Loads the signed-in user's batches from the server and then shows content tabs. onCreate binds
 * the views, clears current_batch_id in Prefs and starts callFetchBatchesApi. The asynchronous
 * response fills batchList and stores a current batch in Prefs. It also subscribes to
 * notifications for each batch, and only then attaches a ContentPager to the ViewPager and links
 * the TabLayout. The select-batch button reads batchList, so until a non-empty response arrives it
 * shows an error instead of the dialog.
 */
package com.talnenia.connect.views.content

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.alvalix.talnenia.R
import com.google.android.material.tabs.TabLayout
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.CircularTextView
import com.talnenia.connect.customviews.ContentCustomDialog
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentActivity : AppCompatActivity() {
    @BindView(R.id.contentTab)
    lateinit var contentTab: TabLayout

    @BindView(R.id.contentviewPager)
    lateinit var contentviewPager: ViewPager

    val userService: UserService = ApiUtils.getUserService()
    private var batchList: List<Batche> = ArrayList()
    private var courseList: List<Batche> = ArrayList()

    private val utils: Utils by inject()
    var downloadList: ArrayList<String> = arrayListOf()

    private val myViewModel: DashBoardViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        // Must run after setContentView so contentTab and contentviewPager are bound before the
        // response handler uses them.
        ButterKnife.bind(this)

        val tvToolbarHeading = findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.text = "My Content"

        findViewById<LinearLayout>(R.id.btToolbarBack).setOnClickListener {
            super.onBackPressed()
        }

        // Cleared on each creation so that, unless it is set again before the response arrives,
        // the handler stores the first returned batch as current.
        Prefs.putString("current_batch_id", "")

        callFetchBatchesApi()

        val circularTextView: CircularTextView = findViewById(R.id.select_batch)
        circularTextView.setOnClickListener {

            // batchList is only filled by a successful response with at least one batch.
            if (batchList.isNotEmpty()) {
                val contentCustomDialog = ContentCustomDialog()
                contentCustomDialog.showDialog(this, batchList)
            } else {
                utils.showError("No other batches available")
            }
        }
    }

    fun callFetchBatchesApi() {
        val reqBody = ReqUserBatches()
        reqBody.orgId = utils.orgId
        reqBody.userId = Prefs.getString("user_id", "")

        // When no token is stored the default is a single space, giving the header "Bearer "
        // followed by a space.
        val auth = "Bearer " + Prefs.getString("token", " ")
        userService.fetchBatchByOrgId(auth, reqBody).enqueue(object : Callback<List<RespUserBatches>> {
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                // Any exception from showing the toast is caught and printed, so it does not leave
                // the callback.
                try {
                    Toast.makeText(this@ContentActivity,
                        "Your internet connection seems lost or weak.Please check.", Toast.LENGTH_SHORT).show()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {
                // Only HTTP 200 is handled; any other status leaves batchList unchanged and the
                // pager without an adapter.
                if (response.code() == 200) {
                    val tempBatchList: ArrayList<Batche> = ArrayList()
                    val listBatches = response.body()!!
                    for (i in listBatches.indices) {
                        // Each response entry becomes a Batche holding only the id and name of its
                        // batches object.
                        val batches = Batche()
                        batches.id = listBatches[i]?.batches!!._id!!
                        batches.name = listBatches[i]?.batches!!.name!!
                        tempBatchList.add(batches)
                    }
                    if (tempBatchList.isEmpty()) {
                        utils.showMessage("No Batch Found")
                    } else {
                        for (batch in tempBatchList) {
                            // Subscribes under the "Batch" type to every returned batch id, not
                            // only the current one.
                            FirebaseHelper.subscribeUserToNotifications("Batch", batch.id!!)
                        }
                        val currentBatch = Prefs.getString("current_batch_id", "")
                        // Both branches assign batchList; only an empty stored id is replaced. For
                        // example, batches [A, B] with no stored id make A current.
                        if (currentBatch.isEmpty()) {
                            Prefs.putString("current_batch_id", tempBatchList[0].id)
                            batchList = tempBatchList
                        } else {
                            batchList = tempBatchList
                        }
                        // current_batch always takes the first batch's name, even when
                        // current_batch_id kept an earlier id.
                        Prefs.putString("current_batch", tempBatchList[0].name)
                        val fm = supportFragmentManager
                        // The pager is created only here, so an empty list or a failed call leaves
                        // the screen without tabs.
                        val adapter = ContentPager(fm)
                        contentviewPager.adapter = adapter
                        contentTab.setupWithViewPager(contentviewPager)
                    }

                }
            }
        })
    }

}
