/*
 * Wraps a Koin lookup of ToolbarHelper in a zero-argument function. Invoking it resolves the
 * helper from the receiver's Koin instance registry by name, scope and parameters.
 */
package com.talnenia.connect.ui.organisation

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.ToolbarHelper
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope

class ToolbarHelperInjection(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParametersDefinition
) : Function0<ToolbarHelper?> {
    /**
     * Nothing is cached here. Each call builds a new request and repeats the lookup.
     */
    override operator fun invoke(): ToolbarHelper? {
        return receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, ToolbarHelper::class,
                scope, parameters))
    }
}
