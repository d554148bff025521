/*
 * Calling this function asks the Koin registry of the stored component for a Utils, using the
 * name, scope and parameters captured when it was built, so every call goes back to that registry.
 */
package com.talnenia.connect.ui.parent.dashboard

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the Utils instance from Koin when the injected property is first read.
class DashBoardFragmentUtilsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> Utils {

    override fun invoke(): Utils {
        return receiver.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, Utils::class, scope, parameters))
    }
}
