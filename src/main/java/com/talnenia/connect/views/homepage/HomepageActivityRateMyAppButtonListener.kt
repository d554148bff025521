/*
 * Rate-dialog button handler that only logs the pressed button's index under the tag "ratemyapp".
 */
package com.talnenia.connect.views.homepage

import android.util.Log
import hotchemi.android.rate.OnClickButtonListener

internal object HomepageActivityRateMyAppButtonListener : OnClickButtonListener {
    override fun onClickButton(which: Int) {
        Log.i("ratemyapp", which.toString())
    }
}
