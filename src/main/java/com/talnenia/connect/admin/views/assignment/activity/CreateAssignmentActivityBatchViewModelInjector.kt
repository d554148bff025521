/*
 * Provides the BatchViewModel on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves BatchViewModel from the instance registry, passing the stored
 * name, scope and parameter definition straight through.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.batch.viewmodel.BatchViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CreateAssignmentActivityBatchViewModelInjector(
    private val componentCallbacks: ComponentCallbacks, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition
) : Function0<BatchViewModel> {
    /**
     * The result is typed as BatchViewModel, so callers need no cast.
     */
    override operator fun invoke(): BatchViewModel {
        return componentCallbacks.getKoin().instanceRegistry
            .resolve(
                InstanceRequest(
                    name,
                    BatchViewModel::class,
                    scope,
                    parameters
                )
            )
    }
}
