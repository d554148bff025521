/*
 * Shows an admin view of one store product passed in through the launching intent and lets the
 * admin recommend it to chosen batches. onCreate reads the product, starts a batch fetch whose
 * observer fills the shared batches and batchList, then binds the slider, texts, charge
 * percentage, net amount and description. Tapping the recommend row builds a multi-select dialog
 * from batchList, maps the chosen names back to batch ids and sends them through recommendProd.
 * deleteProd sends a delete request and leaves the screen on HTTP 200. Both requests carry a
 * bearer token and an organisation id read from Prefs.
 */
package com.talnenia.connect.admin.views.store.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.smarteist.autoimageslider.SliderView
import com.talnenia.connect.admin.model.attendance.BatchesItem
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ReqDeleteProduct
import com.talnenia.connect.admin.model.store.ReqRecommendProducts
import com.talnenia.connect.admin.model.store.RespDeleteProduct
import com.talnenia.connect.admin.model.store.RespRecommendProducts
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.store.adapter.AdminSliderAdapter
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.DetectHtml
import com.talnenia.connect.utils.Utils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdminProductDetailActivity : AppCompatActivity(){

    /**
     * Replaced in onCreate by the serializable "productdetails" extra, which must be present or
     * the non-null assertion throws.
     */
    var productDetail = JsonMemberPrivateItem()
    private val detectHtml: DetectHtml by inject()
    private val utils: Utils by inject()
    /**
     * Charge percentage shown on screen. It ends up as the stored "charges" preference, or 2.95
     * when none is stored.
     */
    var razorpaycharges: Double = 0.0
    val userService: UserService = ApiUtils.userService
    /**
     * Kept index-aligned with batchList by the observer, so a dialog position or name can be
     * traced back to its BatchesItem and _id.
     */
    var batches = ArrayList<BatchesItem>()
    var batchList = ArrayList<String>()
    private val TAG: String = "HomeWorkCreate"

    /**
     * Refilled on every dialog submit. onCancel reads selectedBatchId to decide whether to warn.
     */
    var selectedBatchId = ArrayList<String>()
    var selectedBatchName = ArrayList<String>()
    private val batchViewModel by inject<BatchViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin_product_detail)

        //Get the Bundle from intent
        val bundle: Bundle? = this.intent.extras

        // Product details passed from the previous activity
        productDetail = bundle!!.getSerializable("productdetails") as JsonMemberPrivateItem

        val tvToolbarHeading : TextView = findViewById(R.id.tvAdminToolbarHeading)
        tvToolbarHeading.text = "Product Details"

        batches = ArrayList<BatchesItem>()
        batchList = ArrayList()

        //Get The Batches in the Organisation
        batchViewModel.fetchAllBatchesInOrg()

        // The observer runs on each emission while the activity is active. Until the first one
        // arrives batchList is empty, so the dialog offers no choices.
        batchViewModel.orgBatches.observe(this, Observer {

            batchList.clear()
            batches.clear()

            // This swaps in the emitted list, so the clear above only empties the previous list.
            // Any batch with a null name makes the loop below throw.
            batches = it.batches as ArrayList<BatchesItem>

            for (i in 0 until batches.size) {

                batchList.add(batches[i].name!!)
            }

        })

        Prefs.getDouble("charges",0.0)

        razorpaycharges = Prefs.getDouble("charges",0.0).plus(2.36)

        // This read decides the displayed value and overwrites the one computed on the line
        // before.
        razorpaycharges = Prefs.getDouble("charges",2.95)

        //Image slider
        //Setting the adapter
        val sliderView: SliderView = findViewById(R.id.imageSlider)
        // gallery must be non-null or the adapter construction throws.
        val adapter = AdminSliderAdapter(this,productDetail.gallery!!)
        sliderView.setSliderAdapter(adapter)

        val prodTitle : TextView = findViewById(R.id.tvProdTitle)
        prodTitle.text = productDetail.title

        // productCategory itself must be non-null; only its name may be missing, in which case the
        // category view keeps its layout text.
        if(productDetail.productCategory!!.name != null) {
            val prodCategory : TextView = findViewById(R.id.tvProdCategory)
            prodCategory.text = productDetail.productCategory!!.name.toString()
        }

        val tvRazorpayCharges : TextView = findViewById(R.id.tvRazorpayCharges)
        // For example, charges 2.95 is shown as "2.95 %".
        tvRazorpayCharges.text = roundOffDecimal(razorpaycharges).toString() + " %"

        val purchasingPrice : Double = productDetail.price!!.toDouble()

        // Removes the gateway share from the listed price. With price 1029.5 and charges 2.95,
        // getGSTAmount returns 29.5, so "You get" shows Rs 1000.0.
        val productPrice : Double = productDetail.price!! - getGSTAmount(productDetail.price!!)
        val youGet : TextView = findViewById(R.id.tvYouGet)
        youGet.text = "Rs " + roundOffDecimal(productPrice).toString()

        val prodSp : TextView = findViewById(R.id.tvProdSp)
        // Shows the raw price without roundOffDecimal, so its decimals appear as the Double prints
        // them.
        prodSp.text = "Rs " + productDetail.price

        //update the description
        if(detectHtml.isHtml(productDetail.description)){
            val prodDesc : WebView = findViewById(R.id.wbProdDesc)
            prodDesc.loadDataWithBaseURL(null,productDetail.description,"text/html",null,null)
        }else{
            val prodDesc : WebView = findViewById(R.id.wbProdDesc)
            prodDesc.loadDataWithBaseURL(null,utils.getHtmlString(productDetail.description!!),"text/html",null,null)
        }


        val recommend : LinearLayout = findViewById(R.id.llRecommend)
        // Each click sends a one-element list holding only this product's id.
        recommend.setOnClickListener{
            val list : ArrayList<String> = ArrayList()
            list.add(productDetail.id!!)
            showMultiSelectDialog(list)
        }

    }

    /**
     * Treats amount as already including a percentage fee and returns that fee part. It reads the
     * preference again with the same 2.95 default, so it agrees with the shown percentage. 100
     * plus a Double is a Double, so the division is not integer division.
     */
    private fun getGSTAmount(amount: Double) : Double {

        val razorCharges: Double = Prefs.getDouble("charges", 2.95)

        val value : Double = (100/(100+razorCharges)) * amount

        return (amount - value)

    }


    private fun showMultiSelectDialog(prodList : List<String>) {
        // Create a list of MultiSelectModel objects
        val multiSelectModelList = getMultiSelectModelList(batchList)

        // Create a MultiSelectDialog object
        val multiSelectDialog = MultiSelectDialog()
            .title("Select Batches for Recommending") //setting title for dialog
            .titleSize(20F)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)    //set minimum selections limit
            .multiSelectList(multiSelectModelList) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    if (selectedIds != null) {

                        selectedBatchId.clear()
                        selectedBatchName.clear()

                            for (i in 0 until batches.size) {

                                // Matching is by name, so every batch whose name was chosen is
                                // added, including several batches with the same name.
                                if (selectedNames!!.contains(batches[i].name)) {
                                    selectedBatchId.add(batches[i]._id!!)
                                    selectedBatchName.add(batches[i].name!!)
                                }

                            }

                        // Sends the ids rebuilt from the current batches, not the dialog's
                        // positional ids.
                        recommendProd(prodList,selectedBatchId)

                    }

                }

                override fun onCancel() {

                    // Warns only when no earlier submit left ids behind. After a successful
                    // submit, cancelling shows nothing.
                    if (selectedBatchId.isEmpty()) {
                        Toast.makeText(
                            this@AdminProductDetailActivity,
                            "Select one or more Batches",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
            })

        // TAG is only the fragment tag for the dialog.
        multiSelectDialog.show(supportFragmentManager, TAG)
    }

    private fun getMultiSelectModelList(list: java.util.ArrayList<String>): java.util.ArrayList<MultiSelectModel> {
        val multiSelectModelList: java.util.ArrayList<MultiSelectModel> = java.util.ArrayList()
        for (i in list.indices) {
            // The id is the list index, which is why the submit handler matches by name instead.
            multiSelectModelList.add(MultiSelectModel(i, list[i]))
        }
        return multiSelectModelList
    }

    fun recommendProd(id: List<String>,batchList: List<String>){

        // The header comes from the stored token, falling back to a single space when none is
        // saved.
        val auth_token = "Bearer " + Prefs.getString("token", " ")
        val recommendProd = ReqRecommendProducts()
        recommendProd.batches = batchList
        recommendProd.orgId = Prefs.getString("my_organization", "")
        recommendProd.products= id
        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread, so
        // the toasts can be shown directly.
        userService.recommendProducts(auth_token, recommendProd).enqueue(object :  Callback<RespRecommendProducts> {
            override fun onFailure(call: Call<RespRecommendProducts>, t: Throwable) {
                Toast.makeText(
                    this@AdminProductDetailActivity,
                    "Error recommending product",
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResponse(call: Call<RespRecommendProducts>, response: Response<RespRecommendProducts>) {
                // Non-2xx responses fall through silently, with no toast.
                if(response.isSuccessful) {
                    val prodRecommend = response.body()
                    Toast.makeText(
                        this@AdminProductDetailActivity,
                        "Recommended successfully to Students",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }
        })


    }

    fun deleteProd(id: String){

        val auth_token = "Bearer " + Prefs.getString("token", " ")
        val deleteProd = ReqDeleteProduct()
        deleteProd.orgId = Prefs.getString("my_organization", "")
        deleteProd.productId = id

        userService.deleteStoreProduct(auth_token, deleteProd).enqueue(object : Callback<RespDeleteProduct> {
            override fun onResponse(call: Call<RespDeleteProduct>, response: Response<RespDeleteProduct>) {

                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // shows the error toast.
                if (response.code() == 200) {
                    Toast.makeText(
                        this@AdminProductDetailActivity,
                        "Product deleted successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Leaves this screen once the product is gone.
                    onBackPressed()
                }

                else{
                    Toast.makeText(
                        this@AdminProductDetailActivity,
                        "Error Deleting product",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }

            override fun onFailure(call: Call<RespDeleteProduct>, t: Throwable) {
                Toast.makeText(
                    this@AdminProductDetailActivity,
                    "Error Deleting product",
                    Toast.LENGTH_SHORT
                ).show()

            }
        })


    }

    private fun roundOffDecimal(number: Double): Double {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.setRoundingMode(RoundingMode.CEILING)
        return df.format(number).toDouble()
    }

    /**
     * Converts the receiver to Double before dividing, so 7.fDiv(2) gives 3.5, not 3.
     */
    fun Int.fDiv(i: Int): Double {

        return this.toDouble() / i

    }

}
