/*
 * Resolves Utils lazily from the Koin reached through the ComponentCallbacks, with the stored
 * name, scope and parameters. As a zero-arity Lambda and () -> Any?, it hands back an untyped
 * result that callers must cast.
 */
package com.talnenia.connect.views.homepage

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class HomepageActivityUtilsInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return receiver.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters))
    }
}
