/*
 * Produces Utils from Koin as a zero-argument function that extends Lambda with arity 0. Each
 * invoke sends the stored name, class, scope and parameters as one InstanceRequest to the
 * component's instance registry.
 */
package com.talnenia.connect.views.doubt

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

// Resolves the Utils instance from Koin for the fragment's lazy injection.
final class BrowseDoubtsFragmentUtilsInjector(
    callbacks: ComponentCallbacks,
     name: String,
     scope: Scope,
     parameters: ParameterDefinition
) : Lambda<Utils>(0), Function0<Utils> {
     /**
      * The constructor arguments are kept as they came and reused on every call.
      */
     private val name: String = name
     private val parameters: ParameterDefinition = parameters
     private val scope: Scope = scope
     private val callbacks: ComponentCallbacks = callbacks

    /**
     * Resolves anew on each call; sharing depends on the Koin definition of Utils.
     */
    override fun invoke(): Utils {
        val callbacks: ComponentCallbacks = callbacks;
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
