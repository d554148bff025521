/*
 * A zero-argument function that returns the AlertDialogHelper from Koin, built from the stored
 * name, scope and parameters, so DoubtsReplyActivity can hand it to lazy.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.AlertDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the AlertDialogHelper for DoubtsReplyActivity from the Koin registry.
class DoubtsReplyActivityAlertDialogHelperInjector(
    val receiver: ComponentCallbacks,
    val name: String,
    val scope: Scope?,
    val parameters: ParameterDefinition
) : () -> AlertDialogHelper {

    /**
     * lazy calls this once, on first access to alertDialogHelper, and keeps the result.
     */
    override fun invoke(): AlertDialogHelper =
        receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, AlertDialogHelper::class, scope, parameters))
}
