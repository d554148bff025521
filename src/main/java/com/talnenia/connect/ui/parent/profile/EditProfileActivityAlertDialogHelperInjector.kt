/*
 * Each invoke builds an InstanceRequest from the stored name, scope and parameters and resolves it
 * in the Koin registry reached through the receiver. The lookup happens on every call, not when
 * the injector is built.
 */
package com.talnenia.connect.ui.parent.profile

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.AlertDialogHelper

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the AlertDialogHelper from Koin for the activity's lazy injection.
class EditProfileActivityAlertDialogHelperInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> AlertDialogHelper {
    override fun invoke(): AlertDialogHelper =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, AlertDialogHelper::class, scope, parameters))
}
