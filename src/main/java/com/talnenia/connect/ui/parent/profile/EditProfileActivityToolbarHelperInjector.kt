/*
 * Each invoke resolves a ToolbarHelper by asking the Koin registry, reached through the receiver,
 * for an InstanceRequest made from the stored name, scope and parameters. The lookup runs again on
 * every call.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.ToolbarHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the ToolbarHelper from Koin for the activity's lazy injection.
class EditProfileActivityToolbarHelperInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> ToolbarHelper {
    override fun invoke(): ToolbarHelper =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ToolbarHelper::class, scope, parameters))
}
