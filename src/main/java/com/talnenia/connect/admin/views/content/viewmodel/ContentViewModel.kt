/*
 * Connects an admin content screen to AdminContentRepository, with one request method and one
 * read-only LiveData per operation. Each request method takes a request body, or builds one from
 * its arguments, then subscribes the repository's RxJava Single on the io scheduler and handles
 * the callbacks on the Android main thread. On success the result is posted into that operation's
 * MutableLiveData; on failure a message from Constants.getErrorMessage is posted to adminError, or
 * to contentListError for fetchVideoDetails and fetchFolderWiseContent. Either way the observer
 * posts false to adminLoader. Every observer is kept in a lateinit field and added to one shared
 * CompositeDisposable, which disposeElements tears down.
 */
package com.talnenia.connect.admin.views.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.content.ReqAddLecture
import com.talnenia.connect.admin.model.content.ReqAddSubFolder
import com.talnenia.connect.admin.model.content.ReqContentFileDelete
import com.talnenia.connect.admin.model.content.ReqCreateVideoClass
import com.talnenia.connect.admin.model.content.ReqCreateVideoSection
import com.talnenia.connect.admin.model.content.ReqDeleteClass
import com.talnenia.connect.admin.model.content.ReqDeleteSection
import com.talnenia.connect.admin.model.content.ReqDeleteSubFolder
import com.talnenia.connect.admin.model.content.ReqEditFileName
import com.talnenia.connect.admin.model.content.ReqEditSubFolder
import com.talnenia.connect.admin.model.content.ReqFetchLectureLog
import com.talnenia.connect.admin.model.content.ReqFetchVideoBatch
import com.talnenia.connect.admin.model.content.ReqFolderDelete
import com.talnenia.connect.admin.model.content.ReqFolderUpdate
import com.talnenia.connect.admin.model.content.ReqLectureDelete
import com.talnenia.connect.admin.model.content.ReqLecturesList
import com.talnenia.connect.admin.model.content.ReqStoreFile
import com.talnenia.connect.admin.model.content.ReqStoreFolder
import com.talnenia.connect.admin.model.content.ReqUpdateLecture
import com.talnenia.connect.admin.model.content.ReqUpdateVideoClass
import com.talnenia.connect.admin.model.content.ReqUpdateVideoSection
import com.talnenia.connect.admin.model.content.RespAddLecture
import com.talnenia.connect.admin.model.content.RespAddSubFolder
import com.talnenia.connect.admin.model.content.RespContentFileDelete
import com.talnenia.connect.admin.model.content.RespCreateVideoClass
import com.talnenia.connect.admin.model.content.RespCreateVideoSection
import com.talnenia.connect.admin.model.content.RespDeleteClass
import com.talnenia.connect.admin.model.content.RespDeleteSection
import com.talnenia.connect.admin.model.content.RespDeleteSubFolder
import com.talnenia.connect.admin.model.content.RespEditFileName
import com.talnenia.connect.admin.model.content.RespEditSubFolder
import com.talnenia.connect.admin.model.content.RespFetchLectureLogNew
import com.talnenia.connect.admin.model.content.RespFetchVideoBatch
import com.talnenia.connect.admin.model.content.RespFolderDelete
import com.talnenia.connect.admin.model.content.RespFolderUpdate
import com.talnenia.connect.admin.model.content.RespLectureDelete
import com.talnenia.connect.admin.model.content.RespLecturesList
import com.talnenia.connect.admin.model.content.RespStoreFile
import com.talnenia.connect.admin.model.content.RespStoreFolder
import com.talnenia.connect.admin.model.content.RespUpdateLecture
import com.talnenia.connect.admin.model.content.RespUpdateVideoClass
import com.talnenia.connect.admin.model.content.RespUpdateVideoSection
import com.talnenia.connect.admin.repository.AdminContentRepository
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

/**
 * The class does not override onCleared, so in-flight requests are cancelled only when
 * disposeElements is called. Until then every callback keeps posting into this instance's LiveData
 * fields.
 */
class ContentViewModel(private val adminContentRepository: AdminContentRepository) : ViewModel() {

    /**
     * Results of the fetches that return lists. Each getter below hands out this same instance, so
     * an observer attached once sees every later post. The fields are vars, but nothing here
     * reassigns them; replacing one would leave existing observers attached to the old instance.
     */
    private var respFetchVideoBatch = MutableLiveData<List<RespFetchVideoBatch>>()
    private var respVideoDetails = MutableLiveData<List<RespVideoDetails>>()
    private var respLecturesList = MutableLiveData<List<RespLecturesList>>()

    /**
     * Single-object replies to creating a class or a section, filled only by addVideoClass and
     * addVideoSection respectively.
     */
    private var respCreateClass = MutableLiveData<RespCreateVideoClass>()
    private var respCreateSection = MutableLiveData<RespCreateVideoSection>()

    /**
     * Replies to the lecture add, update and delete calls, plus the batch-wise content list filled
     * by fetchBatchWiseContent through the repository's getContentFolders.
     */
    private var respAddLecture = MutableLiveData<RespAddLecture>()
    private var respUpdateLecture = MutableLiveData<RespUpdateLecture>()
    private var respDeleteLecture = MutableLiveData<RespLectureDelete>()
    private var respBatchWiseContent = MutableLiveData<List<RespBatchWiseContent>>()

    /**
     * Folder and file results. respFolderWiseContent is shared by fetchFolderWiseContent and
     * fetchSubFolderWiseContent, and uploadFile holds the reply to the multipart upload.
     */
    private var respStoreFolder = MutableLiveData<RespStoreFolder>()
    private var respFolderUpdate = MutableLiveData<RespFolderUpdate>()
    private var respFolderWiseContent = MutableLiveData<List<RespFolderWiseContent>>()
    private var respStoreFile = MutableLiveData<RespStoreFile>()
    private var respFolderDelete = MutableLiveData<RespFolderDelete>()
    private var uploadFile = MutableLiveData<UploadResponse>()

    /**
     * Replies to renaming or deleting a content file and to updating or deleting a video class or
     * section, one field per call.
     */
    private var respEditFileName = MutableLiveData<RespEditFileName>()
    private var respContentFileDelete = MutableLiveData<RespContentFileDelete>()
    private var respUpdateVideoClass = MutableLiveData<RespUpdateVideoClass>()
    private var respDeleteClass = MutableLiveData<RespDeleteClass>()
    private var respUpdateVideoSection = MutableLiveData<RespUpdateVideoSection>()
    private var respDeleteSection = MutableLiveData<RespDeleteSection>()

    /**
     * Lecture log entries as returned by the repository's fetchLogDetails, posted whole by
     * fetchLectureLog.
     */
    private var respFetchLectureLog = MutableLiveData<List<RespFetchLectureLogNew>>()

    /**
     * Replies to the sub folder add, edit and delete calls. Listing a sub folder's contents goes
     * into respFolderWiseContent, not into any of these.
     */
    private var respAddSubFolder = MutableLiveData<RespAddSubFolder>()
    private var respEditSubFolder = MutableLiveData<RespEditSubFolder>()
    private var respDeleteSubFolder = MutableLiveData<RespDeleteSubFolder>()

    /**
     * Carries the error message for a failed request from every method except fetchVideoDetails
     * and fetchFolderWiseContent.
     */
    private var adminError = MutableLiveData<String>()
    /**
     * Every observer's onSuccess and onError posts false here. Nothing in this class posts true.
     */
    private var adminLoader = MutableLiveData<Boolean>()
    /**
     * A second error channel, posted only by fetchVideoDetails and fetchFolderWiseContent. This
     * lets failures of those list loads be observed apart from failures of the other calls.
     */
    private var contentListError = MutableLiveData<String>()
    /**
     * Each getter like this returns its backing MutableLiveData typed as LiveData, so callers can
     * observe the value but cannot post to it.
     */
    fun contentError(): LiveData<String> {
        return adminError
    }

    fun contentLoader(): LiveData<Boolean> {
        return adminLoader
    }

    fun contentListError(): LiveData<String> {
        return contentListError
    }

    /**
     * Fed only by editSubFolder. The two getters below are fed only by deleteSubFolder and
     * addSubFolder.
     */
    fun editSubFolderSuccess(): LiveData<RespEditSubFolder> {
        return respEditSubFolder
    }

    fun deleteSubFolderSuccess(): LiveData<RespDeleteSubFolder> {
        return respDeleteSubFolder
    }
    fun addSubFolderSuccess(): LiveData<RespAddSubFolder> {
        return respAddSubFolder
    }
    fun videoBatches(): LiveData<List<RespFetchVideoBatch>> {
        return respFetchVideoBatch
    }

    /**
     * Fed by fetchVideoDetails, whose failures show up on contentListError rather than
     * contentError.
     */
    fun videoDetails(): LiveData<List<RespVideoDetails>> {
        return respVideoDetails
    }

    fun videoLecturesList(): LiveData<List<RespLecturesList>> {
        return respLecturesList
    }

    fun createClassResponse(): LiveData<RespCreateVideoClass> {
        return respCreateClass
    }

    fun createSectionResponse(): LiveData<RespCreateVideoSection> {
        return respCreateSection
    }

    fun createLectureResponse(): LiveData<RespAddLecture> {
        return respAddLecture
    }

    fun updateLectureResponse(): LiveData<RespUpdateLecture> {
        return respUpdateLecture
    }

    fun deleteLectureResponse(): LiveData<RespLectureDelete> {
        return respDeleteLecture
    }

    fun batchWiseContent(): LiveData<List<RespBatchWiseContent>> {
        return respBatchWiseContent
    }

    fun storeFolderResponse(): LiveData<RespStoreFolder> {
        return respStoreFolder
    }

    fun updateFolderResponse(): LiveData<RespFolderUpdate> {
        return respFolderUpdate
    }

    /**
     * Fed by both fetchFolderWiseContent and fetchSubFolderWiseContent, so the value alone does
     * not say which call produced it. Whichever request completes last sets what observers hold.
     */
    fun folderWiseContentResponse(): LiveData<List<RespFolderWiseContent>> {
        return respFolderWiseContent
    }

    fun storeFileResponse(): LiveData<RespStoreFile> {
        return respStoreFile
    }

    fun deleteFolderResponse(): LiveData<RespFolderDelete> {
        return respFolderDelete
    }

    /**
     * Holds the UploadResponse from uploadFileToServer.
     */
    fun uploadedFileResponse(): LiveData<UploadResponse> {
        return uploadFile
    }

    fun contentFileDeleteResponse(): LiveData<RespContentFileDelete> {
        return respContentFileDelete
    }

    fun editFileNameResponse(): LiveData<RespEditFileName> {
        return respEditFileName
    }

    fun updateVideoClassResponse(): LiveData<RespUpdateVideoClass> {
        return respUpdateVideoClass
    }

    fun deleteClassResponse(): LiveData<RespDeleteClass> {
        return respDeleteClass
    }

    fun updateVideoSectionResponse(): LiveData<RespUpdateVideoSection> {
        return respUpdateVideoSection
    }

    fun deleteSectionResponse(): LiveData<RespDeleteSection> {
        return respDeleteSection
    }

    /**
     * Fed by fetchLectureLog.
     */
    fun fetchLectureLogResponse(): LiveData<List<RespFetchLectureLogNew>> {
        return respFetchLectureLog
    }

    /**
     * Holds the observer of the latest fetchVideoBatches call. It is lateinit because it is only
     * built inside that method. A second call overwrites the field, but the first observer stays
     * in compositeDisposable and still delivers, so two quick calls leave two live observers and
     * the Single that finishes last decides respFetchVideoBatch.
     */
    private lateinit var respFetchVideoBatchDisposable: DisposableSingleObserver<List<RespFetchVideoBatch>>

    /**
     * Loads the video batch list described by body. The result arrives asynchronously through
     * videoBatches(), not as a return value.
     */
    fun fetchVideoBatches(body: ReqFetchVideoBatch) {
        // Posts the result first and only then clears the loader. Both are postValue calls on
        // different LiveData, so each observer gets its own value on a later main-loop pass.
        respFetchVideoBatchDisposable = object : DisposableSingleObserver<List<RespFetchVideoBatch>>() {
            override fun onSuccess(t: List<RespFetchVideoBatch>) {
                respFetchVideoBatch.postValue(t)
                adminLoader.postValue(false)
            }

            // A failure clears the loader before posting the message, so a screen watching both
            // sees loading end even when no list arrives.
            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        // subscribeOn(Schedulers.io()) runs the repository call off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) runs onSuccess and onError on the main thread.
        // postValue there still defers delivery to the next main-loop pass.
        adminContentRepository.getVideoBatch(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchVideoBatchDisposable)
        // The observer is added after subscribe, so the request is already started. If
        // disposeElements has already disposed compositeDisposable, add disposes this observer at
        // once and neither the result nor the loader reset is posted.
        compositeDisposable.add(respFetchVideoBatchDisposable)
    }

    private lateinit var respVideoDetailsDisposable: DisposableSingleObserver<List<RespVideoDetails>>

    /**
     * Same pattern as fetchVideoBatches, but a failure goes to contentListError instead of
     * adminError.
     */
    fun fetchVideoDetails(body: ReqVideoDetails) {
        respVideoDetailsDisposable = object : DisposableSingleObserver<List<RespVideoDetails>>() {
            override fun onSuccess(t: List<RespVideoDetails>) {
                respVideoDetails.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                contentListError.postValue(Constants.getErrorMessage(e))
            }

        }
        // Whatever list getEncryptedVideoDetails emits is posted unchanged to respVideoDetails.
        adminContentRepository.getEncryptedVideoDetails(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respVideoDetailsDisposable)
        compositeDisposable.add(respVideoDetailsDisposable)
    }

    private lateinit var respLecturesListDisposable: DisposableSingleObserver<List<RespLecturesList>>

    /**
     * Loads lectures through the repository's getVideoLecturesV2 and posts the list to
     * respLecturesList.
     */
    fun fetchVideoLecturesList(body: ReqLecturesList) {
        respLecturesListDisposable = object : DisposableSingleObserver<List<RespLecturesList>>() {
            override fun onSuccess(t: List<RespLecturesList>) {
                respLecturesList.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminContentRepository.getVideoLecturesV2(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respLecturesListDisposable)
        compositeDisposable.add(respLecturesListDisposable)
    }

    private lateinit var respCreateClassDisposable: DisposableSingleObserver<RespCreateVideoClass>

    /**
     * Creates a class from body. The created-class reply reaches createClassResponse() observers,
     * and a failure goes to contentError().
     */
    fun addVideoClass(body: ReqCreateVideoClass) {
        respCreateClassDisposable = object : DisposableSingleObserver<RespCreateVideoClass>() {
            override fun onSuccess(t: RespCreateVideoClass) {
                // The qualifier names the view model's own field. The anonymous observer has no
                // member of that name, so the plain name would resolve to the same field.
                this@ContentViewModel.respCreateClass.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminContentRepository.addClass(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respCreateClassDisposable)
        compositeDisposable.add(respCreateClassDisposable)
    }

    private lateinit var respCreateSectionDisposable: DisposableSingleObserver<RespCreateVideoSection>

    /**
     * Creates a section and posts the reply to respCreateSection.
     */
    fun addVideoSection(body: ReqCreateVideoSection) {
        respCreateSectionDisposable = object : DisposableSingleObserver<RespCreateVideoSection>() {
            override fun onSuccess(t: RespCreateVideoSection) {
                this@ContentViewModel.respCreateSection.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminContentRepository.addSection(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respCreateSectionDisposable)
        compositeDisposable.add(respCreateSectionDisposable)
    }

    private lateinit var respAddLectureDisposable: DisposableSingleObserver<RespAddLecture>

    /**
     * Adds a lecture and posts the reply to respAddLecture, using the same io/main-thread
     * scheduling and error handling as the other calls.
     */
    fun addVideoLecture(body: ReqAddLecture) {
        respAddLectureDisposable = object : DisposableSingleObserver<RespAddLecture>() {
            override fun onSuccess(t: RespAddLecture) {
                this@ContentViewModel.respAddLecture.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminContentRepository.addLecture(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddLectureDisposable)
        compositeDisposable.add(respAddLectureDisposable)
    }

    private lateinit var respUpdateLectureDisposable: DisposableSingleObserver<RespUpdateLecture>

    /**
     * Sends a lecture update and posts the reply to respUpdateLecture.
     */
    fun updateVideoLecture(body: ReqUpdateLecture) {
        respUpdateLectureDisposable = object : DisposableSingleObserver<RespUpdateLecture>() {
            override fun onSuccess(t: RespUpdateLecture) {
                this@ContentViewModel.respUpdateLecture.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }

        }
        adminContentRepository.updateLecture(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateLectureDisposable)
        compositeDisposable.add(respUpdateLectureDisposable)
    }

    private lateinit var respDeleteLectureDisposable: DisposableSingleObserver<RespLectureDelete>
    /**
     * Deletes a lecture and posts the reply to respDeleteLecture.
     */
    fun deleteVideoLecture(body: ReqLectureDelete) {
        respDeleteLectureDisposable = object : DisposableSingleObserver<RespLectureDelete>() {
            override fun onSuccess(t: RespLectureDelete) {
                this@ContentViewModel.respDeleteLecture.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }

        adminContentRepository.deleteLecture(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteLectureDisposable)
        compositeDisposable.add(respDeleteLectureDisposable)
    }

    private lateinit var respBatchWiseContentDisposable: DisposableSingleObserver<List<RespBatchWiseContent>>

    /**
     * Loads the batch-wise content list through the repository's getContentFolders.
     */
    fun fetchBatchWiseContent(body: ReqBatchWiseContent) {
        respBatchWiseContentDisposable = object : DisposableSingleObserver<List<RespBatchWiseContent>>() {
            override fun onSuccess(t: List<RespBatchWiseContent>) {
                respBatchWiseContent.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.getContentFolders(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respBatchWiseContentDisposable)
        compositeDisposable.add(respBatchWiseContentDisposable)
    }

    private lateinit var respStoreFolderDisposable: DisposableSingleObserver<RespStoreFolder>

    /**
     * Creates a folder from body and posts the reply to respStoreFolder.
     */
    fun storeFolder(body: ReqStoreFolder) {
        respStoreFolderDisposable = object : DisposableSingleObserver<RespStoreFolder>() {
            override fun onSuccess(t: RespStoreFolder) {
                respStoreFolder.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.storeFolder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreFolderDisposable)
        compositeDisposable.add(respStoreFolderDisposable)
    }

    private lateinit var respFolderUpdateDisposable: DisposableSingleObserver<RespFolderUpdate>

    /**
     * Sends a folder update and posts the reply to respFolderUpdate.
     */
    fun updateFolder(body: ReqFolderUpdate) {
        respFolderUpdateDisposable = object : DisposableSingleObserver<RespFolderUpdate>() {
            override fun onSuccess(t: RespFolderUpdate) {
                respFolderUpdate.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.updateFolder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFolderUpdateDisposable)
        compositeDisposable.add(respFolderUpdateDisposable)
    }

    private lateinit var respFolderWiseContentDisposable: DisposableSingleObserver<List<RespFolderWiseContent>>

    /**
     * Lists one folder's contents. This method and fetchSubFolderWiseContent both assign
     * respFolderWiseContentDisposable, so the field keeps only the observer of whichever of the
     * two ran most recently. Both observers remain in compositeDisposable.
     */
    fun fetchFolderWiseContent(body: ReqFolderWiseContent) {
        respFolderWiseContentDisposable = object : DisposableSingleObserver<List<RespFolderWiseContent>>() {
            override fun onSuccess(t: List<RespFolderWiseContent>) {
                respFolderWiseContent.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                // A failure here goes to contentListError, unlike fetchSubFolderWiseContent, which
                // reports the same kind of failure on adminError.
                contentListError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.fetchFolderWiseContent(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFolderWiseContentDisposable)
        compositeDisposable.add(respFolderWiseContentDisposable)
    }

    private lateinit var respStoreFileDisposable: DisposableSingleObserver<RespStoreFile>

    /**
     * Stores a file record through the repository's storeFile and posts the reply to
     * respStoreFile.
     */
    fun addFile(body: ReqStoreFile) {
        respStoreFileDisposable = object : DisposableSingleObserver<RespStoreFile>() {
            override fun onSuccess(t: RespStoreFile) {
                respStoreFile.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.storeFile(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respStoreFileDisposable)
        compositeDisposable.add(respStoreFileDisposable)
    }

    private lateinit var respFolderDeleteDisposable: DisposableSingleObserver<RespFolderDelete>

    /**
     * Deletes a folder through deleteContentFolder and posts the reply to respFolderDelete.
     */
    fun deleteFolder(body: ReqFolderDelete) {
        respFolderDeleteDisposable = object : DisposableSingleObserver<RespFolderDelete>() {
            override fun onSuccess(t: RespFolderDelete) {
                respFolderDelete.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.deleteContentFolder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFolderDeleteDisposable)
        compositeDisposable.add(respFolderDeleteDisposable)
    }

    private lateinit var uploadFileDisposable: DisposableSingleObserver<UploadResponse>

    /**
     * Takes a MultipartBody.Part the caller has already built and passes it unchanged to
     * uploadContent. This method does no file reading or encoding itself.
     */
    fun uploadFileToServer(body: MultipartBody.Part) {
        uploadFileDisposable = object : DisposableSingleObserver<UploadResponse>() {
            override fun onSuccess(t: UploadResponse) {
                uploadFile.postValue(t)
                adminLoader.postValue(false)
            }

            // Unlike every other observer here, this one posts the message before clearing the
            // loader. Posts to different LiveData are dispatched in post order, so message
            // observers run before loader observers for this call.
            override fun onError(e: Throwable) {
                adminError.postValue(Constants.getErrorMessage(e))
                adminLoader.postValue(false)
            }
        }
        adminContentRepository.uploadContent(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(uploadFileDisposable)
        compositeDisposable.add(uploadFileDisposable)
    }

    private lateinit var respContentFileDeleteDisposable: DisposableSingleObserver<RespContentFileDelete>

    /**
     * Deletes a content file and posts the reply to respContentFileDelete.
     */
    fun deleteContentFile(body: ReqContentFileDelete) {
        respContentFileDeleteDisposable = object : DisposableSingleObserver<RespContentFileDelete>() {
            override fun onSuccess(t: RespContentFileDelete) {
                respContentFileDelete.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.deleteContentFile(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respContentFileDeleteDisposable)
        compositeDisposable.add(respContentFileDeleteDisposable)
    }

    private lateinit var respEditFileNameDisposable: DisposableSingleObserver<RespEditFileName>

    /**
     * Renames a content file through editFileName and posts the reply to respEditFileName.
     */
    fun editContentFileName(body: ReqEditFileName) {
        respEditFileNameDisposable = object : DisposableSingleObserver<RespEditFileName>() {
            override fun onSuccess(t: RespEditFileName) {
                respEditFileName.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.editFileName(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respEditFileNameDisposable)
        compositeDisposable.add(respEditFileNameDisposable)
    }

    private lateinit var respUpdateVideoClassDisposable: DisposableSingleObserver<RespUpdateVideoClass>

    /**
     * Updates a video class and posts the reply to respUpdateVideoClass.
     */
    fun updateVideoClass(body: ReqUpdateVideoClass) {
        respUpdateVideoClassDisposable = object : DisposableSingleObserver<RespUpdateVideoClass>() {
            override fun onSuccess(t: RespUpdateVideoClass) {
                respUpdateVideoClass.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.updateVideoClass(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateVideoClassDisposable)
        compositeDisposable.add(respUpdateVideoClassDisposable)
    }

    private lateinit var respDeleteClassDisposable: DisposableSingleObserver<RespDeleteClass>

    /**
     * Deletes a video class and posts the reply to respDeleteClass.
     */
    fun deleteVideoClass(body: ReqDeleteClass) {
        respDeleteClassDisposable = object : DisposableSingleObserver<RespDeleteClass>() {
            override fun onSuccess(t: RespDeleteClass) {
                respDeleteClass.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.deleteClass(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteClassDisposable)
        compositeDisposable.add(respDeleteClassDisposable)
    }

    private lateinit var respUpdateVideoSectionDisposable: DisposableSingleObserver<RespUpdateVideoSection>

    /**
     * Updates a video section and posts the reply to respUpdateVideoSection.
     */
    fun updateVideoSection(body: ReqUpdateVideoSection) {
        respUpdateVideoSectionDisposable = object : DisposableSingleObserver<RespUpdateVideoSection>() {
            override fun onSuccess(t: RespUpdateVideoSection) {
                respUpdateVideoSection.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.updateVideoSection(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respUpdateVideoSectionDisposable)
        compositeDisposable.add(respUpdateVideoSectionDisposable)
    }

    private lateinit var respDeleteSectionDisposable: DisposableSingleObserver<RespDeleteSection>

    /**
     * Deletes a video section and posts the reply to respDeleteSection.
     */
    fun deleteVideoSection(body: ReqDeleteSection) {
        respDeleteSectionDisposable = object : DisposableSingleObserver<RespDeleteSection>() {
            override fun onSuccess(t: RespDeleteSection) {
                respDeleteSection.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.deleteSection(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteSectionDisposable)
        compositeDisposable.add(respDeleteSectionDisposable)
    }

    private lateinit var respFetchLectureLogDisposable: DisposableSingleObserver<List<RespFetchLectureLogNew>>

    /**
     * Loads lecture log entries through fetchLogDetails and posts the list to respFetchLectureLog.
     */
    fun fetchLectureLog(body: ReqFetchLectureLog) {
        respFetchLectureLogDisposable = object : DisposableSingleObserver<List<RespFetchLectureLogNew>>() {
            override fun onSuccess(t: List<RespFetchLectureLogNew>) {
                respFetchLectureLog.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.fetchLogDetails(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFetchLectureLogDisposable)
        compositeDisposable.add(respFetchLectureLogDisposable)
    }

    private lateinit var respAddSubFolderDisposable: DisposableSingleObserver<RespAddSubFolder>

    /**
     * Builds the request itself instead of taking a body: fid becomes folderId, name is copied as
     * given, and the organisation id comes from preferences. For example, addSubFolder("f1",
     * "Notes") sends folderId "f1" and name "Notes" with the stored organisation id.
     */
    fun addSubFolder(fid: String, name: String) {
        val folder = ReqAddSubFolder()
        folder.folderId = fid
        folder.name = name
        // The preference is read on every call, so a value changed between calls is picked up.
        // When the "my_organization" key is absent, Prefs returns the supplied default, an empty
        // string.
        folder.orgId = Prefs.getString("my_organization","")
        // batches is always sent as an empty list, whatever batches the parent folder has.
        folder.batches = emptyList()
        respAddSubFolderDisposable = object : DisposableSingleObserver<RespAddSubFolder>() {
            override fun onSuccess(t: RespAddSubFolder) {
                respAddSubFolder.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.addSubFolder(folder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respAddSubFolderDisposable)
        compositeDisposable.add(respAddSubFolderDisposable)
    }

    private lateinit var respEditSubFolderDisposable: DisposableSingleObserver<RespEditSubFolder>

    /**
     * Builds a ReqEditSubFolder from fid, name and the stored organisation id. It sends no batches
     * field, unlike addSubFolder.
     */
    fun editSubFolder(fid: String, name: String) {
        val folder = ReqEditSubFolder()
        folder.folderId = fid
        folder.name = name
        folder.orgId = Prefs.getString("my_organization","")
        respEditSubFolderDisposable = object : DisposableSingleObserver<RespEditSubFolder>() {
            override fun onSuccess(t: RespEditSubFolder) {
                respEditSubFolder.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.editSubFolder(folder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respEditSubFolderDisposable)
        compositeDisposable.add(respEditSubFolderDisposable)
    }

    private lateinit var respDeleteSubFolderDisposable: DisposableSingleObserver<RespDeleteSubFolder>

    /**
     * Needs only the sub folder id. The organisation id is read from preferences the same way as
     * in addSubFolder.
     */
    fun deleteSubFolder(fid: String) {
        val folder = ReqDeleteSubFolder()
        folder.folderId = fid
        folder.orgId = Prefs.getString("my_organization","")
        respDeleteSubFolderDisposable = object : DisposableSingleObserver<RespDeleteSubFolder>() {
            override fun onSuccess(t: RespDeleteSubFolder) {
                respDeleteSubFolder.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.deleteSubFolder(folder).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respDeleteSubFolderDisposable)
        compositeDisposable.add(respDeleteSubFolderDisposable)
    }

    /**
     * Shares both respFolderWiseContentDisposable and respFolderWiseContent with
     * fetchFolderWiseContent, but calls fetchSubFolder and reports failures on adminError. If a
     * folder fetch and then a sub folder fetch are both in flight, whichever completes last
     * overwrites the list that folderWiseContentResponse() observers hold.
     */
    fun fetchSubFolderWiseContent(body: ReqFolderWiseContent) {
        respFolderWiseContentDisposable = object : DisposableSingleObserver<List<RespFolderWiseContent>>() {
            override fun onSuccess(t: List<RespFolderWiseContent>) {
                respFolderWiseContent.postValue(t)
                adminLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                adminLoader.postValue(false)
                adminError.postValue(Constants.getErrorMessage(e))
            }
        }
        adminContentRepository.fetchSubFolder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(respFolderWiseContentDisposable)
        compositeDisposable.add(respFolderWiseContentDisposable)
    }

    /**
     * Declared below the methods but still initialised in the constructor, because property
     * initialisers run in declaration order before any method can be called. A disposed
     * CompositeDisposable cannot be reused, so after disposeElements this instance can no longer
     * deliver results.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Disposes every observer added so far, which cancels their in-flight Singles so no further
     * result, error or loader reset is posted. The isDisposed check turns a second call into a
     * no-op. Request methods called afterwards still subscribe, but their observers are disposed
     * as soon as they are added.
     */
    fun disposeElements() {
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }

}
