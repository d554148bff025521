/*
 * Lets an admin edit a store product that arrives as a serialized object in the launching intent,
 * pre-filling its title, description, price, category and gallery images. Two network loads start
 * in onCreate and fill shared state later on the main thread: product categories populate the
 * spinner and categoryList, and organisation courses fill courseList for the multi-select dialog.
 * Course choices accumulate in selectedCourseNames and selectedCourseIDs and are rendered as tags
 * by showTags. New images pass from the cropper through onActivityResult, are downsized on disk,
 * uploaded as multipart, and the returned URL is appended to galleryList, which backs the gallery
 * list.
 */
package com.talnenia.connect.admin.views.store.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.textview.MaterialTextView
import com.pixplicity.easyprefs.library.Prefs
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.store.JsonMemberPrivateItem
import com.talnenia.connect.admin.model.store.ReqProductCategory
import com.talnenia.connect.admin.model.store.RespProductCategory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.store.adapter.GalleryAdapter
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.EasyImage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditAdminProductActivity : AppCompatActivity() {
    /**
     * Replaced in onCreate by the object from the intent extras; the blank instance only exists
     * until then.
     */
    var productDetail: JsonMemberPrivateItem = JsonMemberPrivateItem()
    val userService: UserService = ApiUtils.getUserService()
    /**
     * Filled by getProdCategory in the same order as the spinner entries, so a spinner position
     * indexes straight into this list.
     */
    var categoryList = ArrayList<RespProductCategory>()
    var categoryAdapter  :ArrayAdapter<String>? = null
    /**
     * Id of the category currently chosen in the spinner, set by its selection listener; empty
     * until the category list has loaded and a selection fires.
     */
    var categoryId: String = ""
    /**
     * Courses resolved from selectedCourseIDs on each showTags call; cleared and rebuilt every
     * time and handed to the tag adapter.
     */
    private val finalCourseList = ArrayList<CourseOfferedItem>()
    private val selectedCourseNames = ArrayList<String>()
    /**
     * Holds positions in courseList rather than server course ids, because getMultiSelectModelList
     * gives each dialog entry its list index as id.
     */
    private val selectedCourseIDs = ArrayList<Int>()
    private val courseList = ArrayList<CourseOfferedItem>()
    var galleryAdapter : GalleryAdapter? = null
    private val batchViewModel : BatchViewModel by inject()
    private val utils : Utils by inject()
    /**
     * Shared by both gallery adapter builders and by the delete callback, so every add or remove
     * on the gallery goes through this one list.
     */
    var galleryList = ArrayList<String>()
    private val doubtsRepository : DoubtsRepository by inject()
    var uploadFileDisposable: DisposableSingleObserver<UploadResponse>? = null
    /**
     * Set just before an upload starts and cleared in the upload success handler.
     */
    var uploading: Boolean = false
    private val alertDialogHelper by inject<AlertDialogHelper> ()
    internal val imageHelper : ImageHelper by inject()
    internal val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_admin_product)
        findViewById<LinearLayout>(R.id.btAdminToolbarBack).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<TextView>(R.id.tvAdminToolbarHeading).apply {
            text = "Edit Product"
        }
        // The non-null assertion makes the activity crash if started without the "productdetails"
        // extra.
        productDetail = intent.extras!!.getSerializable("productdetails")as JsonMemberPrivateItem
        // Both requests run asynchronously; their results arrive after the fields below are
        // filled, so the spinner selection and courseList are not yet ready when onCreate returns.
        getProdCategory()
        callLinkedCoursesAPI()
        if(productDetail.courses!!.isEmpty()){

        }

        findViewById<EditText>(R.id.tvProductTitle).apply { setText(productDetail.title) }
        findViewById<EditText>(R.id.tvProductDesc).apply { setText(productDetail.description) }
        // Price is shown through toString, so a numeric price appears in its default string form.
        findViewById<EditText>(R.id.tvProductPrice).apply { setText(productDetail.price.toString()) }
        findViewById<ConstraintLayout>(R.id.clEditSelectBatch).setOnClickListener {
            showMultiSelectDialog()
        }
        findViewById<MaterialTextView>(R.id.tvEditUploadGallary).setOnClickListener {
            // Cropping starts only when the permission check passes; otherwise the helper dialog
            // is shown instead.
            if(utils.checkPermission())
                startCroping()
            else
                alertDialogHelper.showDialog(this)
        }
        findViewById<TextView>(R.id.tvEditProduct).setOnClickListener(EditAdminProductActivityEditProductClickListener)
        // Existing image URLs are copied into galleryList before the adapter is built so the
        // product's current images show on open; a null gallery or null URL makes this loop throw.
        for(item in productDetail.gallery!!){
            galleryList.add(item!!.imageURL!!)
        }
        preSetGalleryAdapter()

        // product category spinner
        findViewById<Spinner>(R.id.spCategory).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Resizes the text of the first child of the spinner, which is the view
                    // showing the current selection, to 12 sp each time a choice is made.
                    val text : TextView = parent!!.getChildAt(0) as TextView
                    text.textSize = 12F
                    // Relies on categoryList being in the same order as the adapter's names; it
                    // only fires after getProdCategory has attached that adapter.
                    categoryId = categoryList[position].id!!
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }
    }

    /**
     * Builds a bearer header from the stored token and asks for the categories of the stored
     * organisation; on success it fills the spinner and preselects the product's own category, and
     * on failure nothing changes.
     */
    fun getProdCategory(){
        val auth =
            "Bearer " + Prefs.getString("token", " ")
        userService.fetchProductCategory(auth, ReqProductCategory().apply {
            orgId = Prefs.getString("my_organization", "")
        }).enqueue(object : Callback<List<RespProductCategory>> {
            override fun onResponse(
                call: Call<List<RespProductCategory>>,
                response: Response<List<RespProductCategory>>
            ) {
                if (response.isSuccessful) {
                    val t: List<RespProductCategory>? = response.body()!!
                    // An empty list leaves the spinner without an adapter, so categoryId stays at
                    // its previous value.
                    if(t!!.isNotEmpty()) {
                        val courseLst = ArrayList<String>()
                        var cateIndex = 0
                        for(i in t.indices){
                            // Matching is by name, and a later match overwrites an earlier one;
                            // with names [Books, Kits, Books] and product category Books,
                            // cateIndex ends at 2. No match leaves index 0 selected.
                            if(t[i].name == productDetail.productCategory!!.name)
                                cateIndex = i
                            courseLst.add(t[i].name!!)
                        }
                        categoryList = t as ArrayList<RespProductCategory>
                        categoryAdapter = ArrayAdapter(
                            this@EditAdminProductActivity,
                            android.R.layout.simple_spinner_item, courseLst
                        )
                        categoryAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        findViewById<Spinner>(R.id.spCategory).adapter = categoryAdapter
                        // Setting the selection here triggers the item-selected listener, which
                        // then copies the matching id into categoryId.
                        findViewById<Spinner>(R.id.spCategory).setSelection(cateIndex)
                    }
                }
            }

            override fun onFailure(call: Call<List<RespProductCategory>>, t: Throwable) {
            }


        })
    }

    fun startCroping() {
        // Opens the cropping screen with guidelines; its result comes back through
        // onActivityResult.
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    /**
     * Requests the organisation's linked courses and observes the view model's LiveData for the
     * answer and for errors.
     */
    private fun callLinkedCoursesAPI() {
        val reqCourse = ReqFetchOrgCourses(Prefs.getString("my_organization", ""))
        batchViewModel.fetchLinkedCoursesInOrg(reqCourse)
        batchViewModel.linkedCoursesInOrganisation.observe(this, Observer { coursesInOrg ->
            coursesInOrg?.let {
                // courseList is replaced only when the response has courses; an empty response
                // keeps whatever list was loaded before, and null entries are skipped.
                if(it.courseOffered!!.isNotEmpty()) {
                    courseList.clear()
                    for (i in it.courseOffered!!) {
                        i?.let { x ->
                            courseList.add(i)
                        }
                    }
                }
            }
        })
        batchViewModel.batchError().observe(this, Observer { error ->
            utils.showError(error)
        })
    }

    /**
     * Shows the loaded courses in a multi-select dialog that needs at least one pick; if
     * courseList is still empty the dialog has nothing to offer.
     */
    private fun showMultiSelectDialog() {

        val modelList = getMultiSelectModelList(courseList)

        MultiSelectDialog()
            .title("Select Courses") //setting title for dialog
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(modelList) // the multi select model list with ids and name
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    //will return list of selected IDS
                    selectedIds?.let {
                        // Selections are merged into the existing lists, skipping duplicates, so
                        // courses already picked stay picked even if they are unchecked in a later
                        // dialog.
                        for (i in it.indices) {
                            if (!selectedCourseNames.contains(selectedNames?.get(i))) {
                                selectedNames?.get(i)?.let { it1 -> selectedCourseNames.add(it1) }
                            }
                            if (!selectedCourseIDs.contains(it[i])) {
                                selectedCourseIDs.add(it[i])
                            }
                        }
                        // Redrawn only after a confirmed selection; cancelling leaves the tags as
                        // they were.
                        showTags()
                    }
                }

                override fun onCancel() {

                }
            }).show(supportFragmentManager, "TAG")


    }

    private fun getMultiSelectModelList(courseList: ArrayList<CourseOfferedItem>): ArrayList<MultiSelectModel> {
        val multiSelectModel = ArrayList<MultiSelectModel>()
        for (i in courseList.indices) {
            // Each model's id is the course's index, e.g. the third course gets id 2, which
            // showTags later uses to look the course up again.
            multiSelectModel.add(MultiSelectModel(i, courseList[i].name))
        }
        return multiSelectModel
    }

    private fun showTags() {
        finalCourseList.clear()
        if (selectedCourseNames.isEmpty()) {
            findViewById<TextView>(R.id.tvEditProductSelectCourse).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).visibility = View.GONE
        } else {
            for (i in selectedCourseIDs) {
                // Depends on courseList being unchanged since the dialog was built, because each
                // stored id is a position in that list.
                finalCourseList.add(courseList[i])
            }
            findViewById<TextView>(R.id.tvProductSelectCourse).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).visibility = View.VISIBLE
            val flm = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
                justifyContent = JustifyContent.FLEX_START
            }
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).layoutManager = flm
            findViewById<RecyclerView>(R.id.rvEditProductCourseTags).adapter =
                CourseTagAdapter(finalCourseList, this)
        }
    }

    /**
     * Shows a given course list as flex-row tags in the same recycler used by showTags.
     */
    private fun showPreSelectedTags(preSelectedCoursesList: ArrayList<CourseOfferedItem>) {
        val flm = FlexboxLayoutManager(this, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.rvEditProductCourseTags).layoutManager = flm
        findViewById<RecyclerView>(R.id.rvEditProductCourseTags).adapter =
            CourseTagAdapter(preSelectedCoursesList, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to EasyImage first so images picked from its chooser are handled
        // by the picker callback; the crop branch below runs independently.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, EditAdminProductActivityImagePickerCallback(this))

        // Only the request code checked here with non-null data is treated as a crop result.
        if (requestCode == 203 && data != null) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    // The cropped file is downsized and overwritten in place before upload.
                    val file = saveBitmapToFile(File(resultUri.path!!))

                    val reqFile = RequestBody.create("image/*".toMediaTypeOrNull(), file!!)

                    val body =
                        MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + ".jpg", reqFile)
                    uploading = true
                    uploadFileToServer(body)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Log.i("imageerror", error.toString())
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                // Opens the gallery chooser only when the first result is the granted
                // write-storage permission; anything else shows "Not granted".
                if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EasyImage.openChooserWithGallery(this, "Select Your Image", 0)
                } else {
                    utils.showMessage("Not granted")
                }
            }
        }
    }

    /**
     * Downsizes an image file in place and returns the same file, or null if reading, decoding or
     * writing throws.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // With bounds-only decoding, just outWidth and outHeight are read and no bitmap is
            // allocated; these report the source size.
            o.inJustDecodeBounds = true
            o.inSampleSize = 6
            // factor of downsizing the image

            var inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, o)
            inputStream.close()

            val REQUIRED_SIZE = 75

            // Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Doubles the sample size while half the scaled width and height both stay at least
            // 75. For 1200x800: scale 1 gives 600,400; 2 gives 300,200; 4 gives 150,100; 8 gives
            // 75,50, where 50 < 75 stops it, so scale is 8 and the decode is about 150x100.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)

            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            // Writes JPEG at quality 100 over the original file, so only the smaller dimensions
            // reduce its size.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            return file
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Uploads on the IO scheduler and delivers the result on the main thread, where the returned
     * URL is added to the gallery.
     */
    internal fun uploadFileToServer(body: MultipartBody.Part) {
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                Log.i("jcsn", t.message)
                // The new URL is appended to galleryList and the gallery adapter is rebuilt over
                // it.
                setGalleryAdapter(t.url)
                uploading = false
                Toast.makeText(this@EditAdminProductActivity, "Image uploaded successfully", Toast.LENGTH_SHORT)
                    .show()
            }

            override fun onError(e: Throwable) {
                Log.i("fayugd", "")
            }
        }

        doubtsRepository.uploadImage(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable!!)
    }

    /**
     * Appends the URL and rebuilds the horizontal gallery adapter over the shared list, wiring a
     * click that removes the clicked position.
     */
    fun setGalleryAdapter(url: String){
        galleryList.add(url)
        findViewById<RecyclerView>(R.id.rvEditGallery).apply {
            layoutManager = LinearLayoutManager(
                this@EditAdminProductActivity, RecyclerView.HORIZONTAL, false
            )
            galleryAdapter = GalleryAdapter(
                this@EditAdminProductActivity, galleryList,
                object : EventListeners {
                    override fun click(int: Int) {
                        // Removal uses the adapter position, so the list and adapter must stay in
                        // step; a full refresh follows because positions shift.
                        galleryList.removeAt(int)
                        galleryAdapter!!.notifyDataSetChanged()
                    }

                }
            )
        }
        findViewById<RecyclerView>(R.id.rvEditGallery).adapter = galleryAdapter
    }

    /**
     * Same setup as setGalleryAdapter without adding a URL, used once in onCreate to show the
     * gallery already loaded from the product.
     */
    fun preSetGalleryAdapter(){
        findViewById<RecyclerView>(R.id.rvEditGallery).apply {
            layoutManager = LinearLayoutManager(
                this@EditAdminProductActivity, RecyclerView.HORIZONTAL, false
            )
            galleryAdapter = GalleryAdapter(
                this@EditAdminProductActivity, galleryList,
                object : EventListeners {
                    override fun click(int: Int) {
                        galleryList.removeAt(int)
                        galleryAdapter!!.notifyDataSetChanged()
                    }

                }
            )
        }
        findViewById<RecyclerView>(R.id.rvEditGallery).adapter = galleryAdapter
    }

}
