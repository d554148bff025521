/*
 * Shows quiz tabs for the user's batches. onCreateView binds the views, starts the batch request,
 * builds the pager adapter, clears the stored current batch id and plays a loading animation. The
 * Retrofit callback hides the loader and turns each returned batch into a Batche. It subscribes to
 * each batch's notification topic, picks the batch id to use and stores it in Prefs, then attaches
 * the adapter to the pager and tabs. A failed call shows a retry panel whose button repeats the
 * same request.
 */
package com.talnenia.connect.views.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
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
import com.talnenia.connect.utils.FirebaseHelper
import com.talnenia.connect.utils.Utils
import java.util.ArrayList
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuizNewFragment : Fragment(){
    private val utils: Utils by inject()
  @BindView(R.id.quizTabLayout)
  lateinit var quizTabLayout: TabLayout

  @BindView(com.contemper.connect.R.id.quizViewPager)
  lateinit var quizViewPager: ViewPager

  @BindView(com.contemper.connect.R.id.select_batch)
  lateinit var select_batch: CircularTextView

  @BindView(R.id.llBatchProgress)
  lateinit var llBatchProgress: LottieAnimationView

  @BindView(R.id.ll_noBatchQuiz)
  lateinit var ll_noBatchQuiz: LinearLayout

  @BindView(R.id.ll_NoInternet)
  lateinit var ll_NoInternet: LinearLayout

  @BindView(R.id.tvRetry)
  lateinit var tvRetry: TextView

  val userService: UserService = ApiUtils.getUserService()
  var batchId = ""
  /**
   * Stays empty until a 200 response returns at least one batch, so until then the batch selector
   * shows an error instead of the dialog.
   */
  private var batchList: List<Batche> = ArrayList()

 internal lateinit var viewPagerAdapter: ViewPagerAdapter

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_quiz_new, container, false)
      ButterKnife.bind(this,view)

    // The call is enqueued asynchronously, so its callback runs only after onCreateView returns.
    // By then viewPagerAdapter is set and current_batch_id has been cleared, and the callback
    // relies on both.
    callFetchBatchesApi()
    viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
    Prefs.putString("current_batch_id", "")
    llBatchProgress.visibility = View.VISIBLE
    llBatchProgress.playAnimation()
      select_batch.setOnClickListener(object : View.OnClickListener{
          override fun onClick(view: View?) {
              if (!batchList.isEmpty()){
                  val dialog = CustomDialog()
                  dialog.showDialog(context!!, batchList)
              }else{
                 utils.showError("No other batches available")
              }
          }
      })
      // Retry puts back the loading state and repeats the request. The retry panel is made visible
      // only by onFailure.
      tvRetry.setOnClickListener(object : View.OnClickListener{
          override fun onClick(view: View?) {
              llBatchProgress.visibility = View.VISIBLE
              ll_NoInternet.visibility = View.GONE
              llBatchProgress.playAnimation()
              callFetchBatchesApi()
          }
      })
    return view
  }

  fun callFetchBatchesApi() {
    var reqUserBatches: ReqUserBatches
    reqUserBatches = ReqUserBatches()
    reqUserBatches.orgId = utils.getOrgId()
    reqUserBatches.userId = Prefs.getString("user_id", "")
    val token = "Bearer ${Prefs.getString("token", " ")}"
    userService.fetchBatchByOrgId(token, reqUserBatches).enqueue(object : Callback<List<RespUserBatches>>{
        override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
            ll_NoInternet.visibility = View.VISIBLE
            llBatchProgress.visibility = View.GONE
            llBatchProgress.pauseAnimation()
        }

        override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {
            ll_NoInternet.visibility = View.GONE
            llBatchProgress.visibility = View.GONE
            llBatchProgress.pauseAnimation()
            // Only code 200 counts as success. Any other code, including other 2xx codes, shows
            // the no-batch panel and leaves the pager without an adapter.
            if (response.code()==200){
                val batchnamelist = ArrayList<Batche>()
                // Every entry must carry batches with a non-null _id and name, or the !! throws
                // inside the callback.
                for (i in 0 until response.body()!!.size){
                    var data = Batche()
                    data.id = response.body()!![i].batches!!._id!!
                    data.name = response.body()!![i].batches!!.name!!
                    batchnamelist.add(data)
                }
                if (batchnamelist.isEmpty()){
                    ll_noBatchQuiz.visibility = View.VISIBLE
                }else {
                    batchnamelist.forEach {
                        FirebaseHelper.subscribeUserToNotifications(
                            "Batch",
                            it.id
                        )
                    }
                    // A blank stored id means no batch has been chosen since the view was created,
                    // so the first batch becomes current. Otherwise the stored id is kept even if
                    // it is not in the new list.
                    if (Prefs.getString("current_batch_id", "").isBlank()){
                        Prefs.putString("current_batch_id", batchnamelist[0].id)
                        batchList = batchnamelist
                        batchId = batchnamelist[0].id
                        Prefs.putString("batchID", batchnamelist[0].id)
                    } else {
                        batchList = batchnamelist
                        batchId = Prefs.getString("current_batch_id", "")
                        Prefs.putString("batchID", batchId)
                    }
                    ll_noBatchQuiz.visibility = View.GONE
                }
                // Also runs when the list is empty, so the tabs are set up alongside the no-batch
                // panel.
                quizViewPager.adapter = viewPagerAdapter
                quizTabLayout.setupWithViewPager(quizViewPager)
            }else{
                ll_noBatchQuiz.visibility = View.VISIBLE
            }
        }
    })
  }
 }
