/*
 * Uploads a multipart part through the repository and reports the outcome through two LiveData
 * fields. A success reaches fileUploadLiveData only when its url is non-blank; otherwise nothing
 * is posted. Failures post the error's localized message.
 */
package com.talnenia.connect.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.data.model.analysis.UploadResponse

import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

class UploadFileViewModel(private val adminContentRepository: AdminContentRepository) : ViewModel() {

    var fileUploadLiveData = MutableLiveData<UploadResponse>()
    var uploadErrorLiveData = MutableLiveData<String>()

    private lateinit var fileUploadObserver: DisposableSingleObserver<UploadResponse>

    fun uploadFileToServer(body:MultipartBody.Part) {

          // Each call replaces the stored observer, so only the latest upload stays referenced.
          fileUploadObserver =  object : DisposableSingleObserver<UploadResponse>() {
              override fun onSuccess(t: UploadResponse) {
                  if(t.url.isNotBlank()){
                      fileUploadLiveData.postValue(t)
                  }
              }

              override fun onError(e: Throwable) {
                  uploadErrorLiveData.postValue(e.localizedMessage)
              }
          }

        // The upload runs on the IO scheduler and its result arrives on the main thread.
        val result= adminContentRepository.uploadContent(body).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
          result.subscribe(fileUploadObserver)

    }
}
