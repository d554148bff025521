/*
 * A Function0 that gets an ImageHelper from the receiver's Koin instance registry with one
 * InstanceRequest of the captured name, scope and parameter supplier.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.ImageHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class EditAdminProductActivityImageHelperInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: Function0<ParameterList>
) : Function0<ImageHelper> {
    override fun invoke(): ImageHelper {
        // Exceptions from resolve pass out of invoke. Nothing is stored between calls, so sharing
        // is decided by the registration.
        return receiver.getKoin().instanceRegistry
            .resolve<ImageHelper>(
                InstanceRequest(
                    name,
                    ImageHelper::class,
                    scope,
                    parameters
                )
            )
    }
}
