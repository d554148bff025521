/*
 * Drives an ask-a-doubt form: the user narrows down course, subject and chapter through dialogs,
 * attaches an image and sees the doubts already asked. Courses load when the view is created.
 * Picking a course in its dialog arrives as an EventBus event that loads subjects and reveals the
 * subject button, and picking a subject likewise loads chapters, so the three selectors unlock in
 * that order. Images come either from ImgUploadActivity, which hands back a URL through the
 * uploaded_image_url preference read in onResume, or from a crop result uploaded here through
 * FileUploadHelper. Selection events are received only between onStart and onStop.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.talnenia.connect.views.doubt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.customviews.AskDoubtChapterDialog
import com.talnenia.connect.customviews.AskDoubtCourseDialog
import com.talnenia.connect.customviews.AskDoubtSubjectDialog
import com.talnenia.connect.data.model.analysis.Chapters
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.courses.CourseOffered
import com.talnenia.connect.data.model.courses.Subject
import com.talnenia.connect.data.model.courses.UserCourses
import com.talnenia.connect.data.model.doubts.Doubt
import com.talnenia.connect.data.model.user.Batche
import com.talnenia.connect.model.doubts.ReqMyDoubts
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.ui.parent.doubts.DoubtsViewModel
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
import com.talnenia.connect.ui.parent.practice.viewmodel.DashBoardViewModel
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.FileUploadHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.UploadBody
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.events.AskDoubtChapterEvent
import com.talnenia.connect.utils.events.AskDoubtCourseEvent
import com.talnenia.connect.utils.events.AskDoubtSubjectEvent
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.fragment_new_ask_doubt.view.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import pl.aprilapps.easyphotopicker.EasyImage

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */

class NewAskDoubtFragment : Fragment(), FileUploadHelper.FileUploadListener {

    /**
     * Looked up in the host activity's layout, not in this fragment's view, so it outlives the
     * view and its scroll listener has to be removed in onDestroyView.
     */
    lateinit var nestedScroll: NestedScrollView
    private var position: Int = 0
    internal val doubtsViewModel: DoubtsViewModel by inject()
    private val toolbarHelper: ToolbarHelper by inject()
    internal val utils: Utils by inject()
    private val alertDialogHelper: AlertDialogHelper by inject()
    internal val askDoubtViewModel: AskDoubtViewModel by inject()
    internal val imageHelper: ImageHelper by inject()
    val compositeDisposable = CompositeDisposable()
    /**
     * Set from the selection events; empty until the user picks the matching item.
     */
    var courseId: String = ""
    var subjectsId: String = ""
    var chapterId: String = ""


    var coursesList: MutableList<CourseOffered> = mutableListOf()
    var subjectList: MutableList<Subject> = mutableListOf()
    var chapterList: MutableList<Chapters> = mutableListOf()
    
    private val myViewModel: DashBoardViewModel by inject()
    private val dashBoardViewModel: DashBoardViewModel by inject()
    internal var imageUrl: String? = null
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    /**
     * Id/name pairs handed to the selector dialogs and rebuilt from the fetched models each time
     * data arrives; the buttons refuse to open a dialog while the matching list is empty.
     */
    internal var coList: MutableList<Batche> = mutableListOf()
    internal var subList: MutableList<Batche> = mutableListOf()
    internal var chList: MutableList<Batche> = mutableListOf()

    val userService = ApiUtils.getUserService()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_ask_doubt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nestedScroll = activity!!.findViewById(R.id.nestedScroll)

        // The ask_* keys are cleared every time the view is created, so no earlier selection
        // stored there carries into a new form.
        Prefs.putString("ask_course_name", "")
        Prefs.putString("ask_course_id", "")
        Prefs.putString("ask_subject_name", "")
        Prefs.putString("ask_subject_id", "")
        Prefs.putString("ask_chapter_name", "")
        Prefs.putString("ask_chapter_id", "")

        requireView().btAskDoubt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The floating ask button only scrolls the page back to the top.
                nestedScroll.smoothScrollTo(0, 0)
            }
        })

        // Show the ask button once the user has scrolled past 30% of the content
        scrollListener = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val view: View = nestedScroll.getChildAt(0)
                // diff is the maximum scroll distance: the content's bottom minus the viewport
                // height.
                val diff = view.bottom - nestedScroll.height
                val scrollY = nestedScroll.scrollY

                // At scrollY 0 the visibility is left as it was.
                if (scrollY > 0) {
                    // Scrolled share as a percentage of that distance. Example: content bottom
                    // 3000 and viewport 1000 give diff 2000; scrollY 700 gives 35 and shows the
                    // button, scrollY 500 gives 25 and hides it.
                    val calculatedDiff = fDiv(scrollY,diff) * 100
                    if (calculatedDiff > 30) {
                        requireView().btAskDoubt.visibility = View.VISIBLE
                    } else {
                        requireView().btAskDoubt.visibility = View.GONE
                    }
                }
            }
        }
        scrollListener?.let { nestedScroll.viewTreeObserver.addOnScrollChangedListener(it) }



        // Posting is handled by a separate listener object that receives this fragment.
        requireView().btPostDoubt.setOnClickListener(NewAskDoubtFragmentPostDoubtClickListener(this))

        requireView().btCourse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (coList.isNotEmpty()) {
                    val customDialogClass = AskDoubtCourseDialog()
                    // context is null once the fragment is detached, and then no dialog is shown.
                    context?.let { customDialogClass.showDialog(it, coList) }
                } else utils.showError("No courses available")

            }
        })

        requireView().btSub.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                if (subList.isNotEmpty()) {
                    val customDialogClass = AskDoubtSubjectDialog()
                    context?.let { customDialogClass.showDialog(it, subList) }
                } else utils.showError("No subjects available")

            }
        })

        requireView().btChapter.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {

                if (chList.isNotEmpty()) {
                    val customDialogClass = AskDoubtChapterDialog()
                    context?.let { customDialogClass.showDialog(it, chList) }
                } else utils.showError("No chapter available")

            }
        })


        // The fetch starts before observing; LiveData also hands the observer the latest value if
        // the view model already holds one.
        myViewModel.getCoursesFromServer()
        myViewModel.courseResultData().observe(this, object : Observer<UserCourses> {
            override fun onChanged(it: UserCourses) {

                coursesList.clear()
                coList.clear()

                // The course list is written to Hawk under courseList and read straight back, so
                // coursesList becomes the stored copy.
                Hawk.put("courseList", it.courseOffered)

                coursesList = Hawk.get<Any>("courseList") as MutableList<CourseOffered>

                for (item in 0 until coursesList.size) {
                    val batche = Batche()
                    batche.id = coursesList.get(item).id
                    batche.name = coursesList.get(item).name

                    // The contains check relies on Batche equality; entries it treats as equal are
                    // added only once.
                    if (!coList.contains(batche)) {
                        coList.add(batche)
                    }
                }

                // A response with no courses shows this message, and the course button later shows
                // its own error on click.
                if (coList.isEmpty()) {
                    utils.showMessage("No courses Found")
                }
            }
        })

        dashBoardViewModel.subjectResultData().observe(this, object : Observer<List<Subject>> {
            override fun onChanged(it: List<Subject>?) {
                // Each emission replaces the subject data entirely, so choosing another course
                // drops the previous course's subjects.
                subjectList.clear()
                subList.clear()
                subjectList = (it as List<Subject>).toMutableList()
                for (i in 0 until subjectList.size) {
                    val batche = Batche()
                    batche.id = subjectList[i].id
                    batche.name = subjectList[i].name
                    if (!subList.contains(batche)) {
                        subList.add(batche)
                    }
                }

                if (subList.isEmpty()) {
                    utils.showMessage("No Subjects Found")
                }
            }
        })

        askDoubtViewModel.chapterList().observe(this, object : Observer<List<Chapters>> {
            override fun onChanged(it: List<Chapters>) {
                it.let {
                    // Same full replacement as for subjects, so choosing another subject discards
                    // the old chapters.
                    chapterList.clear()
                    chList.clear()
                    chapterList = it.toMutableList()
                    for (i in 0 until chapterList.size) {
                        val bMap = Batche()
                        bMap.id = chapterList[i].id
                        bMap.name = chapterList[i].name
                        if (!chList.contains(bMap)) {
                            chList.add(bMap)
                        }
                    }

                    if (chList.isEmpty()) {
                        utils.showMessage("No Chapters Found")
                    }
                }
            }
        })

        requireView().imgUpload.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // With permission granted the image is picked in ImgUploadActivity, whose outcome
                // returns through preferences read in onResume rather than through an activity
                // result.
                if (utils.checkPermission()){
                    val intent = Intent(activity, ImgUploadActivity::class.java)
                    activity!!.startActivity(intent)
                }else{
                    alertDialogHelper.showDialog(activity as AppCompatActivity)
                }
            }
        })

        // Fetch first, then observe; an empty list hides the list and its title and shows the
        // empty-state layout.
        doubtsViewModel.fetchMyDoubts()
        doubtsViewModel.myDoubtsData().observe(this, object : Observer<List<Doubt>>{
            override fun onChanged(it: List<Doubt>) {
                if (it.isEmpty()){
                    requireView().rvAskedDoubt.visibility = View.GONE
                    requireView().ll_noAskDoubt.visibility = View.VISIBLE
                    requireView().tvTitleDoubt.visibility = View.GONE
                }else{
                    setRv(it)
                    requireView().rvAskedDoubt.visibility = View.VISIBLE
                    requireView().ll_noAskDoubt.visibility = View.GONE
                    requireView().tvTitleDoubt.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Shows the thumbnail only for a real URL: "noimage" (discarded) and blank (cleared when
        // ImgUploadActivity starts) are skipped, and this method never hides a thumbnail already
        // shown.
        if ((Prefs.getString("uploaded_image_url", "")) != "noimage"
            && !(Prefs.getString("uploaded_image_url", "")).isNullOrBlank()
        ){
            requireView().imgDoubtThumb.visibility = View.VISIBLE

            Picasso.get()
                .load(Prefs.getString("uploaded_image_url", ""))
                .into(requireView().imgDoubtThumb)
        }
    }

    fun startCroping() {
        // The crop screen is launched from the host activity rather than from this fragment.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(context as Activity)

    }


    private fun uploadFileToServer(body: MultipartBody.Part) {
        askDoubtViewModel.uploadFileToServer(body)
        // Only stores the returned URL; a null response leaves imageUrl unchanged.
        askDoubtViewModel.uploadedFile().observe(this, object : Observer<UploadResponse> {

            override fun onChanged(t: UploadResponse?) {

                t?.let {
                    imageUrl = it.url
                }

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage results go to a separate callback object holding this fragment; crop results
        // are handled below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity as AppCompatActivity, NewAskDoubtFragmentDoubtImagePickerCallback(this))

        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                if (data != null) {
                    val result = CropImage.getActivityResult(data)

                    if (resultCode == AppCompatActivity.RESULT_OK) {
                        val resultUri = result.uri

                        val bitmap: Bitmap
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap((activity as AppCompatActivity).contentResolver, resultUri)
                            requireView().doubtUploadImage.setImageBitmap(bitmap)
                            requireView().doubtUploadImage.visibility = View.VISIBLE
                            // Downscales the cropped file in place; a null result ends here
                            // without showing the upload dialog.
                            val file = saveBitmapToFile(File(resultUri.path!!)) ?: return
                            val requestFile = RequestBody.create(MediaType.parse("image/*"), file!!)

                            // Uploaded under a random UUID name with a .jpg extension.
                            val fileToUpload = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString()+".jpg", requestFile)

                            val uploadBody =UploadBody(
                                fileToUpload,
                                file!!.name,
                                FileUploadHelper.FILE_TYPE_IMAGE,
                                file.absolutePath
                            )

                            val uploadDialog =
                                FileUploadHelper.newInstance(
                                    uploadBody,
                                    11
                                )

                            // This fragment receives the outcome: success stores the URL in
                            // imageUrl, and failure shows a toast.
                            uploadDialog.setUploadListener(this)
                            uploadDialog.show(fragmentManager!!, "")

                        } catch (e: IOException) {
                            e.printStackTrace()
                        }


                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                        Log.i("imageerror", result.error.toString())

                    }
                }

            }

        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {

            1 -> {
                // Both arrays are checked for emptiness first, since an interrupted permission
                // request can return them empty.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
                } else {
                    utils.showMessage("Not granted")
                }
            }
        }


    }

    /**
     * Same in-place downscale as in ImgUploadActivity: a bounds pass, then power-of-two sampling
     * until another halving would take either side below 75 px, then JPEG quality 100 written over
     * the original file. Any exception, including a null file, yields null without logging.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            // factor of downsizing the image

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            // The new size we want to scale to
            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Both sides must reach the limit, so the narrower side decides: 600x2000 reaches
            // scale 8 (at scale 4, 600/4/2 = 75 still qualifies) and decodes at about 75x250.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }

            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)

            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // overwrite the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            return file
        } catch (e: Exception) {
            return null
        }

    }



    /**
     * Course picked: records its id, requests its subjects and reveals the subject selector. The
     * subjects arrive later through the subjectResultData observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AskDoubtCourseEvent) {
        dashBoardViewModel.getSubjectList(event.id)
        courseId = event.id
        requireView().btSub.visibility = View.VISIBLE
        requireView().imgCourse.visibility = View.VISIBLE
    }

    /**
     * Subject picked: records its id, requests its chapters and reveals the chapter selector; the
     * chapters arrive through the chapterList observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AskDoubtSubjectEvent) {
        askDoubtViewModel.getChaptersInASubject(event.id)
        subjectsId = event.id
        requireView().btChapter.visibility = View.VISIBLE
        requireView().imgSubject.visibility = View.VISIBLE
    }

    /**
     * Chapter picked: only the id is stored and its icon shown; nothing further is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AskDoubtChapterEvent) {
        chapterId = event.id

        requireView().imgChapter.visibility = View.VISIBLE
    }



    fun setRv(list: List<Doubt>){
        // The layout manager is wrapped in an AtomicReference so that the same instance can be
        // handed to the scroll listener below.
        val layoutManager = AtomicReference<LinearLayoutManager?>(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        requireView().rvAskedDoubt.layoutManager = layoutManager.get()
        requireView().rvAskedDoubt.adapter = context?.let { NewAskedDoubtsAdapter(it, list) }

        requireView().rvAskedDoubt.addOnScrollListener(NewAskDoubtFragmentAskedDoubtsScrollListener(layoutManager))
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so selection events posted while the fragment is stopped
        // are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        // The listener sits on the activity-owned NestedScrollView, so it is removed here;
        // otherwise it would keep running after this view is destroyed.
        scrollListener?.let { nestedScroll.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollListener = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    internal fun hideKeyboard(view: View) {
        val imm = context!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun fetchMyDoubtsApi(){
        // The stored token is sent with a "Bearer " prefix; the organization id also comes from
        // preferences.
        val token="Bearer " + Prefs.getString("token", " ")
        val doubts = ReqMyDoubts()
        doubts.orgId=Prefs.getString("my_organization", "")
        userService.fetchMyDoubts(token,doubts).enqueue(NewAskDoubtFragmentMyDoubtsCallback())
    }

    override fun onFileUploadSuccess(url: String, message: String) {
        // Only records the URL; unlike in ImgUploadActivity, nothing is written to preferences or
        // shown.
        imageUrl = url

    }

    override fun onFIleUploadFailure(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Converts before dividing so the ratio keeps its fraction (700/2000 in integers is 0); a zero
     * denominator gives Infinity or NaN instead of throwing.
     */
    private fun fDiv(numerator: Int, denominator: Int): Double {
        return numerator.toDouble() / denominator
    }


}
