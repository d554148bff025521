/*
 * A zero-argument function that resolves Utils from the Koin registry of callbacks with the stored
 * name, scope and parameters.
 */
package com.talnenia.connect.admin.views.content.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AdminContentListActivityUtilsInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?, private val parameters: ParameterDefinition
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Typed as Any?, so the caller casts the result to Utils.
     */
    override fun invoke(): Any? {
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
