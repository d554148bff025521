/*
 * Provides the AssignmentsViewModel on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves AssignmentsViewModel from the instance registry, passing the
 * stored name, scope and parameter definition straight through.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.admin.views.assignment.viewmodel.AssignmentsViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CreateAssignmentActivityAssignmentsViewModelInjector(
    private val componentCallbacks: ComponentCallbacks, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition
) : Function0<AssignmentsViewModel> {
    /**
     * The result is typed as AssignmentsViewModel, so callers need no cast.
     */
    override operator fun invoke(): AssignmentsViewModel {
        return componentCallbacks.getKoin().instanceRegistry
            .resolve(
                InstanceRequest(
                    name,
                    AssignmentsViewModel::class,
                    scope,
                    parameters
                )
            )
    }
}
