/*
 * Launches activities that live in on-demand feature modules, installing the module through the
 * Play Core SplitInstallManager when needed. Each call creates its own SplitInstallManager from
 * the given context, so calls share no state. startActivity launches only when moduleName is
 * already among installedModules and otherwise shows a toast. installAndLaunchModule registers a
 * status listener, starts an install and calls startActivity once INSTALLED arrives. installModule
 * only requests the install and reports the request's outcome to a ModuleInstallListener,
 * launching nothing.
 */
package com.talnenia.connect.utils.featuremodule

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

class ModuleNavigationHelper {
    /**
     * Callback pair through which installModule reports whether its install request succeeded or
     * failed.
     */
    interface ModuleInstallListener {
        fun onSuccess()
        fun onFailure(error: String)
    }

    companion object {
        fun startActivity(
            context: Context,
            activityName: String,
            bundle: Bundle? = null,
            moduleName: String
        ) {
            val splitInstallManager = SplitInstallManagerFactory.create(context)
            val intent = Intent().apply {
                if (activityName.isNotEmpty()) {
                    // The class name is resolved inside this app's package, so activityName must
                    // be the fully qualified class name.
                    component = ComponentName(
                        context.packageName,
                        activityName
                    )
                } else {
                    // An empty name throws before the installed check, so the caller gets an
                    // exception rather than a toast.
                    throw Exception("Invalid activity name")
                }
                bundle?.let { putExtras(it) }
            }
            if (splitInstallManager.installedModules.contains(moduleName)) {
                context.startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    "Module not installed",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        fun installAndLaunchModule(
            context: Context,
            moduleName: String,
            activityName: String,
            bundle: Bundle? = null
        ) {
            val splitInstallManager = SplitInstallManagerFactory.create(context)
            // Building the intent here applies the empty-name check before any install is
            // requested.
            val intent = Intent().apply {
                if (activityName.isNotEmpty()) {
                    component = ComponentName(
                        context.packageName,
                        activityName
                    )
                } else {
                    throw Exception("Invalid activity name")
                }
                bundle?.let { putExtras(it) }
            }

            if (splitInstallManager.installedModules.contains(moduleName)) {
                // startActivity repeats the installed check and builds its own intent.
                startActivity(context, activityName, bundle, moduleName)
            } else {
                // lateinit lets the lambda reference its own listener so it can unregister itself.
                lateinit var listener: SplitInstallStateUpdatedListener
                listener = SplitInstallStateUpdatedListener {
                    // No session ID is checked, so status changes from any install session this
                    // manager reports drive the listener.
                    when (it.status()) {
                        SplitInstallSessionStatus.DOWNLOADING -> {
                            Toast.makeText(context, "Downloading Module", Toast.LENGTH_SHORT).show()
                        }

                        SplitInstallSessionStatus.DOWNLOADED -> {}
                        SplitInstallSessionStatus.INSTALLED -> {
                            Toast.makeText(context, "Module Installed!", Toast.LENGTH_SHORT).show()
                            // Unregistering first stops later status updates from reaching this
                            // listener after the launch.
                            splitInstallManager.unregisterListener(listener)
                            startActivity(context, activityName, bundle, moduleName)
                        }

                        SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {}
                        SplitInstallSessionStatus.INSTALLING -> {
                            Toast.makeText(context, "Installing Module", Toast.LENGTH_SHORT).show()
                        }
                        SplitInstallSessionStatus.CANCELING -> {}
                        // Cancel and failure only detach the listener; no message appears and
                        // nothing launches.
                        SplitInstallSessionStatus.CANCELED -> { splitInstallManager.unregisterListener(listener) }
                        SplitInstallSessionStatus.FAILED -> { splitInstallManager.unregisterListener(listener) }
                    }
                }
                // Registered before startInstall so updates for this request reach the listener.
                splitInstallManager.registerListener(listener)
                val request = SplitInstallRequest
                    .newBuilder()
                    .addModule(moduleName)
                    .build()
                splitInstallManager.startInstall(request)
            }
        }

        fun installModule(context: Context, moduleName: String, listener: ModuleInstallListener) {
            val splitInstallManager = SplitInstallManagerFactory.create(context)
            val request = SplitInstallRequest.newBuilder()
                .addModule(moduleName)
                .build()
            // Success means the install request was accepted and carries its session ID; the
            // module may not be installed yet.
            splitInstallManager.startInstall(request)
                .addOnSuccessListener(OnSuccessListener { integer ->
                    Log.d("splitinstall", integer.toString())
                    listener.onSuccess()
                })
                .addOnFailureListener(OnFailureListener { exception ->
                    Log.e("splitinstall", exception.toString())
                    listener.onFailure(exception.localizedMessage)
                })
        }
    }
}
