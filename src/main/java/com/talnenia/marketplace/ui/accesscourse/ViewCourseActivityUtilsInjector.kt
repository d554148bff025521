/*
 * Wraps a Koin lookup of Utils in a Function0 that resolves it on each invoke rather than at
 * construction.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class ViewCourseActivityUtilsInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParameterDefinition
) : Function0<Utils> {

    /**
     * The Koin instance is taken from the ComponentCallbacks at call time, and the stored
     * arguments go through as given.
     */
    override fun invoke(): Utils = callbacks.getKoin().instanceRegistry.resolve(
        InstanceRequest(
            name,
            Utils::class,
            scope,
            parameters
        )
    )

}
