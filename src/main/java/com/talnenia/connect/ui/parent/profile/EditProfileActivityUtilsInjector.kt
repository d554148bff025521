/*
 * A zero-argument function for lazy injection: invoke builds an InstanceRequest for Utils from
 * name, scope and parameters and resolves it in the Koin registry behind the receiver.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.Utils

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the Utils from Koin for the activity's lazy injection.
class EditProfileActivityUtilsInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> Utils {
    override fun invoke(): Utils =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters))
}
