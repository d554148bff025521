/*
 * Runs the screen where an admin adds a store product: they enter a title, description and price,
 * pick a category and one or more courses, and upload cropped gallery images. Courses come from
 * batchViewModel, and categories come from a direct Retrofit call that fills the spinner. Each
 * cropped image is downscaled into its own file, uploaded through doubtsRepository, and its
 * returned URL is appended to galleryList. Pressing create first asks adminFeesViewModel for
 * account approval, and only its success observer validates the form and posts the product.
 * Selected courses are kept as positions into courseList, so that list must not be reordered
 * between selection and submit.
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
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.abdeveloper.library.MultiSelectDialog
import com.abdeveloper.library.MultiSelectModel
import com.alvalix.talnenia.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.pixplicity.easyprefs.library.Prefs
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.talnenia.connect.admin.model.batch.RespBatchesInOrganisationV2
import com.talnenia.connect.admin.model.enquiry.CourseOfferedItem
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.store.Gallery
import com.talnenia.connect.admin.model.store.ReqAddStoreProduct
import com.talnenia.connect.admin.model.store.ReqProductCategory
import com.talnenia.connect.admin.model.store.RespAddStoreProduct
import com.talnenia.connect.admin.model.store.RespProductCategory
import com.talnenia.connect.admin.utility.EventListeners
import com.talnenia.connect.admin.views.batch.activity.BatchCreateActivity
import com.talnenia.connect.admin.views.batch.adapter.CourseTagAdapter
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import com.talnenia.connect.admin.views.fees.viewmodel.AdminFeesViewModel
import com.talnenia.connect.admin.views.store.adapter.GalleryAdapter
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.repository.DoubtsRepository
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.parent.doubts.askdoubts.AskDoubtViewModel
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
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID

import kotlinx.android.synthetic.main.activity_add_products.*

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.EasyImage

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddProductsActivity : AppCompatActivity() {

    private val batchViewModel: BatchViewModel by inject()

    private val doubtsRepository: DoubtsRepository by inject()

    private val adminFeesViewModel: AdminFeesViewModel by inject()

    private lateinit var courseTagAdapter: CourseTagAdapter
    /**
     * Courses offered by the organisation, filled by the linked-courses observer; its indices are
     * the ids shown in the selection dialog.
     */
    private val courseList = ArrayList<CourseOfferedItem>()
    private val utils: Utils by inject()

    /**
     * Names picked in the dialog, kept alongside selectedCourseIDs; showTags uses its emptiness to
     * choose between the hint and the tag list.
     */
    private val selectedCourseNames: ArrayList<String> = ArrayList()
    /**
     * Positions into courseList rather than course _id values; they are turned into _id strings
     * only at submit time.
     */
    private val selectedCourseIDs: ArrayList<Int> = ArrayList()
    /**
     * Rebuilt by showTags from selectedCourseIDs, and pruned by onRemove when a tag is removed.
     */
    private val finalCourseList: ArrayList<CourseOfferedItem> = ArrayList()
    private val TAG = "BatchCreateActivityTAG"

    /**
     * Parallels the spinner's name list one-to-one, so a spinner position indexes straight into
     * it.
     */
    var categoryList: ArrayList<RespProductCategory> = ArrayList()
    /**
     * Stays empty until a spinner item is selected; the submit validation rejects a blank value.
     */
    var categoryId: String = ""
    private val userService: UserService = ApiUtils.getUserService()
    var categoryAdapter: ArrayAdapter<String>? = null

    private var imageUrl = ""
    val imageHelper: ImageHelper by inject()
    val compositeDisposable = CompositeDisposable()
    /**
     * Set to true just before an upload starts and back to false in the upload's onSuccess.
     */
    var uploading = false

    var uploadFileDisposable: DisposableSingleObserver<UploadResponse>? = null

    var galleryAdapter: GalleryAdapter? = null

    /**
     * URLs returned by the image upload, in upload order; each becomes one Gallery entry when the
     * product is submitted.
     */
    var galleryList: ArrayList<String> = ArrayList()

    private val askDoubtViewModel: AskDoubtViewModel by inject()
    var isShowing: Boolean = false

    private val alertDialogHelper: AlertDialogHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_products)

        // The back button calls super.onBackPressed directly, so it skips any override of
        // onBackPressed in this class.
        tvAdminToolbarHeading.text = "Add Product"
        btAdminToolbarBack.setOnClickListener {
            super.onBackPressed()
        }
        courseTagAdapter = CourseTagAdapter(ArrayList(), this)


        // Both loads start at creation, so the course dialog and the category spinner stay empty
        // until their responses arrive.
        callLinkedCoursesAPI()
        getProdCategory()

        clSelectBatch.setOnClickListener {
            showMultiSelectDialog()
        }

        tvUploadGallary.setOnClickListener {
            // Cropping starts only if utils.checkPermission passes; otherwise alertDialogHelper
            // shows its dialog instead.
            if (utils.checkPermission())
                startCroping()
            else alertDialogHelper.showDialog(this)
        }

        spCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (parent!!.getChildAt(0) as TextView).textSize = 12f
                categoryId = categoryList[position].id!!
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        tvCreateAssignment.setOnClickListener {
            // Submitting is indirect: this only requests approval, and the accountApprovalSuccess
            // observer below does the validation and upload.
            adminFeesViewModel.accountApproval()
        }

        // Registered on a static field of BatchCreateActivity, so tag removals from
        // CourseTagAdapter reach whichever activity registered last.
        BatchCreateActivity.removeCourseInterface = (object :
            BatchCreateActivity.RemoveCourseInterface {

            override fun onRemove(courseOfferedItem: CourseOfferedItem) {
                finalCourseList.removeAll { course -> course._id == courseOfferedItem._id }

                // Finds the position of the removed course in courseList, because
                // selectedCourseIDs stores positions rather than _id values; if several entries
                // share the _id, the last match wins.
                var index = -1
                for (course in courseList) {
                    if (course._id == courseOfferedItem._id) {
                        index = courseList.indexOf(course)
                    }
                }

                // ArrayList<Int>.remove with an Int resolves to removing that value, not removing
                // at that index, so this drops the stored position itself.
                if (selectedCourseIDs.contains(index)) {
                    selectedCourseIDs.remove(index)
                }

                selectedCourseNames.remove(courseOfferedItem.name)
                // Rebuilds courseTagAdapter over the pruned finalCourseList and notifies it.
                courseTagAdapter = CourseTagAdapter(finalCourseList, this@AddProductsActivity)
                courseTagAdapter.notifyDataSetChanged()
            }

            override fun onRemoveV2(courseV2: RespBatchesInOrganisationV2.Batche.CourseOfferedV2) {

            }

        })

        cb_impose_chargeOnStudentAddProd.setOnClickListener {
            // calculate internet charges
            enableInternetChargeAndCalculate(cb_impose_chargeOnStudentAddProd.isChecked)
        }

        tvProductPrice.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // When the box is ticked and text is present, the shown total is recomputed on every
            // keystroke; unparsable text counts as 0.0. Otherwise the total shows
            // getGSTAmount(0.0), which is 0.0.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (cb_impose_chargeOnStudentAddProd.isChecked && s != null && s.isNotEmpty()) {
                    var amount = s.toString().toDoubleOrNull() ?: 0.0
                    tvInternetChargesAmount.text =
                        roundOffDecimal(getGSTAmount(amount)).toString()
                } else {
                    tvInternetChargesAmount.text =
                        roundOffDecimal(getGSTAmount(0.0)).toString()
                }
            }
        })

        adminFeesViewModel.bankAccountValidityError().observe(this, AddProductsActivityBankAccountErrorObserver(this))

        adminFeesViewModel.accountApprovalSuccess().observe(this, {
            // Checks run in a fixed order (title, description, price, category, courses), and only
            // the first failure is reported.
            if (tvProductTitle.text.isNotBlank()) {
                if (tvProductDesc.text.isNotBlank()) {
                    if (tvProductPrice.text.isNotBlank()) {
                        if (categoryId.isNotBlank()) {
                            if (selectedCourseIDs.isNotEmpty()) {

                                //                capture selected id of course and add to model
                                var selectedId = ArrayList<String>()

                                // Turns stored positions into course _id strings; for example,
                                // position 2 becomes courseList[2]._id.
                                for (i in selectedCourseIDs) {
                                    selectedId.add(courseList[i]._id!!)
                                }

                                var gallery: ArrayList<Gallery> = ArrayList()

                                for (i in 0 until galleryList.size) {
                                    var g = Gallery()
                                    g.imageURL = galleryList[i]
                                    gallery.add(g)
                                }

                                addProductInStore(selectedId, gallery)

                            } else Toast.makeText(
                                this,
                                "Atleast select a course",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else Toast.makeText(this, "Please Select a category", Toast.LENGTH_SHORT)
                            .show()
                    } else tvProductPrice.setError("Mandatory")
                } else tvProductDesc.setError("Mandatory")
            } else tvProductTitle.setError("Mandatory")
        })

        adminFeesViewModel.accountApprovalError().observe(this, {
            // Any approval error shows the same message, whatever the error value is.
            utils.showError("Account Approval Pending !!")
        })
    }

    private fun enableInternetChargeAndCalculate(cbInternetCharge: Boolean) {
        val priceInString = tvProductPrice.text.toString()
        // calculate price here
        var price = if (priceInString.isEmpty()) 0.0 else (priceInString.toDoubleOrNull() ?: 0.0)
        if (cbInternetCharge) {
            llInternetChargesAddProduct.visibility = View.VISIBLE
            // Showing the row also fills it at once from the current price, so ticking the box
            // after typing a price shows the right total.
            tvInternetChargesAmount.text = roundOffDecimal(getGSTAmount(price)).toString()
        } else {
            // make visibility gone here
            llInternetChargesAddProduct.visibility = View.GONE

        }
    }

    /**
     * Adds a percentage taken from Prefs key "charges", defaulting to 2.95. For example, 100.0
     * gives 100 + 100 × 2.95 / 100 = 102.95.
     */
    private fun getGSTAmount(amount: Double): Double {
        val charges = Prefs.getDouble("charges", 2.95)
        val temp = amount + amount * charges / 100
        return temp
    }

    private fun callLinkedCoursesAPI() {
        val request = ReqFetchOrgCourses(
            Prefs.getString("my_organization", "")
        )

        // The request is sent before the observers are attached; the LiveData still delivers its
        // latest value once observe is called.
        batchViewModel.fetchLinkedCoursesInOrg(request)

        batchViewModel.linkedCoursesInOrganisation.observe(this, Observer {
            // courseList is replaced only when the response has at least one course, and null
            // entries are skipped.
            if (it != null && it.courseOffered!!.isNotEmpty()) {
                courseList.clear()
                for (course in it.courseOffered) {
                    if (course != null) {
                        courseList.add(course)
                    }
                }
            }
        })

        batchViewModel.batchError().observe(this, Observer {
            utils.showError(it)
        })
    }

    fun startCroping() {
        CropImage.activity()
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    private fun showMultiSelectDialog() {
        val multiSelectList = getMultiSelectModelList(courseList)
        // Every course in courseList is offered, with its list index as the model id.
        MultiSelectDialog()
            .title("Select Courses")
            .titleSize(20f)
            .positiveText("Done")
            .negativeText("Cancel")
            .setMinSelectionLimit(1)
            .multiSelectList(multiSelectList)
            .onSubmit(object : MultiSelectDialog.SubmitCallbackListener {
                override fun onSelected(
                    selectedIds: ArrayList<Int>?,
                    selectedNames: ArrayList<String>?,
                    dataString: String?
                ) {
                    // Selections are merged into the existing lists: new ids and names are added,
                    // and nothing already stored is removed here.
                    selectedIds?.let {
                        for (i in it.indices) {
                            if (!selectedCourseNames.contains(selectedNames?.get(i)) && selectedNames != null) selectedNames[i]?.let { name ->
                                selectedCourseNames.add(name)
                            }
                            if (!selectedCourseIDs.contains(selectedIds[i])) selectedCourseIDs.add(
                                selectedIds[i]
                            )
                        }

                        showTags()
                    }
                }

                override fun onCancel() {

                }
            })
            .show(supportFragmentManager, TAG)
    }

    private fun getMultiSelectModelList(list: ArrayList<CourseOfferedItem>): ArrayList<MultiSelectModel> {
        val retList = ArrayList<MultiSelectModel>()

        // The id is the list index, so courseList [A, B, C] gives models (0, A), (1, B) and (2,
        // C).
        for (i in list.indices) {
            retList.add(MultiSelectModel(i, list[i].name))
        }
        return retList
    }

    private fun showTags() {
        // Rebuilds from scratch each time, so finalCourseList always follows selectedCourseIDs in
        // their stored order.
        finalCourseList.clear()
        if (selectedCourseNames.isEmpty()) {
            tvProductSelectCourse.visibility = View.VISIBLE
            rvProductCourseTags.visibility = View.GONE
        } else {
            for (pos in selectedCourseIDs) {
                finalCourseList.add(courseList[pos])
            }
            tvProductSelectCourse.visibility = View.GONE
            rvProductCourseTags.visibility = View.VISIBLE
            val layoutManager =
                FlexboxLayoutManager(this, FlexDirection.ROW)
            layoutManager.justifyContent = JustifyContent.FLEX_START
            rvProductCourseTags.layoutManager = layoutManager
            rvProductCourseTags.adapter = CourseTagAdapter(finalCourseList, this)
        }

    }

    fun getProdCategory() {
        // The stored token is sent with a "Bearer " prefix; when no token is stored, the default
        // is a single space.
        val token = "Bearer " + Prefs.getString("token", " ")

        val request = ReqProductCategory()
        request.orgId = Prefs.getString("my_organization", "")

        userService.fetchProductCategory(token, request)
            .enqueue(object : Callback<List<RespProductCategory>> {
                override fun onFailure(call: Call<List<RespProductCategory>>?, t: Throwable?) {

                }

                override fun onResponse(
                    call: Call<List<RespProductCategory>>?,
                    response: Response<List<RespProductCategory>>?
                ) {
                    if (response!!.isSuccessful) {
                        val module = response.body()
                        // An empty category list leaves the spinner without an adapter, so
                        // categoryId stays empty and submit is blocked.
                        if (module!!.isNotEmpty()) {

                            var categoryNames: ArrayList<String> = ArrayList()
                            for (i in 0 until module.size) categoryNames.add(module[i].name!!)

                            // categoryList is assigned from the same body as categoryNames, which
                            // keeps the spinner positions and the list indices aligned.
                            categoryList = module as ArrayList<RespProductCategory>
                            categoryAdapter = ArrayAdapter(
                                this@AddProductsActivity,
                                android.R.layout.simple_spinner_item,
                                categoryNames
                            )
                            categoryAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                            spCategory.adapter = categoryAdapter
                        }
                    }
                }
            })
    }

    fun addProductInStore(selectedId: ArrayList<String>, gallery: List<Gallery>) {
        val token = "Bearer " + Prefs.getString("token", " ")

        val request = ReqAddStoreProduct()
        request.courses = selectedId
        request.title = tvProductTitle.text.toString()
        request.description = tvProductDesc.text.toString()
        // With the box ticked, the posted price is the charge-inclusive total read back from its
        // TextView text; otherwise it is the raw price, or 0.0 if unparsable.
        val price = if (cb_impose_chargeOnStudentAddProd.isChecked) {
            roundOffDecimal(tvInternetChargesAmount.text.toString().toDouble())
        } else {
            roundOffDecimal(tvProductPrice.text.toString().toDoubleOrNull() ?: 0.0)
        }
        request.price = price
        request.gallery = gallery
        request.orgId = Prefs.getString("my_organization", "")
        request.productCategory = categoryId
        // Tells the server whether the added charge is part of the posted price.
        request.isStudentPayable = cb_impose_chargeOnStudentAddProd.isChecked

        userService.addProductToStore(token, request)
            .enqueue(object : Callback<RespAddStoreProduct> {
                override fun onFailure(call: Call<RespAddStoreProduct>?, t: Throwable?) {
                    Toast.makeText(
                        this@AddProductsActivity,
                        "Error Adding Product",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onResponse(
                    call: Call<RespAddStoreProduct>?,
                    response: Response<RespAddStoreProduct>?
                ) {
                    // Only a successful response shows the server message and closes the screen; a
                    // non-success response leaves the screen as it is.
                    if (response!!.isSuccessful) {
                        val module = response.body()
                        Toast.makeText(this@AddProductsActivity, module!!.message, Toast.LENGTH_SHORT)
                            .show()
                        finish()
                    }
                }
            })
    }

    /**
     * Formats to at most two decimals with US symbols and rounds up: 10.001 becomes 10.01, and
     * 102.95 stays 102.95.
     */
    private fun roundOffDecimal(number: Double): Double? {
        val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        df.roundingMode = RoundingMode.CEILING
        return df.format(number).toDouble()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to EasyImage first, which covers the chooser opened after
        // the permission grant; crop results are handled below.
        pl.aprilapps.easyphotopicker.EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            AddProductsActivityImagePickerCallback(this)
        )

        // Crop results without an Intent are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && data != null) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                try {

                    MediaStore.Images.Media.getBitmap(contentResolver, resultUri)
                    // The cropped file is downscaled in place; if that fails, the method returns
                    // and nothing is uploaded.
                    val originalFile = saveBitmapToFile(File(resultUri.path!!)) ?: return
                    val requestFile: RequestBody = RequestBody.create(
                        "image/*".toMediaTypeOrNull(),
                        originalFile!!
                    )

                    // Each upload gets a random UUID-based ".jpg" name under the multipart field
                    // "file".
                    val body =
                        MultipartBody.Part.createFormData(
                            "file",
                            UUID.randomUUID().toString() + ".jpg",
                            requestFile
                        )
                    uploading = true
                    uploadFileToServer(body)

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.i("imageerror", result.error.toString())
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only request code 1 is handled; the chooser opens only when the first permission is
            // WRITE_EXTERNAL_STORAGE and it was granted.
            1 -> {
                if (grantResults.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                //resume tasks needing this permission
                    EasyImage.openChooserWithGallery(
                        this,
                        "Select Your Image",
                        0
                    )
                else utils.showMessage("Not granted")

            }
        }
    }

    /**
     * Decodes the image twice: first to read only its bounds, then at a power-of-two sample size,
     * and writes the result back over the same file as a JPEG at quality 100. Any exception makes
     * it return null.
     */
    fun saveBitmapToFile(file: File?): File? {
        return try {
            var bitmap: Bitmap? = null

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
            // Doubles the scale while both halved dimensions are still at least 75. For example,
            // with bounds of 1200 × 800: 600/400 gives 2, 300/200 gives 4, 150/100 gives 8, then
            // 75/50 stops the loop, so the scale is 8.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)
            bitmap = BitmapFactory.decodeStream(inputStream, null, o2)

            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun uploadFileToServer(body: MultipartBody.Part) {
        // onSuccess runs on the main thread because of observeOn below, so it can update the
        // RecyclerView and show a Toast directly.
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                Log.i("jcsn", t.message)
                setGalleryAdapter(t.url)
                uploading = false
                Toast.makeText(this@AddProductsActivity, "Image uploaded successfully", Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: Throwable) {
                Log.i("fayugd", "")
            }

        }

        doubtsRepository.uploadImage(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable!!)


    }

    fun setGalleryAdapter(url: String) {
        // A new layout manager and adapter are created on each upload, showing all URLs gathered
        // so far in a horizontal row.
        galleryList.add(url)
        rvGallery.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        galleryAdapter = GalleryAdapter(this, galleryList, object : EventListeners {
            // Tapping an item removes that URL from galleryList, so it is left out of the
            // submitted gallery.
            override fun click(pos: Int) {
                galleryList.removeAt(pos)
                galleryAdapter!!.notifyDataSetChanged()
            }
        })
        rvGallery.adapter = galleryAdapter

    }

    override fun onResume() {
        super.onResume()
        // The bank account check runs on every resume, not only at creation; its errors go to the
        // observer registered in onCreate.
        adminFeesViewModel.bankAccountValidity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's subscriptions are released when the screen is destroyed.
        adminFeesViewModel.disposeElements()
    }
}
