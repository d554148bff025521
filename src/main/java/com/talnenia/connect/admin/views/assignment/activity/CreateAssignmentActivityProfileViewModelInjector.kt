/*
 * Provides the ProfileViewModel on demand. Each invoke gets the Koin container from the
 * ComponentCallbacks and resolves ProfileViewModel from the instance registry, passing the stored
 * name, scope and parameter definition straight through.
 */
package com.talnenia.connect.admin.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.ui.parent.profile.ProfileViewModel
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class CreateAssignmentActivityProfileViewModelInjector(
    private val componentCallbacks: ComponentCallbacks, private val name: String, private val scope: Scope?, private val parameters: ParameterDefinition
) : Function0<ProfileViewModel> {
    /**
     * The result is typed as ProfileViewModel, so callers need no cast.
     */
    override operator fun invoke(): ProfileViewModel {
        return componentCallbacks.getKoin().instanceRegistry
            .resolve(
                InstanceRequest(
                    name,
                    ProfileViewModel::class,
                    scope,
                    parameters
                )
            )
    }
}
