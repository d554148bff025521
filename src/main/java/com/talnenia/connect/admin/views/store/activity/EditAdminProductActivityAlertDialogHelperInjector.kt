/*
 * A Function0 that resolves AlertDialogHelper from Koin. The receiver's Koin context provides the
 * instance registry, which gets one InstanceRequest made of the stored name, scope and parameter
 * supplier.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.AlertDialogHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class EditAdminProductActivityAlertDialogHelperInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: Function0<ParameterList>
) : Function0<AlertDialogHelper> {
    override fun invoke(): AlertDialogHelper {
        // The explicit type argument and AlertDialogHelper::class both fix the result type. The
        // registry, not this class, decides whether a shared or new helper comes back, and its
        // exceptions are not caught.
        return receiver.getKoin().instanceRegistry
            .resolve<AlertDialogHelper>(
                InstanceRequest(
                    name,
                    AlertDialogHelper::class,
                    scope,
                    parameters
                )
            )
    }
}
