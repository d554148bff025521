package com.talnenia.connect.ui.profileprogress

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

/**
 * Resolves a Utils through Koin whenever it is invoked, using an InstanceRequest built from the
 * stored name, scope and parameters. Because the declared return type is Any, callers must cast
 * the result.
 */
class ProfileProgressBottomSheetUtilsInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    scope: Scope,
    parameters: ParameterDefinition
) : Function0<Any> {
    private val scope = scope
    private val parameters = parameters
    override fun invoke(): Any {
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
