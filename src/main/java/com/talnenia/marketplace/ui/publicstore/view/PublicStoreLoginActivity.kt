/*
 * Shows the public store login screen by inflating its layout in onCreate. The Koin delegates
 * resolve the helpers and the login view model lazily, on first access, so declaring them does no
 * work when the activity is created.
 */
package com.talnenia.marketplace.ui.publicstore.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.retrofit.UserService
import com.talnenia.connect.ui.login.LoginViewModel
import com.talnenia.connect.utils.LogoUtils
import com.talnenia.connect.utils.ToolbarHelper
import com.talnenia.connect.utils.Utils
import com.talnenia.marketplace.R
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class PublicStoreLoginActivity : AppCompatActivity() {

    private val utils: Utils by inject()
    private val logoUtils: LogoUtils by inject()
    /**
     * The viewModel delegate ties this LoginViewModel to the activity's lifecycle, so it is kept
     * across configuration changes.
     */
    private val loginViewModel: LoginViewModel by viewModel()
    private val toolbarHelper: ToolbarHelper by inject()

    /**
     * Unlike the delegated properties above, this service is fetched eagerly when the activity
     * instance is constructed.
     */
    val userService: UserService = ApiUtils.getUserService()
    var paymentLink: String = "https://www.google.com/"
    var orgId: String = ""
    var map: HashMap<String, Int> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_store_login)
    }

}
