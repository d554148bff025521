/*
 * A zero-argument function for lazy injection: invoke asks the Koin registry, reached through the
 * receiver, to resolve an InstanceRequest for ImageHelper built from name, scope and parameters.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.ImageHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the ImageHelper from Koin for the activity's lazy injection.
class EditProfileActivityImageHelperInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> ImageHelper {
    override fun invoke(): ImageHelper =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ImageHelper::class, scope, parameters))
}
