/*
 * Supplies a BatchViewModel on demand by building a Koin instance request from the stored bean
 * name, optional scope and parameter definition each time it is invoked.
 */
package com.talnenia.connect.admin.views.golive.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * Nothing is resolved at construction; the stored arguments are used only when invoke is called.
 */
class ZoomLectureCreateActivityBatchViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> BatchViewModel {

    // Resolves the BatchViewModel from Koin's instance registry
    override fun invoke(): BatchViewModel =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, BatchViewModel::class, scope, parameters))
}
