/*
 * Hashes a string into a 32-character lowercase MD5 hex text and offers a spotlight call that
 * takes a view, a heading, a message and an activity. A `Utils` instance comes from Koin, and a
 * reveal flag starts out true.
 */
package com.talnenia.connect.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject
import java.math.BigInteger
import java.security.MessageDigest

@SuppressLint("StaticFieldLeak")
object SpotlightHelper : KoinComponent {
    /**
     * Koin resolves this on first access, not when the object is created.
     */
    private val utils: Utils by inject()
    private var isRevealEnabled: Boolean = true

    private fun uniqueId(md5: String): String {
        val md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(md5.toByteArray())
        val messageDigest = md.digest()
        // Signum 1 makes the digest read as a positive number, so no minus sign appears, but
        // leading zero bytes are dropped: a digest starting with byte 0x0a prints as 31 characters
        // and gets one zero added in front.
        var hashtext: String = BigInteger(1, messageDigest).toString(16)
        // Now we need to zero pad it if you actually want the full 32 chars.
        while (hashtext.length < 32) {
            hashtext = "0$hashtext"
        }
        return hashtext
    }

    @SuppressLint("InflateParams")
    fun showSpotlight(view: View, heading: String, message: String, context: Activity) {
    }
}
