/*
 * Supplies a LeadsViewModel through a plain function object, so a caller can hold the lookup and
 * run it only when the view model is needed.
 */
package com.talnenia.connect.admin.views.leads.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.leads.viewmodel.LeadsViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the LeadsViewModel from Koin when invoked.
class LeadUpdateActivityLeadsViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Function0<LeadsViewModel> {

    /**
     * Each call builds a new instance request and lets the registry decide which instance is
     * returned; the explicit type argument matches the class passed in the request.
     */
    override fun invoke(): LeadsViewModel =
        callbacks.getKoin().instanceRegistry.resolve<LeadsViewModel>(
            InstanceRequest(
                name,
                LeadsViewModel::class,
                scope,
                parameters
            )
        )
}
