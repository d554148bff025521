/*
 * Supplies Utils on demand. It asks the Koin instance registry, reached through the component's
 * getKoin(), for Utils with the given name, optional scope and parameters.
 */
package com.talnenia.connect.admin.views.main.fragment

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

/**
 * Resolves a [Utils] instance from Koin for a lazy inject delegate.
 */
class RevenueDayFragmentUtilsInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: () -> ParameterList
) : () -> Utils {
    /**
     * The return type is non-null Utils, and parameters arrive as a function producing a
     * ParameterList that Koin calls only when needed.
     */
    override fun invoke(): Utils {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                Utils::class,
                scope,
                parameters
            )
        )
    }
}
