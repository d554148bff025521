/*
 * Sends the admin fee and payout requests: reading, storing, updating and deleting per-student
 * installments, storing batch installments, fetching the all-student fee list, and checking,
 * approving and registering bank accounts. Each method passes utils.getToken() and the caller's
 * typed body to a single ApiInterface endpoint and hands back that Single. Threading, subscription
 * and error handling are left to the caller.
 */
package com.talnenia.connect.admin.repository

import com.talnenia.connect.admin.model.fees.ReqAccountApproval
import com.talnenia.connect.admin.model.fees.ReqAddBankAccount
import com.talnenia.connect.admin.model.fees.ReqAllStudentFee
import com.talnenia.connect.admin.model.fees.ReqBankAccountValidity
import com.talnenia.connect.admin.model.fees.ReqDeleteStudentFees
import com.talnenia.connect.admin.model.fees.ReqIndividualFees
import com.talnenia.connect.admin.model.fees.ReqStoreBatchFees
import com.talnenia.connect.admin.model.fees.ReqStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.ReqUpdateIndividualStudent
import com.talnenia.connect.admin.model.fees.RespAccountApproval
import com.talnenia.connect.admin.model.fees.RespAddBankAccount
import com.talnenia.connect.admin.model.fees.RespAllStudentFees
import com.talnenia.connect.admin.model.fees.RespBankAccountValidity
import com.talnenia.connect.admin.model.fees.RespDeleteStudentFees
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.model.fees.RespStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.RespUpdateIndividualStudent
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class FeesRepository(private val apiInterface: ApiInterface,
                     private val utils: Utils
) {

    /**
     * The installment methods below call endpoints whose names differ from the method names; for
     * example, storeStudentInstallment calls storeIndividualInstallment. Search by the endpoint
     * name when tracing a call.
     */
    fun getIndividualFeesDetails(body : ReqIndividualFees): Single<List<RespIndividualFees>> {
        return apiInterface.fetchIndividualFeesDetails(utils.getToken(), body)
    }

    fun deleteStudentInstallment(body: ReqDeleteStudentFees): Single<RespDeleteStudentFees> {
        return apiInterface.deleteIndividualInstallment(utils.getToken(), body)
    }

    fun updateStudentInstallment(body: ReqUpdateIndividualStudent): Single<RespUpdateIndividualStudent> {
        return apiInterface.updateIndividualInstallment(utils.getToken(), body)
    }

    fun storeStudentInstallment(body: ReqStoreStudentInstallment): Single<RespStoreStudentInstallment> {
        return apiInterface.storeIndividualInstallment(utils.getToken(), body)
    }

    /**
     * Validity, approval and adding an account are three separate endpoints. This repository does
     * not chain them, so any order between them is up to the caller or the server.
     */
    fun bankAccountValidity(body: ReqBankAccountValidity): Single<RespBankAccountValidity> {
        return apiInterface.bankAccountValidity(utils.getToken(), body)
    }

    fun accountApproval(body: ReqAccountApproval): Single<RespAccountApproval> {
        return apiInterface.checkAccountApproval(utils.getToken(), body)
    }

    fun addBankAccount(body: ReqAddBankAccount): Single<RespAddBankAccount> {
        return apiInterface.storeBankAccount(utils.getToken(), body)
    }

    /**
     * Takes ReqStoreBatchFees rather than a per-student body and calls an endpoint separate from
     * storeStudentInstallment.
     */
    fun storeBatchInstallment(body: ReqStoreBatchFees): Single<RespStoreBatchFees> {
        return apiInterface.storeBatchInstallment(utils.getToken(), body)
    }

    /**
     * Returns one RespAllStudentFees object, unlike getIndividualFeesDetails, which returns a
     * list.
     */
    fun getAllStudentFees(body: ReqAllStudentFee): Single<RespAllStudentFees> {
        return apiInterface.getAllStudentFees(utils.getToken(), body)
    }
}
