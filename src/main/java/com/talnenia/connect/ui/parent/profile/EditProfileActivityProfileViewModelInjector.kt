/*
 * A zero-argument function for lazy injection: each invoke builds an InstanceRequest for
 * ProfileViewModel from the stored name, scope and parameters and resolves it in the receiver's
 * Koin registry.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the ProfileViewModel from Koin for the activity's lazy injection.
class EditProfileActivityProfileViewModelInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> ProfileViewModel {
    override fun invoke(): ProfileViewModel =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ProfileViewModel::class, scope, parameters))
}
