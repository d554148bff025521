/*
 * Wraps a Koin lookup of Utils in a zero-argument function. Invoking it resolves the instance from
 * the receiver's Koin registry by name, scope and parameters.
 */
package com.talnenia.connect.ui.organisation

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

class UtilsInjection(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParametersDefinition
) : Function0<Utils?> {
    /**
     * Nothing is cached here. Each call repeats the lookup.
     */
    override operator fun invoke(): Utils? {
        return receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class,
                scope, parameters))
    }
}
