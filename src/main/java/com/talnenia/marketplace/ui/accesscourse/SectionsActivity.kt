/*
 * Shows a course's cover image, title and sections for the course id passed in the launching
 * intent. onCreate reads the intent extras and registers observers on the store view model.
 * onResume requests the package details, and each result is rendered by populateViews, while an
 * error shows a toast. The course id and purchase flag are passed on to the section adapter.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.utils.Constants
import com.talnenia.marketplace.R
import com.talnenia.marketplace.di.InitmarketplaceModule
import com.talnenia.marketplace.ui.accesscourse.adapter.MainSectionAdapter
import com.talnenia.marketplace.ui.privatestore.viewmodel.PublicStoreViewModel

import kotlinx.android.synthetic.main.activity_sections.*

import org.koin.android.ext.android.inject
import org.koin.core.Koin

class SectionsActivity : AppCompatActivity() {
    /**
     * Built only on first access; the call to injectFeature in onCreate sets up this module before
     * the injected view models are first resolved.
     */
    private val loadFeature by lazy { InitmarketplaceModule.init() }
    private fun injectFeature(): Koin {
        return loadFeature
    }

    private var courseId = ""
    private var isPurchased = false
    /**
     * Koin resolves these lazily, so they must not be touched before injectFeature runs.
     */
    private val viewCourseViewModel: ViewCourseViewModel by inject()
    private val storeViewModel: PublicStoreViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sections)
        injectFeature()
        if (intent != null) {
            // The "course id" extra is required: if it is missing, the non-null assertion throws.
            // The purchase flag defaults to false.
            courseId = intent.getStringExtra("course id")!!
            isPurchased = intent.getBooleanExtra(Constants.IS_COURSE_PURCHASED, false)
        }
        setupViews()

    }

    private fun setupViews() {
        storeViewModel.productsDetailsLiveData.observe(this, Observer {
            populateViews(it)
        })
        storeViewModel.productDetailsErrorLiveData.observe(this, Observer {
            Toast.makeText(this, "Unable to get content!", Toast.LENGTH_SHORT).show()
        })
    }

    private fun populateViews(respPackageDetails: RespPackageDetails) {
        // Assumes data and image_gallery are present. The image loads only for a non-empty cover
        // URL; otherwise the view keeps its current content.
        if (!respPackageDetails.data!!.image_gallery!!.cover_image.isNullOrEmpty()) {
            Picasso.get().load(respPackageDetails.data!!.image_gallery!!.cover_image)
                .into(findViewById<ImageView>(R.id.ivCourseCoverImage))
        }
        tvCourseDescription.text = respPackageDetails.data!!.title

        if (!respPackageDetails.data!!.sections.isNullOrEmpty()) {
            rvSections.layoutManager = LinearLayoutManager(this)
            rvSections.adapter = MainSectionAdapter(
                this,
                respPackageDetails.data!!.sections,
                courseId,
                isPurchased
            )
            rvSections.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        } else {
            Toast.makeText(this, "No Sections available!", Toast.LENGTH_SHORT).show()
        }

    }

    // Parses the stored store theme color; the result is not applied to any view.
    private fun setTheme() {
        Color.parseColor(Prefs.getString("publicstorethemecolor", "#0088ff"))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning here fetches the details again and the observer
        // renders them again.
        storeViewModel.getProductDetails(courseId)
    }

}
