/*
 * Runs the admin fee and bank-account requests through FeesRepository and turns each outcome into
 * a LiveData update for the screen. Every public request method follows the same path: it builds a
 * fresh DisposableSingleObserver, fills a request object (most of them take orgId from Prefs key
 * "my_organization", defaulting to an empty string), subscribes on the io scheduler, and delivers
 * the result on the Android main thread. Each observer is then added to one shared
 * CompositeDisposable, which disposeElements tears down. All handlers share feesLoader, and every
 * handler except the two bank checks reports failures through the shared feesError.
 */
package com.talnenia.connect.admin.views.fees.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.admin.model.fees.InstalmentsItem
import com.talnenia.connect.admin.model.fees.ReqAccountApproval
import com.talnenia.connect.admin.model.fees.ReqAddBankAccount
import com.talnenia.connect.admin.model.fees.ReqBankAccountValidity
import com.talnenia.connect.admin.model.fees.ReqDeleteStudentFees
import com.talnenia.connect.admin.model.fees.ReqIndividualFees
import com.talnenia.connect.admin.model.fees.ReqStoreBatchFees
import com.talnenia.connect.admin.model.fees.ReqStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.ReqUpdateIndividualStudent
import com.talnenia.connect.admin.model.fees.RespAccountApproval
import com.talnenia.connect.admin.model.fees.RespAddBankAccount
import com.talnenia.connect.admin.model.fees.RespBankAccountValidity
import com.talnenia.connect.admin.model.fees.RespDeleteStudentFees
import com.talnenia.connect.admin.model.fees.RespIndividualFees
import com.talnenia.connect.admin.model.fees.RespStoreBatchFees
import com.talnenia.connect.admin.model.fees.RespStoreStudentInstallment
import com.talnenia.connect.admin.model.fees.RespUpdateIndividualStudent
import com.talnenia.connect.admin.repository.FeesRepository
import com.talnenia.connect.utils.Constants

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

/**
 * Takes its repository through the constructor and overrides no ViewModel callbacks, so pending
 * requests are cancelled only through disposeElements.
 */
class AdminFeesViewModel(private val feesRepository : FeesRepository) : ViewModel() {
    /**
     * Each field is overwritten on every call of its method. The earlier observer stays in
     * compositeDisposable, so a request still in flight keeps its own observer and still delivers
     * its result.
     */
    private lateinit var updateStudentFeesDisposableObserver: DisposableSingleObserver<RespUpdateIndividualStudent>
    private lateinit var deleteStudentFeesDisposableObserver: DisposableSingleObserver<RespDeleteStudentFees>
    private lateinit var installmentListDisposableObserver: DisposableSingleObserver<List<RespIndividualFees>>
    private lateinit var storeStudentFeesDisposableObserver: DisposableSingleObserver<RespStoreStudentInstallment>
    private lateinit var bankAccountValidityDisposableObserver: DisposableSingleObserver<RespBankAccountValidity>
    private lateinit var accountApprovalDisposableObserver: DisposableSingleObserver<RespAccountApproval>
    private lateinit var storeBankAccountDisposableObserver: DisposableSingleObserver<RespAddBankAccount>
    private lateinit var storeBatchFeesDisposableObserver: DisposableSingleObserver<RespStoreBatchFees>

    /**
     * Each request method posts only to its own success LiveData, exposed read-only by the getters
     * below. postValue is used from the observer callbacks, so if two results are posted before
     * the main thread runs, observers see only the last one.
     */
    private var installmentList = MutableLiveData<List<RespIndividualFees>>()
    private var feesError = MutableLiveData<String>()
    /**
     * Every success and error handler in this class posts false here; nothing in this class ever
     * posts true.
     */
    private var feesLoader = MutableLiveData<Boolean>()
    private var deleteStudentFees = MutableLiveData<RespDeleteStudentFees>()
    private var updateStudentFees = MutableLiveData<RespUpdateIndividualStudent>()
    private var storeStudentFees = MutableLiveData<RespStoreStudentInstallment>()
    /**
     * Holds the constant 200 on success rather than any field of RespBankAccountValidity.
     */
    private var bankAccountValiditySuccess = MutableLiveData<Int>()
    /**
     * Holds the HTTP status code of a failed validity check, such as 403; failures without a
     * status go to feesError instead.
     */
    private var bankAccountValidityError = MutableLiveData<Int>()
    /**
     * Mirrors the bank-validity pair: 200 on success here, the HTTP status on failure in
     * accountApprovalError.
     */
    private var accountApprovalSuccess = MutableLiveData<Int>()
    private var accountApprovalError = MutableLiveData<Int>()
    private var storeBankAccount = MutableLiveData<RespAddBankAccount>()
    private var storeBatchFees = MutableLiveData<RespStoreBatchFees>()

    /**
     * Owns every request observer created below; once disposed, it disposes any observer added to
     * it afterwards.
     */
    private val compositeDisposable = CompositeDisposable()


    /**
     * The getters return the LiveData type so callers can observe but not post.
     */
    fun feesUpdateSuccessful(): LiveData<RespUpdateIndividualStudent> {
        return updateStudentFees
    }

    fun installmentDeleteSuccess(): LiveData<RespDeleteStudentFees> {
        return deleteStudentFees
    }

    fun storeBatchFeeSuccess(): LiveData<RespStoreBatchFees> {
        return storeBatchFees
    }

    fun storeStudentFeesSuccess(): LiveData<RespStoreStudentInstallment> {
        return storeStudentFees
    }

    fun storeBankAccountSuccess(): LiveData<RespAddBankAccount> {
        return storeBankAccount
    }

    fun accountApprovalSuccess(): LiveData<Int> {
        return accountApprovalSuccess
    }

    fun accountApprovalError(): LiveData<Int> {
        return accountApprovalError
    }

    fun bankAccountValiditySuccess(): LiveData<Int> {
        return bankAccountValiditySuccess
    }

    fun bankAccountValidityError(): LiveData<Int> {
        return bankAccountValidityError
    }

    fun installmentSuccess(): LiveData<List<RespIndividualFees>> {
        return installmentList
    }

    fun feesError(): LiveData<String> {
        return feesError
    }

    fun feesLoader(): LiveData<Boolean> {
        return feesLoader
    }


    /**
     * Fetches the fee instalments for one student in the current organisation and posts the whole
     * list, which may be empty, to installmentList.
     */
    fun getInstallments(id:String) {
        installmentListDisposableObserver= object : DisposableSingleObserver<List<RespIndividualFees>>() {
            override fun onSuccess(t: List<RespIndividualFees>) {
                installmentList.postValue(t)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        val fees=ReqIndividualFees().apply {
            orgId=Prefs.getString("my_organization","")
            studentId=id
        }
        // subscribeOn moves the repository call to the io pool, while observeOn makes onSuccess
        // and onError run on the main thread.
        val single:Single<List<RespIndividualFees>> = feesRepository.getIndividualFeesDetails(fees).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // Subscribing happens before the add, so the request starts even after disposeElements.
        // The add then disposes the observer at once, and its result is dropped.
        single.subscribe(installmentListDisposableObserver)
        compositeDisposable.add(installmentListDisposableObserver)
    }

     /**
      * Deletes one fee record by its id. The request carries only studentFeeId, with no orgId from
      * Prefs.
      */
     fun deleteStudentFees(id:String) {
        deleteStudentFeesDisposableObserver = object : DisposableSingleObserver<RespDeleteStudentFees>(){
            override fun onSuccess(t: RespDeleteStudentFees) {
                deleteStudentFees.postValue(t)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }

        }
        val fees=ReqDeleteStudentFees().apply { studentFeeId=id }
        val single:Single<RespDeleteStudentFees> = feesRepository.deleteStudentInstallment(fees).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(deleteStudentFeesDisposableObserver)
        compositeDisposable.add(deleteStudentFeesDisposableObserver)
    }

     /**
      * The studentId argument is written into studentFeeId, so it names the fee record being
      * updated, not the student. amt is an Int, while storeStudentFees takes a Double amount.
      */
     fun updateStudentFees(amt:Int, desc:String, paymentType:String, paymentDateDate:String, reminderDate:String, studentId:String, status:Boolean) {
        updateStudentFeesDisposableObserver = object : DisposableSingleObserver<RespUpdateIndividualStudent>() {
            override fun onSuccess(t: RespUpdateIndividualStudent) {
                updateStudentFees.postValue(t)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        val student=ReqUpdateIndividualStudent().apply {
            studentFeeId=studentId
            amount=amt
            description=desc
            this.paymentType=paymentType
            paymentDate=paymentDateDate
            this.reminderDate=reminderDate
            this.status=status
        }
        val single:Single<RespUpdateIndividualStudent> = feesRepository.updateStudentInstallment(student).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(updateStudentFeesDisposableObserver)
        compositeDisposable.add(updateStudentFeesDisposableObserver)
    }

    /**
     * Creates one instalment for a student in a batch. internetCharges is stored as
     * studentPayable. The three recurrence arguments may be null and are passed through unchanged.
     */
    fun storeStudentFees(finalFees: Double, paymentMode: String, descrption: String, collectionDate: String, schedule: String, batchID: String, std_id: String, internetCharges: Boolean, isRecurring: Boolean, frequency: String?, recurType: String?, noOfTimes: String?) {
        storeStudentFeesDisposableObserver = object : DisposableSingleObserver<RespStoreStudentInstallment>() {
            override fun onSuccess(t: RespStoreStudentInstallment) {
                storeStudentFees.postValue(t)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        // orgId, batchId and studentId sit on the outer request, while the amount, dates and
        // recurrence settings go on the single InstalmentsItem built next.
        val installment = ReqStoreStudentInstallment().apply {
            this.batchId=batchID
            this.studentId=std_id
            orgId=Prefs.getString("my_organization","")
        }
        val item= InstalmentsItem().apply {
            this.amount = finalFees
            this.description = descrption
            this.paymentDate = collectionDate
            this.reminderDate = schedule
            this.paymentType = paymentMode
            this.studentPayable = internetCharges
            this.isRecurring = isRecurring
            this.frequency = frequency
            this.frequencyType = recurType
            this.instalmentCount = noOfTimes
        }
        // The request expects a list of instalments, so the single item is wrapped in a
        // one-element list. For example, one call with isRecurring true and noOfTimes "3" still
        // sends exactly one InstalmentsItem.
        val list = arrayListOf<InstalmentsItem?>().apply { add(item) }
        installment.instalments=list

        val single: Single<RespStoreStudentInstallment> = feesRepository.storeStudentInstallment(installment).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(storeStudentFeesDisposableObserver)
        compositeDisposable.add(storeStudentFeesDisposableObserver)
    }

    /**
     * Checks the organisation's bank-account status. The response body is ignored, and a success
     * posts 200 to bankAccountValiditySuccess.
     */
    fun bankAccountValidity() {
        bankAccountValidityDisposableObserver = object : DisposableSingleObserver<RespBankAccountValidity>() {
            override fun onSuccess(t: RespBankAccountValidity) {
                bankAccountValiditySuccess.postValue(200)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                // Only an HttpException yields a code. A 404 reply posts 404 to
                // bankAccountValidityError, while a network failure that is not an HttpException
                // leaves code null and posts a message to feesError.
                val code = (e as? HttpException)?.code()
                if (code != null) bankAccountValidityError.postValue(code) else feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        // The check sends only the organisation id read from Prefs.
        val validity = ReqBankAccountValidity().apply {
            orgId=Prefs.getString("my_organization","")
        }
        val single: Single<RespBankAccountValidity> = feesRepository.bankAccountValidity(validity).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(bankAccountValidityDisposableObserver)
        compositeDisposable.add(bankAccountValidityDisposableObserver)
    }

    /**
     * Requests approval for the organisation's account. It uses the same split as
     * bankAccountValidity: 200 on success, the HTTP status on an HTTP failure, and a message
     * otherwise.
     */
    fun accountApproval() {
        accountApprovalDisposableObserver = object : DisposableSingleObserver<RespAccountApproval>() {
            override fun onSuccess(t: RespAccountApproval) {
                accountApprovalSuccess.postValue(200)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                val code = (e as? HttpException)?.code()
                // Observers of accountApprovalError receive only status codes, so generic failures
                // show up on feesError alone.
                if (code != null) accountApprovalError.postValue(code) else feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        val approval: ReqAccountApproval = ReqAccountApproval().apply {
            orgId=Prefs.getString("my_organization","")
        }
        val single: Single<RespAccountApproval> = feesRepository.accountApproval(approval).subscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(accountApprovalDisposableObserver)
        compositeDisposable.add(accountApprovalDisposableObserver)
    }

    /**
     * Sends a new bank account for the current organisation. ifsc is stored as ifscCode and
     * benName as beneficiaryName, and the response object is posted unchanged.
     */
    fun storeBankAccount(accNo:String, accType:String, ifsc:String, benName:String)  {
        storeBankAccountDisposableObserver= object : DisposableSingleObserver<RespAddBankAccount>(){
            override fun onSuccess(t: RespAddBankAccount) {
                storeBankAccount.postValue(t)
                feesLoader.postValue(false)
            }

            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }

        }
        val account=ReqAddBankAccount().apply {
            orgId=Prefs.getString("my_organization","")
            accountNumber=accNo
            accountType=accType
            beneficiaryName=benName
            ifscCode=ifsc
        }
        val single: Single<RespAddBankAccount> = feesRepository.addBankAccount(account).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(storeBankAccountDisposableObserver)
        compositeDisposable.add(storeBankAccountDisposableObserver)
    }

    /**
     * Stores one fee for a whole batch. The request holds a single flat amount, dates and payment
     * type, with no instalment list and no recurrence settings.
     */
    fun storeBatchFee(amt:Int, desc:String, paymentType:String, paymentDateDate:String, reminderDate:String, batchId:String) {
        storeBatchFeesDisposableObserver = object : DisposableSingleObserver<RespStoreBatchFees>() {
            override fun onSuccess(t: RespStoreBatchFees) {
                storeBatchFees.postValue(t)
                feesLoader.postValue(false)
            }
            override fun onError(e: Throwable) {
                feesError.postValue(Constants.getErrorMessage(e))
                feesLoader.postValue(false)
            }
        }
        val fees = ReqStoreBatchFees().apply {
            this.batchId=batchId
            orgId=Prefs.getString("my_organization","")
            amount=amt
            description=desc
            this.paymentDate=paymentDateDate
            this.reminderDate=reminderDate
            this.paymentType=paymentType
        }
        // Like the other methods, each call builds a new Single. Calling twice sends two requests,
        // and both results are posted to storeBatchFees.
        val single: Single<RespStoreBatchFees> = feesRepository.storeBatchInstallment(fees).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        single.subscribe(storeBatchFeesDisposableObserver)
        compositeDisposable.add(storeBatchFeesDisposableObserver)
    }
    /**
     * Disposes every observer added so far, so no further LiveData posts arrive from those
     * requests. A CompositeDisposable cannot be reused, so requests made after this call are
     * cancelled as soon as they are added.
     */
    fun disposeElements() {
        // The check skips the call once the composite is already disposed, so repeated calls do
        // nothing more.
        if (compositeDisposable.isDisposed.not())
            compositeDisposable.dispose()
    }
}
