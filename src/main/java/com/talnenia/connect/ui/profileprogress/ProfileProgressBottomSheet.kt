/*
 * Walks a user through filling in missing profile fields inside a bottom sheet, one field per
 * step. On creation it observes the view model's LiveData, and onViewCreated then requests the
 * profile. The profile result decides whether setupUi builds the step list or the sheet closes at
 * once. Each Next click validates the text and stores it in the shared extras and profile objects
 * through fillProfileUpdateReq, and the step labelled Done sends the whole profile for update. A
 * photo picked through EasyImage is uploaded first, and onPhotoUploadSucess feeds the returned URL
 * back into the profile, while the completion flag in Prefs is set to 0 while a field is shown and
 * to 1 when the user skips or finishes.
 */
package com.talnenia.connect.ui.profileprogress

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer

import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pixplicity.easyprefs.library.Prefs
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar
import com.squareup.picasso.Picasso
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.connect.utils.Validator

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import okhttp3.MultipartBody

import org.koin.android.ext.android.inject

import pl.aprilapps.easyphotopicker.EasyImage

/**
 * Bundle key for the user type; newInstance and onCreate spell out the same text literally, so all
 * three must stay equal.
 */
private const val ARG_PROFILE_USER_TYPE = "PROFILE_USER_TYPE"

class ProfileProgressBottomSheet : RoundedBottomSheetDialogFragment() {

    companion object {
        /**
         * User-type values passed to newInstance and kept in userType.
         */
        const val PROFILE_USER_STUDENT: Int = 1
        const val PROFILE_USER_TUTOR: Int = 2
        /**
         * Prefs key for the completion flag: showField writes 0, while the Cancel button and
         * showCompletedAnimation write 1.
         */
        const val KEY_USER_PROFILE_COMPLETED: String = "Profile_completion_status"


        @JvmStatic
        fun newInstance(pUserType: Int) = ProfileProgressBottomSheet().apply {
            arguments = Bundle().apply {
                putInt("PROFILE_USER_TYPE", pUserType)
            }
        }
    }


    /**
     * Multipart photo part waiting to be uploaded; while it is non-null, fillProfileUpdateReq
     * sends it to uploadFile instead of storing text.
     */
    internal var avatarBody: MultipartBody.Part? = null
    /**
     * Avatar URL, first taken from the loaded profile in setupUi and replaced by the URL returned
     * from a photo upload.
     */
    internal var avatarUrl: String? = null
    private var userType: Int = 0
    /**
     * Percentage on the progress bar, starting from getProfileProgress and raised by 16 per
     * completed step, matching the view model's 16 points per missing field.
     */
    private var progress = 0
    /**
     * Working copy of the profile extras; steps write into it, and fillProfileUpdateReq attaches
     * it to profile before any update.
     */
    private var extras: Extras? = null
    /**
     * Profile key, such as "email", of the step on screen, looked up from fieldMap by its display
     * label.
     */
    private var currentFiled: String? = null
    internal lateinit var layoutView: View
    /**
     * Index into fieldList of the step on screen; only a successful Next moves it, one step
     * forward.
     */
    private var currentFieldListPos = 0
    /**
     * Request body sent by updateProfile; its name and extras are filled step by step.
     */
    internal var profile: ReqUpdateProfile? = ReqUpdateProfile()
    /**
     * Display label to profile key, e.g. "Email" to "email", from getPendingFieldName.
     */
    internal lateinit var fieldMap: Map<String, String>
    /**
     * Display labels of the missing fields in step order, from getPendingItems.
     */
    internal lateinit var fieldList: List<String>
    internal val imageHelper by inject<ImageHelper>()
    private val utils by inject<Utils>()
    private val alertDialogHelper by inject<AlertDialogHelper>()
    private val profileViewModel: ProfileProgressViewModel by inject()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Bundle.getInt yields 0 when no user type was passed.
            userType = getInt("PROFILE_USER_TYPE")
        }

        // Any failure from the three view-model requests arrives here as a short toast.
        profileViewModel.profileErrorLiveData.observe(this, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })

        // A finished photo upload toasts the server message, keeps the returned URL and hands over
        // to onPhotoUploadSucess.
        profileViewModel.uploadPhotoLiveData.observe(this, Observer {
            Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            avatarUrl = it.url
            onPhotoUploadSucess()
        })

        // Copies the loaded profile into a fresh Extras, then either builds the steps or closes
        // the sheet.
        profileViewModel.profileLiveData.observe(this, Observer {
            profile!!.name = it.name
            extras = Extras().apply {
                name = it.name
                address = it.extras.address
                avatar = it.extras.avatar
                city = it.extras.city
                fathersName = it.extras.fathersName
                state = it.extras.state
                email = it.extras.email
            }

            // An empty list means every counted field is filled, so the sheet dismisses without
            // showing a step.
            fieldList = profileViewModel.getPendingItems(extras!!)
            if (fieldList.isNotEmpty()) {
                setupUi(extras!!)
            } else {
                dismiss()
            }
        })

        // A successful update stores the extras in Prefs; the completion view replaces the steps
        // only once Next reads Done after the last step.
        profileViewModel.editProfileLiveData.observe(this, Observer {
            updateLocalPrefs(profile!!.extras!!)

            val button = layoutView.findViewById<TextView>(R.id.btProfileProgressNext)

            if (button.text == "Done") {
                showCompletedAnimation()
            }

        })


    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.profile_progress_bottom_sheet, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept for setupUi and the click handlers, which look up every view through it; it is set
        // before the profile request starts.
        layoutView = view

        // Starts the load whose result drives setupUi through profileLiveData.
        profileViewModel.getProfile()
    }


    private fun setupUi(extras: Extras) {
        // The user cannot swipe or tap the sheet away until showCompletedAnimation makes it
        // cancelable again; the Cancel button still closes it.
        isCancelable = false
        // Example: with email empty and name set, getProfileProgress gives 100 - 16 = 84.
        progress = profileViewModel.getProfileProgress(extras)
        fieldList = profileViewModel.getPendingItems(extras)
        fieldMap = profileViewModel.getPendingFieldName(extras)

        val progressBar =
                layoutView.findViewById<RoundedHorizontalProgressBar>(R.id.progressBarProgressProfile)

        progressBar.setProgress(progress)


        profile?.let {
            layoutView.findViewById<TextView>(R.id.tvProfileProgressName).text = it.name
        }



        avatarUrl = extras.avatar
        // Fall back to a default picture when the profile has no avatar yet
        val imageUrl = if (avatarUrl.isNullOrEmpty()) {
            "https://static.avatars.example/1553536502721.png"
        } else {
            avatarUrl
        }

        // The same picture goes into both the header image and the upload panel image.
        Picasso.get()
                .load(imageUrl)
                .into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImage))

        Picasso.get()
                .load(imageUrl)
                .into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImageUpload))


        // Opens the first step: an "avatar" key shows the upload panel, and any other key shows
        // the text field with its label as hint.
        if (fieldList.isNotEmpty() && progress < 100) {
            currentFiled = fieldMap[fieldList[currentFieldListPos]]
            if (currentFiled == "avatar") {
                showUploadPhoto(true)
            } else {
                showField(fieldList[currentFieldListPos])
                currentFiled = fieldMap[fieldList[currentFieldListPos]]
            }
        }

        // The upload panel opens the gallery only while the current step is the avatar.
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto)
                .setOnClickListener {
                    if (currentFiled == "avatar") {
                        openFilePicker()
                    }
                }

        // Skipping sends whatever has been collected so far, marks the profile done in Prefs and
        // closes the sheet.
        layoutView.findViewById<TextView>(R.id.btProfileProgressCancel).setOnClickListener {
            updateProfile()
            Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 1)
            dismiss()
        }

        layoutView.findViewById<TextView>(R.id.btProfileProgressNext)
                .setOnClickListener {
                    // On the last step the button turns into Done before fillProfileUpdateReq
                    // runs, because that label is what makes it send the update and makes the edit
                    // observer show the completion view.
                    if (fieldList.size - 1 == currentFieldListPos) {

                        val button = layoutView.findViewById<TextView>(R.id.btProfileProgressNext)
                        button.setText("Done")

                        val string = layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).text.toString()
                        // Empty text, or email text failing Validator.checkEmailType, sets an
                        // error on the field and leaves the step in place.
                        if (string.isEmpty()) {
                            view!!.findViewById<TextInputEditText>(R.id.etProgressProfileField)
                                    .error = "Invalid input!"
                        } else if (currentFiled == "email" && !Validator.checkEmailType(string)) {
                            view!!.findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid Email!"
                        } else {
                            fillProfileUpdateReq(string, currentFiled)
                        }

                    } else if (fieldList.size - 1 > currentFieldListPos) {

                        val string = layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).text.toString()
                        // The avatar step may pass with empty text, since its value comes from
                        // avatarUrl rather than the text field.
                        if (string.isEmpty() && currentFiled != "avatar") {
                            view!!.findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid input!"
                        } else if (currentFiled == "email" && !Validator.checkEmailType(string)) {
                            view!!.findViewById<TextInputEditText>(R.id.etProgressProfileField).error = "Invalid Email!"
                        } else {
                            // The value is stored under the old key first; only then do the index,
                            // label, progress and currentFiled move on. Example: labels [Email,
                            // Name] at position 0 store the email, show Name and raise progress by
                            // 16.
                            fillProfileUpdateReq(string, currentFiled)
                            currentFieldListPos++
                            showField(fieldList[currentFieldListPos])
                            progress += 16
                            updateProgressBar()
                            currentFiled = fieldMap[fieldList[currentFieldListPos]]
                        }
                    }
                }
    }

    /**
     * Switches between the photo panel and the text-field panel, so exactly one of the two is
     * visible afterwards.
     */
    private fun showUploadPhoto(isVisible: Boolean) {
        if (isVisible) {
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.VISIBLE
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.GONE
        } else {
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.GONE
            layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.VISIBLE
        }
    }

    private fun updateProgressBar() {
        val progressBar =
                layoutView.findViewById<RoundedHorizontalProgressBar>(R.id.progressBarProgressProfile)

        progressBar.setProgress(progress)
    }

    /**
     * Routes one step's value: a pending photo goes to upload, and otherwise the text lands in
     * profile or extras under its key.
     */
    private fun fillProfileUpdateReq(
            currentData: String?,
            currentFiled: String?
    ) {

        // Either no current key or a pending avatarBody takes the upload path; the URL returned
        // later is applied in onPhotoUploadSucess.
        if (currentFiled == null || avatarBody != null) {
            profileViewModel.uploadFile(avatarBody!!)
        } else {

            // Keys match those from getPendingFieldName; an unlisted key changes nothing here but
            // still reattaches extras below.
            when (currentFiled) {
                "name" -> {
                    profile!!.name = currentData
                }
                "avatar" -> {
                    extras!!.avatar = avatarUrl
                }
                "email" -> {
                    extras!!.email = currentData
                }
                "state" -> {
                    extras!!.state = currentData
                }
                "city" -> {
                    extras!!.city = currentData
                }
                "address" -> {
                    extras!!.address = currentData
                }
                "fathersName" -> {
                    extras!!.fathersName = currentData
                }
            }

            // Earlier steps only collect values locally; the request goes out once the button
            // reads Done on the last step.
            profile!!.extras = extras
            val button = layoutView.findViewById<TextView>(R.id.btProfileProgressNext)

            if (button.text == "Done") {
                updateProfile()
            }
        }
    }


    /**
     * Sends the current profile; the reply comes back through editProfileLiveData.
     */
    private fun updateProfile() {
        profileViewModel.updateProfile(profile!!)
    }

    private fun showField(fieldName: String) {

        // The text field slides in from the right with this transition.
        val slideRight = Slide(Gravity.RIGHT)
        slideRight.duration = 300
        slideRight.startDelay = 200
        slideRight.interpolator = FastOutSlowInInterpolator()

        val slideLeft = Slide(Gravity.LEFT)
        slideLeft.duration = 300
        slideLeft.startDelay = 200
        slideLeft.interpolator = FastOutSlowInInterpolator()


        // Labels are capitalized, so the avatar step arrives here as "Avatar".
        if (fieldName == "Avatar") {
            showUploadPhoto(true)
            return
        } else {
            // The field is hidden and cleared before the transition starts, so making it visible
            // again plays as a slide-in with the new hint.
            layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).visibility = View.GONE
            layoutView.findViewById<TextInputEditText>(R.id.etProgressProfileField).setText("")
            layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).hint = fieldName
            val viewGroup = layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails)

            TransitionManager.beginDelayedTransition(viewGroup, slideRight)
            layoutView.findViewById<TextInputLayout>(R.id.textInputProfileProgressField).visibility = View.VISIBLE
            // Showing any text step marks the profile as incomplete in Prefs.
            Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 0)
        }
    }

    /**
     * Replaces every step panel with the completion view, lets the user dismiss the sheet and
     * marks the profile done.
     */
    private fun showCompletedAnimation() {
        layoutView.findViewById<View>(R.id.profileProgressViewSeperator).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProfileProgressTopBar).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileUploadPhoto).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProgressProfileDetails).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.llProfileProgresButtons).visibility = View.GONE
        layoutView.findViewById<LinearLayout>(R.id.ll_completed_anim).visibility = View.VISIBLE

        isCancelable = true
        Prefs.putInt(KEY_USER_PROFILE_COMPLETED, 1)
    }

    private fun openFilePicker() {
        // Without the permission checked by utils, alertDialogHelper shows its dialog on the host,
        // which must be an AppCompatActivity for the cast.
        if (utils.checkPermission())
            startGallery()
        else
            alertDialogHelper.showDialog(activity as AppCompatActivity)
    }


    private fun startGallery() {
        // The picker result comes back through onActivityResult.
        EasyImage.openGallery(this, 0)
    }


    /**
     * Runs after an upload: shows the text panel again and, unless the returned URL is blank,
     * writes it into extras and sends the whole profile.
     */
    private fun onPhotoUploadSucess() {
        showUploadPhoto(false)
        if (avatarUrl!!.isBlank()) return
        extras!!.avatar = avatarUrl
        profile!!.extras = extras
        profileViewModel.updateProfile(profile!!)

        Picasso.get()
                .load(avatarUrl)
                .into(layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImage))

    }

    /**
     * Mirrors six extras values into Prefs after a successful update, each under its own key as
     * written.
     */
    private fun updateLocalPrefs(extras: Extras) {

        Prefs.putString("userImage", extras.avatar)
        Prefs.putString("usercity", extras.city)
        Prefs.putString("userstate", extras.state)
        Prefs.putString("address", extras.address)
        Prefs.putString("fathresname", extras.fathersName)
        Prefs.putString("email", extras.email)

    }


    /**
     * Passes the picker result to EasyImage, which reports the chosen image to the callback built
     * with this sheet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EasyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            activity,
            ProfileProgressBottomSheetAvatarPickerCallback(this)
        )
    }


    /**
     * Shrinks an image file in place and returns it, or returns null if any step throws.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // This first pass reads only the dimensions and allocates no pixels.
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
            // Doubles scale while both halved dimensions stay at or above 75. Example: 1200x800
            // goes to 2, 4, then 8 and stops because 800 / 8 / 2 = 50 is below 75, so the decode
            // below yields 150x100.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                o.outHeight / scale / 2 >= REQUIRED_SIZE
            ) {
                scale *= 2
            }

            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            inputStream = FileInputStream(file)

            val selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            // FileOutputStream truncates the file, so the downscaled JPEG replaces the original
            // image.
            val outputStream = FileOutputStream(file)

            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()

            return file
        } catch (e: Exception) {
            return null
        }

    }


}
