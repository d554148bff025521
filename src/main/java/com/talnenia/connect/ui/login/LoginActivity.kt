/*
 * Checks the phone and password fields and the connection, then asks LoginViewModel to sign in and
 * shows a spinner while the request runs. The view model answers through two LiveData streams
 * observed here. On a result, the screen hides the spinner, stores the session, opens
 * SelectOrganisation with the phone number and closes itself. On an error, it hides the spinner
 * and shows the message. The session is written before the next screen starts, so the stored
 * values are in place when SelectOrganisation opens.
 */
package com.talnenia.connect.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alvalix.talnenia.R
import com.orhanobut.hawk.Hawk
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.model.analysis.Roles
import com.talnenia.connect.data.model.analysis.UserResponse
import com.talnenia.connect.data.model.user.Organisation
import com.talnenia.connect.ui.organisation.SelectOrganisation
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/** Password sign-in (a 4-character password is taken as an OTP by the server call), opened on logout and after registering; then the institute choice. */
class LoginActivity : AppCompatActivity() {

    /**
     * Resolved lazily by Koin on first use, which happens inside onCreate.
     */
    private val loginViewModel by inject<LoginViewModel>()
    private val utils by inject<Utils>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val phone = findViewById<EditText>(R.id.etLoginPhone)
        val password = findViewById<EditText>(R.id.etLoginPassword)
        val progress = findViewById<ProgressBar>(R.id.pbLogin)

        // The checks run in order and only the first failure is reported: blank phone, then blank
        // password, then no connection. A field holding only whitespace counts as blank. The
        // request is made only when all three checks pass.
        findViewById<Button>(R.id.btLogin).setOnClickListener {
            when {
                phone.text.isBlank() -> phone.error = "Enter your phone number"
                password.text.isBlank() -> password.error = "Enter your password"
                !utils.isConnectedToInternet() -> utils.showError("No internet connection")
                else -> {
                    // The spinner stays up until one of the two observers below hides it.
                    progress.visibility = View.VISIBLE
                    loginViewModel.makeLoginOnServer(phone.text.toString(), password.text.toString())
                }
            }
        }

        // Both observers are tied to this activity's lifecycle, so a value posted after the
        // activity is destroyed is not delivered here.
        loginViewModel.userResult().observe(this, Observer<UserResponse> {
            progress.visibility = View.GONE
            saveSession(it)
            utils.showMessage("Welcome ")
            val intent = Intent(this, SelectOrganisation::class.java)
            // The phone is read from the field when the result arrives, not taken from the value
            // that was sent. If the field is edited while the request runs, the edited text is
            // what gets passed on.
            intent.putExtra("Mno", phone.text.toString())
            startActivity(intent)
            // Finishing takes the login screen off the back stack, so Back from the organisation
            // choice does not return here.
            finish()
        })
        loginViewModel.userError().observe(this, Observer<String> {
            progress.visibility = View.GONE
            utils.showError(it)
        })
    }

    /** Keeps the signed-in user as the OTP sign-in does: the token and profile in Prefs, organisations and roles in Hawk. */
    private fun saveSession(response: UserResponse) {
        val user = response.user
        Prefs.putString("token", response.token)
        Prefs.putBoolean("loggedIn", true)
        Prefs.putString("user_id", user.userId)
        Prefs.putString("userName", user.name)
        Prefs.putString("usercity", user.extras.city)
        Prefs.putString("userstate", user.extras.state)
        Prefs.putString("userImage", user.extras.avatar)
        Prefs.putString("email", user.extras.email)
        Prefs.putBoolean("NotShownWelcomeActivity", true)
        // Keyed by organisation id; if two organisations share an id, the later one in the list
        // wins.
        val orgMap = hashMapOf<String, Organisation>()
        user.organisations.forEach { orgMap[it.id] = it }
        Hawk.put("orgmap", orgMap)
        Hawk.put("organisation", user.organisations)
        // A role is kept only if its organisation id is already stored in "allorgforpackage" and
        // its active flag is true; a null flag counts as inactive. Example: active roles in orgs A
        // and B with only B stored keep just the B role. With nothing stored under that key, the
        // list saved is empty.
        val packageOrgs: ArrayList<String> = Hawk.get("allorgforpackage", arrayListOf())
        Hawk.put("roleslist", ArrayList<Roles>(user.roles.filter { packageOrgs.contains(it.orgId) && it.active == true }))
    }
}
