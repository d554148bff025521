/*
 * Offers two static device checks: whether traffic runs over a VPN, and whether the device shows
 * signs of root access. vpnActive chooses its query by API level, looking only at the active
 * network on M and later but scanning all networks on earlier levels. isRootedDevice runs several
 * independent probes and combines them with OR, so a single positive probe is enough to return
 * true.
 */
package com.talnenia.connect.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.widget.Toast
import java.io.File
import java.io.IOException

class SecurityUtils {
    companion object{
        fun vpnActive(context: Context): Boolean {
            // Below Lollipop the check returns false without querying connectivity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return false
            }

            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return if(cm.activeNetwork!=null){
                    val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                    networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                }
                else {
                    // With no active network the user sees a short toast and the result is false
                    // rather than an exception.
                    Toast.makeText(context,"Your Internet Connection Seems Weak!!",Toast.LENGTH_SHORT).show()
                    false
                }
            } else {
                // Before M, any network with VPN transport, active or not, makes the result true.
                for (network in cm.allNetworks) {
                    val networkCapabilities = cm.getNetworkCapabilities(network)
                    if (networkCapabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true
                    }
                }
            }
            return false
        }
        fun isRootedDevice(context: Context): Boolean {
            // Starts as false, and each probe below can only set it to true, never reset it.
            var rooted = false

            // Check whether the build is signed with test keys
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                Log.e("Root Detected", "1")
                rooted = true
            }

            // Check for the existence of the Superuser app
            try {
                if (File("/system/app/Superuser.apk").exists()) {
                    Log.e("Root Detected", "2")
                    rooted = true
                }
            } catch (ignored: Throwable) {
            }

            // Check for the existence of the "su" binary
            try {
                // Starting an su process without an IOException counts as root; the code never
                // waits for that process.
                Runtime.getRuntime().exec("su")
                Log.e("Root Detected", "3")
                rooted = true
            } catch (ignored: IOException) {
            }

            // Check for the existence of the busybox package
            val pm = context.packageManager
            try {
                Log.e("Root Detected", "4")
                pm.getPackageInfo("stericson.busybox", PackageManager.GET_ACTIVITIES)
                rooted = true
            } catch (ignored: PackageManager.NameNotFoundException) {
            }
            return rooted
        }
    }
}
