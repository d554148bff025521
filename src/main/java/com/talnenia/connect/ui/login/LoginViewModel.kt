/*
 * Wraps UserRepository calls for sign-in, the OTP request, the lookup of a user by phone and the
 * push-token upload. Each call runs on the io scheduler and posts its outcome to a pair of
 * LiveData: one holds the success value, the other an error message built by
 * Constants.getErrorMessage. Screens observe the read-only getters and call the action methods.
 * Every subscription goes into one CompositeDisposable, which is cleared with the view model so
 * pending calls stop delivering.
 */
package com.talnenia.connect.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talnenia.connect.data.model.analysis.OtpSuccess
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.user.SuccessResponse
import com.talnenia.connect.data.repository.UserRepository
import com.talnenia.connect.model.selfonboarding.RespVerifyUser
import com.talnenia.connect.utils.Constants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class LoginViewModel(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Kept private and mutable; screens see them only as LiveData through the getters below.
     */
    private val userResult = MutableLiveData<UserResponse>()
    private val userError = MutableLiveData<String>()
    private val otpSendSuccess = MutableLiveData<SuccessResponse>()
    private val loginOtpError = MutableLiveData<String>()
    private val loginOtpSuccess = MutableLiveData<OtpSuccess>()
    private val verifyUser = MutableLiveData<RespVerifyUser>()
    private val verifyUserError = MutableLiveData<String>()

    private val compositeDisposable = CompositeDisposable()

    fun userResult(): LiveData<UserResponse> = userResult

    fun userError(): LiveData<String> = userError

    fun otpSendSuccess(): LiveData<SuccessResponse> = otpSendSuccess

    fun loginOtpError(): LiveData<String> = loginOtpError

    fun loginOtpSuccess(): LiveData<OtpSuccess> = loginOtpSuccess

    fun getVerifyUserLiveData(): LiveData<RespVerifyUser> = verifyUser

    fun getVerifyUserErrorLiveData(): LiveData<String> = verifyUserError

    /** Signs in with the phone number and the OTP (4 characters) or password; without a connection nothing is sent. */
    fun makeLoginOnServer(phone: String, password: String) {
        // A null from the repository returns early, with no subscription, so neither userResult
        // nor userError is posted.
        val login = userRepository.makeLoginOnServer(phone, password) ?: return
        subscribe(login, userResult, userError)
    }

    fun getOtpFromServer(phone: String) {
        subscribe(userRepository.getOtpFromMob(phone), otpSendSuccess, loginOtpError)
    }

    fun verifyUserExistence(phone: String, orgId: String) {
        subscribe(userRepository.verifyUserByPhone(phone, orgId), verifyUser, verifyUserError)
    }

    fun sendTokenOnServer(token: String) {
        // The outcome goes to fresh LiveData that nothing observes, so both the result and any
        // error are dropped.
        subscribe(userRepository.sendTokenToServer(token), MutableLiveData(), MutableLiveData())
    }

    private fun <T> subscribe(single: Single<T>, result: MutableLiveData<T>, error: MutableLiveData<String>) {
        val observer = object : DisposableSingleObserver<T>() {
            override fun onSuccess(t: T) {
                // postValue hands the value to the main thread; if two values are posted before
                // delivery, observers see only the last.
                result.postValue(t)
            }

            override fun onError(e: Throwable) {
                error.postValue(Constants.getErrorMessage(e))
            }
        }
        // Subscribing starts the call, and adding the observer afterwards lets clear() dispose it
        // when the view model is cleared.
        single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        compositeDisposable.add(observer)
    }

    override fun onCleared() {
        // clear() disposes every tracked observer but leaves the container usable.
        compositeDisposable.clear()
        super.onCleared()
    }
}
