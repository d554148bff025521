/*
 * Loads and updates the user's profile and uploads a photo through UserRepository, and works out
 * which profile fields are still missing. Each request runs on the io scheduler and is observed on
 * the main thread. Each request posts its result to a LiveData that the bottom sheet observes,
 * while every failure goes to the single profileErrorLiveData. The progress and pending-field
 * helpers all read the same map from serializeToMap, so they agree on which fields count.
 */
package com.talnenia.connect.ui.profileprogress

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.model.user.Profile
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.profile.Extras
import com.talnenia.connect.model.profile.ReqUpdateProfile
import com.talnenia.connect.model.profile.RespUpdateProfile
import com.talnenia.connect.utils.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class ProfileProgressViewModel(private val userRepository: UserRepository) : ViewModel() {

    val profileLiveData = MutableLiveData<Profile>()
    val editProfileLiveData = MutableLiveData<RespUpdateProfile>()
    val uploadPhotoLiveData = MutableLiveData<UploadResponse>()
    /**
     * Shared error channel for all three requests; each onError posts a message here.
     */
    val profileErrorLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * Each field holds the observer of the latest request of its kind and is replaced on every
     * call.
     */
    private lateinit var profileDisposable: DisposableSingleObserver<Profile>
    private lateinit var editProfileDisposable: DisposableSingleObserver<RespUpdateProfile>
    private lateinit var uploadPhotoDisposable: DisposableSingleObserver<UploadResponse>


    fun getProfile() {
        profileDisposable = object : DisposableSingleObserver<Profile>() {
            override fun onSuccess(t: Profile) {
                profileLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                profileErrorLiveData.postValue(e.localizedMessage)
            }
        }
        userRepository.getUserProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(profileDisposable)
    }

    fun updateProfile(body: ReqUpdateProfile) {
        editProfileDisposable = object : DisposableSingleObserver<RespUpdateProfile>() {
            override fun onSuccess(t: RespUpdateProfile) {
                editProfileLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                profileErrorLiveData.postValue(e.localizedMessage)
            }
        }
        userRepository.updateUserData(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(editProfileDisposable)
    }

    fun uploadFile(body: MultipartBody.Part) {
        uploadPhotoDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                uploadPhotoLiveData.postValue(t)
            }

            override fun onError(e: Throwable) {
                // Upload errors go through Constants.getErrorMessage, while the other two requests
                // post localizedMessage.
                profileErrorLiveData.postValue(Constants.getErrorMessage(e))
            }

        }
        // Each later step is chained with a safe call, so a null anywhere in the chain skips the
        // subscription.
        userRepository.uploadImage(body)
            .subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(uploadPhotoDisposable)
    }

    /**
     * Starts at 100 and takes off 16 for each null or empty value, so with the two counted fields
     * the result is 100, 84 or 68.
     */
    fun getProfileProgress(extras: Extras): Int {
        var value = 100
        val map = extras.serializeToMap()
        for ((_, value1) in map) {
            if (value1.isNullOrEmpty()) {
                value -= 16
            }
        }
        return value
    }

    /**
     * Returns display labels of the missing fields in the HashMap's iteration order; fathersName
     * becomes "Father's Name", and other keys are capitalized, e.g. "email" to "Email".
     */
    fun getPendingItems(extras: Extras): List<String> {
        val map = extras.serializeToMap()
        return map.filter { p1 -> p1?.value.isNullOrEmpty() }
            .mapNotNull { map ->
                if (map.key == "fathersName") {
                    "Father's Name"
                } else {
                    map.key?.capitalize()
                }
            }
    }

    /**
     * Maps each missing field's label back to its key, e.g. "Email" to "email", using the same
     * labelling as getPendingItems so the sheet can look keys up by label.
     */
    fun getPendingFieldName(extras: Extras): Map<String, String> {
        val map = extras.serializeToMap()
        return map.filter { p1 -> p1?.value.isNullOrEmpty() }
            .map { map ->
                val key = if (map.key == "fathersName") {
                    "Father's Name"
                } else {
                    map.key.capitalize()
                }

                key to map.key
            }.toMap()
    }

    /**
     * Only email and name are put into the map, so only those two fields are counted or offered as
     * steps; as a HashMap, its iteration order is not the insertion order.
     */
    fun Extras.serializeToMap(): HashMap<String, String?> {
        val orderedList = HashMap<String, String?>()
        // The avatar is read here but not counted as a profile field
        if (this.avatar != "https://files.example/1553536502721.png"
            && this.avatar != "https://files.example/1580995873921.png"
        ) {
            this.avatar
        }
        orderedList["email"] = this.email
        orderedList["name"] = this.name
        return orderedList
    }

}
