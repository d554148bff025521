/*
 * Returns the drawable for the app logo. The when has only an else branch, so every flavor name
 * gets the default icon.
 */
package com.talnenia.connect.utils

import android.content.Context
import com.alvalix.talnenia.R

@Suppress("DEPRECATION")
class LogoUtils(private val context: Context) {

    fun getAppLogoImage(): Int {
        val appName = context.getString(R.string.flavored_name)
        return when (appName) {
            else -> R.drawable.app_default_icon
        }
    }

}
