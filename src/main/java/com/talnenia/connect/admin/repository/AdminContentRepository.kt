/*
 * Wraps the admin content calls on ApiInterface: video batches, classes, sections, lectures,
 * lecture logs, content folders, sub-folders and files. Every method reads the token from Utils,
 * passes it with the caller's request body unchanged, and returns the interface's Single as is. No
 * method adds mapping, caching, retry or a scheduler. The only state is the two constructor
 * dependencies, so the methods can be called in any order. Nothing here stops, for example, a
 * section being created before its class.
 */
package com.talnenia.connect.admin.repository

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
import com.talnenia.connect.data.model.analysis.UploadResponse
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.model.content.ReqBatchWiseContent
import com.talnenia.connect.model.content.ReqFolderWiseContent
import com.talnenia.connect.model.content.RespBatchWiseContent
import com.talnenia.connect.model.content.RespFolderWiseContent
import com.talnenia.connect.model.liveclasses.ReqVideoDetails
import com.talnenia.connect.model.liveclasses.RespVideoDetails
import com.talnenia.connect.utils.Utils
import io.reactivex.Single
import okhttp3.MultipartBody

/**
 * Both dependencies are kept for the object's life. getToken() is called at the moment each method
 * runs rather than being stored, so the next request picks up a token change. A Single already
 * returned keeps the token that was read when it was built.
 */
class AdminContentRepository constructor(private val apiInterface: ApiInterface, private val utils: Utils) {


    /**
     * The interface method is named fetchVideoBatch. No error handling is added here, so a failed
     * request reaches the subscriber through onError.
     */
    fun getVideoBatch(body: ReqFetchVideoBatch): Single<List<RespFetchVideoBatch>> {
        return apiInterface.fetchVideoBatch(utils.getToken(), body)
    }

    /**
     * The returned list is handed back untouched, and any further processing of the video details
     * is left to the subscriber.
     */
    fun getEncryptedVideoDetails(body:  ReqVideoDetails): Single<List< RespVideoDetails>> {
        return apiInterface.fetchEncryptedVideoDetails( utils.getToken(), body)
    }

    /**
     * This is the only lecture-listing call here and it is bound to fetchVideoLecturesV2, so
     * moving to another endpoint version means changing this line.
     */
    fun getVideoLecturesV2(body:  ReqLecturesList): Single<List<RespLecturesList>> {
        return apiInterface.fetchVideoLecturesV2( utils.getToken(), body)
    }

    /**
     * Named addClass here but bound to createVideoClass. No record of created classes is kept, so
     * callers must fetch the lists again to see the new class.
     */
    fun addClass(body:  ReqCreateVideoClass): Single<RespCreateVideoClass>{
        return apiInterface.createVideoClass(utils.getToken(), body)
    }

    /**
     * Bound to createVideoSection. As with addClass, the reply is returned and nothing is cached.
     */
    fun addSection(body: ReqCreateVideoSection): Single<RespCreateVideoSection>{
        return apiInterface.createVideoSection( utils.getToken(), body)
    }

    fun addLecture(body: ReqAddLecture): Single<RespAddLecture>{
        return apiInterface.addLecture(utils.getToken(), body)
    }

    fun updateLecture(body: ReqUpdateLecture): Single<RespUpdateLecture>{
        return apiInterface.updateLecture(utils.getToken(), body)
    }

    /**
     * Adding, updating and deleting lectures each send one independent request. A fresh lecture
     * list needs a separate getVideoLecturesV2 call.
     */
    fun deleteLecture(body: ReqLectureDelete): Single<RespLectureDelete>{
        return apiInterface.deleteLecture(utils.getToken(), body)
    }

    /**
     * Bound to fetchBatchWiseContent, so the folder list is chosen by the batch described in
     * ReqBatchWiseContent.
     */
    fun getContentFolders(body: ReqBatchWiseContent): Single<List<RespBatchWiseContent>>{
        return apiInterface.fetchBatchWiseContent(utils.getToken(), body)
    }

    fun storeFolder(body: ReqStoreFolder): Single<RespStoreFolder>{
        return apiInterface.storeFolder(utils.getToken(), body)
    }

    fun updateFolder(body: ReqFolderUpdate): Single<RespFolderUpdate>{
        return apiInterface.updateFolder(utils.getToken(), body)
    }

    /**
     * fetchFolderWiseContent and fetchSubFolder take the same ReqFolderWiseContent and return the
     * same list type, but they call different endpoints (fetchFolderWiseContent and
     * fetchSubFolderContent). Choose between them by endpoint, since the types cannot tell them
     * apart.
     */
    fun fetchFolderWiseContent(body: ReqFolderWiseContent): Single<List<RespFolderWiseContent>>{
        return apiInterface.fetchFolderWiseContent(utils.getToken(), body)
    }

    fun storeFile(body: ReqStoreFile): Single<RespStoreFile>{
        return apiInterface.storeFile(utils.getToken(), body)
    }

    fun deleteContentFolder(body: ReqFolderDelete): Single<RespFolderDelete>{
        return apiInterface.deleteContentFolder(utils.getToken(), body)
    }

    /**
     * Forwards one multipart part to uploadFileToServer, the same call
     * AdminDoubtsRepository.uploadImage makes. The part goes out exactly as the caller built it,
     * so its form name and media type must already match that endpoint.
     */
    fun uploadContent(body: MultipartBody.Part): Single<UploadResponse> {
        return apiInterface.uploadFileToServer(utils.getToken(), body)
    }

    fun deleteContentFile(body: ReqContentFileDelete): Single<RespContentFileDelete>{
        return apiInterface.deleteContentFile(utils.getToken(), body)
    }

    /**
     * Renaming is a separate call from storeFile and deleteContentFile, and each sends its own
     * request body.
     */
    fun editFileName(body: ReqEditFileName): Single<RespEditFileName> {
        return apiInterface.editFileName(utils.getToken(), body)
    }

    fun updateVideoClass(body:  ReqUpdateVideoClass): Single<RespUpdateVideoClass>{
        return apiInterface.updateVideoClass(utils.getToken(), body)
    }

    /**
     * Class and section update and delete map one-to-one onto the interface calls of the same
     * purpose. No checks are made here on what a class or section still contains.
     */
    fun deleteClass(body:  ReqDeleteClass): Single<RespDeleteClass>{
        return apiInterface.deleteClass(utils.getToken(), body)
    }

    fun updateVideoSection(body:  ReqUpdateVideoSection): Single<RespUpdateVideoSection>{
        return apiInterface.updateVideoSection(utils.getToken(), body)
    }

    fun deleteSection(body:  ReqDeleteSection): Single<RespDeleteSection>{
        return apiInterface.deleteSection( utils.getToken(), body)
    }

    /**
     * Bound to fetchLogDetails. The response type is RespFetchLectureLogNew, and the list is
     * returned as received.
     */
    fun fetchLogDetails(body: ReqFetchLectureLog): Single<List<RespFetchLectureLogNew>>{
        return apiInterface.fetchLogDetails(utils.getToken(), body)
    }

    fun addSubFolder(body: ReqAddSubFolder): Single<RespAddSubFolder>{
        return apiInterface.addSubFolder(utils.getToken(), body)
    }

    fun editSubFolder(body: ReqEditSubFolder): Single<RespEditSubFolder>{
        return apiInterface.editSubFolder(utils.getToken(), body)
    }

    fun deleteSubFolder(body: ReqDeleteSubFolder): Single<RespDeleteSubFolder>{
        return apiInterface.deleteSubFolder(utils.getToken(), body)
    }

    /**
     * See fetchFolderWiseContent: this method takes the same request type but calls
     * fetchSubFolderContent.
     */
    fun fetchSubFolder(body: ReqFolderWiseContent): Single<List<RespFolderWiseContent>> {
        return apiInterface.fetchSubFolderContent(utils.getToken(), body)
    }
}
