/*
 * Loads the registration batches of an organisation into a list. onCreate picks the organisation
 * lookup from the running package name. Each lookup is an asynchronous Retrofit call whose
 * success, when it returns a non-null _id, chains into fetchOrgBatches. fetchOrgBatches then
 * installs an OrgBatchesAdapter over the returned batches. Every failure path ends in a short
 * toast. The only state the callbacks share is rvOrgbatches, which onCreate assigns before any
 * request is enqueued.
 */
package com.talnenia.connect.views.selfonboarding

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.talnenia.connect.model.profile.ReqWebPrefix
import com.talnenia.connect.model.profile.RespWebPrefix
import com.talnenia.connect.model.selfonboarding.ReqOrgBatches
import com.talnenia.connect.model.selfonboarding.ReqOrgId
import com.talnenia.connect.model.selfonboarding.RespOrgBatches
import com.talnenia.connect.model.selfonboarding.RespOrgId
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrgBatchesActivity : AppCompatActivity() {

    /**
     * Bound in onCreate before either lookup starts, so it is ready when the fetchOrgBatches
     * callback sets its layout manager and adapter.
     */
    lateinit var rvOrgbatches:RecyclerView

    val userService: UserService = ApiUtils.getUserService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_org_batches)

        rvOrgbatches=findViewById(R.id.rvOrgBatch)

        val tvToolbarHeading=findViewById<TextView>(R.id.tvToolbarHeading)
        tvToolbarHeading.setText("Registration")

        val btToolbarBack=findViewById<LinearLayout>(R.id.btToolbarBack)
        btToolbarBack.setOnClickListener {
            // Closes this screen the same way as the system back button.
            super.onBackPressed()
        }
        // The lookup depends only on the app's package name: this one package resolves the
        // organisation from the prefix string resource, and every other package sends its own
        // package name to the server.
        if(applicationContext.packageName.equals("com.freetrial.connect")){
            fetchOrgFromPrefix()
        }
        else {
            fetchOrgFromPkg()
        }
    }

    fun fetchOrgFromPrefix(){
        val request= ReqWebPrefix()
        request.prefix=getString(R.string.prefix)
        // The request is enqueued rather than run in place, so the batches load only after this
        // response arrives with an organisation id.
        userService.fetchOrgFromPrefix(request).enqueue(object :Callback<RespWebPrefix>{
            override fun onResponse(call: Call<RespWebPrefix>, response: Response<RespWebPrefix>) {
                if(response.code()==200){
                    val resp=response.body()!!
                    if(resp._id!=null){
                        // The organisation id is handed straight to the second request, which
                        // loads the batches and builds the list.
                        fetchOrgBatches(resp._id!!)
                    }
                    else{
                        Toast.makeText(this@OrgBatchesActivity,"No Organisation found",Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    // For any non-200 code, the HTTP status message is shown instead of the
                    // generic "No Organisation found".
                    Toast.makeText(this@OrgBatchesActivity,response.message(),Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<RespWebPrefix>, t: Throwable) {
                Toast.makeText(this@OrgBatchesActivity,"No Organisation found",Toast.LENGTH_SHORT).show()
            }

        })
    }

    fun fetchOrgFromPkg(){
        val reqOrgId= ReqOrgId()
        reqOrgId.size=""
        // The package name identifies the organisation, so the same build logic serves any package
        // other than the one checked in onCreate.
        userService.fetchOrgFromPkg(applicationContext.packageName,reqOrgId).enqueue(object :
            Callback<RespOrgId> {
            override fun onFailure(call: Call<RespOrgId>, t: Throwable) {
                Toast.makeText(this@OrgBatchesActivity,"No Organisation found",Toast.LENGTH_SHORT).show()
            }

            // Handled the same way as fetchOrgFromPrefix: a 200 with an _id continues to
            // fetchOrgBatches, a missing _id or another code shows a toast.
            override fun onResponse(call: Call<RespOrgId>, response: Response<RespOrgId>) {
                if(response.code()==200){
                    val resp=response.body()!!
                    if(resp._id!=null){
                        fetchOrgBatches(resp._id!!)
                    }
                    else{
                        Toast.makeText(this@OrgBatchesActivity,"No Organisation found",Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    Toast.makeText(this@OrgBatchesActivity,response.message(),Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * The id is also passed to the adapter along with the response.
     */
    fun fetchOrgBatches(id:String){
        val reqOrgBatches= ReqOrgBatches()
        reqOrgBatches.orgId=id

        userService.fetchOrgBatches(reqOrgBatches).enqueue(object : Callback<RespOrgBatches> {
            override fun onFailure(call: Call<RespOrgBatches>, t: Throwable) {
                Toast.makeText(this@OrgBatchesActivity,"No Batches found",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespOrgBatches>, response: Response<RespOrgBatches>) {
               if(response.code()==200){
                   val resp=response.body()
                   // The layout manager and adapter are attached only once batches arrive, so the
                   // list stays blank until a 200 response.
                   rvOrgbatches.layoutManager=LinearLayoutManager(this@OrgBatchesActivity,LinearLayoutManager.VERTICAL,false)
                   rvOrgbatches.adapter=OrgBatchesAdapter(this@OrgBatchesActivity,resp!!,id)

                   // The adapter is installed even for an empty list, so the screen shows no rows
                   // and the toast explains why.
                   if(resp.batches!!.isEmpty()){
                       Toast.makeText(this@OrgBatchesActivity,"No Batches found",Toast.LENGTH_SHORT).show()
                   }
               }
                else{
                    // A non-200 code gets the same message as an empty list, so the two cases look
                    // alike to the user.
                    Toast.makeText(this@OrgBatchesActivity,"No Batches found",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }


}
