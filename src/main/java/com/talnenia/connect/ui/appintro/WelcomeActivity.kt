/*
 * Sets the title to the flavored_name string and waits on one button, which stores true under
 * NotShownWelcomeActivity in Prefs, opens OtpLoginActivity through Utils and closes this screen.
 */
package com.talnenia.connect.ui.appintro

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvalix.talnenia.R
import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.ui.login.OtpLoginActivity
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.inject

/** Shown once, on the first start: greets the user and leads to sign-in. */
class WelcomeActivity : AppCompatActivity() {

    /**
     * Resolved by Koin on first use, inside the click.
     */
    private val utils: Utils by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<TextView>(R.id.tvWelcomeTitle).text = getString(R.string.flavored_name)
        findViewById<Button>(R.id.btGetStarted).setOnClickListener {
            Prefs.putBoolean("NotShownWelcomeActivity", true)
            utils.startNewActivity(this, null, OtpLoginActivity::class.java)
            // Finishing takes this screen off the back stack, so Back from sign-in does not return
            // here.
            finish()
        }
    }
}
