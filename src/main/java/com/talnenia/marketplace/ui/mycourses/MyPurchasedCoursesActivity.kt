/*
 * Lists purchased courses and products from MyCourseViewModel in a RecyclerView, with a toolbar
 * that offers text search and a tag filter sheet. onCreate loads the feature module, wires up the
 * toolbar and list, and starts a server request for filter categories. Each onResume shows the
 * progress layout and asks the view model for courses again. Search text and chosen tags go to
 * courseAdapter, which exists only once a list has arrived. savedSelectedPositions is shared
 * state, handed to each new filter sheet along with a tag list.
 */
package com.talnenia.marketplace.ui.mycourses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.play.core.splitcompat.SplitCompat
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.views.store.fragment.StoreFilterBottomSheetFilter
import com.talnenia.connect.model.publicstore.RespCategories
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.privatestore.view.PrivateStoreLandingActivity

import kotlinx.android.synthetic.main.activity_purchased_courses.*

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPurchasedCoursesActivity : AppCompatActivity(), StoreFilterBottomSheetFilter.StoreFilterListener  {

    /**
     * The lazy delegate makes InitmarketplaceModule.init() run at most once per activity instance,
     * on the first call to injectFeature.
     */
    private val loadFeature by lazy {
        InitmarketplaceModule.init()
    }
    private fun injectFeature() = loadFeature
    internal lateinit var courseAdapter: MyCourseAdapter
    private lateinit var tagList: ArrayList<String>
    /**
     * -1 means no tag is selected yet. It is updated by every filter callback and passed back into
     * the next sheet.
     */
    internal var savedSelectedPositions = -1

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // SplitCompat.install is called after super so this activity can reach code and resources
        // delivered in a split module.
        SplitCompat.install(this)
    }
    /**
     * Koin resolves this lazily. Its first use is in setupList, which onCreate calls only after
     * injectFeature.
     */
    private val myCourseViewModel: MyCourseViewModel by inject()
    var filterTagList: ArrayList<String> = arrayListOf()
    private var filterSheet: StoreFilterBottomSheetFilter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchased_courses)
        injectFeature()
        setupToolbar()
        setupList()
        fetchCategories()
    }

    /**
     * This runs on first start and on every return to the screen, such as coming back from
     * PrivateStoreLandingActivity, so the list is fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        showProgress(true)
        myCourseViewModel.getMyCourses()
    }

    /**
     * Hiding progress always makes llMyCourse visible; enableEmptyCourse can hide it again
     * afterwards.
     */
    internal fun showProgress(isEnabled: Boolean) {
        if (isEnabled) {
            llProgress.visibility = View.VISIBLE
            llMyCourse.visibility = View.GONE
        } else {
            llProgress.visibility = View.GONE
            llMyCourse.visibility = View.VISIBLE
        }
    }

    /**
     * Records whether the search field is open, so the same icon toggles between opening and
     * closing it.
     */
    private var isSearchEnabled = false

    private fun setupToolbar() {
        toolbar_my_courses.findViewById<TextView>(R.id.tvMarketPlaceToolbarHeading).text = "Purchased Courses & Products"
        toolbar_my_courses.findViewById<LinearLayout>(R.id.llSearchBarToolbar).visibility = View.VISIBLE
        toolbar_my_courses.findViewById<ImageView>(R.id.imgToolbarSearch).setOnClickListener {
                if (!isSearchEnabled) {
                    toolbar_my_courses.findViewById<LinearLayout>(R.id.btMarketToolbarBack).visibility =
                        View.GONE
                    toolbar_my_courses.findViewById<EditText>(R.id.etAdminToolBarSearch).visibility = View.VISIBLE
                    toolbar_my_courses.findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(ContextCompat.getDrawable(this, com.alvalix.talnenia.R.drawable.ic_close))
                    isSearchEnabled = true
                } else {
                    toolbar_my_courses.findViewById<LinearLayout>(R.id.btMarketToolbarBack).visibility =
                        View.VISIBLE
                    toolbar_my_courses.findViewById<EditText>(R.id.etAdminToolBarSearch).visibility =
                        View.INVISIBLE
                    toolbar_my_courses.findViewById<ImageView>(R.id.imgToolbarSearch).setImageDrawable(ContextCompat.getDrawable(this, com.alvalix.talnenia.R.drawable.ic_search))
                    // Clearing the text fires onTextChanged with an empty string, which resets the
                    // adapter's text filter when the search closes.
                    toolbar_my_courses.findViewById<EditText>(R.id.etAdminToolBarSearch).setText("")
                    isSearchEnabled = false
                }
        }

        toolbar_my_courses.findViewById<ImageView>(R.id.imgToolbarFilter).setOnClickListener {
            setupAndOpenFilter()
        }

        (toolbar_my_courses.findViewById<EditText>(R.id.etAdminToolBarSearch)).addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The adapter is only created once the course list has loaded
                if (::courseAdapter.isInitialized) {
                    courseAdapter.filter.filter(s)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        toolbar_my_courses.findViewById<ImageView>(R.id.button_back_toolbar).setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Uses tagList, so getTagsFromProduct must run first. Otherwise reading the lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private fun setupFilter() {
        val bundle = Bundle()
        bundle.apply {
            putStringArrayList("tag list", tagList)
            putInt("Selected tag position", savedSelectedPositions)

        }
        filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
        filterSheet!!.show(supportFragmentManager, "Filter")
        filterSheet!!.setFilterListener(this)

    }

    /**
     * Keeps distinct category names in first-seen order. For example, products in categories A, B,
     * A give tagList [A, B].
     */
    fun getTagsFromProduct(productsList: List<JsonMemberPrivateItem>) {
        tagList = arrayListOf()
        productsList.forEach{
            val tag = it.productCategory!!.name
            if (!tagList.contains(tag)) tagList.add(tag.toString())
        }
    }

    /**
     * A non-empty tag narrows the adapter to that tag, and an empty one clears the tag filter. In
     * both cases the position is stored for the next sheet.
     */
    override fun applyFilter(list: String, positionList: Int) {
        if (list.isNotEmpty()) {
            courseAdapter.applyTagFilter(list)
            savedSelectedPositions = positionList
        }
        else {
            courseAdapter.clearTagFilter()
            savedSelectedPositions = positionList
        }
    }

    fun setupList() {
        rv_store_my_courses.apply {
            layoutManager = LinearLayoutManager(this@MyPurchasedCoursesActivity)
            addItemDecoration(DividerItemDecoration(this@MyPurchasedCoursesActivity, DividerItemDecoration.VERTICAL))
        }
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started and stop once it is destroyed.
        myCourseViewModel.courseListLiveData.observe(this, MyPurchasedCoursesActivityCoursesObserver(this))
        btBuyCourses.setOnClickListener {
            val intent = Intent(this@MyPurchasedCoursesActivity, PrivateStoreLandingActivity::class.java)
            startActivity(intent)
        }
    }

   /**
    * When isEmpty is true, the empty-state layout replaces the course list; when false, the list
    * is shown instead.
    */
   internal fun enableEmptyCourse(isEmpty: Boolean){
        if(isEmpty) {
            tvNoCourseFoundMsg.text = "No course found!"
            llEmptyCourses.visibility = View.VISIBLE
            llMyCourse.visibility = View.GONE
        }else{
            llEmptyCourses.visibility = View.GONE
            llMyCourse.visibility = View.VISIBLE
        }
    }
    /**
     * Retrofit's enqueue runs the request in the background and delivers the callback on the main
     * thread. Names are appended only on HTTP 200, and failures leave filterTagList unchanged. If
     * the sheet opens before the reply arrives, it receives fewer tags.
     */
    fun fetchCategories(){
        val observer = ApiUtils.getUserService().fetchFilterCategories()
        observer.enqueue(object :
            Callback<List<RespCategories>> {
            override fun onFailure(call: Call<List<RespCategories>>, t: Throwable) {

            }
            override fun onResponse(call: Call<List<RespCategories>>, response: Response<List<RespCategories>>) {
                if(response.code() == 200) {
                    response.body()!!.let {
                        if(it.isNotEmpty()) {
                            for (x in 0..it.size - 1) {
                                filterTagList.add(it[x].name!!)
                            }
                        }
                    }
                }
            }
        })

    }
    /**
     * Offers the server categories from filterTagList rather than product tags. The listener set
     * here records the chosen position only.
     */
    private fun setupAndOpenFilter() {
        val bundle = Bundle()
        bundle.apply {
            putStringArrayList("tag list", filterTagList)
            putInt("Selected tag position", savedSelectedPositions)
        }
        filterSheet = StoreFilterBottomSheetFilter.newInstance(bundle)
        // The listener is attached after show, on the same sheet instance that was just created.
        filterSheet?.show(this.supportFragmentManager, "Filter")
        filterSheet?.setFilterListener(object : StoreFilterBottomSheetFilter.StoreFilterListener {
            override fun applyFilter(list: String, positionList: Int) {
                if (list.isNotBlank()) {
                    savedSelectedPositions = positionList
                } else {

                    savedSelectedPositions = positionList
                }
            }
        })
    }


}
