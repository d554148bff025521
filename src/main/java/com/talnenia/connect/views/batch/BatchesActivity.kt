/*
 * Shows the user's batches. onCreate sets up the toolbar and then asks the server for the batch
 * list of the stored organisation and user. The callback fills a vertical RecyclerView with a
 * BatchesAdapter only once a 200 response arrives. Request values come from Utils and from saved
 * preferences.
 */
package com.talnenia.connect.views.batch

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.model.batch.ReqUserBatches
import com.talnenia.connect.model.batch.RespUserBatches
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BatchesActivity : AppCompatActivity() {


    /**
     * Set when the activity object is built, so the service is ready before onCreate starts the
     * request.
     */
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Koin resolves this lazily, on first use in callFetchBatchesApi.
     */
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_batches)

        val headerTitle = findViewById<TextView>(R.id.tvToolbarHeading)
        headerTitle.text = "Batches"

        val btBack = findViewById<LinearLayout>(R.id.btToolbarBack)
        btBack.setOnClickListener {
            super.onBackPressed()
        }

        // This must come after setContentView, because the response callback looks up rvBatchList
        // in this layout.
        callFetchBatchesApi()
    }

    fun callFetchBatchesApi(){
        val reqUserBatches = ReqUserBatches()
        reqUserBatches.orgId  = this.utils.getOrgId()
        reqUserBatches.userId = Prefs.getString("user_id", "")
        // The auth header is "Bearer " followed by the token saved in preferences.
        val fullToken= "Bearer " + Prefs.getString("token", " ")

        val call1: Call<List<RespUserBatches>>  = userService.fetchBatchByOrgId(fullToken, reqUserBatches)

        // enqueue runs the request in the background, and on Android Retrofit delivers these
        // callbacks on the main thread, so views can be changed directly.
        call1.enqueue(object : Callback<List<RespUserBatches>> {
            override fun onResponse(call: Call<List<RespUserBatches>>, response: Response<List<RespUserBatches>>) {
                // Only status 200 fills the list; any other code, including other 2xx codes,
                // leaves the screen with no rows and no message.
                if (response.code()==200) {
                    val userBatchesList = response.body()!!
                    val rvBatches = findViewById<RecyclerView>(R.id.rvBatchList)
                    rvBatches.layoutManager =
                        LinearLayoutManager(this@BatchesActivity, LinearLayoutManager.VERTICAL, false)
                    rvBatches.adapter = BatchesAdapter(
                        this@BatchesActivity,
                        userBatchesList
                    )
                }
            }

            // Retrofit calls this for network or parsing errors, not for HTTP error codes; the
            // same message appears whatever the cause.
            override fun onFailure(call: Call<List<RespUserBatches>>, t: Throwable) {
                try {
                    Toast.makeText(this@BatchesActivity, "No Batches Found", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }
}
