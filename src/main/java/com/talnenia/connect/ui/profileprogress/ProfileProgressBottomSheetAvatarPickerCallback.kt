/*
 * Handles an avatar pick in the profile-progress bottom sheet. The first picked file goes through
 * the sheet's imageHelper. Each file it emits is saved again by the sheet, wrapped as a multipart
 * part, shown in the sheet's profile image view and stored in avatarBody. Picker errors show a
 * short toast.
 */
package com.talnenia.connect.ui.profileprogress

import android.widget.Toast
import com.alvalix.talnenia.R
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.util.UUID
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage

class ProfileProgressBottomSheetAvatarPickerCallback(private val sheet: ProfileProgressBottomSheet) : DefaultCallback() {

    override fun onImagesPicked(imageFile: List<File>, source: EasyImage.ImageSource?, type: Int) {
        val file = imageFile[0]
        file?.let {
            sheet.imageHelper.saveBitmapToFile(file).subscribe(object :
                DisposableObserver<File>() {
                override fun onComplete() {
                }

                override fun onNext(compressedFile: File) {
                    val file: File? = sheet.saveBitmapToFile(compressedFile)
                    val requestBody =
                        RequestBody.create("image/*".toMediaTypeOrNull(), file!!)
                    // The part is named "file" and gets a fresh random UUID plus .jpg as its
                    // filename, so each pick has its own name.
                    val body1: MultipartBody.Part = MultipartBody.Part.createFormData(
                        "file",
                        UUID.randomUUID().toString() + ".jpg",
                        requestBody
                    )
                    Picasso.get()
                        .load(compressedFile)
                        .into(sheet.layoutView.findViewById<CircleImageView>(R.id.ivProgressProfileImageUpload))
                    // The part is only stored here; no request is sent from this callback.
                    sheet.avatarBody = body1
                }

                override fun onError(e: Throwable) {
                    // Errors are only printed, and avatarBody keeps its earlier value.
                    e.printStackTrace()
                }
            })

        }


    }

    override fun onImagePickerError(e: Exception, source: EasyImage.ImageSource, type: Int) {
        Toast.makeText(sheet.context, "Something went wrong!", Toast.LENGTH_SHORT).show()
    }
}
