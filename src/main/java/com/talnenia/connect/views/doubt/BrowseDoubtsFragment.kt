/*
 * Shows a list of doubts and narrows it by course, chapter and answered state. On view creation it
 * clears the stored filter prefs and asks DoubtsViewModel for doubts and subjects. The subject
 * observer picks the first course and requests its chapters from AskDoubtViewModel, whose observer
 * then picks the first chapter. Dialogs and the filter sheet report choices through EventBus,
 * which is only listened to between onStart and onStop. Each handler then filters the cached list
 * locally, calls the sort API directly or asks the view model again, and every path ends in setRv.
 */
package com.talnenia.connect.views.doubt

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.customviews.AskDoubtChapterDialog
import com.talnenia.connect.customviews.BrowseDoubtCourseDialog
import com.talnenia.connect.customviews.SortDoubtsDialog
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.doubts.ReqSortDoubts
import com.talnenia.connect.model.doubts.RespSortDoubt
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AskDoubtChapterEvent
import com.talnenia.connect.utils.events.ClearFilterEvent
import com.talnenia.connect.utils.events.DoubtsCourseEvent
import com.talnenia.connect.utils.events.DoubtsFilterEvent
import com.talnenia.connect.utils.events.SortDoubtEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1: String = "param1"
private const val ARG_PARAM2: String = "param2"

class BrowseDoubtsFragment : Fragment() {
    private val utils by inject<Utils>()
    private val doubtsViewModel by inject<DoubtsViewModel>()
    /**
     * Courses from the subject observer, held as Batche name/id pairs so BrowseDoubtCourseDialog
     * can list them; it is never cleared, so later emissions only append entries that contains()
     * does not already find.
     */
    private var batchList: MutableList<Batche> = mutableListOf()
    private val askDoubtViewModel by inject<AskDoubtViewModel>()
    var chapterList: MutableList<Chapters> = mutableListOf()
    /**
     * Chapters of the current course as Batche pairs for AskDoubtChapterDialog, rebuilt on every
     * chapter emission.
     */
    private var chList: MutableList<Batche> = mutableListOf()

    /**
     * Current selection sent with callSortDoubtsApi; it stays empty until an observer or event
     * sets it.
     */
    private var chapterId = ""
    private var subjectId = ""
    /**
     * Cache of the last non-empty doubts result; the chapter event filters this instead of
     * fetching, and it is created in onViewCreated.
     */
    lateinit var list: MutableList<Doubt>
    /**
     * Copy of whatever setRv last displayed.
     */
    var finalDoubtList = arrayListOf<Doubt>()
    /**
     * Mirrors list, refilled only when a non-empty doubts result arrives.
     */
    var originalDoubtList=arrayListOf<Doubt>()




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_browse_doubts, container, false)
    }

    /**
     * Lets the sort button store "All" as doubtfiltername only on its first press.
     */
    var first=true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list= mutableListOf()
        // Clearing the three filter prefs keeps earlier filter choices from carrying into this
        // screen; sort value 0 matches the "All" option.
        Prefs.putString("subject_filter","")
        Prefs.putString("chapter_filter","")
        Prefs.putString("sortfilter","")
        doubtsViewModel.getDoubtsSorted(0)

        requireView().findViewById<RelativeLayout>(R.id.btFilter).setOnClickListener {
            FilterDoubtsBottomSheet().show(activity!!.supportFragmentManager,"doubts filter")
        }
        requireView().findViewById<RelativeLayout>(R.id.btSubjects).setOnClickListener {
            if (batchList.isNotEmpty()) {
                context?.let {
                    BrowseDoubtCourseDialog().showDialog(it, batchList)
                }
            } else {
                utils.showError("No other batches available")
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.btBrowseChapter).setOnClickListener {
            if(chList.isNotEmpty()) {
                context?.let {
                    AskDoubtChapterDialog().showDialog(it, chList)
                }
            }
            else{
                utils.showError("No chapter available")
            }
        }


        requireView().findViewById<RelativeLayout>(R.id.btSortDoubts).setOnClickListener {
            // Sort options; the ids are the values passed to the sort api
            val list = mutableListOf<Batche>()

            val batche = Batche()
            batche.name = "All"
            batche.id = "0"
            list.add(batche)

            val batch = Batche()
            batch.name = "Answered"
            batch.id = "1"
            list.add(batch)

            val trash = Batche()
            trash.name = "Un-Answered"
            trash.id = "2"
            list.add(trash)

            if(first) {
                Prefs.putString("doubtfiltername", list[0].name)
                first=false
            }
            context?.let {
                SortDoubtsDialog().showDialog(it, list)
            }
        }

        doubtsViewModel.getAllSubjects()
        // Merges each subject emission into batchList, then defaults to batchList[0]: its id and
        // name go to prefs, it becomes subjectId, and its chapters are requested; since the list
        // only grows, index 0 stays the first course ever received.
        doubtsViewModel.allSubjectResult().observe(this, androidx.lifecycle.Observer {
            for (i in 0 until it.size) {
                val batche = Batche()
                batche.id = it[i].id
                batche.name = it[i].name
                if (!batchList.contains(batche))
                    batchList.add(batche)
            }



            when {
                batchList.isEmpty() -> {
                    utils.showMessage("No courses Found")
                }
                else -> {
                    Prefs.putString("doubt_course_id", batchList[0].id)
                    Prefs.putString("doubt_course_name", batchList[0].name)
                    subjectId = batchList[0].id
                    askDoubtViewModel.getChaptersInASubject(batchList[0].id)

                }
            }
        })

        // An empty result shows the placeholder but leaves list and originalDoubtList untouched,
        // so a later chapter choice still filters the last non-empty set.
        doubtsViewModel.allDoubtsBySubject().observe(this,androidx.lifecycle.Observer {
            if (it.isEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility = View.VISIBLE
                setRv(it)
            }
            else {
                list.clear()
                list.addAll(it)
                originalDoubtList.clear()
                originalDoubtList.addAll(it)
                requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility = View.GONE
                setRv(it)
            }

        })


        askDoubtViewModel.chapterList().observe(this, androidx.lifecycle.Observer {
            chapterList.clear()
            chList.clear()
            // The clear above empties the old instance; chapterList is then replaced by a fresh
            // copy of the emitted list.
            chapterList = (it as List<Chapters>).toMutableList()


            for (i in 0 until chapterList.size) {
                val batche = Batche()
                batche.id = chapterList[i].id
                batche.name = chapterList[i].name
                if (!chList.contains(batche))
                    chList.add(batche)
            }

            when {
                chList.isEmpty() -> {
                    utils.showMessage("No Chapters Found")
                }
                else -> {
                    // The first chapter becomes the default selection, but the shown doubts are
                    // not filtered until an AskDoubtChapterEvent arrives.
                    Prefs.putString("ask_chapter_id", chList[0].id)


                    chapterId = chList[0].id
                }
            }

        })
    }

    /**
     * A course picked in BrowseDoubtCourseDialog only reloads chapters, whose observer resets
     * chapterId to that course's first chapter; the doubts list is not refetched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DoubtsCourseEvent) {
        Log.i("doubtId", event.id)

        askDoubtViewModel.getChaptersInASubject(event.id)
        Prefs.putString("doubtfiltername","All")
        subjectId = event.id
    }


    /**
     * Filters the cached list by chapter id with no request: a cache of five doubts, two of them
     * in chapter "c7", shows those two when "c7" is chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AskDoubtChapterEvent) {
        chapterId=event.id
        val newList = mutableListOf<Doubt>()
            for (i in 0 until list.size) {
                if (list[i].chapterId==chapterId)
                    newList.add(list[i])
            }

        if(newList.isEmpty())
        {
            requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility=View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility=View.VISIBLE
        }
        else
        {
            requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility=View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility=View.GONE

        }
        setRv(newList)

        Prefs.putString("doubtfiltername","All")
    }


    /**
     * Only the ids "0", "1" and "2" from the sort dialog trigger a request; any other id is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SortDoubtEvent) {
            if (event.id=="0")
             callSortDoubtsApi(0)
            if (event.id=="1")
                callSortDoubtsApi(1)
            if (event.id=="2")
                callSortDoubtsApi(2)


    }

    /**
     * Builds a new layout manager and adapter on every call; with no context the adapter is set to
     * null.
     */
    fun setRv(list: List<Doubt>) {
        finalDoubtList.clear()
        finalDoubtList.addAll(list)
        requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).layoutManager =
            LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).adapter = context?.let {
            NewAskedDoubtsAdapter(it, list)
        }

    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    val userService = ApiUtils.getUserService()
    /**
     * Asks the server for doubts of the current subjectId and chapterId, sorted by value, and
     * shows the result directly.
     */
    fun callSortDoubtsApi(value: Int) {
        var request = ReqSortDoubts()
        request.chapterId=chapterId
        request.subjectId=subjectId
        // The token stored in prefs goes in a Bearer authorization header.
        val token = "Bearer " + Prefs.getString("token", " ")
        userService.sortDoubts(token,request,value)
            .enqueue(object :Callback<RespSortDoubt>{
                override fun onResponse(
                    call: Call<RespSortDoubt>,
                    response: Response<RespSortDoubt>
                ) {
                    // The view check skips results that arrive after the view is gone; other
                    // status codes leave the current list on screen.
                    if(response.code()==200 && view!=null)
                    {
                        val response=response.body()!!
                        if(response.data!!.isEmpty())
                        {
                            requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility=View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility=View.VISIBLE
                            // Server results are shown but not copied into list, so a later
                            // chapter event filters the older cached set.
                            setRv(response.data!!)
                        }
                        else
                        {
                            requireView().findViewById<RecyclerView>(R.id.rvBrowseDoubts).visibility=View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.ll_noBrowseDoubts).visibility=View.GONE
                            setRv(response.data!!)
                        }
                    }

                }

                override fun onFailure(call: Call<RespSortDoubt>, t: Throwable) {
                    // A failed request is only logged and the screen is left unchanged.
                    Log.i("failed","failed")
                }

            })
    }

    /**
     * Chooses a fetch by which fields are filled: subId "s1", no chapter, ques "2" calls
     * getAllDoubtsSorted({subjectId=s1}, 2), while a chapter without a subject, or nothing filled
     * at all, makes no call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DoubtsFilterEvent) {
        val subId=event.subId
        val chaptId=event.chaptId
        val ques=event.ques
        if(subId.isNullOrBlank() && chaptId.isNullOrBlank()&&!ques.isNullOrBlank())
        {
            // ques must be numeric here and in the next branch, since toInt is used.
            doubtsViewModel.getDoubtsSorted(ques.toInt())
        }
        if(!subId.isNullOrBlank() && chaptId.isNullOrBlank()&&!ques.isNullOrBlank())
        {
            val params= hashMapOf<String,String>()
            params["subjectId"]=subId

            doubtsViewModel.getAllDoubtsSorted(params,ques.toInt())
        }
        if(!subId.isNullOrBlank() && !chaptId.isNullOrBlank())
        {
            val params= hashMapOf<String,String>()
            params["subjectId"]=subId
            params["chapterId"]=chaptId

            // With a chapter, ques is optional and a missing or non-numeric value falls back to
            // sort 0.
            doubtsViewModel.getAllDoubtsSorted(params,ques?.toIntOrNull() ?: 0)
        }
        if(!subId.isNullOrBlank() && chaptId.isNullOrBlank()&& ques.isNullOrBlank())
        {
            val params= hashMapOf<String,String>()
            params["subjectId"]=subId
            doubtsViewModel.getAllDoubtsSorted(params,0)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClearFilterEvent) {

        // Repeats the reset done in onViewCreated, returning to the unfiltered, unsorted list.
        Prefs.putString("subject_filter","")
        Prefs.putString("chapter_filter","")
        Prefs.putString("sortfilter","")
        doubtsViewModel.getDoubtsSorted(0)

    }


}
