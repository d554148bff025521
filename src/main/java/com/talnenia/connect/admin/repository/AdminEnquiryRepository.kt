/*
 * Wraps the admin enquiry calls on ApiInterface: listing, storing and deleting enquiries, sending
 * an SMS, and fetching the organisation's courses. Each method reads the token from Utils when it
 * is called, forwards the request body unchanged, and returns the resulting Single with no added
 * mapping or error handling.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.enquiry.ReqDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.ReqFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.ReqSendSms
import com.talnenia.connect.admin.model.enquiry.ReqStoreEnquiry
import com.talnenia.connect.admin.model.enquiry.RespDeleteEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchEnquiry
import com.talnenia.connect.admin.model.enquiry.RespFetchOrgCourses
import com.talnenia.connect.admin.model.enquiry.RespSendSms
import com.talnenia.connect.admin.model.enquiry.RespStoreEnquiry
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class AdminEnquiryRepository(private val apiInterface: ApiInterface, private val utils: Utils) {

    /**
     * Returns the server's list of enquiries as it is. Any filtering must be expressed in
     * ReqFetchEnquiry.
     */
    fun fetchAllEnquiries( body: ReqFetchEnquiry): Single<List<RespFetchEnquiry>> {
        return apiInterface.fetchAllEnquiries(utils.getToken(), body)
    }

    /**
     * The text and recipients come from the caller's body. This class builds nothing itself, and
     * it adds no retry, so a failed send is reported once through onError.
     */
    fun sendSMS(body:ReqSendSms): Single<RespSendSms>{
        return apiInterface.sendSMS(utils.getToken(), body)
    }

    fun storeEnquiry(body: ReqStoreEnquiry): Single<RespStoreEnquiry>{
        return apiInterface.storeEnquiry(utils.getToken(), body)
    }

    fun deleteEnquiry(body:ReqDeleteEnquiry): Single<RespDeleteEnquiry>{
        return apiInterface.deleteEnquiry(utils.getToken(), body)
    }

    fun fetchOrgCourses(body:ReqFetchOrgCourses): Single<RespFetchOrgCourses>{
        return apiInterface.fetchOrgCourses(utils.getToken(), body)
    }
}
