/*
 * Wraps a Koin lookup of ViewCourseViewModel, from this same package, in a Function0 that resolves
 * it on each invoke.
 */
package com.talnenia.marketplace.ui.accesscourse

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class ViewCourseActivityViewCourseViewModelInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope,
    private val parameters: ParameterDefinition
) : Function0<ViewCourseViewModel> {

    /**
     * The Koin comes from the ComponentCallbacks at call time; name, scope and parameters are
     * passed on unchanged and the result needs no cast.
     */
    override fun invoke(): ViewCourseViewModel =
        callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(
                name,
                ViewCourseViewModel::class,
                scope,
                parameters
            )
        )

}
