package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

/**
 * Lazy provider. No Koin access happens until invoke(), and the inputs pass through to
 * InstanceRequest unchanged.
 */
class EditAdminProductActivityUtilsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: Function0<ParameterList>
) : Function0<Utils> {
    /**
     * Utils is registered as Factory, so each invoke() returns a new Utils instance.
     */
    override fun invoke(): Utils {
        return receiver.getKoin().instanceRegistry
            .resolve<Utils>(
                InstanceRequest(
                    name,
                    Utils::class,
                    scope,
                    parameters
                )
            )
    }
}
