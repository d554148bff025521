/*
 * Supplies an AdminLiveClassViewModel on demand by building a Koin instance request from the
 * stored bean name, optional scope and parameter definition each time it is invoked.
 */
package com.talnenia.connect.admin.views.golive.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.golive.viewmodel.AdminLiveClassViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * Holds the arguments of the request until invoke runs; nothing is resolved when this object is
 * constructed.
 */
class ZoomLectureCreateActivityAdminLiveClassViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> AdminLiveClassViewModel {

    // Resolves the AdminLiveClassViewModel from Koin's instance registry
    override fun invoke(): AdminLiveClassViewModel =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, AdminLiveClassViewModel::class, scope, parameters))
}
