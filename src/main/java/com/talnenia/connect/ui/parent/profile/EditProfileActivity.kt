/*
 * Lets the user edit their profile. On start, fields are filled from Prefs, then overwritten by
 * the profile cached in Hawk, and again whenever the view model delivers a fresh profile. Saving
 * checks the name and email, then sends a Retrofit update; on HTTP 200 the values are copied back
 * into Prefs. A new avatar is picked from the gallery through EasyImage and uploaded through the
 * view model. A second update request then carries the new URL. The imageUrl field links the
 * picking, uploading and saving steps.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.squareup.picasso.Picasso
import com.talnenia.connect.data.model.user.Extras
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.utils.AlertDialogHelper
import com.talnenia.connect.utils.ImageHelper
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.activity_edit_profile.*
import okhttp3.MultipartBody
import org.koin.android.ext.android.inject
import pl.aprilapps.easyphotopicker.EasyImage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : AppCompatActivity() {

    private val toolbarHelper: ToolbarHelper by inject()
    internal val imageHelper: ImageHelper by inject()
    internal val utils: Utils by inject()

    private val alertDialogHelper: AlertDialogHelper by inject()

    private val compositeDisposable = CompositeDisposable()

    private val profileViewModel: ProfileViewModel by inject()

    /**
     * Avatar URL sent as extras.avatar by both update requests. It starts as the value stored in
     * Prefs and is replaced by the URL returned from an upload.
     */
    private var imageUrl :String=""
    /**
     * Copies avatar, phone, city and state from the latest Profile, and its avatar is reset after
     * an upload. The update requests build their own extras object rather than reading this one.
     */
    private val extras= Extras()
     val userService: UserService = ApiUtils.getUserService()
    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        tvToolbarHeading.text = "Edit Profile"
        btToolbarBack.setOnClickListener {
            super.onBackPressed()
        }

        fullNameEditText.setText(Prefs.getString("userName", ""))
        cityEditText.setText(Prefs.getString("usercity", ""))
        stateEditText.setText(Prefs.getString("userstate", ""))
        addressEditText.setText(Prefs.getString("address", ""))
        fathersnameEditText.setText(Prefs.getString("fathresname", ""))
        emailEditText.setText(Prefs.getString("email", ""))

        // ifBlank makes a stored blank value fall back to the default image, since getString's
        // default only applies when the key is absent.
        Picasso.get().load(Prefs.getString("userImage",
                "https://cdn.example/default-profile.png").ifBlank { "https://cdn.example/default-profile.png" })
                .into(profileImage)
        // This keeps the raw stored value, so a stored blank stays blank here even though the
        // default image is shown.
        imageUrl = Prefs.getString("userImage",
                "https://cdn.example/default-profile.png")

        btSaveChanges.setOnClickListener {

            // The [0] index is reached only after isNotEmpty succeeds, so it cannot go out of
            // range. A name such as " Ann" is rejected because it starts with a space.
            if (fullNameEditText.text.toString().isNotEmpty() && fullNameEditText.text!![0].toString() != " ")
            {
                // A blank email skips format checking and goes straight to the request without
                // switching to the progress view.
                if(emailEditText.text.toString().isNotBlank()) {
                    if (checkEmailType(emailEditText.text.toString())) {
                        profileScroll.visibility=View.GONE
                        pbProfile.visibility=View.VISIBLE
                        callUpdateprofileApi()
                    } else {
                        utils.showSnack("Email format Invalid", outer)
                    }
                }else{
                    callUpdateprofileApi()
                }

            } else {

                utils.showSnack("Username should not be blank ", outer)
            }

        }

        // Fields filled from Prefs above are overwritten here for name, city and state, and the
        // phone is filled only from this cached profile.
        val profile= Hawk.get<Profile>("profile")
        if(profile !=null) {
            preFillData(profile)
        }

        editPic.setOnClickListener {
            if (utils.checkPermission()) {
                startGallery()
            } else alertDialogHelper.showDialog(this)
        }

        // Hides the progress view on every emission, whatever the Boolean value is.
        profileViewModel.profileLoader().observe(this, Observer<Boolean> {
            progress.visibility = View.INVISIBLE
        })

        profileViewModel.profileData().observe(this, Observer<Profile?> { user ->
            if (user != null) {
                // Caches the fresh profile so the next onCreate can prefill from it before the
                // network answers.
                Hawk.put("profile",user)
                progress.visibility=View.GONE

                preFillData(user)
            }
        })

        profileViewModel.profileError().observe(this, Observer<String> { error ->
            utils.showError(error)
        })



        profileViewModel.updatedProfile().observe(this, Observer<SuccessResponse> { response ->
            utils.showSnack(response.message, outer)
            // Fetching the profile again makes the profileData observer above refresh the fields
            // and the Hawk cache.
            profileViewModel.getUserProfile()
        })
    }
    /**
     * Email, address and father's name are not touched, so they keep the values loaded from Prefs.
     */
    private fun preFillData(user: Profile) {
        imageHelper.loadProfileImage(profileImage, user.extras.avatar)
        fullNameEditText.setText(user.name, TextView.BufferType.EDITABLE)
        mob_number.setText(user.extras.parentPhone, TextView.BufferType.EDITABLE)
        cityEditText.setText(user.extras.city, TextView.BufferType.EDITABLE)
        stateEditText.setText(user.extras.state, TextView.BufferType.EDITABLE)
        extras.avatar=user.extras.avatar
        extras.parentPhone=user.extras.parentPhone
        extras.city=user.extras.city
        extras.state=user.extras.state
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // Opens the gallery only for request code 1, when the first permission is
                // WRITE_EXTERNAL_STORAGE and its result is 0 (PERMISSION_GRANTED). Every other
                // combination reports "Not granted".
                if (grantResults.isNotEmpty() && permissions[0] == "android.permission.WRITE_EXTERNAL_STORAGE" && grantResults[0] == 0) {
                    startGallery()
                } else {
                    utils.showMessage("Not granted")
                }
            }
        }
    }


    private fun startGallery() {
        // The picked image comes back through onActivityResult.
        EasyImage.openGallery(this, 0)
    }

    /**
     * Shows the progress view and starts the upload. When the response arrives, its URL replaces
     * the avatar in imageUrl, extras, the image view and Prefs, and callImageUpdateApi then saves
     * it to the profile.
     */
    internal fun uploadFileToServer(body: MultipartBody.Part) {
        progress.visibility = View.VISIBLE

        profileViewModel.uploadFileToServer(body)

        profileViewModel.uploadedFile().observe(this, Observer { response ->
            if (response != null) {

                imageUrl=response.url
                extras.avatar=response.url
                Picasso.get().load(response.url).into(profileImage)
                val map:HashMap<String,Any>?=HashMap()
                map!!.put("extras",extras)
                Prefs.putString("userImage",imageUrl)
                callImageUpdateApi()

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage interprets the result and passes it, with this activity and the request code,
        // to the picker callback.
        EasyImage.handleActivityResult (requestCode, resultCode, data, this, EditProfileActivityProfileImagePickerCallback(this, requestCode))
    }



    override fun onDestroy (){
        super.onDestroy()
        // Disposes the activity's own container only once, then lets the view model release its
        // subscriptions.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        profileViewModel.disposeElements()

    }


    fun callUpdateprofileApi()
    {

        // With no stored token the header becomes "Bearer" followed by a single-space default.
        var authToken="Bearer "+Prefs.getString("token", " ")


      var reqUpdateProfile= ReqUpdateProfile()


        // Every text field is sent on each save, so the request always carries the complete
        // editable profile and not only the changed fields.
        var extrasData=com.talnenia.connect.model.profile.Extras()
        extrasData.avatar=imageUrl
        extrasData.state=stateEditText.text.toString()
        extrasData.city=cityEditText.text.toString()
        extrasData.email=emailEditText.text.toString()
        extrasData.address= addressEditText.text.toString()
        extrasData.fathersName=fathersnameEditText.text.toString()


        reqUpdateProfile.name=fullNameEditText.text.toString()
        reqUpdateProfile.extras=extrasData

        userService.updateUserInfo(authToken,reqUpdateProfile).enqueue(object : Callback<RespUpdateProfile> {
            override fun onFailure(call: Call<RespUpdateProfile>, t: Throwable) {

                utils.showSnack("Profile update failed", outer)
                profileScroll.visibility=View.VISIBLE
                pbProfile.visibility=View.GONE
            }

            override fun onResponse(call: Call<RespUpdateProfile>, response: Response<RespUpdateProfile>) {


                // Only an exact 200 counts as success. Any other status, including other 2xx
                // codes, shows the failure message and leaves Prefs unchanged.
                if (response.code() == 200) {
                    utils.showSnack("Profile Successfully updated", outer)
                    Prefs.putString("userImage", imageUrl)
                    Prefs.putString("userName", fullNameEditText.text.toString())
                    Prefs.putString("usercity", cityEditText.text.toString())
                    Prefs.putString("userstate", stateEditText.text.toString())
                    Prefs.putString("address", addressEditText.text.toString())
                    Prefs.putString("fathresname", fathersnameEditText.text.toString())
                    Prefs.putString("email", emailEditText.text.toString())
                } else {
                    utils.showSnack("Profile update failed", outer)
                }
                // Restores the form in both branches, undoing the progress state set before the
                // request.
                profileScroll.visibility=View.VISIBLE
                pbProfile.visibility=View.GONE
            }
        })
    }

    /**
     * Rewrites the given file in place as a downscaled JPEG and returns it. A null file,
     * unreadable image or any other exception returns null instead.
     */
    fun saveBitmapToFile(file: File?): File? {
        try {

            // BitmapFactory options to downsize the image
            val o = BitmapFactory.Options()
            // This first pass only reads the image bounds into o.outWidth and o.outHeight without
            // allocating pixels. The loop below uses those bounds.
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
            // The loop doubles the scale while both halved sides stay at or above 75. For bounds
            // of 600x400: at scale 1 the halves are 300 and 200, so scale becomes 2. At scale 2
            // they are 150 and 100, so scale becomes 4. At scale 4 they are 75 and 50, and 50 < 75
            // stops the loop at 4.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2
            }

            // Decode with inSampleSize
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            // The stream was closed after the bounds pass, so a new one is opened to decode the
            // pixels.
            inputStream = FileInputStream(file)
            val selectedBitmap: Bitmap?
            selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2)
            inputStream.close()

            // here i override the original image file
            file!!.createNewFile()
            val outputStream = FileOutputStream(file)

            // Quality 100 keeps JPEG loss low. The output is JPEG whatever the input format was.
            selectedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            return file
        } catch (e: Exception) {
            return null
        }

    }

    fun checkEmailType(email:String):Boolean {
        val pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})\$")
        val matcher = pattern.matcher(email)

        return matcher.matches()
    }


    /**
     * Sends the same request shape as callUpdateprofileApi so that the new avatar is saved
     * together with the current field values.
     */
    fun callImageUpdateApi()
    {

        var authToken="Bearer "+Prefs.getString("token", " ")


        var reqUpdateProfile= ReqUpdateProfile()


        var extrasData=com.talnenia.connect.model.profile.Extras()
        extrasData.avatar=imageUrl
        extrasData.state=stateEditText.text.toString()
        extrasData.city=cityEditText.text.toString()
        extrasData.email=emailEditText.text.toString()
        extrasData.address= addressEditText.text.toString()
        extrasData.fathersName=fatherNameEditText.text.toString()


        reqUpdateProfile.name=fullNameEditText.text.toString()
        reqUpdateProfile.extras=extrasData

        userService.updateUserInfo(authToken,reqUpdateProfile).enqueue(object : Callback<RespUpdateProfile> {
            override fun onFailure(call: Call<RespUpdateProfile>, t: Throwable) {

                utils.showSnack("Image upload failed", outer)
            }

            override fun onResponse(call: Call<RespUpdateProfile>, response: Response<RespUpdateProfile>) {


                // On 200 only the image, name, city and state go back to Prefs, and the form views
                // are reset only in this branch.
                if (response.code() == 200) {
                    utils.showSnack("Image Successfully uploaded", outer)
                    Prefs.putString("userImage", imageUrl)
                    Prefs.putString("userName", fullNameEditText.text.toString())
                    Prefs.putString("usercity", cityEditText.text.toString())
                    Prefs.putString("userstate", stateEditText.text.toString())


                    profileScroll.visibility=View.VISIBLE
                    pbProfile.visibility=View.GONE
                }
            }
        })
    }

}
