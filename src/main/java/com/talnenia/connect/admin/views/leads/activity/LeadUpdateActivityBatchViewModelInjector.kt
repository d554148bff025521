/*
 * Supplies a BatchViewModel through a plain function object, so a caller can hold the lookup and
 * run it only when the view model is needed.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the BatchViewModel from Koin when invoked.
class LeadUpdateActivityBatchViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<BatchViewModel> {

    /**
     * Each call builds a new instance request and lets the registry decide which instance is
     * returned; the explicit type argument matches the class passed in the request.
     */
    override fun invoke(): BatchViewModel =
        callbacks.getKoin().instanceRegistry.resolve<BatchViewModel>(
            InstanceRequest(
                name,
                BatchViewModel::class,
                scope,
                parameters
            )
        )
}
