/*
 * Shows an admin store screen with two product lists from the server, and lets the admin pick
 * products and recommend them to chosen batches. onCreate asks the batch view model for the
 * organisation's batches and keeps their names in batchList. onResume calls callAdminStoreApi,
 * which fills a horizontal list of public products and a two-column grid of private products, both
 * with this fragment as their listener. Adapter callbacks add or remove product ids in
 * recommendedProductList and refresh the selection banner. The recommend card opens a batch
 * multi-select dialog, and its result is sent with the selected products by recommendProd, which
 * then ends selection mode.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.material.card.MaterialCardView
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ReqAdminProducts
import com.talnenia.connect.admin.model.store.ReqRecommendProducts
import com.talnenia.connect.admin.model.store.RespAdminProducts
import com.talnenia.connect.admin.model.store.RespRecommendProducts
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.store.activity.AddProductsActivity
import com.talnenia.connect.admin.views.store.activity.AllProductsActivity
import com.talnenia.connect.admin.views.store.adapter.AdminPopularProductAdapter
import com.talnenia.connect.admin.views.store.adapter.AdminStorePager
import com.talnenia.connect.data.route.RouteManager
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminStoreFragment : Fragment(), AdminPopularProductAdapter.RecommendedProductsListener {

    /**
     * Bound by ButterKnife in onCreateView, so it is usable only after the view is inflated.
     */
    @BindView(R.id.rvMyStore)
    lateinit var rvMyStore: RecyclerView

    @BindView(R.id.rvTalneniaStore)
    lateinit var rvTalneniaStore: RecyclerView
    /**
     * Both adapters are assigned only after the first successful store response, so code that runs
     * earlier must check isInitialized first.
     */
    private lateinit var myStoreAdapter: AdminPopularProductAdapter
    private lateinit var talneniaStoreAdapter: AdminPopularProductAdapter
    val userService: UserService = ApiUtils.getUserService()
    private val routeManager : RouteManager by inject()
    private lateinit var layoutView: View
    /**
     * Holds the product ids picked in the adapters. add does not check for duplicates, and remove
     * drops one matching entry.
     */
    private val recommendedProductList : ArrayList<String> = ArrayList()
    var adminStorePager: AdminStorePager? = null
    /**
     * Replaced on each batch update. batchList is rebuilt in the same order, so index i in both
     * lists refers to the same batch.
     */
    var batches=ArrayList<BatchesItem>()
    var batchList = ArrayList<String>()
    private val TAG = "HomeWorkCreate"
    /**
     * Filled in step with selectedBatchName from the dialog result and sent as the batch ids in
     * recommendProd.
     */
    var selectedBatchId = ArrayList<String>()
    var selectedBatchName = ArrayList<String>()
    private val batchViewModel: BatchViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts the fetch, and the observer below rebuilds both batch lists whenever orgBatches
        // emits while this fragment's lifecycle is active.
        batchViewModel.fetchAllBatchesInOrg()

        batchViewModel.orgBatches.observe(this, Observer {
            batchList.clear()
            batches.clear()
            batches = it.batches as ArrayList<BatchesItem>
            for (i in 0 until batches.size) {
                batchList.add(batches[i].name!!)
            }
        })
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.fragment_admin_store, container, false)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached so later view lookups in the selection and count methods can reuse it.
        layoutView = this.view!!



        requireView().findViewById<MaterialCardView>(R.id.cdAddProduct).setOnClickListener{
            context?.let { routeManager.startRoute(it, null, AddProductsActivity::class.java) }
        }

        layoutView.findViewById<TextView>(R.id.bt_selectToRecommend).setOnClickListener{
            enableProductRecommendation(true)
        }

        layoutView.findViewById<TextView>(R.id.bt_adminStoreDeselectAll).setOnClickListener{
            enableProductRecommendation(false)
        }

        // Passes the live selection list itself, so recommendProd sends whatever it holds when the
        // dialog is submitted.
        layoutView.findViewById<MaterialCardView>(R.id.cv_recommend_courses).setOnClickListener{
            showMultiSelectDialog(recommendedProductList)
        }

        requireView().findViewById<TextView>(R.id.btAdminStoreAllCourseViewAll).setOnClickListener {
            val intent = Intent(context, AllProductsActivity::class.java)
            // The "store type" extra tells AllProductsActivity which list to show: 0 here and 1
            // for the store button below.
            intent.putExtra("store type",0)
            context!!.startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.btAdminStoreTalneniaStoreViewAll).setOnClickListener {
            val intent = Intent(context, AllProductsActivity::class.java)
            intent.putExtra("store type",1)
            context!!.startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads both lists every time the fragment resumes, so products added in
        // AddProductsActivity appear on return.
        callAdminStoreApi()
    }

    fun callAdminStoreApi(){
        // The token and organisation id are read from Prefs on each call.
        val authToken = "Bearer " + Prefs.getString("token", " ")
        val reqAdminProducts = ReqAdminProducts()
        reqAdminProducts.orgId = Prefs.getString("my_organization", "")
        userService.getAdminStore(authToken,reqAdminProducts).enqueue(object :
            Callback<RespAdminProducts> {
            override fun onFailure(call: Call<RespAdminProducts>, t: Throwable) {
                context?.let { Toast.makeText(it,"Error while fetching product",Toast.LENGTH_SHORT).show() }
            }

            override fun onResponse(call: Call<RespAdminProducts>, response: Response<RespAdminProducts>) {
                // Skips the update when the fragment has lost its context or view, so a late
                // response does not touch missing views.
                if(response.isSuccessful && context != null && view != null){
                    val adminProducts : RespAdminProducts? = response.body()

                    rvTalneniaStore.layoutManager = LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL,
                        false

                    )
                    // A new adapter is built on every response, replacing the previous one along
                    // with any selection mode it had on.
                    talneniaStoreAdapter = AdminPopularProductAdapter(
                        context!!,
                        adminProducts!!.product!!.jsonMemberPublic as List<JsonMemberPrivateItem>,
                        this@AdminStoreFragment
                    )
                    rvTalneniaStore.adapter = if(context != null) talneniaStoreAdapter else null

                    rvMyStore.layoutManager = GridLayoutManager(context,2)
                    myStoreAdapter = AdminPopularProductAdapter(
                        context!!,
                        adminProducts.product!!.jsonMemberPrivate as List<JsonMemberPrivateItem>,
                        this@AdminStoreFragment
                    )
                    rvMyStore.adapter = if(context != null) myStoreAdapter else null
                }
            }

        })
    }

    /**
     * Called by either adapter when a product is ticked; the count banner follows the list size.
     */
    override fun onProductAdded(productId: String) {
       recommendedProductList.add(productId)
        updateProductCount()
    }

    override fun onProductRemoved(productId: String) {
        // Nothing is removed or redrawn when the list is already empty.
        if(!recommendedProductList.isEmpty()) {
            recommendedProductList.remove(productId)
            updateProductCount()
        }
    }

    /**
     * Switches the banner between two states. For example, two ids show "2" and "Products
     * Selected" with the recommend card visible. An empty list hides the status, shows the banner
     * and turns recommendation off in both adapters.
     */
    private fun updateProductCount(){
        if(!recommendedProductList.isEmpty()) {
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_status).visibility = View.VISIBLE
            layoutView.findViewById<TextView>(R.id.tv_admin_store_product_count)
                .text = recommendedProductList.size.toString()
            layoutView.findViewById<TextView>(R.id.tv_product_selected).text = "Products Selected"
            layoutView.findViewById<MaterialCardView>(R.id.cv_recommend_courses).visibility =
                View.VISIBLE
        } else{
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_status).visibility = View.GONE
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_banner).visibility = View.VISIBLE
            layoutView.findViewById<TextView>(R.id.tv_product_selected).text = "No Product Selected"
            layoutView.findViewById<TextView>(R.id.tv_admin_store_product_count).text = ""
            layoutView.findViewById<MaterialCardView>(R.id.cv_recommend_courses).visibility =
                View.GONE

            // The adapters exist here because this branch is reached only from adapter callbacks
            // or from enableProductRecommendation after its isInitialized check.
            talneniaStoreAdapter.enableRecommendation(false)
            myStoreAdapter.enableRecommendation(false)
        }
    }

    private fun enableProductRecommendation(flag: Boolean){
        // Does nothing until the first store response has created both adapters.
        if (!::talneniaStoreAdapter.isInitialized || !::myStoreAdapter.isInitialized) return
        if(flag){
            // Starting a new selection drops ids left from an earlier one.
            recommendedProductList.clear()
            talneniaStoreAdapter.enableRecommendation(true)
            myStoreAdapter.enableRecommendation(true)
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_banner).visibility = View.GONE
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_status).visibility = View.VISIBLE
        } else{
            recommendedProductList.clear()
            talneniaStoreAdapter.enableRecommendation(false)
            myStoreAdapter.enableRecommendation(false)
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_banner).visibility = View.VISIBLE
            layoutView.findViewById<RelativeLayout>(R.id.rl_recom_status).visibility = View.GONE
            // With the list now empty, this takes updateProductCount's empty branch, which resets
            // the count texts and hides the recommend card.
            updateProductCount()
        }
    }

    /**
     * prodList is held by the submit callback and sent with the chosen batch ids.
     */
    private fun showMultiSelectDialog(prodList:List<String>){

        val multiSelectDialog = MultiSelectDialog()
            .title("Select Batches for Recommending") //setting title for dialog
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(getMultiSelectModelList(batchList)) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                // Batch ids are found by matching the chosen names against batches. If two batches
                // share a name, both are added. For example, choosing "A" from batches [A, B] adds
                // only A's _id.
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    //will return list of selected IDS
                    if (selectedIds == null) {
                        return
                    }
                    // Clears the previous picks so each submit sends only this dialog's batches.
                    selectedBatchId.clear()
                    selectedBatchName.clear()
                    for(i in 0 until batches.size){
                        if(selectedNames!!.contains(batches[i].name)){
                            selectedBatchId.add(batches[i]._id!!)
                            selectedBatchName.add(batches[i].name!!)
                        }
                    }
                    recommendProd(prodList,selectedBatchId)
                }

                override fun onCancel() {
                    // Warns only when no batches were chosen in an earlier submit.
                    if (selectedBatchId.isEmpty()) {
                        Toast.makeText(
                            context,
                            "Select one or more Batches",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            })
        multiSelectDialog.show(activity!!.supportFragmentManager, TAG)

    }

    /**
     * Each model's id is its position, so id 0 is batchList[0].
     */
    private fun getMultiSelectModelList(list: ArrayList<String>): ArrayList<MultiSelectModel> {
        val multiSelectModelList: ArrayList<MultiSelectModel> = ArrayList()
        for (i in list.indices) {
            val model = MultiSelectModel(i, list[i])
            multiSelectModelList.add(model)
        }
        return multiSelectModelList
    }

    /**
     * id holds product ids, and batchList here is the parameter holding the batch ids, not the
     * field of the same name.
     */
    fun recommendProd(id:List<String>,batchList:List<String>){
        val authToken = "Bearer " + Prefs.getString("token", " ")
        val recommendProducts = ReqRecommendProducts()
        recommendProducts.batches = batchList
        recommendProducts.orgId = Prefs.getString("my_organization", "")
        recommendProducts.products = id

        userService.recommendProducts(authToken,recommendProducts).enqueue(object : Callback<RespRecommendProducts>{
            override fun onFailure(call: Call<RespRecommendProducts>, t: Throwable) {
                // A network failure only shows a toast and leaves selection mode as it is.
                Toast.makeText(context,"Error recommending product",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<RespRecommendProducts>, response: Response<RespRecommendProducts>) {
                // A non-successful response does nothing, so the selection stays on screen.
                if(response.isSuccessful){
                    val products = response.body()
                    Toast.makeText(context,"Recommended successfully to Students",Toast.LENGTH_SHORT).show()
                    // After a successful recommendation this clears the selection, turns
                    // recommendation off in both adapters and restores the banner.
                    enableProductRecommendation(false)
                }

            }
        })
    }
}
