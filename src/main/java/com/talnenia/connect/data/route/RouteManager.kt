/*
 * Starts an activity of the given class from the passed context, adding the bundle as intent
 * extras only when it is non-null.
 */
package com.talnenia.connect.data.route

import android.content.Context
import android.content.Intent
import android.os.Bundle

class RouteManager(private val context: Context) {

    fun startRoute(context: Context, bundle: Bundle?, calledActivity:Class<*>) {
        val intent = Intent(context, calledActivity)
        if (bundle!=null)
            intent.putExtras(bundle)
        context.startActivity(intent)

    }
}
